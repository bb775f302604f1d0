// Stand-in for FlutterBoost (not the real library), written for the Norrivex project from the
// app's call sites. There is no Flutter UI: the fragment shows one TextView naming its page (url)
// and its arguments (urlParams). While it is resumed, FlutterBoost's engine is attached to the
// hosting activity.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FlutterBoostFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_URL_PARAMS = "url_param";

    public FlutterBoostFragment() {
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        String url = requireArguments().getString(ARG_URL);
        Map<String, Object> urlParams = (Map<String, Object>) requireArguments().getSerializable(ARG_URL_PARAMS);
        TextView page = new TextView(inflater.getContext());
        page.setPadding(32, 32, 32, 32);
        page.setText("Flutter page: " + url + "\nArguments: " + new TreeMap<>(urlParams));
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        FlutterBoost.instance().getEngine().attachToActivity(requireActivity());
    }

    public static class CachedEngineFragmentBuilder {
        private String url;
        private HashMap<String, Object> urlParams = new HashMap<>();

        public CachedEngineFragmentBuilder() {
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> urlParams) {
            this.urlParams = new HashMap<>(urlParams);
            return this;
        }

        public FlutterBoostFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            args.putSerializable(ARG_URL_PARAMS, urlParams);
            FlutterBoostFragment fragment = new FlutterBoostFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
