/*
 * Order turns one order's JSON object into a model for the app and adds derived views of its
 * state. The constructor reads every field with org.json's lenient opt getters, so absent keys
 * become defaults rather than errors. It also builds the nested OrderStatus, the OrderProduct
 * list, addresses, shipment, thumbnail URLs and the cargo status timeline, and picks out the
 * active timeline entry. getStatus maps the numeric status id onto the coarse Status enum and
 * caches the result, and isOrderCancelled and isCancellable build on it together with the active
 * cargo status. Gson annotations map several fields to the customer- and product-prefixed JSON
 * names.
 */
package com.norrivex.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrivex.services.models.BaseData;
import com.norrivex.services.models.BillingAddress;
import com.norrivex.services.models.Shipment;
import com.norrivex.services.models.ShippingAddress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {

  private long id;
  private String orderCode;
  private String dataUrl;
  /**
   * Stays null when the orderDate string is missing or does not match the pattern used by
   * getDateFormat.
   */
  private Date orderDate;
  private OrderStatus orderStatus;

  private double totalPrice;
  private double totalPriceOrg;
  private double totalPaymentPrice;
  private double totalPriceTRY;
  private double totalProductPrice;
  @Expose(serialize = false, deserialize = false) private double affTotal;
  private double cost;
  /**
   * Only compared by isCOD, where the value 3 counts as cash on delivery.
   */
  @Expose(serialize = false, deserialize = false) private int paymentWay;

  @SerializedName("orderProducts")
  private List<OrderProduct> products;

  @SerializedName("customerFirstName")
  private String firstName;
  @SerializedName("customerLastName")
  private String lastName;
  @SerializedName("customerEmail")
  private String email;
  @SerializedName("customerMobilePhone")
  private String mobilePhone;
  @SerializedName("customerHomePhone")
  private String homePhone;
  private double cargoPrice;
  private double cargoPriceOrg;
  private double cashOnDeliveryPrice;
  private double cashOnDeliveryPriceOrg;
  private double interestCostPrice;
  private double interestCostPriceOrg;
  private double discount;
  private double discountOrg;
  private boolean firstOrder;

  @SerializedName("customerGender")
  private BaseData gender;
  private ShippingAddress shippingAddress;
  private BillingAddress billingAddress;

  /**
   * Filled lazily by getStatus from orderStatus.id unless setStatus supplied a value first.
   */
  @Expose(serialize = false, deserialize = false)
  private Status status;

  private String displayCurrency;

  @Expose(serialize = false, deserialize = false)
  private String currency;

  @Expose(serialize = false, deserialize = false)
  private double rateTotal;

  private Shipment shipment;

  private String estimatedDeliveryTime;

  private boolean returnable;

  private List<String> productThumbnailUrls;

  private List<OrderCargoStatus> cargoStatusTimeline;

  /**
   * The last timeline entry whose active flag is set, or null when none is active or the timeline
   * is absent.
   */
  private OrderCargoStatus activeCargoStatus;

  /**
   * Created on first use by getDateFormat; transient keeps it out of Java serialization, and Gson
   * skips transient fields by default.
   */
  private transient SimpleDateFormat dateFormat;

  /**
   * Missing keys give org.json defaults: optString yields an empty string, optLong and optInt
   * yield 0, and optBoolean yields false, so the constructor never throws for an absent field.
   */
  public Order(@NonNull JSONObject orderJson){
    id = orderJson.optLong("id");
    orderCode = orderJson.optString("orderCode");
    dataUrl = orderJson.optString("dataUrl");
    // A missing orderDate key reads as an empty string, which fails to parse, so the exception is
    // swallowed and orderDate stays null instead of aborting construction.
    try
    {
      orderDate = getDateFormat().parse(orderJson.optString("orderDate"));
    }
    catch (ParseException ignored){
    }

    if(orderJson.has("orderStatus")){
      JSONObject orderStatusObj = orderJson.optJSONObject("orderStatus");
      if(orderStatusObj != null) {
        orderStatus = new OrderStatus(orderStatusObj);
      }
    }

    // Guarantees orderStatus is never null after construction; the fallback has id 0 and a null
    // description, so getStatus maps it to CANCELLED through the default branch.
    if(orderStatus == null){
      orderStatus = new OrderStatus();
    }

    // Money fields fall back to 0 when absent or not numeric.
    totalPrice = orderJson.optDouble("totalPrice", 0d);
    totalPriceOrg = orderJson.optDouble("totalPriceOrg", 0d);
    totalPaymentPrice = orderJson.optDouble("totalPaymentPrice", 0d);
    totalPriceTRY = orderJson.optDouble("totalPriceTRY", 0d);
    totalProductPrice = orderJson.optDouble("totalProductPrice", 0d);
    affTotal = orderJson.optDouble("affTotal", 0d);
    // Unlike the other amounts this uses optDouble without a default, so an absent cost becomes
    // NaN rather than 0.
    cost = orderJson.optDouble("cost");
    paymentWay = orderJson.optInt("paymentWay");
    // orderProducts is accepted either as an array or as a single object; array entries that are
    // not objects are skipped, and products stays null when the key holds neither.
    final JSONArray productsJson = orderJson.optJSONArray("orderProducts");
    if(productsJson != null){
      products = new ArrayList<>();
      final int count = productsJson.length();
      for(int i = 0; i < count; i++){
        final JSONObject productJson = productsJson.optJSONObject(i);
        if(productJson != null){
          products.add(new OrderProduct(productJson));
        }
      }
    }
    else {
      final JSONObject productJson = orderJson.optJSONObject("orderProducts");
      if(productJson != null){
        products = new ArrayList<>();
        products.add(new OrderProduct(productJson));
      }
    }
    firstName = orderJson.optString("customerFirstName");
    lastName = orderJson.optString("customerLastName");
    email = orderJson.optString("customerEmail");
    mobilePhone = orderJson.optString("customerMobilePhone");
    homePhone = orderJson.optString("customerHomePhone");
    currency = orderJson.optString("currency");
    cargoPrice = orderJson.optDouble("cargoPrice", 0d);
    cargoPriceOrg = orderJson.optDouble("cargoPriceOrg", 0d);
    cashOnDeliveryPrice = orderJson.optDouble("cashOnDeliveryPrice", 0d);
    cashOnDeliveryPriceOrg = orderJson.optDouble("cashOnDeliveryPriceOrg", 0d);
    interestCostPrice = orderJson.optDouble("interestCostPrice", 0d);
    interestCostPriceOrg = orderJson.optDouble("interestCostPriceOrg", 0d);
    discount = orderJson.optDouble("discount", 0d);
    discountOrg = orderJson.optDouble("discountOrg", 0d);
    firstOrder = orderJson.optBoolean("firstOrder");

    if (orderJson.has("customerGender")) {
      final JSONObject genderObj = orderJson.optJSONObject("customerGender");
      if (genderObj != null) {
        this.gender = new BaseData(genderObj);
      }
    }

    if (orderJson.has("shippingAddress")) {
      final JSONObject shippingAddressObj =
          orderJson.optJSONObject("shippingAddress");
      if (shippingAddressObj != null) {
        this.shippingAddress = new ShippingAddress(shippingAddressObj);
      }
    }

    if (orderJson.has("billingAddress")) {
      final JSONObject billingAddressObj = orderJson.optJSONObject("billingAddress");
      if (billingAddressObj != null) {
        this.billingAddress = new BillingAddress(billingAddressObj);
      }
    }

    if (orderJson.has("shipment")) {
      final JSONObject shipmentObj = orderJson.optJSONObject("shipment");
      if (shipmentObj != null) {
        shipment = new Shipment(shipmentObj);
      }
    }

    estimatedDeliveryTime = orderJson.optString("estimatedDeliveryTime");

    returnable = orderJson.optBoolean("returnable");

    // Always a non-null list, empty when the key is absent; each element is stored through
    // optString, so non-string values are kept as their string form.
    productThumbnailUrls = new ArrayList<>();
    final JSONArray thumbnailsJson = orderJson.optJSONArray("order_product_thumbnails");
    if (thumbnailsJson != null) {
      final int length = thumbnailsJson.length();
      for (int i = 0; i < length; i++) {
        productThumbnailUrls.add(thumbnailsJson.optString(i));
      }
    }

    // Always non-null. For entries at indexes 0 and 2 of three that are both active,
    // activeCargoStatus ends up as entry 2, because later matches overwrite earlier ones.
    cargoStatusTimeline = new ArrayList<>();
    final JSONArray cargoStatusTimelineJson = orderJson.optJSONArray("orderStatusTimeline");
    if (cargoStatusTimelineJson != null) {
      final int length = cargoStatusTimelineJson.length();
      for (int i = 0; i < length; i++) {
        final JSONObject cargoStatusTimelineObj = cargoStatusTimelineJson.optJSONObject(i);
        if (cargoStatusTimelineObj != null) {
          final OrderCargoStatus orderCargoStatus = new OrderCargoStatus(cargoStatusTimelineObj);
          if (orderCargoStatus.isActive) {
            activeCargoStatus = orderCargoStatus;
          }
          // The last-item flag goes only to the element at the final array index, so if that
          // element is not an object, no entry in the list carries the flag.
          if (i == length - 1) {
            orderCargoStatus.setLastItem(true);
          }
          cargoStatusTimeline.add(orderCargoStatus);
        }
      }
    }
  }

  public OrderCargoStatus getActiveCargoStatus() {
    return activeCargoStatus;
  }

  /**
   * Returns null when no timeline entry is active; otherwise it delegates the language choice to
   * OrderCargoStatus.getLabel.
   */
  public String getActiveCargoStatusLabel(String language) {
    return activeCargoStatus != null ? activeCargoStatus.getLabel(language) : null;
  }

  public double getAffTotal() {
    return affTotal;
  }

  public BillingAddress getBillingAddress() {
    return billingAddress;
  }

  public double getCargoPrice() {
    return cargoPrice;
  }

  public Order setCargoPrice(double cargoPrice) {
    this.cargoPrice = cargoPrice;
    return this;
  }

  public double getCargoPriceOrg() {
    return cargoPriceOrg;
  }

  public Order setCargoPriceOrg(double cargoPriceOrg) {
    this.cargoPriceOrg = cargoPriceOrg;
    return this;
  }

  public List<OrderCargoStatus> getCargoStatusTimeline() {
    return cargoStatusTimeline;
  }

  public String getCargoTrackingLink() {
    return shipment == null ? null : shipment.getCargoLink();
  }

  public double getCashOnDeliveryPrice() {
    return cashOnDeliveryPrice;
  }

  public Order setCashOnDeliveryPrice(double cashOnDeliveryPrice) {
    this.cashOnDeliveryPrice = cashOnDeliveryPrice;
    return this;
  }

  public double getCashOnDeliveryPriceOrg() {
    return cashOnDeliveryPriceOrg;
  }

  public Order setCashOnDeliveryPriceOrg(double cashOnDeliveryPriceOrg) {
    this.cashOnDeliveryPriceOrg = cashOnDeliveryPriceOrg;
    return this;
  }

  public String getCurrency() {
    return currency;
  }

  public String getDataUrl() {
    return dataUrl;
  }

  /**
   * Builds one formatter per Order on first call using a double-checked lock on the Order class.
   * The constructor relies on it to parse orderDate, so it must work before any other field is
   * set.
   */
  @SuppressLint("SimpleDateFormat")
  public SimpleDateFormat getDateFormat() {
    if (dateFormat == null) {
      synchronized (Order.class) {
        if (dateFormat == null) {
          dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
      }
    }
    return dateFormat;
  }

  /**
   * Prefers the active cargo entry's label in the given language and falls back to the order
   * status description only when no timeline entry is active.
   */
  public String getDetailStatusDescription(String language) {
    return activeCargoStatus == null ? getStatusDescription() : getActiveCargoStatusLabel(language);
  }

  public double getDiscount() {
    return discount;
  }

  public Order setDiscount(double discount) {
    this.discount = discount;
    return this;
  }

  public double getDiscountOrg() {
    return discountOrg;
  }

  public Order setDiscountOrg(double discountOrg) {
    this.discountOrg = discountOrg;
    return this;
  }

  public String getDisplayCurrency() {
    return displayCurrency;
  }

  public String getEmail() {
    return email;
  }

  public String getEstimatedDeliveryTime() {
    return estimatedDeliveryTime;
  }

  public String getFirstName() {
    return firstName;
  }

  public BaseData getGender() {
    return gender;
  }

  public String getHomePhone() {
    return homePhone;
  }

  public long getId() {
    return id;
  }

  public double getInterestCostPrice() {
    return interestCostPrice;
  }

  public Order setInterestCostPrice(double interestCostPrice) {
    this.interestCostPrice = interestCostPrice;
    return this;
  }

  public double getInterestCostPriceOrg() {
    return interestCostPriceOrg;
  }

  public Order setInterestCostPriceOrg(double interestCostPriceOrg) {
    this.interestCostPriceOrg = interestCostPriceOrg;
    return this;
  }

  public String getLastName() {
    return lastName;
  }

  public String getMobilePhone() {
    return mobilePhone;
  }

  public String getOrderCode() {
    return orderCode;
  }

  public Date getOrderDate() {
    return orderDate;
  }

  public OrderStatus getOrderStatus() {
    return orderStatus;
  }

  public List<String> getProductThumbnailUrls() {
    return productThumbnailUrls;
  }

  public List<OrderProduct> getProducts() {
    return products;
  }

  /**
   * String.replace rewrites every occurrence, so a link that embeds a second http URL in its query
   * has both schemes upgraded.
   */
  public String getSecureCargoTrackingLink() {
    final String cargoTrackingUrl = getCargoTrackingLink();
    return cargoTrackingUrl == null ? null : cargoTrackingUrl.replace("http://", "https://");
  }

  public Shipment getShipment() {
    return shipment;
  }

  public ShippingAddress getShippingAddress() {
    return shippingAddress;
  }

  /**
   * The mapping runs once and is cached in status, so a later change to orderStatus.id does not
   * alter the result unless setStatus(null) clears the cache first. For example, id 29 gives
   * SHIPPED and id 8 gives PREPARING.
   */
  public Status getStatus() {
    if (status == null && orderStatus != null) {
      switch (orderStatus.id) {
        case 8:
        case 10:
        case 11:
        case 12:
          status = Status.PREPARING;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 9:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 31:
          status = Status.WAITING_FOR_APPROVAL;
          break;
        case 28:
        case 32:
          status = Status.DELIVERED;
          break;
        case 29:
        case 30:
          status = Status.SHIPPED;
          break;
        case 99:
        default:
          // any unlisted status code counts as cancelled
          status = Status.CANCELLED;
          break;
      }
    }
    return status;
  }
  /**
   * The empty-string branch only matters if orderStatus is cleared elsewhere; with the
   * constructor's fallback OrderStatus this returns that object's null description.
   */
  public String getStatusDescription() {
    return orderStatus != null ? orderStatus.getDescription() : "";
  }

  public double getTotalPrice() {
    return totalPrice;
  }

  public double getTotalPriceOrg() {
    return totalPriceOrg;
  }

  public double getTotalPriceTRY() {
    return totalPriceTRY;
  }

  public double getTotalProductPrice() {
    return totalProductPrice;
  }

  public boolean hasShipment() {
    return shipment != null;
  }

  public boolean isCOD() {
    return paymentWay == 3;
  }

  /**
   * True only when the mapped status is WAITING_FOR_APPROVAL or PREPARING and isOrderCancelled is
   * false. For example, status id 10 maps to PREPARING, but an active cargo entry whose ids hold
   * both 18 and 29 still makes the order not cancellable.
   */
  public boolean isCancellable() {
    final Status status = getStatus();
    return !isOrderCancelled()
        && !Status.DELIVERED.equals(status) && !Status.SHIPPED.equals(status)
        && (Status.WAITING_FOR_APPROVAL.equals(status) || Status.PREPARING.equals(status));
  }

  public boolean isFirstOrder() {
    return firstOrder;
  }

  /**
   * Cancelled either when the active cargo entry has both ids 18 and 29 or when the mapped status
   * is CANCELLED; the second check fills the status cache as a side effect.
   */
  public boolean isOrderCancelled() {
    OrderCargoStatus cargoStatus = getActiveCargoStatus();
    if (cargoStatus != null && cargoStatus.isTeslimEdilemedi()) {
      return true;
    }

    return Status.CANCELLED.equals(getStatus());
  }

  public boolean isReturnable() {
    return returnable;
  }

  /**
   * Returns true as soon as any product has acceptType 3; it returns false when products is null
   * or empty.
   */
  public boolean isTedarik() {
    if (products == null) {
      return false;
    }
    for (OrderProduct product : products) {
      if (product.getAcceptType() == 3) {
        return true;
      }
    }
    return false;
  }

  /**
   * Compares the shipping country code with TR ignoring case, and needs shippingAddress, its
   * country and that code to be non-null, or a NullPointerException is thrown.
   */
  public boolean isTr() {
    return getShippingAddress().getCountry().getCode().equalsIgnoreCase("TR");
  }

  public void setBillingAddress(BillingAddress billingAddress) {
    this.billingAddress = billingAddress;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setDataUrl(String dataUrl) {
    this.dataUrl = dataUrl;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
    this.estimatedDeliveryTime = estimatedDeliveryTime;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setFirstOrder(boolean firstOrder) {
    this.firstOrder = firstOrder;
  }

  public void setGender(BaseData gender) {
    this.gender = gender;
  }

  public void setHomePhone(String homePhone) {
    this.homePhone = homePhone;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setMobilePhone(String mobilePhone) {
    this.mobilePhone = mobilePhone;
  }

  public void setOrderCode(String orderCode) {
    this.orderCode = orderCode;
  }

  public void setOrderDate(Date orderDate) {
    this.orderDate = orderDate;
  }

  public void setProducts(List<OrderProduct> products) {
    this.products = products;
  }

  public void setReturnable(boolean returnable) {
    this.returnable = returnable;
  }

  public void setShipment(Shipment shipment) {
    this.shipment = shipment;
  }

  public void setShippingAddress(ShippingAddress shippingAddress) {
    this.shippingAddress = shippingAddress;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public void setTotalPrice(double totalPrice) {
    this.totalPrice = totalPrice;
  }

  public void setTotalPriceOrg(double totalPriceOrg) {
    this.totalPriceOrg = totalPriceOrg;
  }

  public void setTotalPriceTRY(double totalPriceTRY) {
    this.totalPriceTRY = totalPriceTRY;
  }

  /**
   * Coarse buckets that getStatus derives from the server's numeric status ids.
   */
  public enum Status {
    WAITING_FOR_APPROVAL,
    PREPARING,
    SHIPPED,
    DELIVERED,
    CANCELLED
  }

  /**
   * One step of the cargo status timeline, with its ids, parent ids, active flag and per-language
   * labels; Order sets the last-item flag after construction.
   */
  public static class OrderCargoStatus {

    private List<Integer> ids;
    private int type;
    private List<Integer> parents;
    private boolean isActive;
    private String labelTR;
    private String labelEN;
    private String labelAR;
    private String labelDE;
    private String labelFR;
    private String labelID;
    private boolean isTeslimEdilemedi;
    private boolean isLastItem;

    /**
     * ids and parents are always non-null lists, and any element that is not a number is stored as
     * 0 by optInt.
     */
    public OrderCargoStatus(@NonNull JSONObject cargoStatusJson) {
      final JSONArray idJson = cargoStatusJson.optJSONArray("id");
      ids = new ArrayList<>();
      if (idJson != null) {
        final int length = idJson.length();
        for (int i = 0; i < length; i++) {
          ids.add(idJson.optInt(i));
        }
      }
      type = cargoStatusJson.optInt("type");
      final JSONArray parentJson = cargoStatusJson.optJSONArray("parent");
      parents = new ArrayList<>();
      if (parentJson != null) {
        final int length = parentJson.length();
        for (int i = 0; i < length; i++) {
          parents.add(parentJson.optInt(i));
        }
      }
      isActive = cargoStatusJson.optBoolean("active");
      // When the label object is absent, every label stays null; when it is present, any missing
      // language key is stored as an empty string by optString.
      final JSONObject labelObj = cargoStatusJson.optJSONObject("label");
      if (labelObj != null) {
        labelTR = labelObj.optString("tr");
        labelEN = labelObj.optString("en");
        labelAR = labelObj.optString("ar");
        labelDE = labelObj.optString("de");
        labelFR = labelObj.optString("fr");
        labelID = labelObj.optString("id");
      }
      // Set only when both ids appear in the list. For example, ids [18, 29] give true, while [18]
      // or [29, 30] give false.
      isTeslimEdilemedi = ids.contains(18) && ids.contains(29);
    }

    public List<Integer> getIds() {
      return ids;
    }

    /**
     * language must be non-null because it is lower-cased. Codes other than tr, ar, de, fr and id
     * get labelEN, and a listed language whose label is null also falls back to labelEN.
     */
    public String getLabel(String language) {
      String label = labelEN;
      switch (language.toLowerCase()) {
        case "tr":
          label = labelTR != null ? labelTR : labelEN;
          break;
        case "ar":
          label = labelAR != null ? labelAR : labelEN;
          break;
        case "de":
          label = labelDE != null ? labelDE : labelEN;
          break;
        case "fr":
          label = labelFR != null ? labelFR : labelEN;
          break;
        case "id":
          label = labelID != null ? labelID : labelEN;
          break;
      }
      return label;
    }

    public List<Integer> getParents() {
      return parents;
    }

    public int getType() {
      return type;
    }

    public boolean isActive() {
      return isActive;
    }

    public boolean isLastItem() {
      return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
      isLastItem = lastItem;
    }

    public boolean isTeslimEdilemedi() {
      return isTeslimEdilemedi;
    }
  }

  /**
   * One line item of an order, parsed from an orderProducts entry. It also keeps Turkish category
   * and color arrays both as lists and as joined text.
   */
  public static class OrderProduct {

    @SerializedName("productName") private String name;
    private String nameTR;
    private long productId;
    @SerializedName("productPrice") private double productPrice;
    private double productPriceOrg;
    private double productPriceTRY;
    private int quantity;
    @SerializedName("productVariantDescription")
    private String variantDescription;
    private String thumbnail;
    @Expose(serialize = false, deserialize = false) private String productCategory;
    private String productCategoryId;
    @Expose(serialize = false, deserialize = false) private String productBrand;
    private String productColor;
    private int acceptType;
    private boolean clickable;

    /**
     * Non-null defaults, so the text getters return an empty string when the matching JSON array
     * is missing or empty.
     */
    private String categoriesTRtext = "";
    private String colorsTRtext = "";
    private String topCategory = "";

    private ArrayList<String> categoriesTR;
    private ArrayList<String> colorsTR;

    private String productSlug;
    private int productVariantId;
    private boolean enableReviewButton;

    private double discountedPriceOrg;

    /**
     * Missing keys give empty strings, 0 or false as with Order. discountedPriceOrg is not read
     * here and keeps its default of 0.
     */
    public OrderProduct(@NonNull JSONObject productJson) {
      productId = productJson.optLong("productId");
      quantity = productJson.optInt("quantity");
      name = productJson.optString("productName");
      nameTR = productJson.optString("productNameTr");
      productPrice = productJson.optDouble("productPrice", 0d);
      productPriceOrg = productJson.optDouble("productPriceOrg", 0d);
      productPriceTRY = productJson.optDouble("productPriceTRY", 0d);
      variantDescription = productJson.optString("productVariantDescription");
      productCategory = productJson.optString("productCategory");
      productCategoryId = productJson.optString("productCategoryId");
      productBrand = productJson.optString("productBrand");
      thumbnail = productJson.optString("thumbnail");
      productColor = productJson.optString("productColor");
      clickable = productJson.optBoolean("clickable");
      acceptType = productJson.optInt("acceptType");
      categoriesTR = new ArrayList<>();
      categoriesTRtext = "";
      productSlug = productJson.optString("productSlug");
      enableReviewButton = productJson.optBoolean("enableReviewButton");
      productVariantId = productJson.optInt("productVariantId");

      // The array is walked from last to first, so the list and text come out reversed and
      // topCategory is the array's last element. For example, ["A","B","C"] gives topCategory "C",
      // the list [C, B, A] and the text "C, B, A".
      JSONArray categoriesTrArray = productJson.optJSONArray("categoriesTR");
      if (!(categoriesTrArray == null || categoriesTrArray.length() <= 0)) {
        StringBuilder cats = new StringBuilder("");
        int index = categoriesTrArray.length() - 1;
        for (int i = index; i >= 0; i--) {
          try {
            final String category = categoriesTrArray.get(i).toString();
            categoriesTR.add(category);
            if (i == index) {
              this.topCategory = categoriesTrArray.get(i).toString();
            }
            // A separator goes before every element except the first one appended, which is the
            // one at the highest index.
            if (!(i >= index)) {
              cats.append(", ");
            }
            cats.append(category);
          } catch (JSONException e) {
            // A failing element is logged and skipped, and the loop continues with the remaining
            // indexes.
            e.printStackTrace();
          }
        }
        categoriesTRtext = cats.toString();
      }

      // Same reversed walk and comma joining as the categories, without picking a top entry. For
      // example, ["red","blue"] gives the text "blue, red".
      colorsTR = new ArrayList<>();
      colorsTRtext = "";
      JSONArray colorsTRArray = productJson.optJSONArray("colorsTR");
      if (!(colorsTRArray == null || colorsTRArray.length() <= 0)) {
        StringBuilder cols = new StringBuilder("");
        int index = colorsTRArray.length() - 1;
        for (int i = index; i >= 0; i--) {
          try {
            final String color = colorsTRArray.get(i).toString();
            colorsTR.add(color);
            if (!(i >= index)) {
              cols.append(", ");
            }
            cols.append(color);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        colorsTRtext = cols.toString();
      }
    }

    public int getAcceptType() {
      return acceptType;
    }

    public String getCategoriesTRtext() {
      return categoriesTRtext;
    }

    public String getColorsTRtext() {
      return colorsTRtext;
    }

    public double getDiscountedPriceOrg() {
      return discountedPriceOrg;
    }

    public boolean getEnableReviewButton() {
      return enableReviewButton;
    }

    public String getName() {
      return name;
    }

    public String getNameTR() {
      return nameTR;
    }

    public String getProductBrand() {
      // Never returns null, so callers can use the value directly in strings.
      return productBrand == null ? "" : productBrand;
    }

    public String getProductCategory() {
      return productCategory == null ? "" : productCategory;
    }

    public String getProductCategoryId() {
      return productCategoryId;
    }

    public String getProductColor() {
      return productColor;
    }

    public long getProductId() {
      return productId;
    }

    public double getProductPrice() {
      return productPrice;
    }

    public double getProductPriceOrg() {
      return productPriceOrg;
    }

    public double getProductPriceTRY() {
      return productPriceTRY;
    }

    public String getProductSlug() {
      return productSlug;
    }

    public int getProductVariantId() {
      return productVariantId;
    }

    public int getQuantity() {
      return quantity;
    }

    public String getThumbnailUrl() {
      return thumbnail;
    }

    public String getTopCategory() {
      return topCategory;
    }

    public String getVariantDescription() {
      return variantDescription;
    }

    public boolean isClickable() {
      return clickable;
    }

    public void setAcceptType(int acceptType) {
      this.acceptType = acceptType;
    }

    public void setClickable(boolean clickable) {
      this.clickable = clickable;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setNameTR(String nameTR) {
      this.nameTR = nameTR;
    }

    public void setProductId(long productId) {
      this.productId = productId;
    }

    public void setProductPrice(double productPrice) {
      this.productPrice = productPrice;
    }

    public void setProductPriceOrg(double productPriceOrg) {
      this.productPriceOrg = productPriceOrg;
    }

    public void setQuantity(int quantity) {
      this.quantity = quantity;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
      this.thumbnail = thumbnailUrl;
    }

    public void setTopCategory(String categoryTR) {
      this.topCategory = categoryTR;
    }

    public void setVariantDescription(String variantDescription) {
      this.variantDescription = variantDescription;
    }
  }

  /**
   * Holds the server's numeric status id and text description. The no-argument form leaves id 0
   * and a null description, while the JSON form defaults the description to an empty string.
   */
  public static class OrderStatus {
    private int id;
    private String description;

    public OrderStatus() {}

    public OrderStatus(@NonNull JSONObject json) {
      this.id = json.optInt("id");
      this.description = json.optString("description", "");
    }

    public String getDescription() {
      return description;
    }

    public int getId() {
      return id;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setId(int id) {
      this.id = id;
    }
  }

}
