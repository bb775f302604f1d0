/*
 * Holds one shipping option (id, name, currency, delivery duration, cargo price and total price)
 * read from a server JSON object, and carries it between Android components as a Parcel. Instances
 * come from the JSON constructor, either one at a time or in bulk through ShippingDetailList.
 * writeToParcel and the Parcel constructor must handle the six fields in exactly the same order,
 * or the rebuilt object gets shifted values.
 */
package com.norrivex.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingCountry implements Parcelable
{
	private long id;
	private String name;
	private String currency;
	private String cargoDeliveryDuration;
	private double cargoPrice;
	private double totalPrice;

	public ShippingCountry(@NonNull JSONObject jsonObject)
	{
		// The opt readers never throw. A missing id becomes 0, missing strings become "", and
		// missing prices fall back to 0.
		this.id = jsonObject.optLong("id");
		this.name = jsonObject.optString("name");
		this.currency = jsonObject.optString("currency");
		this.cargoDeliveryDuration = jsonObject.optString("cargoDeliveryDuration");
		this.cargoPrice = jsonObject.optDouble("cargoPrice", 0d);
		this.totalPrice = jsonObject.optDouble("totalPrice", 0d);
	}

	/**
	 * Returns null, not an empty list, for a null or empty array. It also returns null when any
	 * element is not a JSON object, because getJSONObject throws. For example, [{"id":1}, 5]
	 * yields null and drops the valid first entry.
	 */
	public static ArrayList<ShippingCountry> ShippingDetailList(JSONArray jsonObjects)
	{
		if (jsonObjects == null || jsonObjects.length() == 0)
		{
			return null;
		}

		ArrayList<ShippingCountry> shippingDetailList = new ArrayList<ShippingCountry>();
		try
		{
			for (int i = 0; i < jsonObjects.length(); i++)
			{
				JSONObject jsonObject = jsonObjects.getJSONObject(i);
				shippingDetailList.add((new ShippingCountry(jsonObject)));
			}
		} catch (JSONException e)
		{
			return null;
		}
		return shippingDetailList;
	}

	public ShippingCountry(Parcel in)
	{
		// The read order must mirror writeToParcel: long, three strings, then two doubles.
		id = in.readLong();
		name = in.readString();
		currency = in.readString();
		cargoDeliveryDuration = in.readString();
		cargoPrice = in.readDouble();
		totalPrice = in.readDouble();
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	public String getCargoDeliveryDuration()
	{
		return cargoDeliveryDuration;
	}

	public double getCargoPrice()
	{
		return cargoPrice;
	}

	public String getCurrency()
	{
		return currency;
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public void setCargoDeliveryDuration(String cargoDeliveryDuration)
	{
		this.cargoDeliveryDuration = cargoDeliveryDuration;
	}

	public void setCargoPrice(double cargoPrice)
	{
		this.cargoPrice = cargoPrice;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	@Override
	public String toString()
	{
		// Views that render the object through toString show the name, which may be null after
		// setName(null).
		return name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order is the contract with the Parcel constructor. A new field must be added
		// at the same position in both.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(currency);
		dest.writeString(cargoDeliveryDuration);
		dest.writeDouble(cargoPrice);
		dest.writeDouble(totalPrice);
	}

	/**
	 * The Parcelable framework needs this CREATOR to rebuild instances and typed arrays from a
	 * Parcel.
	 */
	public static final Creator<ShippingCountry> CREATOR = new Creator<ShippingCountry>()
	{
		@Override
		public ShippingCountry createFromParcel(Parcel source)
		{
			return new ShippingCountry(source);
		}

		@Override
		public ShippingCountry[] newArray(int size)
		{
			return new ShippingCountry[size];
		}
	};
}
