/*
 * Models a shopping basket parsed from one server JSON response: price totals, coupon and shipping
 * data, feature flags, and lists of items, payments, shipping options, installment banks and
 * notifications, plus an optional order. The JSON constructor does all parsing in one pass. It
 * hands each nested object to the matching model constructor and decodes the gift note with the
 * shared Gson instance. It resolves the selected shipping country by matching shippingCountryId
 * against the parsed shipping details. Everything after the constructor is plain accessors, and no
 * setter recomputes a related value.
 */
package com.norrivex.model;

import androidx.annotation.NonNull;

import com.norrivex.adapter.model.BasketNotification;
import com.norrivex.rest.model.GiftNote;
import com.norrivex.rest.model.VoucherAccount;
import com.norrivex.rest.model.VoucherUsage;
import com.norrivex.services.models.PaymentItem;
import com.norrivex.singletons.SharedSingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCart
{
	private long id;
	private int totalQuantity;
	private boolean isAutoApplied;
	private String couponCode;
	private long shippingCountryId;
	private double itemsTotalPrice;
	private double itemsTotalPriceTRY;
	private double shippingPrice;
	private double discountPrice;
	private double totalPrice;
	private double totalPriceTry;
	/**
	 * Set equal to totalPrice when parsing, and afterwards changed only through setDisplayPrice.
	 * setTotalPrice leaves it untouched.
	 */
	private double displayPrice;
	private String shippingCountryCurrency;
	/**
	 * Both constructors start this at -1. When the JSON has items but no such key, it becomes 0,
	 * not -1.
	 */
	private double totalRoundedPaymentPrice;
	private String totalRoundedPaymentPriceCurrency;
	private String cargoDeliveryDuration;
	/**
	 * Uses -1 as a marker for "not provided" in both constructors and when the JSON key is absent,
	 * so callers can tell it apart from a real 0.
	 */
	private double totalPaymentPrice;
	private double lineTotalPrice;
	private double discountPriceWithoutShippingDiscount;
	private double shippingDiscountPrice;
	private double totalPriceWithoutCargoPrice;
	private boolean hasSupplyProduct;
	private String estimatedDeliveryTime, shippingCountryName;
	private boolean newCheckoutEnabled;
	private boolean firebaseRemoteConfigEnabled;
	private GiftNote giftNote;

	/**
	 * The lists start empty so getters return non-null lists after the default constructor or the
	 * constructor's early return. Getters return these same list objects, so changes made through
	 * them alter the cart.
	 */
	private List<ShoppingItem> items = new ArrayList<>();
	private List<ShippingCountry> shippingDetails = new ArrayList<ShippingCountry>();
	private List<InstallmentBank> installments = new ArrayList<InstallmentBank>();
	private List<PaymentItem> payment = new ArrayList<>();
	/**
	 * Stays null unless some parsed shipping detail has an id equal to shippingCountryId.
	 */
	private ShippingCountry selectedCountry;
	private List<BasketNotification> notifications = new ArrayList<>();
	private Order order;
	private VoucherAccount voucherAccount;
	private VoucherUsage voucherUsage;

	/**
	 * Sets the same defaults as the JSON constructor, so an empty cart reports -1 payment totals
	 * and empty currency strings.
	 */
	public ShoppingCart(){
		shippingCountryCurrency = "";
		totalPaymentPrice = -1.0d;
		totalRoundedPaymentPrice = -1.0d;
		totalRoundedPaymentPriceCurrency = "";
	}

	public ShoppingCart(@NonNull JSONObject jsonObject)
	{
		shippingCountryCurrency = "";
		totalPaymentPrice = -1.0d;
		totalRoundedPaymentPrice = -1.0d;
		totalRoundedPaymentPriceCurrency = "";
		// Without an "items" key, the JSON constructor stops here with only the four defaults
		// above. For example, {"id":5,"totalPrice":10} yields id 0 and totalPrice 0.
		if (!jsonObject.has("items"))
			return;

		id = jsonObject.optLong("id");
		totalQuantity = jsonObject.optInt("totalQuantity", 0);
		isAutoApplied = jsonObject.optBoolean("isAutoApplied");
		couponCode = jsonObject.optString("couponCode");
		shippingCountryId = jsonObject.optLong("shippingCountryId");
		itemsTotalPrice = jsonObject.optDouble("itemsTotalPrice", 0.0d);
		itemsTotalPriceTRY = jsonObject.optDouble("itemsTotalPriceTry", 0d);
		shippingPrice = jsonObject.optDouble("shippingPrice", 0d);
		discountPrice = jsonObject.optDouble("discountPrice", 0d);
		totalPrice = jsonObject.optDouble("totalPrice", 0d);
		totalPriceTry = jsonObject.optDouble("totalPriceTry", 0d);
		shippingCountryCurrency = jsonObject.optString("shippingCountryCurrency", "");
		totalRoundedPaymentPrice = jsonObject.optDouble("totalRoundedPaymentPrice", 0d);
		// Falls back to "US" when missing, unlike shippingCountryCurrency, which falls back to "".
		totalRoundedPaymentPriceCurrency = jsonObject.optString("totalRoundedPaymentPriceCurrency", "US");
		displayPrice = totalPrice;
		cargoDeliveryDuration = jsonObject.optString("cargoDeliveryDuration");
		totalPaymentPrice = jsonObject.optDouble("totalPaymentPrice", -1.0d);
		// optDouble without a fallback returns NaN when the key is missing or not numeric, so
		// these four fields can be NaN rather than 0.
		lineTotalPrice = jsonObject.optDouble("lineTotalPrice");
		discountPriceWithoutShippingDiscount = jsonObject.optDouble("discountPriceWithoutShippingDiscount");
		shippingDiscountPrice = jsonObject.optDouble("shippingDiscountPrice");
		totalPriceWithoutCargoPrice = jsonObject.optDouble("totalPriceWithoutCargoPrice");
		hasSupplyProduct = jsonObject.optBoolean("hasSupplyProduct");
		estimatedDeliveryTime = jsonObject.optString("estimatedDeliveryTime");
		shippingCountryName = jsonObject.optString("shippingCountryName");
		newCheckoutEnabled = jsonObject.optBoolean("newCheckoutEnabled");
		firebaseRemoteConfigEnabled = jsonObject.optBoolean("isFirebaseRemoteConfigEnabled");
		if (jsonObject.has("giftNoteOption"))
		{
			try
			{
				// getString passes the value's JSON text to Gson. If a JSONException occurs, it is
				// only printed and giftNote stays null.
				giftNote = SharedSingleton.INSTANCE.getGson()
						.fromJson(jsonObject.getString("giftNoteOption"), GiftNote.class);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		items = new ArrayList<>();
		if (jsonObject.has("items"))
		{
			// A non-array value gives null from optJSONArray and leaves the list empty. Non-object
			// elements are skipped one by one, unlike ShippingCountry.ShippingDetailList, which
			// discards the whole list.
			JSONArray jsonItems = jsonObject.optJSONArray("items");
			if (jsonItems != null)
			{
				int length = jsonItems.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObjectItem = jsonItems.optJSONObject(i);
					if (jsonObjectItem != null)
					{
						items.add(new ShoppingItem(jsonObjectItem));
					}
				}
			}
		}

		payment = new ArrayList<>();
		if (jsonObject.has("payment"))
		{
			JSONArray jsonItems = jsonObject.optJSONArray("payment");
			if (jsonItems != null)
			{
				int length = jsonItems.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObjectItem = jsonItems.optJSONObject(i);
					if (jsonObjectItem != null)
					{
						payment.add(new PaymentItem(jsonObjectItem));
					}
				}
			}
		}

		shippingDetails = new ArrayList<>();
		if (jsonObject.has("shippingDetails"))
		{
			JSONArray jsonItems = jsonObject.optJSONArray("shippingDetails");
			if (jsonItems != null)
			{
				int length = jsonItems.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObjectItem = jsonItems.optJSONObject(i);
					if (jsonObjectItem != null)
					{
						// Every entry is kept, and each id match overwrites selectedCountry, so
						// with duplicate ids the last match wins. For example, shippingCountryId 7
						// with detail ids 3, 7, 7 selects the third entry. When both ids are
						// missing, both default to 0 and still match.
						ShippingCountry shippingCountry = new ShippingCountry(jsonObjectItem);
						shippingDetails.add(shippingCountry);
						if (shippingCountry.getId() == shippingCountryId)
							selectedCountry = shippingCountry;
					}
				}
			}
		}

		installments = new ArrayList<>();
		if (jsonObject.has("installments"))
		{
			JSONArray jsonItems = jsonObject.optJSONArray("installments");
			if (jsonItems != null)
			{
				int length = jsonItems.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObjectItem = jsonItems.optJSONObject(i);
					if (jsonObjectItem != null)
					{
						installments.add(new InstallmentBank(jsonObjectItem));
					}
				}
			}
		}

		if (jsonObject.has("order"))
		{
			// order stays null when the key is absent or its value is not a JSON object.
			JSONObject jsonOrderItem = jsonObject.optJSONObject("order");
			if (jsonOrderItem != null)
				order = new Order(jsonOrderItem);
		}

		notifications = new ArrayList<>();
		if (jsonObject.has("notifications"))
		{
			JSONArray jsonItems = jsonObject.optJSONArray("notifications");
			if (jsonItems != null)
			{
				int length = jsonItems.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObjectItem = jsonItems.optJSONObject(i);
					if (jsonObjectItem != null)
					{
						notifications.add(new BasketNotification(jsonObjectItem));
					}
				}
			}
		}
	}

	public String getCargoDeliveryDuration()
	{
		return cargoDeliveryDuration;
	}

	public String getCouponCode()
	{
		return couponCode;
	}

	public double getDiscountPrice()
	{
		return discountPrice;
	}

	public double getDiscountPriceWithoutShippingDiscount()
	{
		return discountPriceWithoutShippingDiscount;
	}

	public double getDisplayPrice()
	{
		return displayPrice;
	}

	public String getEstimatedDeliveryTime() {
		return estimatedDeliveryTime;
	}

	public GiftNote getGiftNote()
	{
		return giftNote;
	}

	public long getId()
	{
		return id;
	}

	public List<InstallmentBank> getInstallments()
	{
		return installments;
	}

	public List<ShoppingItem> getItems()
	{
		return items;
	}

	public double getItemsTotalPrice() {
		return itemsTotalPrice;
	}

	public double getItemsTotalPriceTRY() {
		return itemsTotalPriceTRY;
	}

	public double getLineTotalPrice()
	{
		return lineTotalPrice;
	}

	public List<BasketNotification> getNotifications()
	{
		return notifications;
	}

	public Order getOrder()
	{
		return order;
	}

	public List<PaymentItem> getPayment()
	{
		return payment;
	}

	/**
	 * Returns the rounded payment currency, which is "US" when the parsed JSON lacked it.
	 */
	public String getRoundedTotalPaymentPriceCurrency()
	{
		return totalRoundedPaymentPriceCurrency;
	}

	public ShippingCountry getSelectedCountry()
	{
		return selectedCountry;
	}

	public String getShippingCountryCurrency()
	{
		return shippingCountryCurrency;
	}

	public long getShippingCountryId()
	{
		return shippingCountryId;
	}

	public String getShippingCountryName()
	{
		return shippingCountryName;
	}

	public List<ShippingCountry> getShippingDetails()
	{
		return shippingDetails;
	}

	public double getShippingDiscountPrice()
	{
		return shippingDiscountPrice;
	}

	public double getShippingPrice()
	{
		return shippingPrice;
	}

	/**
	 * Returns the parsed totalQuantity, which is 0 when absent. Nothing here counts the items
	 * list.
	 */
	public int getTotalPaidItemCount()
	{
		return totalQuantity;
	}

	public double getTotalPaymentPrice()
	{
		return totalPaymentPrice;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public double getTotalPriceTry() {
		return totalPriceTry;
	}

	public double getTotalPriceWithoutCargoPrice()
	{
		return totalPriceWithoutCargoPrice;
	}

	public double getTotalRoundedPaymentPrice()
	{
		return totalRoundedPaymentPrice;
	}

	public VoucherAccount getVoucherAccount() {
		return voucherAccount;
	}

	public VoucherUsage getVoucherUsage() {
		return voucherUsage;
	}

	public boolean hasSupplyProduct()
	{
		return hasSupplyProduct;
	}

	public boolean isAutoApplied()
	{
		return isAutoApplied;
	}

	public boolean isFirebaseRemoteConfigEnabled()
	{
		return firebaseRemoteConfigEnabled;
	}

	public boolean isNewCheckoutEnabled()
	{
		return newCheckoutEnabled;
	}

	public void setCargoDeliveryDuration(String cargoDeliveryDuration)
	{
		this.cargoDeliveryDuration = cargoDeliveryDuration;
	}

	public void setCouponCode(String couponCode)
	{
		this.couponCode = couponCode;
	}

	public void setDiscountPrice(double discountPrice)
	{
		this.discountPrice = discountPrice;
	}

	/**
	 * This is the only way displayPrice can differ from totalPrice after parsing.
	 */
	public void setDisplayPrice(double displayPrice)
	{
		this.displayPrice = displayPrice;
	}

	public void setEstimatedDeliveryTime(String estimatedDeliveryTime)
	{
		this.estimatedDeliveryTime = estimatedDeliveryTime;
	}

	public void setFirebaseRemoteConfigEnabled(boolean firebaseRemoteConfigEnabled)
	{
		this.firebaseRemoteConfigEnabled = firebaseRemoteConfigEnabled;
	}

	public void setHasSupplyProduct(boolean hasSupplyProduct)
	{
		this.hasSupplyProduct = hasSupplyProduct;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setInstallments(List<InstallmentBank> installments)
	{
		this.installments = installments;
	}

	public void setIsAutoApplied(boolean isAutoApplied)
	{
		this.isAutoApplied = isAutoApplied;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in the cart. Passing
	 * null makes getItems return null.
	 */
	public void setItems(List<ShoppingItem> items)
	{
		this.items = items;
	}

	public void setItemsTotalPrice(double itemsTotalPrice) {
		this.itemsTotalPrice = itemsTotalPrice;
	}

	public void setItemsTotalPriceTRY(double itemsTotalPriceTRY) {
		this.itemsTotalPriceTRY = itemsTotalPriceTRY;
	}

	public void setNewCheckoutEnabled(boolean newCheckoutEnabled)
	{
		this.newCheckoutEnabled = newCheckoutEnabled;
	}

	public void setNotifications(List<BasketNotification> notifications)
	{
		this.notifications = notifications;
	}

	public void setOrder(Order order)
	{
		this.order = order;
	}

	public void setPayment(List<PaymentItem> payment)
	{
		this.payment = payment;
	}

	public void setSelectedCountry(ShippingCountry selectedCountry)
	{
		// This does not update shippingCountryId, and setShippingCountryId does not change the
		// selection. Callers keep the two consistent.
		this.selectedCountry = selectedCountry;
	}

	public void setShippingCountryId(long shippingCountryId)
	{
		this.shippingCountryId = shippingCountryId;
	}

	public void setShippingCountryName(String shippingCountryName)
	{
		this.shippingCountryName = shippingCountryName;
	}

	public void setShippingDetails(List<ShippingCountry> shippingDetails)
	{
		this.shippingDetails = shippingDetails;
	}

	public void setShippingPrice(double shippingPrice)
	{
		this.shippingPrice = shippingPrice;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public void setTotalPriceTry(double totalPriceTry) {
		this.totalPriceTry = totalPriceTry;
	}

	public void setTotalPriceWithoutCargoPrice(double totalPriceWithoutCargoPrice)
	{
		this.totalPriceWithoutCargoPrice = totalPriceWithoutCargoPrice;
	}
}
