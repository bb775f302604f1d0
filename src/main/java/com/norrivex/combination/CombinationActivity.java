/*
 * Shows a product combination fetched by the id passed in the intent, lists its in-stock products,
 * and lets the user add them to the basket one at a time or all at once. loadCombination checks
 * connectivity and fetches the combination, and showCombination filters its products and fills
 * CombinationAdapter, which holds the same products list as this activity. Single adds go through
 * AddBasketConnectionCheck and its callbacks, which remove each added row. The screen moves to the
 * cart once the list is empty or after a bulk add succeeds.
 */
package com.norrivex.combination;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrivex.R;
import com.norrivex.activity.BaseAbstractMenuActivity;
import com.norrivex.activity.BaseCartActivity;
import com.norrivex.adapter.BaseHeaderFooterAdapter;
import com.norrivex.helper.ActivityHelper;
import com.norrivex.model.Product;
import com.norrivex.model.ShoppingCart;
import com.norrivex.model.Variant;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.services.VolleyServiceError;
import com.norrivex.services.models.Combination;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;


public class CombinationActivity extends BaseAbstractMenuActivity implements View.OnClickListener {
    public View errorView;
    public TextView warningText;
    public Button tryAgainButton, addCartButton;
    public RecyclerView recyclerView;
    public CombinationAdapter adapter;
    /**
     * After updateList this is the same list instance the adapter holds, so removals made through
     * the adapter also shrink this list.
     */
    public List<Product> products;
    /**
     * The combination image, tagged with index -1, followed by every product image tagged with its
     * product index; rebuilt in showCombination.
     */
    public List<ImageItem> imageItems;
    /**
     * Starts true and is cleared when a clicked row's content position matches the product index
     * of any entry in imageItems.
     */
    public final AtomicBoolean initialFlag = new AtomicBoolean(true);

    public static final String PRODUCT_LIST = "production_list";

    @NonNull
    @Override
    public String getScreenName() {
        return "";
    }

    @NonNull
    @Override
    public Object getRequestTag() {

        return this;
    }

    /**
     * The retry and add-all controls are hidden first, so only the branch taken below decides what
     * shows. Without connectivity it shows the not-connected warning with a retry button and
     * stops. Otherwise it shows the progress dialog and requests the combination by id.
     */
    public final void loadCombination() {

        warningText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
        addCartButton.setVisibility(View.GONE);

        if (!Utils.checkInternetConnection(this)) {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            dismissProgressDialog();
            warningText.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
            warningText.setText(R.string.not_connect);
            return;
        }

        errorView.setVisibility(View.VISIBLE);
        showProgressDialog();

        // Defaults to 0 when the intent carries no combinationId extra.
        final long combinationId = getIntent().getLongExtra("combinationId", 0);

        RemoteProcedureProxy.makeRequest(this,  new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {
                RemoteProcedureProxy.getInstance().getCombinationById(CombinationActivity.this, getRequestTag(), null, combinationId, new RemoteProcedureProxy.RPPCallback<Combination>() {

                    @Override
                    public void onComplete(@Nullable final String url, @Nullable Combination combination, @Nullable Throwable throwable, int code, String correlationId) {

                        dismissProgressDialog();

                        // A non-null combination is shown, and the returned url is still opened in
                        // a web view. A null one, for any failure, gets a warning dialog whose OK
                        // closes this screen and then opens the url.
                        if (combination != null) {
                            showCombination(combination);
                            Utils.openWebView(CombinationActivity.this, "", url);
                        } else {
                            new AlertDialog.Builder(CombinationActivity.this)
                                    .setTitle(R.string.warning)
                                    .setMessage(R.string.error_unknown)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                            Utils.openWebView(CombinationActivity.this, "", url);
                                        }
                                    }).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the row through the adapter, which also shrinks products because both hold the same
     * list. For example, with two products the second finished add leaves size 0 and leads to the
     * cart. The intent opens the cart in a new task with a slide-up transition, and this screen
     * finishes.
     */
    public final void removeProductAt(int index) {

        adapter.removeItem(index);

        // Once every product has been added, move on to the cart
        if (products.size() == 0) {
            Intent intent = new Intent(CombinationActivity.this, BaseCartActivity.class)
                    .putExtra("navigatedFrom", "navigatedFromCombination")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
            overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
            finish();
        }
    }

    /**
     * Keeps a product only if at least one of its variants that has items reports isInStock.
     * Products with no variants, or whose variants all have empty item lists, are dropped. The
     * list from the combination is changed in place.
     */
    public final void removeUnavailableProducts() {

        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                boolean isInStock = false;
                List<Variant> variants = products.get(i).getVariants();

                if (variants != null && variants.size() > 0) {
                    for (Variant variant : variants) {
                        List<Variant.Item> variantItemList = variant.getItems();
                        if (variantItemList != null && variantItemList.size() > 0) isInStock |= variant.isInStock();
                    }
                }

                if (!isInStock) {
                    // After removing at i, decrementing i makes the loop re-check the element that
                    // shifted into slot i. Example: for [A out, B in], A is removed at i=0, i goes
                    // to -1 and then 0, and B is checked next.
                    products.remove(i);
                    --i;
                }
            }
        }
    }

    /**
     * variantName is the variant name filled into the error message.
     */
    public final void showVariantUnselectedDialog(String variantName) {

        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(getString(R.string.error_variant_unselected, variantName))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(@NonNull final View view) {

        view.setEnabled(false);

        switch (view.getId()) {
            case R.id.tryAgain:
                loadCombination();
                break;

            case R.id.toolBarBack:
                onBackPressed();
                // Back re-enables its button immediately instead of waiting for the delayed post.
                view.setEnabled(true);
                break;

            // Builds one JSON item per product, with its selected variant id and quantity 1. The
            // items are sent in one request only if no product misses a required selection; an
            // empty product list sends nothing.
            case R.id.addCartButton:

                final JsonArray cartItems = new JsonArray();
                boolean selected = true;
                String variant = "";

                for (Product product : products) {
                    // A product misses a selection when its variant has a negative selected
                    // position or it has no variant list, and its variant offers more than one
                    // item. With a single item no choice is needed. If several products miss one,
                    // the dialog names the last.
                    if ((product.getVariant().getSelectedPosition() < 0 || product.getVariants() == null) && product.getVariant().getItems().size() > 1) {
                        selected = false;
                        variant = product.getVariant().getName();
                    }

                    JsonObject productJson = new JsonObject();
                    productJson.addProperty("variantId", "" + product.getSelectedVariantId());
                    productJson.addProperty("quantity", 1);
                    cartItems.add(productJson);
                }

                if (!selected) {
                    String message = getString(R.string.error_variant_unselected, variant).toUpperCase();
                    new AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, null).show();
                } else if (cartItems.size() > 0) {

                    RemoteProcedureProxy.makeRequest(this,  new RemoteProcedureProxy.ConnectionStatusCheck() {
                        @Override
                        public void onConnected() {

                            showProgressDialog();

                            RemoteProcedureProxy.getInstance().addMultipleBasket(CombinationActivity.this, getRequestTag(), cartItems.toString(),  new RemoteProcedureProxy.RPPCallback<String>() {
                                @Override
                                public void onComplete(@Nullable final String url, @Nullable String response, Throwable throwable, int statusCode, String correlationId) {

                                    // A non-null response counts as success. The basket is
                                    // reloaded, and whatever that load returns, the progress
                                    // dialog closes, the cart opens in a new task and this screen
                                    // finishes.
                                    if (response != null) {

                                        RemoteProcedureProxy.makeRequest(CombinationActivity.this, new RemoteProcedureProxy.ConnectionStatusCheck() {
                                            @Override
                                            public void onConnected() {

                                                RemoteProcedureProxy.getInstance().loadBasket(CombinationActivity.this, getRequestTag(),  new RemoteProcedureProxy.RPPCallback<ShoppingCart>() {
                                                    @Override
                                                    public void onComplete(String url, ShoppingCart response, Throwable throwable, int responseCode, String correlationId) {
                                                        dismissProgressDialog();

                                                        Intent intent = new Intent(CombinationActivity.this, BaseCartActivity.class)
                                                                .putExtra("navigatedFrom", "navigatedFromCombination")
                                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change);
                                                        finish();
                                                    }
                                                });
                                            }
                                        });

                                    } else {
                                        // On failure, the raw body of a VolleyServiceError, when
                                        // one is present, is printed to standard output before the
                                        // error dialog appears.
                                        if (throwable instanceof VolleyServiceError && ((VolleyServiceError) throwable).networkResponse != null) {
                                            System.out.println(new String(((VolleyServiceError) throwable).networkResponse.data));
                                        }
                                        dismissProgressDialog();

                                        new AlertDialog.Builder(CombinationActivity.this)
                                                .setTitle(R.string.error)
                                                .setMessage(R.string.error_unknown)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // OK opens the reply url in a web view but leaves
                                                        // this screen open.
                                                        Utils.openWebView(CombinationActivity.this, "", url);
                                                    }
                                                }).show();
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }

        view.postDelayed(new OnClickRunable(view), 400);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves a Crashlytics breadcrumb with the class name and a method name read from the
        // current thread's stack trace.
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // Setup stops here when ActivityHelper.onCreate returns false, so no views are bound and
        // nothing is loaded.
        if (!new ActivityHelper(this).onCreate()) { return; }

        setContentView(R.layout.activity_kombin);

        errorView = findViewById(R.id.errorInfo);
        warningText = (TextView) findViewById(R.id.warning);
        tryAgainButton = (Button) findViewById(R.id.tryAgain);
        addCartButton = (Button) findViewById(R.id.addCartButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        Typeface typeface = FontsSingleton.getInstance(this).getAvenirNextRegular();
        warningText.setTypeface(typeface);
        addCartButton.setTypeface(typeface);
        tryAgainButton.setTypeface(typeface);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CombinationAdapter(this);
        // Item clicks only update initialFlag; they don't open anything.
        adapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int contentPosition) {
                for(ImageItem i : imageItems) {
                    if(i.productIndex == contentPosition) {
                        initialFlag.set(false);
                        break;
                    }
                }
            }
        });
        // A row's add-to-cart button reports its content index, which maps straight onto products.
        adapter.setListener(new CombinationAdapter.CombineAdapterListener() {
            @Override
            public void onAddCart(int index) {
                addProductToBasket(index);
            }
        });

        recyclerView.setAdapter(adapter);

        addCartButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);

        // Called last because loadCombination touches the views and the adapter bound above.
        loadCombination();
    }

    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log(getClass().getCanonicalName() + " " + Thread.currentThread().getStackTrace()[2].getMethodName());

        super.onDestroy();
    }

    /**
     * Uses the same selection rule as the add-all path, inverted: it goes ahead when a position is
     * selected and variants exist, or when the variant offers at most one item. A selected id of
     * -1 is replaced by the first item's id. Example: a single-size product with nothing selected
     * sends getItems().get(0).getId(). Otherwise the dialog names the variant in lower case.
     */
    public final void addProductToBasket(final int index) {

        final Product product = products.get(index);

        long selectedVariantId = product.getVariant().getSelectedId();

        if (!(product.getVariant().getSelectedPosition() < 0 || product.getVariants() == null) || product.getVariant().getItems().size() <= 1) {
            RemoteProcedureProxy.makeRequest(this,  new AddBasketConnectionCheck(this, selectedVariantId == -1 ? product.getVariant().getItems().get(0).getId() : selectedVariantId, product, index));
        } else {

            showVariantUnselectedDialog(product.getVariant().getName().toLowerCase(Locale.getDefault()));
        }
    }

    /**
     * Reloads the basket behind a progress dialog; the result is ignored, and the dialog closes on
     * any outcome.
     */
    public final void reloadBasket() {

        RemoteProcedureProxy.makeRequest(this, new RemoteProcedureProxy.ConnectionStatusCheck() {
            @Override
            public void onConnected() {

                showProgressDialog();

                RemoteProcedureProxy.getInstance().loadBasket(CombinationActivity.this, getRequestTag(), new RemoteProcedureProxy.RPPCallback<ShoppingCart>() {
                    @Override
                    public void onComplete(@Nullable String url, @Nullable ShoppingCart response, @Nullable Throwable throwable, int code, String correlationId) {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    public final void showCombination(Combination combination) {

        dismissProgressDialog();

        // The screen name is "/combines/" plus the combination name, or just "/combines" when the
        // name is empty.
        AnalyticsUtil.setCurrentScreen(this, (!TextUtils.isEmpty(combination.getName())) ? "/combines/" + combination.getName() : "/combines");

        imageItems = new ArrayList<>();

        // The combination image is listed only when it is a network url. Its index of -1 never
        // matches a product index.
        if(URLUtil.isNetworkUrl(combination.getImg())) {
            imageItems.add(new ImageItem(-1, combination.getImg()));
        }

        products = combination.getProducts();

        // Filtering happens before the adapter and the image list see the products, so unavailable
        // products never get a row.
        removeUnavailableProducts();

        adapter.updateList(products);

        if(products != null) {
            // Image indexes are assigned after filtering, so each one matches the product's row
            // index in the adapter.
            for(int i = 0, l = products.size(); i < l; i++) {
                List<String> images = products.get(i).getImages();
                if(images != null) {
                    for (String im : images) {
                        imageItems.add(new ImageItem(i, im));
                    }
                }
            }
        }

        // With no rows left, the error view stays visible (loadCombination turned it on) and shows
        // the unknown-error text with a retry button.
        if (adapter.getContentItemCount() == 0) {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(R.string.error_unknown);
            tryAgainButton.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            addCartButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
