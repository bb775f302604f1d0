/*
 * Shows one order as a scrolling list: a details row first, then one row per ordered product, then
 * a delivery address row. `setData` stores the order, its product list and its currency, then
 * refreshes the list. `getItemViewType` maps each position to a row type, `onCreateViewHolder`
 * builds that row and sets its fonts once, and `onBindViewHolder` fills it from the stored order.
 * Button taps are passed on to `OnItemClickListener` with the order id, and review taps go to
 * `OnReviewClickListener`; both listeners are owned by the caller.
 */
package com.norrivex.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.StateProgressBar;
import com.norrivex.model.Order;
import com.norrivex.services.models.Shipment;
import com.norrivex.services.models.ShippingAddress;
import com.norrivex.singletons.Session;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * `RecyclerView` adapter over a single `Order`; positions are offset by one so that product `i`
 * sits at adapter position `i + 1`.
 */
public class OrderProductsAdapter extends RecyclerView.Adapter<OrderProductsAdapter.ViewHolder> {

    /**
     * Used for string and color lookups while binding; it also supplies the `FontsSingleton`
     * instance.
     */
    @NonNull
    public final Context context;
    /**
     * May be null; every order-level action and product click checks it before calling it.
     */
    public final OnItemClickListener itemClickListener;
    public final FontsSingleton fonts;
    /**
     * Null until `setData` runs; `getItemCount` returns 0 while `products` is null, so no row
     * reads these fields before then.
     */
    public Order order;
    /**
     * Product rows are read from here by index `position - 1` through `getItem`.
     */
    public List<Order.OrderProduct> products;
    /**
     * Copied from the order in `setData` and used only for product row prices; the details row
     * reads `order.getCurrency()` instead.
     */
    public String currency;

    /**
     * Set through `setReviewClickListener`; it receives slug and variant id when a review button
     * is tapped.
     */
    public OnReviewClickListener reviewClickListener;
    /**
     * Fixed per adapter and combined with each product's own review flag to decide whether the
     * review button is shown.
     */
    public boolean reviewsEnabled;

    // View holder types
    static final int HOLDER_DETAILS = 0;
    /**
     * View type values returned by `getItemViewType` and switched on in both `onCreateViewHolder`
     * and `onBindViewHolder`; the `-1` fallback matches none of them.
     */
    static final int HOLDER_PRODUCT = 1;
    static final int HOLDER_ADDRESS = 2;


    /**
     * Stores the listener and the review switch and fetches the shared fonts; the list stays empty
     * until `setData` is called.
     */
    public OrderProductsAdapter(@NonNull Context context, OnItemClickListener itemClickListener, boolean reviewsEnabled) {
        super();
        this.context = context;
        this.itemClickListener = itemClickListener;
        fonts = FontsSingleton.getInstance(context);
        this.reviewsEnabled = reviewsEnabled;
    }


    /**
     * Holds every view of the order summary row, including the progress graph, price lines with
     * their labels and parent rows, and the tracking, status and return sections.
     */
    public static class DetailViewHolder extends ViewHolder {

        public StateProgressBar orderStateGraph;
        public LinearLayout generalDetailsView;
        public TextView orderNo, orderDate, cargoPrice, cashOnDeliveryPrice, interestCost, couponDiscount, orderTotal, orderProductTotal;
        public TextView orderDateLabel, cargoPriceLabel, cashOnDeliveryPriceLabel, interestCostLabel, couponDiscountLabel, orderTotalLabel, orderProductTotalLabel;

        /**
         * Each price line sits inside a parent view; binding hides or shows the parent so that
         * label and value disappear together.
         */
        public View orderDateParent, cargoPriceParent, cashOnDeliveryPriceParent, interestCostParent, couponDiscountParent, orderTotalParent, orderProductTotalParent;
        public LinearLayout estimatedDeliveryTimeLayout;
        public TextView estimatedDeliveryTimeLabel;

        public LinearLayout trackShipmentLayout;
        public TextView shipmentTrackingNo, shipmentTrackingCargo;
        public MDNSButton trackShipmentButton;

        public LinearLayout shipmentDoneLayout;
        public TextView doneShipmentLabel;
        public TextView doneShipmentText;

        public LinearLayout returnsLayout;
        public MDNSButton cancelOrderButton, returnItemsButton, previousReturnsButton;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            orderStateGraph = itemView.findViewById(R.id.orderStateGraph);
            generalDetailsView = itemView.findViewById(R.id.generalDetailsView);
            orderNo = itemView.findViewById(R.id.orderNo);
            orderDate = itemView.findViewById(R.id.orderDate);
            cargoPrice = itemView.findViewById(R.id.cargoPrice);
            cashOnDeliveryPrice = itemView.findViewById(R.id.cashOnDeliveryPrice);
            interestCost = itemView.findViewById(R.id.interestCost);
            couponDiscount = itemView.findViewById(R.id.couponDiscount);
            orderTotal = itemView.findViewById(R.id.orderTotal);
            orderProductTotal = itemView.findViewById(R.id.orderProductTotal);
            orderDateLabel = itemView.findViewById(R.id.orderDateLabel);
            cargoPriceLabel = itemView.findViewById(R.id.cargoPriceLabel);
            cashOnDeliveryPriceLabel = itemView.findViewById(R.id.cashOnDeliveryPriceLabel);
            interestCostLabel = itemView.findViewById(R.id.interestCostLabel);
            couponDiscountLabel = itemView.findViewById(R.id.couponDiscountLabel);
            orderTotalLabel = itemView.findViewById(R.id.orderTotalLabel);
            orderProductTotalLabel = itemView.findViewById(R.id.orderProductTotalLabel);
            orderDateParent = itemView.findViewById(R.id.orderDateParent);
            cargoPriceParent = itemView.findViewById(R.id.cargoPriceParent);
            cashOnDeliveryPriceParent = itemView.findViewById(R.id.cashOnDeliveryPriceParent);
            interestCostParent = itemView.findViewById(R.id.interestCostParent);
            couponDiscountParent = itemView.findViewById(R.id.couponDiscountParent);
            orderTotalParent = itemView.findViewById(R.id.orderTotalParent);
            orderProductTotalParent = itemView.findViewById(R.id.orderProductTotalParent);

            estimatedDeliveryTimeLayout = itemView.findViewById(R.id.estimatedDeliveryTimeLyt);
            estimatedDeliveryTimeLabel = itemView.findViewById(R.id.orderEstimatedDeliveryTimeLabel);

            trackShipmentLayout = itemView.findViewById(R.id.trackYourShipmentLyt);
            shipmentTrackingCargo = itemView.findViewById(R.id.shipmentTrackingCargo);
            shipmentTrackingNo = itemView.findViewById(R.id.shipmentTrackingNo);
            trackShipmentButton = itemView.findViewById(R.id.trackYourShipmentBtn);

            shipmentDoneLayout = itemView.findViewById(R.id.shipmentDoneLyt);
            doneShipmentLabel = itemView.findViewById(R.id.doneShipmentLabel);
            doneShipmentText = itemView.findViewById(R.id.doneShipmentText);

            returnsLayout = itemView.findViewById(R.id.returnsLayout);
            cancelOrderButton = itemView.findViewById(R.id.cancelOrder);
            returnItemsButton = itemView.findViewById(R.id.returnItems);
            previousReturnsButton = itemView.findViewById(R.id.previousReturns);
        }
    }

    /**
     * Row for one ordered product, together with the "products" header that only the first product
     * row shows.
     */
    public static class ProductViewHolder extends ViewHolder {

        public TextView productsText;
        public LinearLayout productView;
        public ImageView thumbnail;
        public ImageView supplierBadge;
        public TextView productName, variantDescription, price;
        public View divider;
        public Button evaluateButton;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productsText = itemView.findViewById(R.id.products_text);
            productView = itemView.findViewById(R.id.productView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            supplierBadge = itemView.findViewById(R.id.supplierBadge);
            productName = itemView.findViewById(R.id.productName);
            variantDescription = itemView.findViewById(R.id.variantDescription);
            price = itemView.findViewById(R.id.price);
            divider = itemView.findViewById(R.id.divider);
            evaluateButton = itemView.findViewById(R.id.btnEvaluate);
        }
    }

    /**
     * Row showing the shipping address and phone number.
     */
    public static class AddressViewHolder extends ViewHolder {

        public LinearLayout addressContainer;
        public TextView deliveryInfoTitle;
        public TextView addressTitle, deliveryAddress, phoneTitle, deliveryPhone;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            addressContainer = itemView.findViewById(R.id.shippingAddressView);
            deliveryInfoTitle = itemView.findViewById(R.id.title_delivery_info);
            addressTitle = itemView.findViewById(R.id.title_address);
            deliveryAddress = itemView.findViewById(R.id.delivery_address);
            phoneTitle = itemView.findViewById(R.id.title_phone);
            deliveryPhone = itemView.findViewById(R.id.delivery_phone);
        }
    }

    /**
     * Common base so that the adapter can be typed to one holder class while binding casts to the
     * concrete subclass chosen by view type.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fonts are applied here, once per created holder, instead of on every bind, since binding
        // never changes them.
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HOLDER_DETAILS:
                view = inflater.inflate(R.layout.order_product_list_order_detail_item, parent, false);
                DetailViewHolder detailsHolder = new DetailViewHolder(view);
                detailsHolder.orderNo.setTypeface(fonts.getAvenirNextBold());
                detailsHolder.orderDate.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.cargoPrice.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.cashOnDeliveryPrice.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.interestCost.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.couponDiscount.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.orderTotal.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.orderProductTotal.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.orderDateLabel.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.cargoPriceLabel.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.cashOnDeliveryPriceLabel.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.interestCostLabel.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.couponDiscountLabel.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.orderTotalLabel.setTypeface(fonts.getAvenirNextRegular());
                detailsHolder.orderProductTotalLabel.setTypeface(fonts.getAvenirNextRegular());

                detailsHolder.estimatedDeliveryTimeLabel.setTypeface(fonts.getAvenirNextRegular());

                detailsHolder.shipmentTrackingNo.setTypeface(fonts.getAvenirNextDemiBold());
                detailsHolder.shipmentTrackingCargo.setTypeface(fonts.getAvenirNextDemiBold());

                detailsHolder.doneShipmentLabel.setTypeface(fonts.getAvenirNextMedium());
                detailsHolder.doneShipmentText.setTypeface(fonts.getAvenirNextDemiBold());

                // The returns section is made visible at creation time, and binding only toggles
                // the single buttons inside it.
                detailsHolder.returnsLayout.setVisibility(View.VISIBLE);
                return detailsHolder;
            case HOLDER_PRODUCT:
                view = inflater.inflate(R.layout.order_product_list_product_item, parent, false);
                ProductViewHolder productHolder = new ProductViewHolder(view);
                productHolder.productsText.setTypeface(fonts.getAvenirNextBold());
                productHolder.productName.setTypeface(fonts.getAvenirNextMedium());
                productHolder.variantDescription.setTypeface(fonts.getAvenirNextRegular());
                productHolder.price.setTypeface(fonts.getAvenirNextMedium());
                return productHolder;
            case HOLDER_ADDRESS:
                view = inflater.inflate(R.layout.order_product_list_address_item, parent, false);
                AddressViewHolder addressHolder = new AddressViewHolder(view);
                addressHolder.deliveryInfoTitle.setTypeface(fonts.getAvenirNextBold());
                addressHolder.addressTitle.setTypeface(fonts.getAvenirNextBold());
                addressHolder.deliveryAddress.setTypeface(fonts.getAvenirNextRegular());
                addressHolder.phoneTitle.setTypeface(fonts.getAvenirNextBold());
                addressHolder.deliveryPhone.setTypeface(fonts.getAvenirNextRegular());

                addressHolder.deliveryInfoTitle.setVisibility(View.VISIBLE);
                addressHolder.addressContainer.setVisibility(View.VISIBLE);
                return addressHolder;
            default:
                // Reached only for a view type outside the three constants, such as the `-1` that
                // `getItemViewType` returns for a position outside the list.
                throw new NullPointerException("View holder not found!");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Every branch reads `order`, so `setData` must have run; the type, not the holder class,
        // selects which cast is made.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HOLDER_DETAILS:
                DetailViewHolder detailsHolder = (DetailViewHolder) holder;
                // A cancelled order shows the status block and drops tracking; otherwise tracking
                // follows whether a shipment exists. The shipment block further down sets the
                // tracking visibility again, based on the secure cargo link, so that block decides
                // the final state.
                if (order.isOrderCancelled()) {
                    detailsHolder.shipmentDoneLayout.setVisibility(View.VISIBLE);
                    detailsHolder.trackShipmentLayout.setVisibility(View.GONE);
                } else {
                    detailsHolder.shipmentDoneLayout.setVisibility(View.GONE);
                    if (order.getShipment() == null) {
                        detailsHolder.trackShipmentLayout.setVisibility(View.GONE);
                    } else {
                        detailsHolder.trackShipmentLayout.setVisibility(View.VISIBLE);
                    }
                }

                // `isEmpty()` is called on the value directly, so this expects a non-null string
                // from the order.
                if (order.getEstimatedDeliveryTime().isEmpty()) {
                    detailsHolder.estimatedDeliveryTimeLayout.setVisibility(View.GONE);
                } else {
                    detailsHolder.estimatedDeliveryTimeLayout.setVisibility(View.VISIBLE);
                    detailsHolder.estimatedDeliveryTimeLabel.setText(order.getEstimatedDeliveryTime());
                }

                // order state graph
                List<Order.OrderCargoStatus> stepsList = order.getCargoStatusTimeline();
                // The graph is shown only when a timeline exists and the order is not cancelled.
                // Labels are taken in the session's current language, and `currentStep` ends as
                // the label of the last active step, or empty if none is active. For example,
                // steps A(active), B(active), C give `currentStep` = B.
                if (stepsList != null && !order.isOrderCancelled()) {
                    List<String> stringStepsList = new ArrayList<>();
                    String currentStep = "";
                    for (Order.OrderCargoStatus step : stepsList) {
                        stringStepsList.add(step.getLabel(Session.INSTANCE.getCurrentLanguage()));
                        if (step.isActive()) {
                            currentStep = step.getLabel(Session.INSTANCE.getCurrentLanguage());
                        }
                    }
                    detailsHolder.orderStateGraph.initSteps(stringStepsList, currentStep);
                    detailsHolder.orderStateGraph.setRTL(Utils.isRTL());
                    detailsHolder.orderStateGraph.setVisibility(View.VISIBLE);
                } else {
                    detailsHolder.orderStateGraph.setVisibility(View.GONE);
                }

                // general details
                detailsHolder.orderNo.setText(String.format("%s: #%s", context.getString(R.string.order_no), order.getId()));
                detailsHolder.orderDateLabel.setText(String.format("%s:", context.getString(R.string.order_date)));
                // Uses the default locale and a day-first pattern with seconds; a null order date
                // produces an empty text rather than a formatting error.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String date = order.getOrderDate() != null ? formatter.format(order.getOrderDate()) : "";
                detailsHolder.orderDate.setText(String.format("%s", date));


                // order products total
                if (order.getAffTotal() > 0) {
                    detailsHolder.orderProductTotalParent.setVisibility(View.VISIBLE);
                    detailsHolder.orderProductTotalLabel.setText(String.format("%s:", context.getString(R.string.sub_total)));
                    detailsHolder.orderProductTotal.setText(Utils.formattedCurrencyString(order.getCurrency(), order.getAffTotal()));
                } else {
                    detailsHolder.orderProductTotalParent.setVisibility(View.GONE);
                }

                // cargo price
                if (order.getCargoPriceOrg() > 0) {
                    detailsHolder.cargoPriceParent.setVisibility(View.VISIBLE);
                    detailsHolder.cargoPriceLabel.setText(String.format("%s:", context.getString(R.string.order_cargo_price)));
                    detailsHolder.cargoPrice.setText(Utils.formattedCurrencyString(order.getCurrency(), order.getCargoPriceOrg()));
                } else {
                    detailsHolder.cargoPriceParent.setVisibility(View.GONE);
                }

                // cash on delivery price
                if (order.getCashOnDeliveryPriceOrg() > 0) {
                    detailsHolder.cashOnDeliveryPriceParent.setVisibility(View.VISIBLE);
                    detailsHolder.cashOnDeliveryPriceLabel.setText(String.format("%s:", context.getString(R.string.order_cash_on_delivery_price)));
                    detailsHolder.cashOnDeliveryPrice.setText(Utils.formattedCurrencyString(order.getCurrency(), order.getCashOnDeliveryPriceOrg()));
                } else {
                    detailsHolder.cashOnDeliveryPriceParent.setVisibility(View.GONE);
                }

                // interest cost
                detailsHolder.interestCostParent.setVisibility(View.GONE);

                // discount
                if (order.getDiscountOrg() > 0) {
                    detailsHolder.couponDiscountParent.setVisibility(View.VISIBLE);
                    detailsHolder.couponDiscountLabel.setText(String.format("%s:", context.getString(R.string.discount)));
                    // The discount value is prefixed with a minus sign, so an amount that formats
                    // as "10.00" is shown as "-10.00".
                    detailsHolder.couponDiscount.setText(String.format("-%s", Utils.formattedCurrencyString(order.getCurrency(), order.getDiscountOrg())));
                } else {
                    detailsHolder.couponDiscountParent.setVisibility(View.GONE);
                }

                // total
                detailsHolder.orderTotalLabel.setText(String.format("%s:", context.getString(R.string.order_total_price)));
                detailsHolder.orderTotal.setText(Utils.formattedCurrencyString(order.getCurrency(), order.getTotalPriceOrg()));

                // done shipment
                detailsHolder.doneShipmentText.setText(order.getDetailStatusDescription(Session.INSTANCE.getCurrentLanguage()));
                if (Order.Status.DELIVERED.equals(order.getStatus())) {
                    detailsHolder.doneShipmentText.setTextColor(ContextCompat.getColor(context, R.color.pale_green));
                } else if (order.isOrderCancelled()) {
                    detailsHolder.doneShipmentText.setTextColor(ContextCompat.getColor(context, R.color.bpDarker_red));
                } else {
                    detailsHolder.doneShipmentText.setTextColor(ContextCompat.getColor(context, R.color.black));
                }


                // shipment call
                final Shipment shipment = order.getShipment();
                // Tracking needs both a shipment and a non-empty secure link. The link is captured
                // in a final local so the click handler uses the value from this bind.
                if (shipment != null && !TextUtils.isEmpty(shipment.getSecureCargoLink())) {
                    detailsHolder.shipmentTrackingNo.setText(String.format("%s: %s", context.getString(R.string.track_order_no), shipment.getCargoTrackNo()));
                    if (!shipment.getCargoFirm().isEmpty()) {
                        detailsHolder.shipmentTrackingCargo.setText(String.format("%s: %s", context.getString(R.string.track_order_cargo_firm), shipment.getCargoFirm()));
                    } else {
                        // An empty cargo firm hides only the firm line, and this branch sets no
                        // visibility when the firm is present.
                        detailsHolder.shipmentTrackingCargo.setVisibility(View.GONE);
                    }
                    final String cargoLink = shipment.getSecureCargoLink();
                    detailsHolder.trackShipmentLayout.setVisibility(View.VISIBLE);
                    detailsHolder.trackShipmentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCargoLink(cargoLink, v);
                        }
                    });
                } else {
                    detailsHolder.trackShipmentLayout.setVisibility(View.GONE);
                }

                // cancel
                if (order.isCancellable()) {
                    detailsHolder.cancelOrderButton.setVisibility(View.VISIBLE);
                    detailsHolder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(v);
                        }
                    });
                } else {
                    detailsHolder.cancelOrderButton.setVisibility(View.GONE);
                }

                // return
                if (order.isReturnable()) {
                    detailsHolder.returnItemsButton.setVisibility(View.VISIBLE);
                    detailsHolder.returnItemsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            returnItems(v);
                        }
                    });
                } else {
                    detailsHolder.returnItemsButton.setVisibility(View.GONE);
                }

                // The previous-returns listener is attached on every bind, with no condition, and
                // the button's visibility is left as the layout defines it.
                detailsHolder.previousReturnsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPreviousReturns(v);
                    }
                });
                break;
            case HOLDER_PRODUCT:

                // Position 1 maps to product index 0 through `getItem`.
                final Order.OrderProduct orderProduct = getItem(position);
                ProductViewHolder productHolder = (ProductViewHolder) holder;

                // Only the first product row, at position 1, shows the section header, so the
                // header appears once above the list.
                productHolder.productsText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

                // Non-short-circuit `&` on booleans: both sides are evaluated, and the button
                // shows only when the product allows a review and reviews are enabled for this
                // adapter.
                if (orderProduct.getEnableReviewButton() & reviewsEnabled) {
                    productHolder.evaluateButton.setVisibility(View.VISIBLE);
                } else {
                    productHolder.evaluateButton.setVisibility(View.GONE);
                }

                productHolder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReviewButtonClicked(orderProduct, view);
                    }
                });

                // Compares with `equals` against the last product to hide the divider under the
                // final row before the address row.
                if (orderProduct.equals(products.get(products.size() - 1))) {
                    productHolder.divider.setVisibility(View.GONE);
                }

                // Loads the thumbnail from a sanitized URL with Picasso, and uses the same
                // placeholder while loading and on error.
                Picasso.get()
                        .load(Utils.sanitizedUrl(orderProduct.getThumbnailUrl()))
                        .placeholder(R.drawable.placeholder_liste)
                        .error(R.drawable.placeholder_liste)
                        .into(productHolder.thumbnail);
                productHolder.productName.setText(orderProduct.getName());
                productHolder.variantDescription.setText(orderProduct.getVariantDescription());
                // price
                String productPrice = String.format("%s", Utils.formattedCurrencyString(currency, orderProduct.getProductPrice()));
                productHolder.price.setText(productPrice);

                // Aligns the price to the trailing edge in right-to-left layouts and to the
                // leading edge otherwise.
                if (Utils.isRTL()) {
                    productHolder.price.setGravity(Gravity.END);
                } else {
                    productHolder.price.setGravity(Gravity.START);
                }

                // The listener is cleared for products that are not clickable, so a recycled row
                // does not keep a listener bound to an earlier product.
                if (orderProduct.isClickable()) {
                    productHolder.productView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onProductClicked(orderProduct, view);
                        }
                    });
                } else {
                    productHolder.productView.setOnClickListener(null);
                }
                break;
            case HOLDER_ADDRESS:
                AddressViewHolder addressHolder = (AddressViewHolder) holder;
                // The address row reads the order's shipping address directly, so the order must
                // carry one when this row is bound.
                ShippingAddress address = order.getShippingAddress();

                addressHolder.addressTitle.setText(String.format("%s:", context.getString(R.string.address)));
                addressHolder.deliveryAddress.setText(address.getAddress());

                addressHolder.phoneTitle.setText(String.format("%s:", context.getString(R.string.phone_text)));
                // Puts the plus sign on the side that reads first. For a stored number "12345",
                // the text is "+12345" left to right and "12345+" in right-to-left mode.
                String phoneNumber = String.format("+%s", address.getMobilePhone());
                if (Utils.isRTL()) {
                    phoneNumber = String.format("%s+", address.getMobilePhone());
                }
                addressHolder.deliveryPhone.setText(phoneNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the order id and the captured tracking link to the listener and does nothing when no
     * listener is set; the view argument is not used.
     */
    private void openCargoLink(String link, View view) {
        if (itemClickListener != null) {
            itemClickListener.onCargoLinkClicked(order.getId(), link);
        }
    }

    /**
     * Disables the tapped button before notifying the listener, so further taps are ignored while
     * it is disabled. An `OnClickRunable` for the same view is then posted to run 400 ms later.
     * The button is disabled even when no listener is set.
     */
    private void cancelOrder(View view) {
        view.setEnabled(false);
        if (itemClickListener != null) {
            itemClickListener.onCancelOrderClicked(order.getId());
        }

        view.postDelayed(new OnClickRunable(view), 400L);
    }

    /**
     * Same disable, notify and delayed post sequence as `cancelOrder`, reporting the order id to
     * the return-items callback.
     */
    private void returnItems(View view) {
        view.setEnabled(false);
        if (itemClickListener != null) {
            itemClickListener.onReturnItemsClicked(order.getId());
        }

        view.postDelayed(new OnClickRunable(view), 400L);
    }

    /**
     * Same sequence again, but the callback takes no order id.
     */
    private void showPreviousReturns(View view) {
        view.setEnabled(false);
        if (itemClickListener != null) {
            itemClickListener.onShowMyPreviousReturnsClicked();
        }

        view.postDelayed(new OnClickRunable(view), 400L);
    }

    /**
     * Forwards the product's slug and variant id. This relies on `setReviewClickListener` having
     * been called, since no null check is made.
     */
    private void onReviewButtonClicked(Order.OrderProduct orderProduct, View view) {
        reviewClickListener.onReviewClicked(orderProduct.getProductSlug(), orderProduct.getProductVariantId());
    }

    /**
     * Unlike the order buttons, the row is disabled and the delayed runnable is posted only when a
     * listener exists.
     */
    private void onProductClicked(Order.OrderProduct orderProduct, View view) {
        if (itemClickListener != null) {

            view.setEnabled(false);

            itemClickListener.onItemClick(view, orderProduct);

            view.postDelayed(new OnClickRunable(view), 400L);
        }
    }

    /**
     * Translates an adapter position into a product index. It is valid only for product positions
     * 1 through `products.size()`, and position 0 would give index -1.
     */
    public Order.OrderProduct getItem(int position) {
        return products.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // Returning 0 before `setData` keeps the list empty, so no bind runs while `order` is
        // null.
        if (products == null) {
            return 0;
        }
        // Adds two rows, details and address, around the products. An empty product list still
        // gives 2 rows, with no product rows.
        return products.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        return products.get(position).getProductId();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always details. The check for the last position comes before the product
        // range, so with three products the count is 5: 0 is details, 1 to 3 are products and 4 is
        // the address.
        if (position == 0) {
            return HOLDER_DETAILS;
        } else if (position == getItemCount() - 1) {
            return HOLDER_ADDRESS;
        } else if (position > 0 && position < getItemCount() - 1) {
            return HOLDER_PRODUCT;
        }

        // Returned only for positions outside the list, which `onCreateViewHolder` rejects with an
        // exception.
        return -1;
    }

    /**
     * Sets all three fields before `notifyDataSetChanged`, so the rebind that follows sees a
     * consistent product list, currency and order. The product list is taken from the order as
     * returned, not copied here.
     */
    public void setData(Order order) {
        this.products = order.getProducts();
        this.currency = order.getCurrency();
        this.order = order;
        notifyDataSetChanged();
    }

    /**
     * Callbacks for every tap in the list. Order-level actions receive the order id, and product
     * taps receive the tapped view and the product.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Order.OrderProduct product);

        void onCargoLinkClicked(long orderId, String link);

        void onCancelOrderClicked(long orderId);

        void onReturnItemsClicked(long orderId);

        void onShowMyPreviousReturnsClicked();
    }

    /**
     * Can be set after construction. It must be set before a visible review button is tapped.
     */
    public void setReviewClickListener(OnReviewClickListener listener) {
        reviewClickListener = listener;
    }

    /**
     * Single callback used by the per-product review button.
     */
    public interface OnReviewClickListener {

        void onReviewClicked(String slug, int productVariantId);
    }

}
