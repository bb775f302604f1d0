package com.norrivex.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One variant option of a product, such as a size, with its values as items. The product's
 * "productVariants" array lists one object per value; fromJSON groups them by their "option".
 * selectedPosition is -1 while no item is selected.
 */
public class Variant {

    private String name;
    private List<Item> items = new ArrayList<>();
    private int selectedPosition = -1;

    public Variant(String name) {
        this.name = name;
    }

    /**
     * Groups the entries by "option" in the order the options first appear. Entries that are not
     * objects are skipped.
     */
    public static List<Variant> fromJSON(JSONArray jsonArray) {
        List<Variant> variants = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) continue;

            String option = object.optString("option");
            Variant variant = null;
            for (Variant existing : variants) {
                if (existing.name.equals(option)) {
                    variant = existing;
                    break;
                }
            }
            if (variant == null) {
                variant = new Variant(option);
                variants.add(variant);
            }
            variant.items.add(new Item(object));
        }
        return variants;
    }

    public String getName() {
        return name;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns -1 when no item is selected.
     */
    public long getSelectedId() {
        if (selectedPosition < 0 || selectedPosition >= items.size()) {
            return -1;
        }
        return items.get(selectedPosition).getId();
    }

    /**
     * Selects the item with the given id, or clears the selection when no item has it.
     */
    public void findAndSetVariant(long variantId) {
        selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == variantId) {
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * True when at least one item is in stock.
     */
    public boolean isInStock() {
        for (Item item : items) {
            if (item.isInStock()) {
                return true;
            }
        }
        return false;
    }

    /**
     * One value of the variant, read from the "id", "value", "inStock" and "isStandardSize" keys.
     */
    public static class Item {
        private long id;
        private String name;
        private boolean inStock;
        private boolean standardSize;

        public Item(JSONObject jsonObject) {
            id = jsonObject.optLong("id");
            name = jsonObject.optString("value");
            inStock = jsonObject.optBoolean("inStock");
            standardSize = jsonObject.optBoolean("isStandardSize");
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isInStock() {
            return inStock;
        }

        public boolean isStandardSize() {
            return standardSize;
        }
    }
}
