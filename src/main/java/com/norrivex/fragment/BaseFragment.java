/*
 * Gives fragments a shared progress dialog, request cancellation and screen analytics. onAttach
 * calls onScreen while the onScreen flag is still false. onResume reports getScreenName to
 * analytics and records it as the previous screen. onDestroyView cancels the Volley requests
 * tagged with getRequestTag and closes the dialog. Subclasses must supply the tag. They may
 * override the screen name, sendDwhAnalyticData and onScreen. The default empty screen name turns
 * off all of onResume's analytics.
 */
package com.norrivex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrivex.rest.AnalyticRestClient;
import com.norrivex.rest.model.AnalyticData;
import com.norrivex.services.VolleySingleton;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Log;
import com.norrivex.util.Utils;

/**
 * Fragment containing base methods.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    public Dialog progressDialog;

    /**
     * Set only by onScreen(), to whether a context existed then; once true, later attaches no
     * longer call onScreen.
     */
    public boolean onScreen = false;

    public final void setDrawables(@NonNull TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
    }

    public void dismissProgressDialog() {
        // If dismiss throws IllegalArgumentException, the exception is swallowed and the field
        // keeps its dialog, because the null assignment is skipped.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException ignored) {

            }
        }
    }

    @Nullable
    public abstract Object getRequestTag();

    public String getScreenName() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!onScreen) {
            onScreen();
        }
    }

    @Override
    public void onDestroyView() {
        // A null tag means the subclass has no requests to cancel; otherwise every pending Volley
        // request carrying that tag is cancelled before the view goes away.
        Object tag = getRequestTag();
        if (tag != null) {
            VolleySingleton.getInstance(getContext()).cancelAll(tag);
        }
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is reported while the name is empty, which is the default, or while the fragment
        // has no activity.
        if (getScreenName().isEmpty() || getActivity() == null)
            return;

        AnalyticsUtil.setCurrentScreen(getActivity(), getScreenName());
        if (sendDwhAnalyticData()) {
            // Built before PreviousScreenName is replaced, so its referrer is the screen before.
            AnalyticData data = new AnalyticData();
            data.setUrl(getScreenName());
            AnalyticRestClient.INSTANCE.trackAnalyticData(data);
        }
        SharedSingleton.INSTANCE.putString("PreviousScreenName", getScreenName());
    }

    public void onScreen() {
        // After super.onAttach the context is normally present, so this usually turns the flag on
        // and logs the class name.
        onScreen = getContext() != null;
        if (onScreen) {
            Log.e(getClass().getSimpleName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public boolean sendDwhAnalyticData() {
        return true;
    }

    public void setLeftIcon(@NonNull TextView view, Drawable drawable) {
        // The relative order is start, top, end, bottom, so only index 0 is replaced and the other
        // three drawables are kept.
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        setDrawables(view, drawable, drawables[1], drawables[2], drawables[3]);
    }

    public void showProgressDialog() {
        // A detached fragment shows no dialog.
        if (isDetached()) {
            return;
        }

        // The dialog is created lazily once and reused until dismissProgressDialog nulls it;
        // prepareProgressDialog may still yield null, which the next check tolerates.
        if (progressDialog == null) {
            progressDialog = Utils.prepareProgressDialog(getContext());
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
