/*
 * Shows the user's coupons in a vertical list with pull-to-refresh. onCreateView wires up the
 * views and the adapter and posts a first refresh. onRefresh goes through RemoteProcedureProxy's
 * connectivity check, then asks RestClient for the coupons. It fills the adapter and shows either
 * the list or the empty layout. A progress dialog covers the request. On an error, an alert is
 * shown whose button finishes the hosting activity.
 */
package com.norrivex.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.adapter.CouponsAdapter;
import com.norrivex.fragment.BaseFragment;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.Coupons;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.ServiceUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;

import org.jetbrains.annotations.NotNull;

public class CouponsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * These view references are set in onCreateView and read later from the asynchronous request
     * callbacks.
     */
    @Nullable public SwipeRefreshLayout swipeRefresh;
    @Nullable public CouponsAdapter adapter;
    @Nullable public LinearLayout couponsLayout;
    @Nullable public LinearLayout emptyLayout;

    public static CouponsFragment newInstance() { return new CouponsFragment(); }

    @Override public String getScreenName() { return "/account/coupons"; }

    @Override public Object getRequestTag() { return this; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_coupons, container, false);

        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        emptyLayout = (LinearLayout)view.findViewById(R.id.empty);

        // The spinner colors come from a color array resource.
        swipeRefresh.setColorSchemeColors(this.getResources().getIntArray(R.array.swipeRefreshColors));
        swipeRefresh.setOnRefreshListener(this);

        TextView txtEmpty = (TextView)view.findViewById(R.id.no_coupons);
        txtEmpty.setTypeface(FontsSingleton.getInstance(this.getContext()).getAvenirNextRegular());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        couponsLayout = (LinearLayout)view.findViewById(R.id.couponsLayout);

        adapter = new CouponsAdapter (this.getContext());
        recyclerView.setAdapter(adapter);

        // Posting defers the first load to a later pass of the main loop, after the view has been
        // returned. The spinner is set to refreshing before onRefresh runs.
        swipeRefresh.post(new Runnable()
        {
            @Override public void run()
            {
                swipeRefresh.setRefreshing(true);
                onRefresh();
            }
        });

        return view;
    }

    void showProgress()
    {
        showProgressDialog();
    }

    void hideProgress()
    {
        dismissProgressDialog();
    }

    @Override public void onRefresh()
    {
        // The request is built only inside onConnected, so no fetch starts unless the connectivity
        // check calls back.
        RemoteProcedureProxy.makeRequest(this.getContext(), new RemoteProcedureProxy.ConnectionStatusCheck()
        {
            @Override public void onConnected()
            {
                // The progress dialog shown here is dismissed by hideProgress in always().
                showProgress();

                RestClient.INSTANCE.makeRequest(getContext()).getCoupons(0, new RestClient.RestCallback<Coupons>()
                {
                    @Override public void onSuccess(Coupons coupons)
                    {
                        adapter.setItems(coupons.getCoupons());

                        // The list and empty layouts are toggled from the adapter's count after
                        // setItems, so an empty result shows the no-coupons message.
                        couponsLayout.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                        emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

                        // Only the success path resets the pull-to-refresh spinner.
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override public void always()
                    {
                        hideProgress();
                    }

                    @Override public void onError(@NotNull ApiError error)
                    {
                        // The generic unknown-error string is passed along with the ApiError to
                        // build the alert text.
                        String errorMessage = ServiceUtil.INSTANCE.getErrorMessageFromApiError(error, getString(R.string.error_unknown));

                        Utils.showAlert(
                                getContext(),
                                getString(R.string.error),
                                errorMessage,
                                getString(R.string.ok),
                                null,
                                new Utils.AlertDialogButtonListener()
                                {
                                    @Override public void onRightButtonClick()
                                    {
                                        // getActivity can return null if the fragment has been
                                        // detached by the time the button is tapped.
                                        if (getActivity() != null)
                                        {
                                            getActivity().finish();
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }


    @Override public void onScreen()
    {
        super.onScreen();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Leaves a Crashlytics breadcrumb of the class name and a stack-frame method name when the
        // view is created.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    @Override
    public void onDestroy()
    {
        // The same breadcrumb is logged before the fragment is destroyed.
        FirebaseCrashlytics.getInstance().log(this.getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        super.onDestroy();
    }
}
