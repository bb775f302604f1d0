/*
 * Represents one basket line parsed from JSON: id, requested and available quantities, flags, and
 * optional nested variant, variant settings and international size objects. Equality and hashing
 * use only the id, so two lines with the same id match in sets, maps or list lookups regardless of
 * quantity or variant. The temporary gift-removal flag is never read from JSON: it starts false
 * and changes only through its setter.
 */
package com.norrivex.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ShoppingItem
{
	private long id;
	private int quantity;
	private int availableQuantity;
	private ProductVariant productVariant;
	private ProductVariantSettings productVariantSettings;
	private InternationalSize internationalSize;
	/**
	 * The field initialiser is overwritten by the constructor, which also defaults to true when
	 * the key is missing.
	 */
	private boolean clickable = true;
	private boolean isRemovedGiftTemporarily = false;
	private boolean isGiftProduct = false;

	public ShoppingItem(@NonNull JSONObject jsonObject)
	{
		id = jsonObject.optLong("id");
		// Missing or non-numeric quantities become 0.
		quantity = jsonObject.optInt("quantity");
		availableQuantity = jsonObject.optInt("availableQuantity");
		clickable = jsonObject.optBoolean("clickable", true);
		// This key is snake_case, while every other key read here is camelCase.
		isGiftProduct = jsonObject.optBoolean("is_gift_product", false);

		// Each nested object is built only when its key holds a JSON object. Otherwise the field
		// stays null and callers must check it.
		JSONObject jsonObjectItem = jsonObject.optJSONObject("productVariant");
		if (jsonObjectItem != null)
		{
			productVariant = new ProductVariant(jsonObjectItem);
		}

		jsonObjectItem = jsonObject.optJSONObject("productVariantSettings");
		if (jsonObjectItem != null)
		{
			productVariantSettings = new ProductVariantSettings(jsonObjectItem);
		}

		jsonObjectItem = jsonObject.optJSONObject("internationalSize");
		if (jsonObjectItem != null)
		{
			internationalSize = new InternationalSize(jsonObjectItem);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		ShoppingItem that = (ShoppingItem) o;

		// Only the id is compared, so lines with equal ids but different quantities are equal.
		return id == that.id;

	}

	public int getAvailableQuantity()
	{
		return availableQuantity;
	}

	public long getId()
	{
		return id;
	}

	public InternationalSize getInternationalSize()
	{
		return internationalSize;
	}

	public ProductVariant getProductVariant()
	{
		return productVariant;
	}

	public ProductVariantSettings getProductVariantSettings()
	{
		return productVariantSettings;
	}

	public int getQuantity()
	{
		return quantity;
	}

	@Override
	public int hashCode()
	{
		// Mixes the high and low 32 bits of the id, then adds 31, consistent with equals. For
		// example, id 5 gives 5 + 31 = 36, and id 4294967296 (2^32) gives 1 + 31 = 32.
		return 31 + (int) (id ^ (id >>> 32));
	}

	public boolean isClickable()
	{
		return clickable;
	}

	public boolean isGiftProduct()
	{
		return isGiftProduct;
	}

	public boolean isRemovedGiftTemporarily()
	{
		return isRemovedGiftTemporarily;
	}

	public void setAvailableQuantity(int availableQuantity)
	{
		this.availableQuantity = availableQuantity;
	}

	public void setClickable(boolean clickable)
	{
		this.clickable = clickable;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setInternationalSize(InternationalSize internationalSize)
	{
		this.internationalSize = internationalSize;
	}

	public void setProductVariant(ProductVariant productVariant)
	{
		this.productVariant = productVariant;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public void setRemovedGiftTemporarily(boolean removedGiftTemporarily)
	{
		isRemovedGiftTemporarily = removedGiftTemporarily;
	}

	/**
	 * This is an inner, non-static class, so code outside ShoppingItem needs an enclosing item to
	 * create one, as in item.new InternationalSize(title, value).
	 */
	public class InternationalSize
	{
		private String title;
		private String value;

		public InternationalSize(@NonNull JSONObject jsonObject)
		{
			// Missing keys become empty strings rather than null.
			this.title = jsonObject.optString("title");
			this.value = jsonObject.optString("value");
		}

		public InternationalSize(String title, String value)
		{
			this.title = title;
			this.value = value;
		}

		public String getTitle()
		{
			return title;
		}

		public String getValue()
		{
			return value;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public void setValue(String value)
		{
			this.value = value;
		}
	}
}
