/*
 * Shows a paged list of combinations fetched from the server, with a header built from the
 * response's page info and a loading footer for later pages. reload resets the state and requests
 * page 1. When the adapter binds the last content row it calls the load-more listener. If
 * loadMoreBlocked can be flipped from false to true, that listener increments page and calls
 * loadCombinations. The response callback sets or clears the block from the page count, appends
 * rows to combinationList, and switches the error view, warning and try-again button, while
 * tapping a row opens CombinationActivity with that row's id.
 */
package com.norrivex.combination;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.R;
import com.norrivex.activity.BaseActionBarActivity;
import com.norrivex.adapter.BaseHeaderFooterAdapter;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleySingleton;
import com.norrivex.services.models.CombinationListPageInfo;
import com.norrivex.services.models.CombinationsList;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CombinationListActivity extends BaseActionBarActivity implements View.OnClickListener {
    // true while a page is loading or when the last page has been reached
    final private AtomicBoolean loadMoreBlocked = new AtomicBoolean(true);
    private TextView warningText;
    private RecyclerView recyclerView;
    private CombinationListAdapter adapter;
    private CombinationsList combinationsResponse;
    private ArrayList<CombinationsList.Combinations> combinationList;
    private View errorInfoView;
    /**
     * 1-based number of the page last requested; load-more increments it before the request and a
     * failed request steps it back.
     */
    private int page = 1;
    private Button tryAgainButton;
    private View headerView;
    private TextView headerTitle;
    private TextView headerDescription;

    private void loadCombinations() {

        // Only the first page is stopped when offline: from page 2 on the request goes ahead and a
        // failure takes the null-response path in the callback.
        if (!Utils.checkInternetConnection(this) && page <= 1) {
            recyclerView.setVisibility(View.GONE);
            errorInfoView.setVisibility(View.VISIBLE);
            dismissProgressDialog();
            warningText.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
            warningText.setText(R.string.not_connect);
            return;
        } else {
            warningText.setVisibility(View.GONE);
            tryAgainButton.setVisibility(View.GONE);
        }

        // Later pages show the adapter's loading footer instead of the progress dialog.
        if (page <= 1) {
            errorInfoView.setVisibility(View.VISIBLE);
            showProgressDialog();
        }

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            public void onConnected() {

                RemoteProcedureProxy.getInstance().getCombination(CombinationListActivity.this, getRequestTag(), page, new RemoteProcedureProxy.RPPCallback<CombinationsList>() {
                    @Override
                    public void onComplete(@Nullable String url, @Nullable CombinationsList response, @Nullable Throwable error, int statusCode, String correlationId) {
                        // Both the dialog and the footer are cleared first so neither stays on
                        // screen, whichever branch runs next.
                        dismissProgressDialog();
                        adapter.setFooterVisibility(false);
                        if (response == null) {
                            // A null response steps back to the failed page and clears the flag,
                            // so binding the last row again requests that page once more.
                            if (page > 1) {
                                page--;
                            }
                            loadMoreBlocked.set(false);
                        } else {

                            // With a page count of 3, pages 1 and 2 leave load-more open, while
                            // page 3 sets the block so page 4 is never requested.
                            loadMoreBlocked.set(page >= response.getPageCount());
                            combinationsResponse = response;
                            if (combinationsResponse.getCombinations().size() > 0) {
                                // The same list object is passed on every page, so the adapter
                                // keeps pointing at the list that keeps growing here.
                                combinationList.addAll(combinationsResponse.getCombinations());
                                adapter.updateList(combinationList);
                            }

                            CombinationListPageInfo pageInfo = response.getPageInfo();
                            if (pageInfo != null) {

                                setToolBarTitle(pageInfo.getTitle(), CombinationListActivity.this);

                                // The header is added only once; later pages just refresh its
                                // title and description.
                                if (adapter.getHeaderCount() == 0) {
                                    adapter.addHeader(headerView);
                                }
                                String subtitle = pageInfo.getSubtitle();

                                String screenName = "/combines";

                                if (!TextUtils.isEmpty(subtitle)) {
                                    // With subtitle "Sale" the reported screen name becomes
                                    // "/combines/Sale"; an empty subtitle leaves "/combines".
                                    screenName += "/"+subtitle;
                                    headerTitle.setVisibility(View.VISIBLE);
                                    headerTitle.setText(subtitle);
                                } else {
                                    headerTitle.setVisibility(View.GONE);
                                }

                                AnalyticsUtil.setCurrentScreen(CombinationListActivity.this, screenName);

                                String description = pageInfo.getDescription();
                                if (!TextUtils.isEmpty(description)) {
                                    headerDescription.setVisibility(View.VISIBLE);
                                    headerDescription.setText(description);
                                } else {
                                    headerDescription.setVisibility(View.GONE);
                                }
                            } else {
                                // Without page info the header is removed, so the list starts
                                // straight with the first row.
                                adapter.removeHeader(headerView);
                            }

                            adapter.notifyDataSetChanged();
                        }

                        // Having no rows after the call, whether from a failure or an empty first
                        // page, leaves the error view up with a generic message and the try-again
                        // button.
                        if (adapter.getContentItemCount() == 0) {
                            warningText.setVisibility(View.VISIBLE);
                            warningText.setText(R.string.error_unknown);
                            tryAgainButton.setVisibility(View.VISIBLE);
                        } else {
                            errorInfoView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        Utils.openWebView(CombinationListActivity.this, "", url);

                    }
                });
            }
        });
    }

    private void reload() {
        // Cancels any page request still in flight under this activity's tag, so a late answer
        // cannot append to the list being reset.
        VolleySingleton.getInstance(this).cancelAll(getRequestTag());
        // Blocked until page 1 answers, so rows bound during the reset cannot start a load-more.
        loadMoreBlocked.set(true);
        errorInfoView.setVisibility(View.VISIBLE);
        showProgressDialog();
        warningText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        adapter.setFooterVisibility(false);
        page = 1;
        combinationsResponse = null;
        combinationList = new ArrayList<>();
        adapter.notifyDataSetChanged();
        loadCombinations();
    }

    @Override
    @NonNull
    public Object getRequestTag() {
        // The activity itself is the request tag, which reload hands to the request queue's
        // cancelAll.
        return this;
    }

    @Override
    @NonNull
    public String getScreenName() {
        return "";
    }

    @Override
    public void onClick(@NonNull View view) {
        // Disabling the view blocks repeated taps while the action runs; an OnClickRunable for the
        // view is posted 400 ms later.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.toolBarBack:
                onBackPressed();
                // Back re-enables the view at once.
                view.setEnabled(true);
                break;
            case R.id.tryAgain:
                reload();
                break;
            case R.id.follow:
                // Opens the profile through the app's URI scheme first and, if no activity handles
                // that intent, opens the same profile over http.
                Uri uri = Uri.parse("instagram://user?username=example_shop");
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/example_shop")));
                }
                break;
        }
        view.postDelayed(new OnClickRunable(view), 400L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // When the helper returns false the activity sets no layout and stops here.
        if (!new ActivityHelper(this).onCreate()) {
            return;
        }
        setContentView(R.layout.activity_combination_list);

        setToolBarTitle("", this);

        errorInfoView = findViewById(R.id.errorInfo);
        warningText = (TextView) findViewById(R.id.warning);
        tryAgainButton = (Button) findViewById(R.id.tryAgain);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        final LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the RecyclerView as parent but not attached, so its layout params resolve
        // while the adapter decides where it is placed.
        headerView = inflater.inflate(R.layout.header_combination_list, recyclerView, false);
        headerTitle = (TextView) headerView.findViewById(R.id.combinationHeaderTitle);
        headerDescription = (TextView) headerView.findViewById(R.id.combinationHeaderDescription);

        View footerView = inflater.inflate(R.layout.loading, recyclerView, false);

        FontsSingleton fontsSingleton = FontsSingleton.getInstance(this);
        Typeface fontRegular = fontsSingleton.getTitilliumWebRegular();
        warningText.setTypeface(fontRegular);
        tryAgainButton.setTypeface(fontRegular);
        headerTitle.setTypeface(fontsSingleton.getTitilliumWebBold());
        headerDescription.setTypeface(fontRegular);
        ((TextView) footerView.findViewById(R.id.textViewLoading)).setTypeface(fontRegular);

        adapter = new CombinationListAdapter(this);

        adapter.addFooter(footerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition, int position) {
                Bundle args = new Bundle();
                // position is the content index, which leaves out the header, so it maps directly
                // to getItem.
                args.putLong("combinationId", adapter.getItem(position).getId());
                Utils.startActivity(CombinationListActivity.this, CombinationActivity.class, args);
            }
        });
        adapter.setLoadMoreListener(new CombinationListAdapter.LoadMoreListener() {
            @Override
            public void loadMore() {
                // compareAndSet lets only one caller through until a response clears the flag, so
                // repeated binds of the last row start just one request.
                if (loadMoreBlocked.compareAndSet(false, true)) {
                    page++;
                    adapter.setFooterVisibility(true);
                    loadCombinations();
                }
            }
        });

        tryAgainButton.setOnClickListener(this);
        headerView.findViewById(R.id.follow).setOnClickListener(this);

        // Starts the first page request after every view and listener is in place.
        reload();
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

}
