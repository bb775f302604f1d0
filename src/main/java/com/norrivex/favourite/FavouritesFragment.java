/*
 * Shows the user's favourites in a grid, loads them page by page through RemoteProcedureProxy, and
 * switches between the list and an empty view. onCreateView builds the views and adapter, and
 * onResume loads the first page. When pagination is enabled for logged-in users, the adapter's
 * load-more listener fetches later pages. The static accessors let the click listener and request
 * callbacks in this package reach the adapter, progress dialog, count listener and cart screen.
 * The page and loadingFlag fields are shared by these paths to gate page requests.
 */
package com.norrivex.favourite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.norrivex.R;
import com.norrivex.activity.BaseCartActivity;
import com.norrivex.activity.FlutterProductDetailActivity;
import com.norrivex.adapter.BaseHeaderFooterAdapter;
import com.norrivex.adapter.FavouritesAdapter;
import com.norrivex.fragment.BaseFragment;
import com.norrivex.layout_manager.NoPredictiveGridLayoutManager;
import com.norrivex.model.Favourite;
import com.norrivex.model.Product;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.util.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class FavouritesFragment extends BaseFragment {

    /**
     * Each trace is created and started by its start method and ended by the matching stop method,
     * so a stop method needs its start method to have run first; the field is null until then.
     */
    public Trace screenRenderingTrace;
    public Trace guestFavouritesTrace;
    public Trace loginFavouritesTrace;

    // Listener notified when the favourites count may have changed.
    @Nullable
    public FavoritesCountChangedListener countChangedListener;

    public static FavouritesFragment newInstance() {
        return new FavouritesFragment();
    }

    // Accessors used by the click listener and its callbacks.
    public static FavouritesAdapter getAdapter(FavouritesFragment fragment) {
        return fragment.adapter;
    }

    public static void dismissDeleteProgress(FavouritesFragment fragment) {
        fragment.dismissProgressDialog();
    }

    public static void showAddToBasketProgress(FavouritesFragment fragment) {
        fragment.showProgressDialog();
    }

    public static void dismissAddToBasketProgress(FavouritesFragment fragment) {
        fragment.dismissProgressDialog();
    }

    public static FavoritesCountChangedListener getCountChangedListener(FavouritesFragment fragment) {
        return fragment.countChangedListener;
    }

    public static void openCart(FavouritesFragment fragment) {
        fragment.openCartActivity();
    }

    public static void dismissAddToBasketFailedProgress(FavouritesFragment fragment) {
        fragment.dismissProgressDialog();
    }

    public FavouritesAdapter adapter;
    /**
     * Sets the grid's column count when the layout manager is built in onCreateView.
     */
    public FavouritesActivity.Layout layoutMode = FavouritesActivity.Layout.DOUBLE;


    public View emptyView;
    public RecyclerView recyclerView;
    public NoPredictiveGridLayoutManager layoutManager;

    public ImageView progressView;
    public RelativeLayout progressBottomLayout;
    public Animation rotateAnimation;

    /**
     * True while a page request is in flight, or once the last page has arrived. loadMore only
     * proceeds by switching it from false to true, so it blocks until the first reply updates it.
     */
    public final AtomicBoolean loadingFlag = new AtomicBoolean(true);

    /**
     * One-based page number sent with each getFavorites request. loadMore increments it, and
     * loadFavouritesIfNeeded stops loading once it passes 1.
     */
    public int page = 1;

    public final void startScreenTrace() {
        screenRenderingTrace = FirebasePerformance.getInstance().newTrace("FavouriteScreenRenderingTime");
        screenRenderingTrace.start();
    }
    public final void startGuestTrace() {
        guestFavouritesTrace = FirebasePerformance.getInstance().newTrace("FavouriteGetGuestUserFavoritesTrace");
        guestFavouritesTrace.start();
    }
    public final void startLoginTrace() {
        loginFavouritesTrace = FirebasePerformance.getInstance().newTrace("FavouriteGetLoginUserFavoritesTrace");
        loginFavouritesTrace.start();
    }
    public final void stopScreenTrace() {
        screenRenderingTrace.stop();
    }

    public final void stopGuestTrace() {
        guestFavouritesTrace.stop();
    }

    public final void stopLoginTrace() {
        loginFavouritesTrace.stop();
    }




    @Override
    public Object getRequestTag() {
        // The fragment itself is the tag passed with each request it sends.
        return this;
    }

    @Override
    public void onScreen() {
        super.onScreen();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pagination state kept in Favourite is reset each time the fragment is created.
        Favourite.clearPagination();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the class name together with a method name taken from the current thread's stack to
        // Crashlytics.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favourites, container, false);

        // The screen trace started here is stopped in onResume.
        startScreenTrace();

        emptyView = root.findViewById(R.id.empty);

        recyclerView = root.findViewById(R.id.recyclerView);

        layoutManager = new NoPredictiveGridLayoutManager(getContext(), layoutMode.getColumnCount());
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list stays hidden until a load reply calls hideEmpty.
        recyclerView.setVisibility(View.GONE);

        progressView = root.findViewById(R.id.progress);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        progressBottomLayout = root.findViewById(R.id.progressBottom);

        adapter = new FavouritesAdapter(getContext());
        adapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition, int position) {
                // Here position indexes the Favourite list directly, and out-of-stock products do
                // not open the detail screen.
                Product product = Favourite.getFavourites().get(position).getProduct();
                if (!product.isInStock()) {
                    return;
                }

                Bundle extras = new Bundle();
                extras.putLong("productId" , product.getId());
                Intent intent = new Intent(getContext(), FlutterProductDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(extras);

                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                }
            }
        });
        adapter.setClickListener(new FavouritesClickListener(this));
        // Load-more is attached only for logged-in users when remote config enables pagination;
        // otherwise page stays at 1.
        if (Session.INSTANCE.isLoggedIn() && RemoteConfig.INSTANCE.isFavoritesPaginationEnabled()) {
            adapter.setLoadMoreListener(new FavouritesAdapter.LoadMoreListener() {
                @Override
                public void loadMore() {
                    // compareAndSet lets one call through while the flag is false and sets it, so
                    // repeated scroll callbacks are ignored until a reply resets it.
                    if(loadingFlag.compareAndSet(false , true)) {
                        page++;
                        setLoadingVisible(true);
                        loadFavourites();
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        stopScreenTrace();
        loadFavouritesIfNeeded();

    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }

    /**
     * Starts the guest or login trace and requests the current page of Favourite.LIMIT items. The
     * reply handler never reads data directly; it rebuilds the adapter from
     * Favourite.getFavourites(). After a reply with data, the flag stays true once page reaches
     * Favourite.getTotalPage(); for example, page 3 of 3 blocks further loadMore calls. A reply
     * without data clears the flag so loadMore can run again.
     */
    public final void loadFavourites() {

        if(!Session.INSTANCE.isLoggedIn()) {
            startGuestTrace();
        } else {
            startLoginTrace();
        }

        RemoteProcedureProxy.makeRequest(getContext(), new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().getFavorites(getContext(), getRequestTag(), page, Favourite.LIMIT, new RemoteProcedureProxy.RPPCallback<JSONArray>() {
                    @Override
                    public void onComplete(String url, JSONArray data, Throwable error, int noConnectionState, String correlationId) {

                        if(!Session.INSTANCE.isLoggedIn()) {
                            stopGuestTrace();
                        } else {
                            stopLoginTrace();
                        }

                        dismissProgressDialog();
                        setLoadingVisible(false);

                        adapter.setList(Favourite.getFavourites());

                        if (data != null) {
                            loadingFlag.set(page >= Favourite.getTotalPage());
                        } else {
                            loadingFlag.set(false);
                        }

                        // The empty state follows the adapter's content count, not data, so a
                        // failed first load with no stored favourites shows the empty view.
                        if(adapter.getContentItemCount() == 0) {
                            viewEmpty();
                        } else {
                            hideEmpty();
                        }

                        Utils.openWebView(getContext(), "", url);

                    }
                });
            }
        });
    }

    /**
     * Does nothing when offline or once paging has moved past the first page. Otherwise it sets
     * the flag to block loadMore, shows the progress dialog and loads the current page.
     */
    public final void loadFavouritesIfNeeded() {
        if (!Utils.checkInternetConnection(requireContext())) {
            return;
        }
        if (page > 1) {
            return;
        }
        loadingFlag.set(true);
        showProgressDialog();
        loadFavourites();
    }

    /**
     * Shows or hides the bottom spinner used for later pages; the rotation is cleared only when
     * one is attached.
     */
    public final void setLoadingVisible(boolean visible) {
        if(visible) {
            progressView.startAnimation(rotateAnimation);
            progressBottomLayout.setVisibility(View.VISIBLE);
        } else {
            if(progressView.getAnimation() != null){
                progressView.clearAnimation();
            }
            progressBottomLayout.setVisibility(View.GONE);
        }
    }

    public void setFavoritesCountChangedListener(@Nullable FavouritesFragment.FavoritesCountChangedListener countChangedListener) {
        this.countChangedListener = countChangedListener;
    }

    /**
     * Called after a successful basket add and when the reply to the request in viewEmpty arrives.
     */
    public interface FavoritesCountChangedListener {
        void onFavoritesCountChanged();
    }

    /**
     * Starts the cart screen marked as coming from favourites, applies the slide-up transition
     * when still attached to an activity, and records an Adjust event.
     */
    public final void openCartActivity() {
        startActivity(new Intent(getContext(), BaseCartActivity.class)
                .putExtra("navigatedFrom", "navigatedFromFavorites")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
        }
        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
    }

    /**
     * Switches to the empty view at once, and also requests the current favourites page again
     * under the progress dialog. The count listener is notified only when that reply arrives, and
     * the reply's data is not read here.
     */
    public void viewEmpty() {
        RemoteProcedureProxy.makeRequest(getActivity(), new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();
                RemoteProcedureProxy.getInstance().getFavorites(getActivity(), getRequestTag(), page, Favourite.LIMIT, new RemoteProcedureProxy.RPPCallback<JSONArray>() {
                    @Override
                    public void onComplete(@Nullable String url, @Nullable JSONArray data, @Nullable Throwable error, int noConnectionState, String correlationId) {
                        dismissProgressDialog();
                        if (countChangedListener != null) {
                            countChangedListener.onFavoritesCountChanged();
                        }
                    }
                });
            }
        });

        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
