/*
 * Runs the shopping-cart screen: it loads the basket from the server, shows its products,
 * notifications, coupon row and a slide-up totals panel, and handles coupon, quantity, removal and
 * checkout actions. Every request that changes the basket ends, on success, in loadBasket.
 * loadBasket copies the Session cart into the cart field and calls updateBasketView, which
 * rebuilds the adapter list and then reloads coupons before hiding the progress dialog.
 * Recommendation requests run after the list has been handed to the adapter. Opportunity products
 * are inserted at index 0 of that same list, and complete-the-look suggestions are appended to its
 * end. onCreate binds the views, and each onResume shows progress and calls loadBasket, so the
 * screen is refreshed whenever the user returns to it.
 */
package com.norrivex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.adjust.sdk.criteo.CriteoProduct;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norrivex.R;
import com.norrivex.adapter.BasketRecyclerViewAdapter;
import com.norrivex.adapter.model.BasketBase;
import com.norrivex.adapter.model.BasketCoupon;
import com.norrivex.adapter.model.BasketDataHolder;
import com.norrivex.adapter.model.BasketProduct;
import com.norrivex.adapter.model.ProductDetailSizes;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.checkout.GiftboxDialogFragment;
import com.norrivex.component.MDNSButton;
import com.norrivex.fragment.AddBasketDialogFragment;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.helper.FlutterPageHelper;
import com.norrivex.loginsignup.LoginSignupActivity;
import com.norrivex.model.BasketOpportunityModel;
import com.norrivex.model.BasketSuggestion;
import com.norrivex.model.Product;
import com.norrivex.model.ProductVariant;
import com.norrivex.model.ShoppingCart;
import com.norrivex.model.ShoppingItem;
import com.norrivex.model.shoptolook.Response;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.AnalyticData;
import com.norrivex.rest.model.CasperProductResponse;
import com.norrivex.rest.model.GiftNote;
import com.norrivex.rest.services.OrderService;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.services.models.Coupon;
import com.norrivex.services.models.CouponService;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Log;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.UtilAppIndexing;
import com.norrivex.util.Utils;
import com.norrivex.util.UtilsAdWordsRemarketingReporter;
import com.norrivex.util.telnenix.TelnenixScreen;
import com.norrivex.util.telnenix.TelnenixUtil;
import com.dornetra.segmentifyandroidsdk.DornetraManager;
import com.dornetra.segmentifyandroidsdk.model.BasketModel;
import com.dornetra.segmentifyandroidsdk.model.CheckoutModel;
import com.dornetra.segmentifyandroidsdk.model.ProductModel;
import com.dornetra.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.dornetra.segmentifyandroidsdk.model.RecommendationModel;
import com.dornetra.segmentifyandroidsdk.utils.DornetraCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Receives callbacks from four sources: the basket adapter's row actions, clicks on its own views,
 * the gift-box sheet and the quantity sheet. Each callback either changes local UI state or sends
 * a server request whose success path calls loadBasket.
 */
public class BaseCartActivity extends BaseActionBarActivity implements BasketRecyclerViewAdapter.ClickListener, View.OnClickListener, GiftboxDialogFragment.GiftboxDialogBottomSheetListener, QuantityBottomSheetFragment.QuantitySelectionListener {

    /**
     * Intent extra key. Its value is copied into navigatedFrom in onCreate, and onClick compares
     * it with MY_ACCOUNT and FAVORITES to decide where the back-to-shopping button leads.
     */
    public static final String NAVIGATED_FROM = "navigatedFrom";
    public static final String MY_ACCOUNT = "navigatedFromMyAccount";
    public static final String TABBAR = "navigatedFromTabBar";
    public static final String DEEP_LINK = "navigatedFromDeepLink";
    public static final String FAVORITES = "navigatedFromFavorites";
    /**
     * Request code passed to openFlutterNewAuthPage when a logged-out user tries to check out.
     * onActivityResult here only forwards to the superclass.
     */
    public static final int FLUTTER_NEW_LOGIN_PAGE_REQUEST_CODE = 1111;

    /**
     * Stays empty unless the launching intent carries NAVIGATED_FROM. An empty value makes the
     * back-to-shopping button behave like a back press.
     */
    public String navigatedFrom = "";

    public int unusedIndex = -1;

    /**
     * All view fields are assigned in onCreate after setContentView. Methods that touch them must
     * not run before that, and if ActivityHelper rejects the creation they stay null.
     */
    public LinearLayout emptyBasketLayout;
    public LinearLayout bottomBarLayout;
    public RecyclerView basketRecyclerView;
    public ConstraintLayout openTotalDetailsLayout;
    public ImageView totalArrowView;
    public TextView totalTextView;
    public TextView totalPriceView;
    public TextView oldTotalView;
    public MDNSButton proceedToCheckoutButton;
    /**
     * Dimming layer behind the totals panel. animateOverlay fades it, and clicks on it reach
     * onClick, where the R.id.overlay case toggles the panel.
     */
    public View overlayView;
    /**
     * Receives the same total as totalPriceView. Only one of the two is visible, depending on the
     * remote-config test flag read in onCreate.
     */
    public TextView testTotalView;
    public TextView showHideDetailsTextView;
    /**
     * Replaced by a new instance each time the gift layout is tapped.
     */
    public GiftboxDialogFragment giftboxDialog = null;

    /**
     * Totals panel that slides up from the bottom bar. It is kept GONE and pushed down by its own
     * height while closed.
     */
    public LinearLayout totalDetailsLayout;
    public TextView itemsTotalPriceLabel;
    public TextView itemsTotalPriceView;
    public LinearLayout couponDiscountLayout;
    public TextView couponDiscountLabel;
    public TextView couponDiscountView;
    public TextView couponDiscountCodeView;
    public TextView shippingCostLabel;
    public TextView shippingCostView;
    public TextView shippingCostCountryView;
    public TableRow shippingDiscountLayout;
    public TextView shippingDiscountLabel;
    public TextView shippingDiscountView;
    public LinearLayout supplierDeliveryNoteLayout;
    public TextView supplierDeliveryNoteView;
    public ConstraintLayout voucherInfoLayout;
    public TextView voucherInfoAmountView;
    public TextView voucherInfoTextView;
    public ImageView voucherDiscountInfoImage;
    public Group voucherDiscountGroup;
    public Group voucherTooltipGroup;
    public TextView voucherTooltipTextView;
    public TextView voucherDiscountAmountLabel;


    /**
     * Flipped only in the end action of the panel animation, so for about 200 ms after
     * setDetailsVisible is called it still holds the old state.
     */
    public boolean detailsExpanded = false;
    /**
     * Height measured by the one-shot pre-draw listener in updateBasketView. setDetailsVisible
     * uses it as the starting offset when the hidden panel reports a height of 0.
     */
    public int totalDetailsHeight;

    /**
     * Index into coupons of the entry checked in the selection dialog, or -1 when nothing is
     * checked. It is reset every time the dialog is built.
     */
    public int selectedCouponIndex = -1;
    /**
     * Sentinel id for the last two entries appended to coupons. Both ids are final fields set from
     * string constants, so they are compile-time constants and can be used as switch labels in
     * showCouponSelectionDialog.
     */
    public final String useAnotherCouponId = "useAnotherCoupon";
    public final String dontUseCouponId = "dontUseCoupon";

    /**
     * Created in onCreate. Its data list and listeners are replaced on every updateBasketView, and
     * again when opportunity recommendations arrive.
     */
    public BasketRecyclerViewAdapter basketAdapter;
    public FlutterPageHelper flutterPageHelper;

    public Context context;
    public FontsSingleton fontsSingleton;
    /**
     * Decided once in onCreate from remote config. It chooses between the Flutter login page and
     * LoginSignupActivity when a logged-out user proceeds to checkout.
     */
    public boolean newAuthEnabled;

    /**
     * Null until the first loadBasket succeeds, then set to the Session cart after each successful
     * load. Many methods dereference it without a check, so they must only run once a basket has
     * been loaded.
     */
    public ShoppingCart cart;

    /**
     * Rebuilt from the cart's notifications on every successful load. These rows go first in the
     * list that updateBasketView builds.
     */
    public ArrayList<BasketDataHolder> notificationItems = new ArrayList<>();
    /**
     * Cached coupon list used by the selection dialog. After any load it ends with the two
     * sentinel entries, so it is never empty once coupons have been fetched.
     */
    public ArrayList<Coupon> coupons = new ArrayList<>();

    /**
     * Set on the first call to sendScreenAnalytics, so later calls on this activity instance do
     * nothing.
     */
    public boolean analyticsSent = false;
    /**
     * Set just before loadBasket by the two coupon-apply methods. The next successful load shows
     * the coupon-applied snackbar once and clears the flag.
     */
    public boolean couponApplied = false;
    public ConstraintLayout basketGiftLayout;
    public ConstraintLayout basketGiftBackgroundLayout;

    public TextView basketGiftQuestionView;
    public TextView basketGiftPromptView;
    /**
     * Taken from the Session cart on each load. When it is applicable, the gift layout is shown
     * and setDetailsVisible hides that layout while the totals panel is open.
     */
    public GiftNote giftNote;
    public Trace basketTrace;
    public Trace renderTrace;

    /**
     * Recommendation behind the latest add-to-basket tap on an opportunity card.
     * addProductToBasket reports it after a successful add and then clears it, so it is reported
     * at most once.
     */
    public ProductRecommendationModel opportunityProduct = null;

    /**
     * Prices fetched per product for the opportunity row, keyed by product id string. Both maps
     * are cleared at the start of each round. The round counts as complete when lastPrices holds
     * one entry per recommended product.
     */
    public HashMap<String, Double> lastPrices = new HashMap<>();
    public HashMap<String, Double> oldPrices = new HashMap<>();

    /**
     * Overwritten from every recommendation in turn, so it keeps the ids of the last one. They are
     * passed to the opportunity-click analytics.
     */
    public String recommendationInstanceId = "";
    public String recommendationActionId = "";

    @NonNull
    @Override
    public Object getRequestTag() {
        return this;
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Also used as the URL that sendScreenAnalytics puts into its analytic data.
        return "/cart";
    }

    @Override
    public boolean sendDwhAnalyticData() {
        return false;
    }

    /**
     * Linear scan of the loaded cart by shopping-item id. It returns null when no cart or item
     * list is loaded or no item matches, and onQuantitySelected skips null.
     */
    public ShoppingItem getShoppingItemById(long shoppingItemId) {
        if (cart == null || cart.getItems() == null)
            return null;
        for (ShoppingItem shoppingItem : cart.getItems()) {
            if (shoppingItem.getId() == shoppingItemId) {
                return shoppingItem;
            }
        }
        return null;
    }

    /**
     * Chooses between the edit and add labels from the Session gift-note flag. loadBasket applies
     * the same rule when it first shows the gift layout.
     */
    public final void updateGiftNoteButton() {
        if (Session.INSTANCE.getGiftnoteAdded()) {
            basketGiftPromptView.setText(getString(R.string.edit_giftnote));
        } else {
            basketGiftPromptView.setText(R.string.add_giftnote);

        }
    }

    /**
     * Sets an absolute quantity for the item's variant. On success it reloads the basket, and the
     * progress dialog shown here stays until updateBasketView has reloaded coupons. The analytics
     * call reads the quantity from the old ShoppingItem, which loadBasket does not change in
     * place: an item at 2 set to 5 reports 2 to 5. On failure the dialog is hidden and a generic
     * toast is shown.
     */
    public final void updateBasketQuantity(ShoppingItem shoppingItem, int newQuantity) {
        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();
                RemoteProcedureProxy.getInstance().updateBasketQuantity(BaseCartActivity.this, getRequestTag(), shoppingItem.getProductVariant().getVariantId(), newQuantity, new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(String rawResponse, String response, Throwable error, int errorCode, String correlationId) {
                        if (error == null) {
                            loadBasket();
                            AnalyticsUtil.sendQuantityChangeEvent(shoppingItem.getProductVariant().getProduct(), shoppingItem.getQuantity(), newQuantity);
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(BaseCartActivity.this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fades the overlay over 200 ms. On show, the start action makes it visible at alpha 0 so the
     * fade starts from transparent. On hide, the end action sets it GONE once the fade is done, so
     * it stops taking touches only after it has disappeared.
     */
    public final void animateOverlay(final boolean isShow) {
        overlayView.animate()
                .setDuration(200)
                .alpha(isShow ? 1 : 0)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            overlayView.setAlpha(0);
                            overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShow) {
                            overlayView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Opens or closes the totals panel. It sets the button text, rotates the arrow by -180 degrees
     * or back to 0, fades the overlay and slides the panel. Opening starts the panel below by its
     * height, for example 300 px, and animates it to 0. Closing animates it down by its height and
     * then hides it.
     */
    public final void setDetailsVisible(final boolean visible) {
        // Closing a panel that is already closed returns here, so onResume, onBackPressed and the
        // coupon and checkout flows can call setDetailsVisible(false) without checking first.
        if (!detailsExpanded && !visible) return;

        if (visible) {
            // The dark overlay colour is set only when opening. Closing fades the overlay out with
            // whatever colour it already has.
            overlayView.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay_66));
        }

        // The gift layout is hidden while the panel is open and restored when it closes, but only
        // when the current gift note is applicable, so a hidden gift layout is never brought back
        // by mistake.
        if (giftNote != null && giftNote.getGiftCodeApplicable()) {
            basketGiftLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
            basketGiftBackgroundLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        showHideDetailsTextView.setText(visible ? R.string.hideDetails : R.string.showDetails);

        totalArrowView.animate()
                .setDuration(100)
                .rotation(visible ? -180f : 0f);

        animateOverlay(visible);

        totalDetailsLayout.animate()
                .setDuration(200)
                .translationY(visible ? 0 : totalDetailsLayout.getHeight())
                .withStartAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (visible) {
                                    // A GONE panel can report a height of 0, so the height
                                    // measured in updateBasketView is used instead. Without it the
                                    // panel would start at 0 and appear without sliding.
                                    totalDetailsLayout.setTranslationY(totalDetailsLayout.getHeight() > 0 ? totalDetailsLayout.getHeight() : totalDetailsHeight);
                                    totalDetailsLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                ).withEndAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!visible) {
                                    totalDetailsLayout.setVisibility(View.GONE);
                                }
                                // Toggled instead of assigned from visible. The early return above
                                // prevents a close when the panel is already closed.
                                detailsExpanded = !detailsExpanded;
                            }
                        }
                );
    }

    /**
     * Renders the cart. An empty or missing cart shows the empty state and may request
     * recommendations. Otherwise it fills the totals panel, builds the list (notifications, coupon
     * row, visible products), sends basket analytics and starts the asynchronous recommendation
     * requests that later change the same list. It then hands the list to the adapter and reloads
     * coupons, whose callback hides the progress dialog.
     */
    public final void updateBasketView() {

        Utils.hideKeyboard(this);

        if (cart == null || cart.getItems() == null || cart.getItems().isEmpty()) {
            setToolBarTitle(R.string.title_cart, BaseCartActivity.this);
            basketRecyclerView.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            totalDetailsLayout.setVisibility(View.GONE);
            emptyBasketLayout.setVisibility(View.VISIBLE);
            dismissProgressDialog();
            // With the flag on, the recommendation request is sent with an empty item list.
            // applyEmptyBasketRecommendations hides the progress dialog whatever comes back.
            if (RemoteConfig.INSTANCE.isShowOpportunityEmptyBasket()) {
                fetchOpportunityProducts(new ArrayList<>(), this::applyEmptyBasketRecommendations);
            } else {
                dismissProgressDialog();
            }
        } else {

            emptyBasketLayout.setVisibility(View.GONE);
            basketRecyclerView.setVisibility(View.VISIBLE);
            totalDetailsLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);

            // A count of exactly 1 selects the productCount string, and any other count, 0
            // included, selects productCountMultiple. The count is the format argument in both
            // cases, and the result is appended in parentheses to the cart title.
            int totalPaidItemCount = cart.getTotalPaidItemCount();

            setToolBarTitle(getString(R.string.title_cart) + " (" +
                    getString(totalPaidItemCount == 1 ? R.string.productCount : R.string.productCountMultiple, totalPaidItemCount) + ")", BaseCartActivity.this);

            Utils.formatCurrency(cart.getTotalPrice(), totalPriceView);
            Utils.formatCurrency(cart.getTotalPrice(), testTotalView);


            Utils.formatCurrency(cart.getItemsTotalPrice(), itemsTotalPriceView);

            // Only the coupon discount is shown here, with shipping discount excluded, and it is
            // passed as a negative amount. A discount of 15.0 is formatted from -15.0. Zero hides
            // the row.
            if (cart.getDiscountPriceWithoutShippingDiscount() > 0) {
                couponDiscountLayout.setVisibility(View.VISIBLE);

                Utils.formatCurrency(0 - cart.getDiscountPriceWithoutShippingDiscount(), couponDiscountView);

                couponDiscountCodeView.setText(cart.getCouponCode());
            } else {
                couponDiscountLayout.setVisibility(View.GONE);
            }

            // A shipping price of zero or less shows the free label instead of an amount.
            if (cart.getShippingPrice() > 0) {
                Utils.formatCurrency(cart.getShippingPrice(), shippingCostView);
            } else {
                shippingCostView.setText(getString(R.string.free));
            }

            if (!cart.getShippingCountryName().isEmpty()) {
                shippingCostCountryView.setVisibility(View.VISIBLE);
                shippingCostCountryView.setText((cart.getShippingCountryName()));
            } else {
                shippingCostCountryView.setVisibility(View.GONE);
            }

            // The shipping discount has its own row, also formatted as a negative amount, and is
            // hidden when zero.
            if (cart.getShippingDiscountPrice() > 0) {
                Utils.formatCurrency(0 - cart.getShippingDiscountPrice(), shippingDiscountView);
                shippingDiscountLayout.setVisibility(View.VISIBLE);
            } else {
                shippingDiscountLayout.setVisibility(View.GONE);
            }

            if (!cart.getEstimatedDeliveryTime().isEmpty()) {
                supplierDeliveryNoteLayout.setVisibility(View.VISIBLE);
                supplierDeliveryNoteView.setText(cart.getEstimatedDeliveryTime());
            } else {
                supplierDeliveryNoteLayout.setVisibility(View.GONE);
            }

            // Old total and voucher views are hidden on every render.
            oldTotalView.setVisibility(View.GONE);
            voucherInfoLayout.setVisibility(View.GONE);
            voucherDiscountGroup.setVisibility(View.GONE);

            // Moves the panel off screen by the screen height and makes it visible so that it gets
            // measured. The pre-draw listener then records the measured height, parks the panel
            // exactly its own height below, hides it and removes itself, so it runs only once per
            // render.
            totalDetailsLayout.setTranslationY(Utils.getScreenHeight(this));
            totalDetailsLayout.setVisibility(View.VISIBLE);

            totalDetailsLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    totalDetailsHeight = totalDetailsLayout.getMeasuredHeight();
                    totalDetailsLayout.setTranslationY(totalDetailsHeight);
                    totalDetailsLayout.setVisibility(View.GONE);
                    totalDetailsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            // New list for this render. Recommendation callbacks keep references to it and change
            // it after it has been passed to the adapter.
            final ArrayList<BasketDataHolder> basketItems = new ArrayList<>();

            // Recommendations arrive later and are inserted at index 0 of basketItems. They
            // therefore appear above the notifications and the coupon row.
            if (RemoteConfig.INSTANCE.isShowOpportunityProducts()) {
                fetchOpportunityProducts(basketItems, BaseCartActivity::onOpportunityProductsLoaded);
            }

            if (notificationItems.size() > 0)
                basketItems.addAll(notificationItems);

            // The coupon row shows the applied code under the discount-coupon title. Without a
            // code it shows only the coupon-options title.
            final BasketCoupon basketCoupon = new BasketCoupon();
            if (!cart.getCouponCode().isEmpty()) {
                basketCoupon.setCouponText(cart.getCouponCode());
                basketCoupon.setCouponTitle(getString(R.string.discountCoupon));
            } else {
                basketCoupon.setCouponTitle(getString(R.string.discountCouponOptions));
            }

            basketItems.add(new BasketDataHolder(basketCoupon));

            // True only for the first product row actually added. Skipped removed gifts do not use
            // it up.
            boolean isFirstItem = true;
            for (ShoppingItem shoppingItem : cart.getItems()) {

                // A missing variant or product is replaced by an empty object so that the getters
                // below do not throw on a null.
                ProductVariant productVariant = shoppingItem.getProductVariant() == null ? new ProductVariant() : shoppingItem.getProductVariant();
                Product product = productVariant.getProduct() == null ? new Product() : productVariant.getProduct();

                // Products recorded by removeItem as removed gifts are hidden on the device only.
                // They stay in the server cart, which is why the analytics loop below still sees
                // them.
                if (Utils.existsInSharedList(BaseCartActivity.this, Utils.SharedListType.REMOVED_GIFT_PRODUCTS, String.valueOf(product.getId()))) {
                    continue;
                }

                basketItems.add(new BasketDataHolder(new BasketProduct(shoppingItem, isFirstItem)));
                isFirstItem = false;
                // Reported once per visible row, each time with the whole cart total rather than
                // the item's own price.
                UtilsAdWordsRemarketingReporter.basket(
                        getApplicationContext(),
                        product.getCategoryName(),
                        product.getBrandName(),
                        String.valueOf(product.getId()),
                        product.getName(),
                        cart.getTotalPrice(),
                        Session.INSTANCE.getDisplayCurrency());
            }

            List<CriteoProduct> criteoProductList = new ArrayList<>();
            // This local shadows the field. Below, cart means the Session cart, which loadBasket
            // has just assigned to the field. This loop does not skip removed gifts, so they still
            // reach the Criteo, Dornetra and cart-view analytics.
            ShoppingCart cart = Session.INSTANCE.getCart();
            List<ShoppingItem> shoppingItemList = cart.getItems();
            ArrayList<Product> products = new ArrayList<>();

            for (int i = 0; i < shoppingItemList.size(); i++) {
                ShoppingItem shoppingItem = shoppingItemList.get(i);

                ProductVariant productVariant = shoppingItem.getProductVariant() == null ? new ProductVariant() : shoppingItem.getProductVariant();
                Product product = productVariant.getProduct() == null ? new Product() : productVariant.getProduct();

                // Uses the original price, or the current price when the original is 0: priceOrg 0
                // and price 49.9 give 49.9f. Each cart line becomes one CriteoProduct with
                // quantity 1, whatever the item's quantity.
                double priceAmount = product.getPriceOrg();
                if (priceAmount == 0)
                    priceAmount = product.getPrice();
                float price = (float) priceAmount;

                // Products are collected only under this flag. With it off, the list stays empty,
                // so the view-cart event and the complete-the-look block below are both skipped.
                if (RemoteConfig.INSTANCE.isNewCheckoutFirebaseLogs()) {
                    products.add(product);
                }

                CriteoProduct p = new CriteoProduct(price, 1, String.valueOf(product.getId()));
                criteoProductList.add(p);

            }
            // The Adjust cart event and the Dornetra basket view are sent only when the basket
            // has at least one item.
            if (criteoProductList.size() > 0) {
                AdjustEvent adjustEvent = new AdjustEvent("ea8poa");
                AdjustCriteo.injectCartIntoEvent(adjustEvent, criteoProductList);
                Adjust.trackEvent(adjustEvent);

                AnalyticsUtil.dornetraBasketView(shoppingItemList, cart.getTotalPrice());
            }

            if (RemoteConfig.INSTANCE.isNewCheckoutFirebaseLogs() && products.size() > 0) {
                AnalyticsUtil.viewCartEvent(cart);
            }

            // Complete-the-look suggestions are skipped when the shipping country code is "EG" or
            // no product was collected above.
            if (RemoteConfig.INSTANCE.isProductSuggestionActive() &&
                    !Session.INSTANCE.getShippingCountryCode().equals("EG") && !products.isEmpty()) {
                // Starts the suggestion chain with the first product. It falls back to the second
                // and then the third product when a lookup returns no items.
                loadCompleteTheLookWithFallbacks(String.valueOf(products.get(0).getId()), basketItems, products);
            }

            // The adapter gets the list before any recommendation has arrived. Later callbacks add
            // to the same list and notify the adapter.
            basketAdapter.setDataList(basketItems);
            // A tap on the coupon row opens coupon selection, and a tap on a suggested product
            // opens its detail page.
            basketAdapter.setListener(this::reloadCouponsFromSuggestion);
            basketAdapter.setSuggestedListener(this::onSuggestedProductClick);
            // Temporary opportunity listener. handleOpportunityRecommendations replaces it with
            // one that also reports opportunity clicks.
            basketAdapter.setOpportunityClickListener(new BasketRecyclerViewAdapter.OpportunityProductListener() {
                @Override
                public void onProductClicked(long productId) {
                    BaseCartActivity.this.openProductDetailScreen("basketOpportunityProductClick", productId, true);
                }

                @Override
                public void onAddToBasketClicked(long productId, ProductRecommendationModel model) {
                    // Stores the model so that addProductToBasket can report the add. The product
                    // is then fetched with an empty product code to decide between a direct add
                    // and the size dialog.
                    BaseCartActivity.this.opportunityProduct = model;
                    showProgressDialog();
                    fetchProductAndShowSizeDialog(productId, "");
                }

                @Override
                public void onBasketOpportunityProductClicked(ProductRecommendationModel recommendationModel) {
                }
            });
            // Ends the trace that loadBasket started, once the filled basket has been rendered.
            stopBasketTrace();

            // The progress dialog shown before loading stays up until the coupon request has
            // finished.
            loadCouponsThenRun(this::dismissProgressAfterCoupons);
        }

    }

    /**
     * Stores the cart's coupon code in SharedSingleton, then fetches coupons and replaces the
     * cached list. A missing response yields an empty list, then the auto-applied code is added if
     * absent, then the two sentinels, and finally afterLoad runs. For example, a server list A,B
     * with auto-applied code C becomes A,B,C,use-another,don't-use. The list is replaced and not
     * appended to, so sentinels never pile up across reloads.
     */
    public final void loadCouponsThenRun(Runnable afterLoad) {
        String couponCode = cart.getCouponCode();
        SharedSingleton.INSTANCE.putString("BuyapowaVoucherCode", couponCode);
        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().getCoupons(
                        context,
                        getRequestTag(),
                        1,
                        new RemoteProcedureProxy.RPPCallback<CouponService>() {
                            @Override
                            public void onComplete(String rawResponse, CouponService couponService, Throwable error, int statusCode, String correlationId) {
                                if (couponService != null)
                                    coupons = couponService.getCoupons();
                                else
                                    coupons = new ArrayList<>();
                                // An auto-applied code may not be among the user's own coupons. It
                                // is added with the code as both label and id, so the selection
                                // dialog can pre-check it and apply it by its code.
                                if (cart.isAutoApplied() && !cart.getCouponCode().isEmpty()) {
                                    boolean isFound = false;
                                    for (Coupon coupon : coupons) {
                                        if (coupon.getCouponCode().equals(cart.getCouponCode())) {
                                            isFound = true;
                                            break;
                                        }
                                    }

                                    if (!isFound) {
                                        Coupon coupon = new Coupon();
                                        coupon.setCouponCode(cart.getCouponCode());
                                        coupon.setIdString(cart.getCouponCode());
                                        coupons.add(coupon);
                                    }
                                }

                                Coupon coupon = new Coupon();
                                coupon.setCouponCode(getString(R.string.useAnotherCoupon));
                                coupon.setIdString(useAnotherCouponId);
                                coupons.add(coupon);

                                coupon = new Coupon();
                                coupon.setCouponCode(getString(R.string.dontUseCoupon));
                                coupon.setIdString(dontUseCouponId);
                                coupons.add(coupon);
                                if (afterLoad != null) {
                                    afterLoad.run();
                                }
                            }
                        });
            }
        });
    }


    /**
     * Tells the caller whether recommendations were found and processed.
     */
    public interface BooleanCallback {
        void onResult(Boolean success);
    }

    public static void onOpportunityProductsLoaded(Boolean isFetched) {

    }

    /**
     * On success, the recycler view shrinks to its content. The empty-state layout is placed below
     * it when the parent uses RelativeLayout params, and hidden otherwise, so recommendations sit
     * above the empty message. The progress dialog is hidden in either case.
     */
    private void applyEmptyBasketRecommendations(Boolean isFetched) {
        if (isFetched) {
            ViewGroup.LayoutParams layoutParams = basketRecyclerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            basketRecyclerView.setLayoutParams(layoutParams);
            if (emptyBasketLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyBasketLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.recyclerView);
                emptyBasketLayout.setVisibility(View.VISIBLE);
            } else {
                emptyBasketLayout.setVisibility(View.GONE);
            }
            basketRecyclerView.setVisibility(View.VISIBLE);
        }

        dismissProgressDialog();
    }


    /**
     * Reports false when the first recommendation has no products. Otherwise there are two paths.
     * With the Casper flag, each product's price is fetched and the row is inserted by
     * applyOpportunityProducts once every price is in. Without it, the recommendations are
     * inserted at once. Either way the adapter's listeners are replaced, the callback gets true
     * and a view event is sent.
     */
    private void handleOpportunityRecommendations(final ArrayList<BasketDataHolder> basketItems, BooleanCallback callback, ArrayList<RecommendationModel> recommendations) {
        // Only the first recommendation is checked, and only its products are shown later.
        if (recommendations.isEmpty() || recommendations.get(0).getProducts() == null || recommendations.get(0).getProducts().size() <= 0) {
            callback.onResult(false);
        } else {
            if (RemoteConfig.INSTANCE.isCasperApiActiveForDornetra()) {
                final ArrayList<ProductRecommendationModel> products = recommendations.get(0).getProducts();
                // Cleared so that the size comparison below counts only answers from this round.
                lastPrices.clear();
                oldPrices.clear();
                for (RecommendationModel recommendation : recommendations) {
                    recommendationInstanceId = recommendation.getInstanceId();
                    recommendationActionId = recommendation.getActionId();
                }
                for (int i = 0; i < recommendations.get(0).getProducts().size(); i++) {
                    final String productId = recommendations.get(0).getProducts().get(i).getProductId();
                    if (productId != null) {
                        RestClient.INSTANCE.makeRequest(context)
                                .fetchProductDataFromCasperApi(productId,
                                        new RestClient.RestCallback<CasperProductResponse>() {
                                            @Override
                                            public void onSuccess(final CasperProductResponse casperProductResponse) {
                                                // When campaign variables exist, the campaign's last
                                                // price and the alternate price become the new and
                                                // old prices. Otherwise the regular price is used
                                                // and the old price stays 0.0. An empty answer
                                                // stores 0.0 for the requested id, and
                                                // applyOpportunityProducts later drops that product.
                                                Double lastPrice = 0.0;
                                                Double oldPrice = 0.0;
                                                if (casperProductResponse != null && casperProductResponse.getItems().size() > 0) {
                                                    Log.d(casperProductResponse.toString());
                                                    if (casperProductResponse.getItems().get(0).getCampaignVariables() != null) {
                                                        lastPrice = casperProductResponse.getItems().get(0).getCampaignVariables().getLastPrice();
                                                        oldPrice = casperProductResponse.getItems().get(0).getPriceAlt().getAmount();
                                                    } else {
                                                        lastPrice = casperProductResponse.getItems().get(0).getPrice().getAmount();
                                                    }
                                                    lastPrices.put(casperProductResponse.getItems().get(0).getProductId().toString(), lastPrice);
                                                    oldPrices.put(casperProductResponse.getItems().get(0).getProductId().toString(), oldPrice);
                                                } else {
                                                    lastPrices.put(productId, 0.0);
                                                }
                                                // Runs once, when the number of stored prices equals
                                                // the number of products, so the order in which
                                                // answers arrive does not matter.
                                                if (lastPrices.size() == products.size()) {
                                                    applyOpportunityProducts(products, basketItems, recommendations);
                                                }
                                            }

                                            @Override
                                            public void always() {

                                            }

                                            @Override
                                            public void onError(@NonNull ApiError error) {
                                                Log.d(error.toString());
                                                // A failed fetch still stores 0.0, so the round can
                                                // reach its count and the product is filtered out
                                                // instead of blocking the row.
                                                lastPrices.put(productId, 0.0);
                                                if (lastPrices.size() == products.size()) {
                                                    applyOpportunityProducts(products, basketItems, recommendations);
                                                }
                                            }
                                        }
                                );
                    }
                }
            } else {
                // Without the per-product price fetch, the recommendations are shown as delivered,
                // at the top of the list.
                basketItems.add(0, new BasketDataHolder(new BasketOpportunityModel(recommendations)));
                for (RecommendationModel recommendation : recommendations) {
                    recommendationInstanceId = recommendation.getInstanceId();
                    recommendationActionId = recommendation.getActionId();
                }
                // The insertion is reported only when the adapter already has rows. If the first
                // row is fully visible, the list scrolls to 0 so the new top row comes into view.
                if (basketAdapter.getItemCount() > 0) {
                    if (basketRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) basketRecyclerView.getLayoutManager();
                        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            basketAdapter.notifyItemInserted(0);
                            basketRecyclerView.smoothScrollToPosition(0);
                        } else {
                            basketAdapter.notifyItemInserted(0);
                        }
                    } else {
                        basketAdapter.notifyItemInserted(0);
                    }
                }
                basketAdapter.setDataList(basketItems);
            }
            // Replaces the listeners set in updateBasketView. The only difference is that
            // opportunity-card clicks now send Dornetra click analytics, gated by remote config.
            basketAdapter.setListener(this::reloadCouponsFromOpportunity);
            basketAdapter.setSuggestedListener(this::onSuggestedOpportunityClick);
            basketAdapter.setOpportunityClickListener(new BasketRecyclerViewAdapter.OpportunityProductListener() {
                @Override
                public void onProductClicked(long productId) {
                    BaseCartActivity.this.openProductDetailScreen("basketOpportunityProductClick", productId, true);
                }

                @Override
                public void onAddToBasketClicked(long productId, ProductRecommendationModel model) {
                    BaseCartActivity.this.opportunityProduct = model;
                    showProgressDialog();
                    fetchProductAndShowSizeDialog(productId, "");

                }

                @Override
                public void onBasketOpportunityProductClicked(ProductRecommendationModel recommendation) {
                    if (RemoteConfig.INSTANCE.isAppDornetraProductClick()) {
                        AnalyticsUtil.dornetraOpportunityProductClick(recommendation, recommendationInstanceId, recommendationActionId);
                    }
                }
            });
            // In the Casper path this runs before the prices arrive, so true means recommendations
            // exist, not that the row is already on screen.
            callback.onResult(true);
            AnalyticsUtil.dornetraSetOpportunityProductsView(recommendations.get(0).getProducts(), recommendations.get(0).getInstanceId(), recommendations.get(0).getActionId());
        }
    }

    /**
     * Builds a CheckoutModel from the cart with quantity 1 per line, each line priced at the
     * product's price, and a total that sums the non-null prices. Lines at 20 x2 and 30 x1 give a
     * total of 50. The region is added only when a country is set and the shipping code is not TR.
     * DornetraManager returns the recommendations to handleOpportunityRecommendations.
     */
    public final void fetchOpportunityProducts(ArrayList<BasketDataHolder> basketItems, final BooleanCallback callback) {
        ArrayList<ProductModel> products = new ArrayList<>();
        Double totalPrice = 0.0;
        for (ShoppingItem item : cart.getItems()) {
            ProductModel product = new ProductModel();
            product.setProductId(String.valueOf(item.getProductVariant().getProduct().getId()));
            product.setQuantity((double) 1);
            product.setPrice(item.getProductVariant().getProduct().getPrice());
            product.setLang(Session.INSTANCE.getCurrentLanguage());
            product.setCurrency(Session.INSTANCE.getDisplayCurrency());
            if (product.getPrice() != null) {
                totalPrice += product.getPrice();
            }
            products.add(product);
        }
        CheckoutModel checkoutModel = new CheckoutModel();
        checkoutModel.setProductList(products);
        checkoutModel.setTotalPrice(totalPrice);
        checkoutModel.setLang(Session.INSTANCE.getCurrentLanguage());
        checkoutModel.setCurrency(Session.INSTANCE.getDisplayCurrency());
        if (Session.INSTANCE.getCountry() != null) {
            if (!Session.INSTANCE.getShippingCountryCode().equals("TR"))
                checkoutModel.setRegion(Session.INSTANCE.getShippingCountryCode());
        }

        DornetraManager.INSTANCE.sendViewBasket(checkoutModel, recommendations -> handleOpportunityRecommendations(basketItems, callback, recommendations));


    }

    /**
     * First step of the complete-the-look chain. It builds a fresh OkHttp client and Retrofit
     * instance with lenient Gson and requests suggestions for the given product id. When items
     * come back, one suggestion row is appended to the end of the shared list and the adapter is
     * refreshed. Failed calls and empty bodies end the chain without any message.
     */
    public final void loadCompleteTheLookWithFallbacks(String firstProductId, ArrayList<BasketDataHolder> basketItems, List<Product> products) {
        OkHttpClient okHttpClient = RestClient.INSTANCE.getHttpClient().build();
        String url = "external/intelistyle/shop-complete-the-look/" + firstProductId;
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .baseUrl("https://api1.store.example/")
                .build();

        OrderService orderService = retrofit.create(OrderService.class);

        orderService.getShopToLookData(url)
                .enqueue(new retrofit2.Callback<com.norrivex.model.shoptolook.Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        // If there is Item for First Product
                        if (response.body() != null && response.body().getData() != null) {
                            // No items for the first product: with at least two products, the
                            // second is tried, and the second step may go on to a third. For three
                            // products where the first two return nothing, the third product's id
                            // is queried.
                            if (response.body().getData().getCompleteTheLook().isHasItem()) {
                                List itemList = response.body().getData().getCompleteTheLook().getItems();
                                BasketSuggestion basketSuggestion = new BasketSuggestion(itemList);
                                basketItems.add(new BasketDataHolder(basketSuggestion));
                                basketAdapter.notifyDataSetChanged();
                            } else {
                                // If there is no Item, try with the second product
                                if (products.size() >= 2) {
                                    loadCompleteTheLookWithSecondFallback(String.valueOf(products.get(1).getId()), basketItems, products);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                    }
                });

    }


    /**
     * Last step of the chain. It appends a suggestion row when items exist and tries nothing
     * further.
     */
    public final void loadCompleteTheLook(String firstProductId, ArrayList<BasketDataHolder> basketItems) {
        OkHttpClient okHttpClient = RestClient.INSTANCE.getHttpClient().build();
        String url = "external/intelistyle/shop-complete-the-look/" + firstProductId;
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .baseUrl("https://api1.store.example/")
                .build();

        OrderService orderService = retrofit.create(OrderService.class);

        orderService.getShopToLookData(url)
                .enqueue(new retrofit2.Callback<com.norrivex.model.shoptolook.Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        // If there is an item for the product
                        if (response.body() != null && response.body().getData() != null) {
                            if (response.body().getData().getCompleteTheLook().isHasItem()) {
                                List itemList = response.body().getData().getCompleteTheLook().getItems();
                                BasketSuggestion basketSuggestion = new BasketSuggestion(itemList);
                                basketItems.add(new BasketDataHolder(basketSuggestion));
                                basketAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                    }
                });


    }

    /**
     * Second step, using the second product's id. With an empty answer and more than two products,
     * it passes the third product's id to loadCompleteTheLook.
     */
    public final void loadCompleteTheLookWithSecondFallback(String secondProductId, ArrayList<BasketDataHolder> basketItems, List<Product> products) {
        OkHttpClient okHttpClient = RestClient.INSTANCE.getHttpClient().build();
        String url = "external/intelistyle/shop-complete-the-look/" + secondProductId;
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .baseUrl("https://api1.store.example/")
                .build();

        OrderService orderService = retrofit.create(OrderService.class);

        orderService.getShopToLookData(url)
                .enqueue(new retrofit2.Callback<com.norrivex.model.shoptolook.Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        // If there is Item for Second Product
                        if (response.body() != null && response.body().getData() != null) {
                            if (response.body().getData().getCompleteTheLook().isHasItem()) {
                                List itemList = response.body().getData().getCompleteTheLook().getItems();
                                BasketSuggestion basketSuggestion = new BasketSuggestion(itemList);
                                basketItems.add(new BasketDataHolder(basketSuggestion));
                                basketAdapter.notifyDataSetChanged();
                            } else {
                                // If there is no Item, try with the third product
                                if (products.size() > 2) {
                                    loadCompleteTheLook(String.valueOf(products.get(2).getId()), basketItems);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                    }
                });


    }

    /**
     * Closes the panel and stores the cart in Session so that checkout screens read the same
     * basket. Routes are tried in this order: webview checkout when remote config enables it, then
     * the Flutter checkout when shouldUseNewCheckout agrees, then CheckoutActivity for logged-in
     * users. Logged-out users go to a login screen.
     */
    public final void proceedToCheckout() {

        setDetailsVisible(false);
        Session.INSTANCE.setCart(cart);
        boolean webviewEnabled = RemoteConfig.INSTANCE.isWebviewCheckoutEnabled();
        if (webviewEnabled) {
            // The webview checkout is given the paid item count of the cart.
            new CheckoutWebView(cart.getTotalPaidItemCount()).create(context);
            return;
        }
        if (shouldUseNewCheckout()) {
            openFlutterCheckout();
            return;
        }

        setDetailsVisible(false);

        if (Session.INSTANCE.isLoggedIn()) {
            AnalyticsUtil.beginCheckout(cart);
            openPayment();
        } else {
            if (newAuthEnabled) {
                // The new Flutter auth page is opened for a result with
                // FLUTTER_NEW_LOGIN_PAGE_REQUEST_CODE.
                new FlutterPageHelper().openFlutterNewAuthPage(this, "new-login-page", "login", FLUTTER_NEW_LOGIN_PAGE_REQUEST_CODE);
            } else {
                startActivity(new Intent(this, LoginSignupActivity.class)
                        .putExtra("pageType", "customerExist"));
            }
        }

    }

    /**
     * Gets a marketplace token, stores it as the Session auth token and only then opens the
     * Flutter checkout page. A null response, or JSON without a token key, does nothing. Parse
     * errors are only logged to Crashlytics.
     */
    public final void openFlutterCheckout() {
        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().getMarketplaceToken(getApplicationContext(), getRequestTag(), new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String s, @Nullable String response, @Nullable Throwable volleyServiceError, int statusCode, String correlationId) {
                        if (response == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("token")) {
                                String token = jsonObject.getString("token");
                                Session.INSTANCE.setAuthToken(token);
                                flutterPageHelper.openFlutterCheckoutPage(context);
                            }
                        } catch (JSONException jsonException) {
                            FirebaseCrashlytics.getInstance()
                                    .log(getClass().getCanonicalName() + " getMarketPlaceToken error" + jsonException.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns at once when no coupon is applied. On success the basket is reloaded and the
     * progress dialog stays until coupons are reloaded. On failure only the dialog is hidden.
     */
    public final void removeCoupon() {
        if (cart.getCouponCode() == null || cart.getCouponCode().isEmpty())
            return;

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();
                RemoteProcedureProxy.getInstance().removeCoupon(BaseCartActivity.this, getRequestTag(), new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String s, @Nullable String response, @Nullable Throwable volleyServiceError, int statusCode, String correlationId) {

                        if (volleyServiceError == null) {
                            loadBasket();
                        } else {
                            dismissProgressDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the same basket model as fetchOpportunityProducts, but without a region, and ignores
     * the recommendations that come back. loadBasket calls it on every successful load.
     */
    public final void sendDornetraBasketView() {
        ArrayList<ProductModel> products = new ArrayList<>();
        Double totalPrice = 0.0;
        for (ShoppingItem item : cart.getItems()) {
            ProductModel product = new ProductModel();
            product.setProductId(String.valueOf(item.getProductVariant().getProduct().getId()));
            product.setQuantity((double) 1);
            product.setPrice(item.getProductVariant().getProduct().getPrice());
            product.setLang(Session.INSTANCE.getCurrentLanguage());
            product.setCurrency(Session.INSTANCE.getDisplayCurrency());
            if (product.getPrice() != null) {
                totalPrice += product.getPrice();
            }
            products.add(product);
        }
        CheckoutModel checkoutModel = new CheckoutModel();
        checkoutModel.setProductList(products);
        checkoutModel.setTotalPrice(totalPrice);
        checkoutModel.setLang(Session.INSTANCE.getCurrentLanguage());
        checkoutModel.setCurrency(Session.INSTANCE.getDisplayCurrency());
        DornetraManager.INSTANCE.sendViewBasket(checkoutModel, new DornetraCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {

            }
        });
    }

    public final void sendScreenAnalytics() {
        if (!analyticsSent) {
            analyticsSent = true;

            AnalyticData analyticData = new AnalyticData();
            analyticData.setUrl(getScreenName());
            List product_ids = new ArrayList<String>();
            for (int i = 0; i < cart.getItems().size(); i++) {
                product_ids.add(String.valueOf(cart.getItems().get(i).getProductVariant().getProduct().getId()));
            }
            analyticData.setProduct_ids(product_ids);
        }
    }

    /**
     * Opens the Flutter product detail page with the product id and BASKET as its origin.
     */
    public final void openProductDetail(String eventName, long productId) {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        bundle.putString("navigatedFrom", "BASKET");
        Utils.startActivity(this, FlutterProductDetailActivity.class, bundle);
    }

    /**
     * Same as openProductDetail, plus a flag telling the detail page whether the product came from
     * an opportunity card.
     */
    public final void openProductDetailScreen(String eventName, long productId, boolean isOpportunityProduct) {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        bundle.putString("navigatedFrom", "BASKET");
        bundle.putBoolean("isOpportunityProduct", isOpportunityProduct);
        Utils.startActivity(this, FlutterProductDetailActivity.class, bundle);

    }

    /**
     * Uses the cached coupons when there are any, and loads them otherwise.
     */
    public final void openCouponSelection() {
        loadCouponsAndShowDialog();
    }

    /**
     * This method and the small ones below serve as method references for the adapter listeners
     * and for loadCouponsThenRun.
     */
    private void dismissProgressAfterCoupons() {
        dismissProgressDialog();
    }

    private void reloadCouponsFromOpportunity() {
        openCouponSelection();
    }

    private void reloadCouponsFromSuggestion() {
        openCouponSelection();
    }

    private void onSuggestedOpportunityClick(long productId) {
        openProductDetail("basketSuggestedProductClick", productId);
    }

    private void onSuggestedProductClick(long productId) {
        openProductDetail("basketSuggestedProductClick", productId);
    }

    /**
     * Keeps only recommended products with a stored non-zero price and writes that price onto
     * each. It attaches the old prices, puts the kept products into the first recommendation and
     * inserts the row at the top of the shared list. lastPrices must be complete before the call,
     * which the size check in handleOpportunityRecommendations ensures.
     */
    public final void applyOpportunityProducts(ArrayList<ProductRecommendationModel> fetchedProducts, ArrayList<BasketDataHolder> basketItems, ArrayList<RecommendationModel> recommendations) {

        // Keep only products with a known, non-zero price
        int i = 0;
        // The index advances only when a product is kept, because removal shifts the next product
        // into the same slot. Prices A=10, B=0, C=5 leave A and C priced 10 and 5.
        while (i < fetchedProducts.size()) {
            if (fetchedProducts.get(i).getProductId() != null
                    && lastPrices.get(fetchedProducts.get(i).getProductId()) != null
                    && lastPrices.get(fetchedProducts.get(i).getProductId()) != 0.0) {
                fetchedProducts.get(i).setPrice(lastPrices.get(fetchedProducts.get(i).getProductId()));
                i++;
            } else {
                fetchedProducts.remove(i);
            }
        }

        // Every product that survived the filter came from a successful answer, which also wrote
        // an old price. That value is 0.0 for non-campaign products.
        if (!oldPrices.isEmpty()) {
            for (int j = 0; j < fetchedProducts.size(); j++) {
                fetchedProducts.get(j).setOldPrice(oldPrices.get(fetchedProducts.get(j).getProductId()));
            }
        }
        // This changes the list passed in, not a copy. The filtered products replace the first
        // recommendation's products, and only that first recommendation is ever shown.
        recommendations.get(0).setProducts(fetchedProducts);

        basketItems.add(0, new BasketDataHolder(new BasketOpportunityModel(recommendations)));
        // Same insertion handling as in handleOpportunityRecommendations: the insert is reported
        // only when rows exist, with a scroll to the top when the first row was fully visible.
        if (basketAdapter.getItemCount() > 0) {
            if (basketRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) basketRecyclerView.getLayoutManager();
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    basketAdapter.notifyItemInserted(0);
                    basketRecyclerView.smoothScrollToPosition(0);
                } else {
                    basketAdapter.notifyItemInserted(0);
                }
            } else {
                basketAdapter.notifyItemInserted(0);
            }
        }

        basketAdapter.setDataList(basketItems);
    }

    /**
     * First case: the cart enables new checkout, the user is logged in and the cart's
     * remote-config switch is off. It then clears the multiwarehouse flag and returns true.
     * Otherwise it returns true only when the cart's remote-config switch and the global redirect
     * flag are both on and the user is logged in.
     */
    public final boolean shouldUseNewCheckout() {
        if (cart != null && cart.isNewCheckoutEnabled() && Session.INSTANCE.isLoggedIn() && !cart.isFirebaseRemoteConfigEnabled()) {
            SharedSingleton.INSTANCE.putBoolean("isMultiwarehouseEnabled", false);
            return cart.isNewCheckoutEnabled();
        }

        boolean redirectPossible = (cart.isFirebaseRemoteConfigEnabled() && RemoteConfig.INSTANCE.isRedirectToNewCheckout());

        return cart != null && redirectPossible
                && Session.INSTANCE.isLoggedIn();
    }


    /**
     * Starts CheckoutActivity with FLAG_ACTIVITY_NEW_TASK.
     */
    public void openPayment() {

        final Intent intent = new Intent(this, CheckoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Removable gifts are only hidden: their product id goes into a shared list that
     * updateBasketView skips, with no server call. Other items are deleted entirely by variant id.
     * On success, a remove event with the old quantity and price is sent and the basket is
     * reloaded. On failure, an alert with the correlation id or a toast is shown.
     */
    @Override
    public void removeItem(@NonNull final ShoppingItem shoppingItem) {

        if (shoppingItem.getProductVariantSettings() != null && shoppingItem.getProductVariantSettings().isRemovableGift()) {
            Utils.addToListInShared(BaseCartActivity.this, Utils.SharedListType.REMOVED_GIFT_PRODUCTS, String.valueOf(shoppingItem.getProductVariant().getProduct().getId()));
            updateBasketView();
            return;
        }

        final int currentProductCount = cart.getItems().size();

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();


                RemoteProcedureProxy.getInstance().deleteBasketCompletely(BaseCartActivity.this, getRequestTag(), shoppingItem.getProductVariant().getVariantId(), new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String s, @Nullable String response, @Nullable Throwable volleyServiceError, int statusCode, String correlationId) {
                        if (volleyServiceError == null) {

                            BasketModel basketModel = new BasketModel();
                            basketModel.setStep("remove");
                            basketModel.setProductId(String.valueOf(shoppingItem.getProductVariant().getProduct().getId()));
                            basketModel.setQuantity((double) shoppingItem.getQuantity());
                            basketModel.setPrice(shoppingItem.getProductVariant().getProduct().getPrice());
                            basketModel.setLang(Session.INSTANCE.getCurrentLanguage());
                            basketModel.setCurrency(Session.INSTANCE.getDisplayCurrency());

                            DornetraManager.INSTANCE.sendAddOrRemoveBasket(basketModel);
                            loadBasket();
                            AnalyticsUtil.removeFromCart(shoppingItem, shoppingItem.getQuantity());
                            AnalyticsUtil.dornetraRemoveFromBasket(shoppingItem.getProductVariant().getProduct());
                        } else {
                            dismissProgressDialog();
                            // With correlation ids enabled and a non-empty id, the alert text is
                            // the generic error followed by a line "ID:AND-" plus the id, for
                            // example "ID:AND-abc". Otherwise a short toast is shown.
                            if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {
                                String errorMessage = getString(R.string.error_unknown) + "\nID:AND-" + correlationId;
                                Utils.showAlert(context, getString(R.string.error), errorMessage, getString(R.string.ok), null, null);
                            } else {
                                Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }

        });
    }


    /**
     * Starts the basket trace and loads the consolidated basket. On failure it hides the progress
     * dialog and reports the error, but says nothing for status code 1001. On success it shows any
     * pending coupon snackbar, sets up the gift layout, stores the Session cart, sends analytics,
     * rebuilds the notification rows and calls updateBasketView.
     */
    public final void loadBasket() {
        startBasketTrace();

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {

                RemoteProcedureProxy.getInstance().loadBasketConsolidated(BaseCartActivity.this, getRequestTag(), new RemoteProcedureProxy.RPPCallback<ShoppingCart>() {

                    @Override
                    public void onComplete(@Nullable String rawBasket, @Nullable ShoppingCart loadedCart, @Nullable Throwable volleyServiceError, int statusCode, String correlationId) {

                        if (volleyServiceError != null) {
                            dismissProgressDialog();

                            if (statusCode != 1001) {
                                if (RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !correlationId.equals("")) {
                                    String errorMessage = getString(R.string.error_unknown) + "\nID:AND-" + correlationId;
                                    Utils.showAlert(context, getString(R.string.error), errorMessage, getString(R.string.ok), null, null);
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
                                }
                            }

                            return;
                        }

                        // Checked and cleared here, so the success snackbar appears once per
                        // applied coupon and only after the basket has reloaded.
                        if (couponApplied) {
                            couponApplied = false;
                            Snackbar snackbar = Snackbar.make(
                                    findViewById(R.id.snackBarCoordinatorLayout),
                                    R.string.couponAppliedToBasket,
                                    Snackbar.LENGTH_SHORT);
                            View view = snackbar.getView();
                            view.setBackgroundColor(ContextCompat.getColor(context, R.color.emerald_green));
                            snackbar.show();
                        }

                        Session session = Session.INSTANCE;

                        ShoppingCart sessionCart = session.getCart();
                        giftNote = sessionCart.getGiftNote();
                        if (giftNote != null && giftNote.getGiftCodeApplicable()) {
                            basketGiftLayout.setVisibility(View.VISIBLE);
                            basketGiftBackgroundLayout.setVisibility(View.VISIBLE);
                            if (session.getGiftnoteAdded()) {
                                basketGiftPromptView.setText(getString(R.string.edit_giftnote));
                            } else {
                                basketGiftPromptView.setText(R.string.add_giftnote);
                            }
                            basketGiftQuestionView.setText(sessionCart.getGiftNote().getInformationTitle());
                            // The click handler captures this load's Session cart. The dialog
                            // therefore shows the title, placeholder and text from the most recent
                            // successful load.
                            basketGiftLayout.setOnClickListener(view -> {
                                giftboxDialog = GiftboxDialogFragment.Companion
                                        .newInstance(sessionCart.getGiftNote().getInformationTitle(),
                                                sessionCart.getGiftNote().getDetailDescriptionPlaceHolder(),
                                                sessionCart.getGiftNote().getDetailDescriptionText());
                                giftboxDialog.show(getSupportFragmentManager(), " GiftBoxDialogFragment");
                            });
                        } else {
                            basketGiftLayout.setVisibility(View.GONE);
                            basketGiftBackgroundLayout.setVisibility(View.GONE);
                        }
                        // The displayed cart is read from Session, not from loadedCart. It must be
                        // assigned before the analytics calls and the notification rebuild below,
                        // because they read the cart field.
                        cart = sessionCart;
                        // Copies the shipping country's currency into Session on every load.
                        session.setShippingCurrency(cart.getShippingCountryCurrency());

                        sendDornetraBasketView();
                        sendScreenAnalytics();

                        // A new list is built each time so that notifications from an earlier load
                        // are not shown twice.
                        notificationItems = new ArrayList<>();

                        if (cart.getNotifications() != null) {
                            for (int i = 0, l = cart.getNotifications().size(); i < l; i++) {
                                if (cart.getNotifications() != null) {
                                    notificationItems.add(new BasketDataHolder((BasketBase) cart.getNotifications().get(i)));
                                }
                            }
                        }
                        updateBasketView();
                    }
                });


            }
        });
    }


    /**
     * Shows the selection dialog directly when coupons are cached. updateBasketView refreshes the
     * cache on every render, so the network path is taken only before the first coupon load has
     * finished. That path builds the same list as loadCouponsThenRun and then opens the dialog.
     */
    public final void loadCouponsAndShowDialog() {

        if (coupons.size() > 0) {
            showCouponSelectionDialog();
        } else {
            String couponCode = cart.getCouponCode();
            SharedSingleton.INSTANCE.putString("BuyapowaVoucherCode", couponCode);
            RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                    RemoteProcedureProxy.getInstance().getCoupons(context, getRequestTag(),
                            1, new RemoteProcedureProxy.RPPCallback<CouponService>() {
                                @Override
                                public void onComplete(String rawResponse, CouponService couponService, Throwable error, int statusCode, String correlationId) {
                                    if (couponService != null)
                                        coupons = couponService.getCoupons();
                                    else
                                        coupons = new ArrayList<>();
                                    if (cart.isAutoApplied() && !cart.getCouponCode().isEmpty()) {
                                        boolean isFound = false;
                                        for (Coupon coupon : coupons) {
                                            if (coupon.getCouponCode().equals(cart.getCouponCode())) {
                                                isFound = true;
                                                break;
                                            }
                                        }

                                        if (!isFound) {
                                            Coupon coupon = new Coupon();
                                            coupon.setCouponCode(cart.getCouponCode());
                                            coupon.setIdString(cart.getCouponCode());
                                            coupons.add(coupon);
                                        }
                                    }

                                    Coupon coupon = new Coupon();
                                    coupon.setCouponCode(getString(R.string.useAnotherCoupon));
                                    coupon.setIdString(useAnotherCouponId);
                                    coupons.add(coupon);

                                    coupon = new Coupon();
                                    coupon.setCouponCode(getString(R.string.dontUseCoupon));
                                    coupon.setIdString(dontUseCouponId);
                                    coupons.add(coupon);

                                    showCouponSelectionDialog();
                                }
                            });
                }
            });
        }
    }

    /**
     * Builds the manual coupon-entry dialog, which cannot be dismissed by tapping outside it. No
     * listener is attached to its buttons here. A CouponDialogListener is given the activity and
     * the dialog when the dialog is shown, and the static helpers below let outside code reach
     * applyCouponInDialog, the fonts and the context.
     */
    public final void showCouponInputDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(R.layout.enter_coupon_dialog)
                .setCancelable(false)
                .setPositiveButton(R.string.apply, null)
                .setNegativeButton(R.string.cancel, null)
                .create();

        // In right-to-left locales the dialog's decor view is mirrored explicitly.
        if (alertDialog.getWindow() != null && Utils.isRTL())
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        alertDialog.setOnShowListener(new CouponDialogListener(this, alertDialog));

        alertDialog.show();
    }

    /**
     * Lists every coupon code, sentinels included, and pre-checks the one equal to the applied
     * code. Apply closes the dialog and the totals panel, then acts only when a different entry is
     * checked. With coupons A,B,use-another,don't-use and B applied, B is pre-checked (index 1).
     * Applying with B still checked does nothing, and choosing index 3 removes the coupon.
     */
    public final void showCouponSelectionDialog() {
        selectedCouponIndex = -1;

        CharSequence[] couponsCharSequence = new CharSequence[coupons.size()];

        int selection = -1;
        for (int i = 0; i < coupons.size(); i++) {
            couponsCharSequence[i] = coupons.get(i).getCouponCode();
            // The loop does not stop on a match, so when a code appears twice, the later entry is
            // the one pre-checked.
            if (cart.getCouponCode() != null && !cart.getCouponCode().isEmpty()) {
                if (coupons.get(i).getCouponCode().equals(cart.getCouponCode())) {
                    selectedCouponIndex = i;
                    selection = i;
                }
            }
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.myDiscountCoupons)
                .setCancelable(false)
                .setSingleChoiceItems(couponsCharSequence, selection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedCouponIndex = which;
                    }
                })
                .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {

                        dialog.dismiss();
                        setDetailsVisible(false);


                        // Proceeds only when an entry is checked, its index is inside the list and
                        // its code differs from the applied one. Re-applying the current coupon is
                        // thus skipped.
                        if (
                                selectedCouponIndex != -1 &&
                                        selectedCouponIndex < coupons.size() &&
                                        (
                                                selectedCouponIndex <= -1 ||
                                                        !coupons.get(selectedCouponIndex).getCouponCode().equals(cart.getCouponCode())
                                        )
                        ) {
                            // Sentinels are matched by id string. Every other entry, the added
                            // auto-applied code included, is applied by its visible code.
                            switch (coupons.get(selectedCouponIndex).getIdString()) {
                                case useAnotherCouponId:
                                    showCouponInputDialog();
                                    break;
                                case dontUseCouponId:
                                    removeCoupon();
                                    break;
                                default:
                                    applyCouponWithSnackbarError(coupons.get(selectedCouponIndex).getCouponCode());
                                    break;
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Buttons are styled in the show listener because AlertDialog creates its buttons only
        // when the dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                final TextView negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTypeface(fontsSingleton.getAvenirNextMedium());
                negativeButton.setTextColor(ContextCompat.getColor(BaseCartActivity.this, R.color.gray_7c));
                negativeButton.setAllCaps(false);

                final TextView positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                positiveButton.setTypeface(fontsSingleton.getAvenirNextDemiBold());
                positiveButton.setTextColor(ContextCompat.getColor(BaseCartActivity.this, R.color.mn_orange));
                positiveButton.setAllCaps(false);
            }
        });

        if (alertDialog.getWindow() != null && Utils.isRTL())
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        alertDialog.show();


    }

    /**
     * Static entry points that give other classes this activity's apply method, fonts and context.
     */
    public static void triggerApplyCouponInDialog(BaseCartActivity activity, AlertDialog alertDialog, String couponCode) {
        activity.applyCouponInDialog(alertDialog, couponCode);
    }

    public static FontsSingleton getFontsSingleton(BaseCartActivity activity) {
        return activity.fontsSingleton;
    }

    public static Context getContext(BaseCartActivity activity) {
        return activity.context;
    }

    /**
     * Does nothing for an empty code or for the code already applied. On success it closes the
     * dialog and keyboard, sets couponApplied and reloads. On failure the dialog stays open with
     * an inline error: the server message if there is one, else the invalid-code text for status
     * code 1001, else the generic error. The correlation id is appended when enabled, the field
     * turns red and the keyboard reopens.
     */
    public final void applyCouponInDialog(final AlertDialog alertDialog, final String couponCode) {

        if (TextUtils.isEmpty(couponCode))
            return;

        if (couponCode.equals(cart.getCouponCode())) return;

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();

                RemoteProcedureProxy.getInstance().useCoupon(BaseCartActivity.this, getRequestTag(), couponCode, cart.getShippingCountryId(), new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String s, @Nullable String response, @Nullable Throwable volleyServiceError, int statusCode, String correlationId) {
                        if (volleyServiceError == null) {
                            alertDialog.dismiss();
                            Utils.hideKeyboard(BaseCartActivity.this);
                            couponApplied = true;
                            loadBasket();
                        } else {
                            dismissProgressDialog();

                            LinearLayout errorLayout = alertDialog.findViewById(R.id.errorLayout);
                            TextView errorText = alertDialog.findViewById(R.id.errorText);
                            AppCompatEditText etCouponCode = alertDialog.findViewById(R.id.etCouponCode);

                            // The error can only be shown when the dialog layout provides all
                            // three views. Otherwise the failure is silent apart from the hidden
                            // progress dialog.
                            if (errorLayout == null || errorText == null || etCouponCode == null)
                                return;

                            errorText.setTypeface(fontsSingleton.getAvenirNextDemiBold());
                            errorLayout.setVisibility(View.VISIBLE);

                            String message = null;
                            if (volleyServiceError instanceof VolleyServiceError) {
                                // Reading the server message can throw when the error has no
                                // service error. The exception is swallowed and the fallback text
                                // below is used.
                                try {
                                    message = ((VolleyServiceError) volleyServiceError).serviceError.getMessage();
                                } catch (Exception e) {
                                }
                            }

                            if (TextUtils.isEmpty(message))
                                message = statusCode == 1001 ? getString(R.string.invalidCouponCode) : getString(R.string.error_unknown);

                            errorText.setText(RemoteConfig.INSTANCE.isCorrelationIdEnabled() && !TextUtils.isEmpty(correlationId)
                                    ? message + "\nID:AND-" + correlationId : message);
                            etCouponCode.setTextColor(ContextCompat.getColor(context, R.color.cinnabar_red));
                            etCouponCode.getBackground().setColorFilter(
                                    getResources().getColor(R.color.cinnabar_red),
                                    PorterDuff.Mode.SRC_ATOP);

                            etCouponCode.requestFocus();
                            etCouponCode.performClick();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(etCouponCode, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Same request and rules as applyCouponInDialog, but it is used from the selection dialog.
     * Errors therefore appear as a red snackbar instead of inside a dialog.
     */
    public final void applyCouponWithSnackbarError(final String couponCode) {

        if (TextUtils.isEmpty(couponCode))
            return;

        if (couponCode.equals(cart.getCouponCode())) return;

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();

                RemoteProcedureProxy.getInstance().useCoupon(BaseCartActivity.this, getRequestTag(), couponCode, cart.getShippingCountryId(), new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String s, @Nullable String response, @Nullable Throwable volleyServiceError, int statusCode, String correlationId) {
                        if (volleyServiceError == null) {
                            couponApplied = true;
                            loadBasket();
                        } else {
                            dismissProgressDialog();

                            String errorMessage = null;
                            if (volleyServiceError instanceof VolleyServiceError) {
                                try {
                                    errorMessage = ((VolleyServiceError) volleyServiceError).serviceError.getMessage();
                                } catch (Exception e) {
                                }
                            }

                            if (TextUtils.isEmpty(errorMessage)) {
                                errorMessage = statusCode == 1001 ? getString(R.string.invalidCouponCode) : getString(R.string.error_unknown);
                            }
                            String errorMessageWithUUID;
                            if ((RemoteConfig.INSTANCE.isCorrelationIdEnabled()) && !TextUtils.isEmpty(correlationId)) {
                                errorMessageWithUUID = errorMessage + "\nID:AND-" + correlationId;
                            } else {
                                errorMessageWithUUID = errorMessage;
                            }

                            Snackbar snackbar = Snackbar.make(
                                    findViewById(R.id.snackBarCoordinatorLayout),
                                    errorMessageWithUUID,
                                    Snackbar.LENGTH_SHORT);
                            View view = snackbar.getView();
                            view.setBackgroundColor(ContextCompat.getColor(context, R.color.cinnabar_red));
                            snackbar.show();
                        }
                    }
                });

            }
        });
    }

    /**
     * Loads the product. If the activity is finishing or no product arrives, it only hides the
     * progress dialog. When the first variant has exactly one size, that size is added at once and
     * the progress dialog stays until the basket reloads. Otherwise it hides the dialog and opens
     * the size dialog with the product, its sizes and the size chart. A successful add there
     * reloads the basket, and a failed add shows a red snackbar.
     */
    public final void fetchProductAndShowSizeDialog(final long productId, final String productCode) {

        RemoteProcedureProxy.makeRequest(context, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().getProduct(context, getRequestTag(), productCode, productId, new RemoteProcedureProxy.RPPCallback<JSONObject>() {
                    @Override
                    public void onComplete(@Nullable String rawResult, @Nullable JSONObject productJson, @Nullable Throwable error, int statusCode, String correlationId) {

                        // The answer can arrive after the user has left the screen. Opening a
                        // fragment dialog then is avoided.
                        if (isFinishing()) {
                            dismissProgressDialog();
                            return;
                        }

                        if (productJson == null) {
                            dismissProgressDialog();
                            return;
                        }

                        Product product = new Product(productJson);

                        // A single size is added to the basket directly
                        if (product.getVariants().isEmpty() == false && product.getVariants().get(0).getItems().size() == 1) {
                            addProductToBasket(product.getVariants().get(0).getItems().get(0).getId());
                            return;
                        }

                        dismissProgressDialog();

                        ProductDetailSizes productDetailSizes = new ProductDetailSizes(product.getVariant());

                        if (product.getSizeChart() != null)
                            productDetailSizes.setInternationalSizes(product.getSizeChart());

                        if (product.getVariant() != null)
                            productDetailSizes.setNormalSizes(product.getVariant());

                        AddBasketDialogFragment addBasketDialogFragment = new AddBasketDialogFragment();
                        addBasketDialogFragment.setProductDetailSizes(productDetailSizes);
                        addBasketDialogFragment.setSizeChartSelection(true);
                        addBasketDialogFragment.setProductId(productId);
                        addBasketDialogFragment.setProductName(product.getName());
                        addBasketDialogFragment.setProduct(product);
                        addBasketDialogFragment.setRequestTag(getRequestTag());
                        addBasketDialogFragment.setListener(
                                (isSuccess, errorMessage) -> {
                                    if (isSuccess) {
                                        loadBasket();
                                    } else {
                                        Utils.showSnackBar(context, findViewById(R.id.snackBarCoordinatorLayout), errorMessage, R.color.cinnabar_red);
                                    }
                                    return null;
                                }
                        );
                        addBasketDialogFragment.setProgressDialogListener(
                                (show) -> {
                                    showProgressDialog();
                                    return null;
                                });
                        addBasketDialogFragment.setDataFetched(true);
                        addBasketDialogFragment.addRemoveOrShow(context, getSupportFragmentManager(), "AddBasketDialogFragment");
                    }
                });
            }
        });
    }

    /**
     * Adds one unit of the variant. On failure it shows a red snackbar, with the correlation id
     * when enabled. On success it reports a pending opportunity add and reloads the basket.
     */
    public final void addProductToBasket(final long productVariantId) {

        RemoteProcedureProxy.makeRequest(context, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().addBasket(context, getRequestTag(), productVariantId, new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(@Nullable String s, @Nullable String response, @Nullable Throwable error, int statusCode, String correlationId) {
                        if (error != null) {
                            dismissProgressDialog();
                            String errorMessage = getString(R.string.error_unknown);
                            final String errorMessageWithUUID;
                            if ((RemoteConfig.INSTANCE.isCorrelationIdEnabled()) && !correlationId.equals("")) {
                                errorMessageWithUUID = errorMessage + "\nID:AND-" + correlationId;
                            } else {
                                errorMessageWithUUID = errorMessage;
                            }
                            Utils.showSnackBar(context, findViewById(R.id.snackBarCoordinatorLayout), errorMessageWithUUID, R.color.cinnabar_red);
                            return;
                        }

                        // Cleared after reporting, so a later add from another source is not
                        // credited to the same recommendation.
                        if (opportunityProduct != null) {
                            AnalyticsUtil.dornetraSetOpportunityProductAddToCart(opportunityProduct);
                            opportunityProduct = null;
                        }
                        loadBasket();
                    }
                });
            }
        });
    }

    /**
     * A new trace is created on every loadBasket, and stopBasketTrace ends it once the filled
     * basket is rendered.
     */
    public final void startBasketTrace() {
        basketTrace = FirebasePerformance.getInstance().newTrace("CartGetBasketTrace");
        basketTrace.start();
    }

    /**
     * Started in onCreate and stopped in onResume, so it times the span from creation until the
     * screen first resumes.
     */
    public final void startRenderTrace() {
        renderTrace = FirebasePerformance.getInstance().newTrace("CartScreenRenderingTime");
        renderTrace.start();
    }

    public final void stopBasketTrace() {
        basketTrace.stop();
    }

    public final void stopRenderTrace() {
        renderTrace.stop();
    }

    /**
     * When the totals panel is open, back only closes it. Otherwise the activity finishes with the
     * slide-down transition.
     */
    @Override
    public void onBackPressed() {
        if (detailsExpanded) {
            setDetailsVisible(false);
        } else {
            overrideActivityFinishTransition = true;
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_slide_no_change, R.anim.activity_slide_down);
        }
    }

    /**
     * The clicked view is disabled at once to block double taps, and an OnClickRunable for it is
     * posted after 400 ms. The two back cases re-enable the view immediately. Checkout is ignored
     * until a cart has been loaded, and the Adjust event is tracked after the checkout routing.
     */
    @Override
    public void onClick(@NonNull final View view) {

        view.setEnabled(false);

        switch (view.getId()) {
            case R.id.toolBarBack:
                onBackPressed();
                view.setEnabled(true);
                break;
            case R.id.backToShopping:

                // Coming from My Account or Favorites, the button opens MainActivity in a new
                // task. From any other origin it acts as back.
                if (navigatedFrom.equals(MY_ACCOUNT) || navigatedFrom.equals(FAVORITES)) {
                    final Intent intent = new Intent(BaseCartActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else
                    onBackPressed();

                view.setEnabled(true);
                break;
            case R.id.openTotalDetails:
            case R.id.overlay:
                setDetailsVisible(!detailsExpanded);
                break;
            case R.id.proceedToCheckout:

                if (cart == null) break;

                proceedToCheckout();
                AdjustEvent adjustEvent = new AdjustEvent("tqq4ff");
                Adjust.trackEvent(adjustEvent);
                break;
        }

        view.postDelayed(new OnClickRunable(view), 400L);

    }

    @Override
    public void onProductClicked(long productId) {
        openProductDetail("basketEvent", productId);
    }

    /**
     * The bottom sheet returns only an id, so the item is looked up in the current cart. An id
     * that is no longer there is ignored.
     */
    @Override
    public void onQuantitySelected(long shoppingItemId, int selectedQuantity) {
        ShoppingItem shoppingItem = getShoppingItemById(shoppingItemId);
        if (shoppingItem != null) {
            updateBasketQuantity(shoppingItem, selectedQuantity);
        }
    }

    @Override
    public void onQuantityTextClicked(ShoppingItem shoppingItem) {
        int availableQuantity = shoppingItem.getAvailableQuantity();
        int quantity = shoppingItem.getQuantity();
        // The sheet is given the item id, its stock limit and its current quantity.
        QuantityBottomSheetFragment.newInstance(shoppingItem.getId(), availableQuantity, quantity)
                .show(getSupportFragmentManager(), "QuantityBottomSheet");
    }


    /**
     * Sends the same absolute-quantity update as updateBasketQuantity, with the same reload,
     * analytics and error toast.
     */
    @Override
    public void onQuantityChanged(final ShoppingItem shoppingItem, final int currentQuantity) {

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();
                RemoteProcedureProxy.getInstance().updateBasketQuantity(BaseCartActivity.this, getRequestTag(), shoppingItem.getProductVariant().getVariantId(), currentQuantity, new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(String rawResponse, String response, Throwable error, int statusCode, String correlationId) {
                        if (error == null) {
                            loadBasket();
                            AnalyticsUtil.sendQuantityChangeEvent(shoppingItem.getProductVariant().getProduct(), shoppingItem.getQuantity(), currentQuantity);
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(BaseCartActivity.this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            }
        });


    }

    // Removes one unit, or the whole item when only one is left
    @Override
    public void onQuantityDecrease(final ShoppingItem shoppingItem) {

        // Quantity 3 becomes 2, which is still at least 1, so one unit is deleted and 3 to 2 is
        // reported. Quantity 1 becomes 0 and the whole item goes through removeItem, where a
        // removable gift is only hidden.
        int currentQuantity = shoppingItem.getQuantity() - 1;

        if (currentQuantity >= 1) {

            RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                @Override
                public void onConnected() {
                    showProgressDialog();

                    RemoteProcedureProxy.getInstance().deleteBasket(BaseCartActivity.this, getRequestTag(), shoppingItem.getProductVariant().getVariantId(), new RemoteProcedureProxy.RPPCallback<String>() {
                        @Override
                        public void onComplete(String rawResponse, String response, Throwable error, int statusCode, String correlationId) {
                            if (error == null) {
                                loadBasket();
                                Product product = shoppingItem.getProductVariant().getProduct();
                                int previousQuantity = shoppingItem.getQuantity();
                                AnalyticsUtil.sendQuantityChangeEvent(product, previousQuantity, previousQuantity - 1);
                            } else {
                                dismissProgressDialog();
                                Toast.makeText(BaseCartActivity.this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            });
        } else {
            removeItem(shoppingItem);
        }
    }

    // Adds one unit while stock allows
    @Override
    public void onQuantityIncrease(final ShoppingItem shoppingItem) {

        // The request is skipped without any message when the quantity already equals or exceeds
        // available stock. Quantity 5 with stock 5 sends nothing.
        int limitQuantity = shoppingItem.getAvailableQuantity();
        if (shoppingItem.getQuantity() >= limitQuantity) return;

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                showProgressDialog();
                RemoteProcedureProxy.getInstance().addBasket(BaseCartActivity.this, getRequestTag(), shoppingItem.getProductVariant().getVariantId(), new RemoteProcedureProxy.RPPCallback<String>() {
                    @Override
                    public void onComplete(String rawResponse, String response, Throwable error, int statusCode, String correlationId) {
                        if (error == null) {
                            loadBasket();
                            Product product = shoppingItem.getProductVariant().getProduct();
                            int previousQuantity = shoppingItem.getQuantity();
                            AnalyticsUtil.sendQuantityChangeEvent(product, previousQuantity, previousQuantity + 1);
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(BaseCartActivity.this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // When the helper rejects creation, the method returns before setContentView, and no view
        // field is bound.
        if (!new ActivityHelper(this).onCreate())
            return;


        setContentView(R.layout.activity_cart);

        if (getIntent() != null && getIntent().hasExtra(NAVIGATED_FROM)) {
            navigatedFrom = getIntent().getStringExtra(NAVIGATED_FROM);
        }

        startRenderTrace();

        context = this;

        // Starts each instance with an empty coupon cache, so the first selection dialog waits for
        // the coupon load.
        coupons = new ArrayList<>();
        flutterPageHelper = new FlutterPageHelper();

        setToolBarTitle(R.string.tab_basket, BaseCartActivity.this);
        setToolBarBackIconAsClose(true);
        fontsSingleton = FontsSingleton.getInstance(this);


        overlayView = findViewById(R.id.overlay);
        overlayView.setAlpha(0);
        overlayView.setVisibility(View.GONE);
        overlayView.setOnClickListener(this);

        emptyBasketLayout = (LinearLayout) findViewById(R.id.emptyBasketLayout);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottomBar);
        openTotalDetailsLayout = (ConstraintLayout) findViewById(R.id.openTotalDetails);
        totalArrowView = (ImageView) findViewById(R.id.totalArrow);
        totalTextView = (TextView) findViewById(R.id.totalText);
        totalPriceView = (TextView) findViewById(R.id.total);
        oldTotalView = (TextView) findViewById(R.id.oldTotal);
        proceedToCheckoutButton = (MDNSButton) findViewById(R.id.proceedToCheckout);
        testTotalView = (TextView) findViewById(R.id.testTotal);
        showHideDetailsTextView = (TextView) findViewById(R.id.testShowHideDetailsText);

        basketGiftLayout = (ConstraintLayout) findViewById(R.id.basketGiftLayout);
        basketGiftBackgroundLayout = (ConstraintLayout)findViewById(R.id.basketGiftBackgroundLayout);
        basketGiftQuestionView = (TextView) findViewById(R.id.basketGiftQuestion);
        basketGiftPromptView = (TextView) findViewById(R.id.basketGiftPrompt);
        // In the remote-config test variant, the regular total views are replaced by the test
        // total and a show/hide details label.
        if (RemoteConfig.INSTANCE.getBasketShowDetailsTestActive()) {
            totalTextView.setVisibility(View.GONE);
            totalPriceView.setVisibility(View.GONE);
            oldTotalView.setVisibility(View.GONE);
            testTotalView.setVisibility(View.VISIBLE);
            showHideDetailsTextView.setVisibility(View.VISIBLE);
        }


        totalDetailsLayout = (LinearLayout) findViewById(R.id.totalDetails);
        itemsTotalPriceLabel = (TextView) findViewById(R.id.itemsTotalPriceText);
        itemsTotalPriceView = (TextView) findViewById(R.id.itemsTotalPrice);
        couponDiscountLayout = (LinearLayout) findViewById(R.id.couponDiscountLayout);
        couponDiscountLabel = (TextView) findViewById(R.id.couponDiscountText);
        couponDiscountView = (TextView) findViewById(R.id.couponDiscount);
        couponDiscountCodeView = (TextView) findViewById(R.id.couponDiscountCode);
        shippingCostLabel = (TextView) findViewById(R.id.shippingCostText);
        shippingCostView = (TextView) findViewById(R.id.shippingCost);
        shippingCostCountryView = (TextView) findViewById(R.id.shippingCostCountry);
        shippingDiscountLayout = (TableRow) findViewById(R.id.shippingDiscountLayout);
        shippingDiscountLabel = (TextView) findViewById(R.id.shippingDiscountText);
        shippingDiscountView = (TextView) findViewById(R.id.shippingDiscount);
        supplierDeliveryNoteLayout = (LinearLayout) findViewById(R.id.supplierDeliveryNoteLayout);
        supplierDeliveryNoteView = (TextView) findViewById(R.id.supplierDeliveryNote);

        voucherInfoLayout = (ConstraintLayout) findViewById(R.id.voucherInfoBasketLayout);
        voucherInfoAmountView = (TextView) findViewById(R.id.voucherInfoAmount);
        voucherInfoTextView = (TextView) findViewById(R.id.voucherInfoText);
        voucherDiscountInfoImage=(ImageView) findViewById(R.id.voucherDiscountInfoImage);
        voucherDiscountGroup = (Group) findViewById(R.id.voucherDiscountGroup);
        voucherTooltipGroup = (Group) findViewById(R.id.voucherTooltipGroup);
        voucherTooltipTextView = (TextView) findViewById(R.id.voucherTooltipText);
        voucherDiscountAmountLabel = findViewById(R.id.voucherDiscountAmountLabel);

        final View deliveryIcon = findViewById(R.id.ic_delivery);
        // The delivery icon is mirrored horizontally in right-to-left layouts.
        deliveryIcon.setRotationY(Utils.isRTL() ? 180f : 0f);

        totalDetailsLayout.setOnClickListener(this);

        basketRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        final TextView emptyBasketTitleView = (TextView) findViewById(R.id.emptyBasketTitle);
        emptyBasketTitleView.setTypeface(FontsSingleton.getInstance(this).getAvenirNextMedium());

        final TextView backToShoppingView = (TextView) findViewById(R.id.backToShopping);
        backToShoppingView.setTypeface(FontsSingleton.getInstance(this).getAvenirNextDemiBold());
        backToShoppingView.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        basketAdapter = new BasketRecyclerViewAdapter(this, this);

        basketRecyclerView.setLayoutManager(layoutManager);
        basketRecyclerView.setAdapter(basketAdapter);

        openTotalDetailsLayout.setOnClickListener(this);
        proceedToCheckoutButton.setOnClickListener(this);

        // Asks remote config whether the new auth flow applies. It passes the stored team country
        // code, falling back to the shipping country code, and the stored customer id.
        newAuthEnabled = (RemoteConfig.INSTANCE.canIUseNewAuth
                        (SharedSingleton.INSTANCE.getString("userTeamCountryCodeNewAuth", Session.INSTANCE.getShippingCountryCode()),
                                null, SharedSingleton.INSTANCE.getString("customerId")));
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onDestroy();
    }


    /**
     * Closes an open panel, stops the render trace, shows progress and reloads the basket on every
     * resume. Returning from checkout, login or a product page therefore shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();

        TelnenixUtil.setNavigation(this, TelnenixScreen.CART);
        if (detailsExpanded)
            setDetailsVisible(false);

        stopRenderTrace();
        showProgressDialog();
        loadBasket();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the cart page to app indexing through the client inherited from the superclass,
        // and onStop reports the matching stop.
        UtilAppIndexing.onStart(client, getString(R.string.title_cart), null, "basket");
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilAppIndexing.onStop(client, getString(R.string.title_cart), null, "basket");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Stores the gift-note text in Session and refreshes the add/edit label. For non-empty text it
     * also shows a blue snackbar with centred text confirming the note.
     */
    @Override
    public void saveGiftNote(@org.jetbrains.annotations.Nullable String giftNoteText) {
        Session.INSTANCE.setGiftNoteText(giftNoteText);
        updateGiftNoteButton();

        if (!giftNoteText.isEmpty()) {
            Snackbar snackbar = Snackbar.make(
                    findViewById(R.id.snackBarCoordinatorLayout),
                    R.string.giftnote_added,
                    Snackbar.LENGTH_SHORT);
            View view = snackbar.getView();
            ((TextView) view.findViewById(R.id.snackbar_text)).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_sky_blue));
            snackbar.show();
        }

    }
}
