/*
 * Keeps favourites in static, process-wide state and wraps each favourite as an id plus a Product.
 * jsonToList fills the shared favourites list from a JSON array, and setTotalPage and
 * clearPagination decide whether pages replace or extend it. The saveCounts overloads fill a
 * separate list of ids, which includesProduct checks before falling back to favourites. A third
 * map, filled by jsonSetLocalFavorite, pairs product ids with variant ids. deleteByProductId,
 * remove and clear act on these collections together, and parcelling carries only the id.
 */
package com.norrivex.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.singletons.RemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favourite implements Parcelable {
    private static ArrayList<Favourite> favourites;
    private static ArrayList<Long> variants;

    private long id;
    private Product product;

    private static HashMap<Long, Long> localfavorite = new HashMap<>();

    public static int LIMIT = 60;
    private static int totalPage = 1;
    private static int totalProductCount = 0;

    /**
     * Unlike the other two overloads, this one appends to the existing list, so repeated calls
     * accumulate ids, duplicates included; objects without variantId add 0.
     */
    public static List<Long> saveCounts(JSONObject jsonObject) {
        if (variants == null)
            variants = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray favoritesArray = jsonObject.optJSONArray("favorites");
            if (favoritesArray != null) {
                for (int j = 0; j < favoritesArray.length(); ++j) {
                    JSONObject item = favoritesArray.optJSONObject(j);
                    if (item != null)
                        variants.add(item.optLong("variantId"));
                }
            }
        }
        return variants;
    }

    public Favourite(@NonNull JSONObject jsonObject) {
        id = jsonObject.optLong("id");
        if (jsonObject.has("product")) {
            JSONObject productJson = jsonObject.optJSONObject("product");
            if (productJson != null) {
                product = new Product(productJson);
                // -1 is passed when selectedVariant is absent.
                product.getVariant().findAndSetVariant(jsonObject.optLong("selectedVariant", -1));
            }
        }
    }

    /**
     * Reads only the id, matching writeToParcel, so a parcelled favourite comes back with a null
     * product.
     */
    public Favourite(Parcel in) {
        id = in.readLong();
    }

    public static List<Long> saveCounts(JSONArray jsonArray) {
        variants = new ArrayList<>();
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.length(); ++j) {
                variants.add(jsonArray.optLong(j));
            }
        }
        return variants;
    }

    public static List<Long> saveCounts(List<Long> results) {
        variants = new ArrayList<>();
        if (results != null) {
            for (Long result : results)
                variants.add(result);
        }
        return variants;
    }

    /**
     * Pagination counters are left unchanged; only the three collections are emptied.
     */
    public static void clear() {
        if (favourites != null)
            favourites.clear();
        if (variants != null)
            variants.clear();
        if (localfavorite != null)
            localfavorite.clear();
    }

    public static void deleteByProductId(long productId) {
        if (variants != null)
            variants.remove(Long.valueOf(productId));
        if (favourites != null) {
            // Iterates backwards so that removing an element does not skip the next one.
            for (int i = favourites.size() - 1; i >= 0; i--) {
                if (favourites.get(i).getProduct().getId() == productId)
                    favourites.remove(i);
            }
        }
        localfavorite.remove(productId);
    }

    public static void clearPagination() {
        // Together these make the next paginated jsonToList call start a fresh list.
        totalPage = 1;
        favourites = new ArrayList<>();
    }

    public static ArrayList<Favourite> getFavourites() {
        if (favourites == null) {
            favourites = new ArrayList<>();
        }
        return favourites;
    }

    public static int getTotalPage() {
        return totalPage <= 0 ? 1 : totalPage;
    }

    public static int getTotalProductCount() {
        return totalProductCount;
    }

    public long getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public static boolean includesProduct(long productID) {
        // A non-null variants list decides the answer even when empty; favourites is searched only
        // when no saveCounts overload has run yet.
        if (variants != null) {
            for (int i = 0; i < variants.size(); i++) {
                // The Long is unboxed for the comparison with a long, so the values compare
                // numerically.
                if (variants.get(i) == productID)
                    return true;
            }
            return false;
        } else {
            if (favourites != null) {
                for (Favourite favourite : favourites) {
                    if (favourite.getProduct().getId() == productID)
                        return true;
                }
            }
            return false;
        }
    }

    public static boolean includesProduct(int productID) {
        return includesProduct((long) productID);
    }

    public static void jsonSetLocalFavorite(@Nullable JSONArray jsonArray) {
        localfavorite = new HashMap<>();
        if (jsonArray != null) {
            try {
                // getJSONObject and getLong throw on a non-object element or a missing key, which
                // ends the loop and keeps only the entries read before it.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        localfavorite.put(obj.getLong("productId"), obj.getLong("variantId"));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    @Nullable
    public static List<Favourite> jsonToList(@Nullable JSONArray jsonArray) {
        // With pagination on, the list is rebuilt only while totalPage is 1; once setTotalPage
        // raises it, calls append until clearPagination resets both.
        if (RemoteConfig.INSTANCE.isFavoritesPaginationEnabled()) {
            if (totalPage == 1)
                favourites = new ArrayList<>();
        } else
            favourites = new ArrayList<>();

        if (jsonArray != null) {
            int itemCount = jsonArray.length();
            for (int i = 0; i < itemCount; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    Favourite favourite = new Favourite(jsonObject);
                    // Entries without a product are dropped, so every stored favourite has one for
                    // deleteByProductId and includesProduct to read.
                    if (favourite.getProduct() != null)
                        favourites.add(favourite);
                }
            }
        }
        return favourites;
    }

    public static void logout() {
        clear();
    }

    /**
     * Removes the same index from both lists; each removal is attempted on its own, so a missing
     * list or bad index in one does not stop the other.
     */
    public static void remove(int position) {
        try {
            variants.remove(position);
        } catch (Exception e) {
        }
        try {
            favourites.remove(position);
        } catch (Exception e) {
        }
    }

    public static void setTotalPage(int totalProductCount) {
        // Ceiling division by the page size: 130 products give 2 full pages plus a remainder of
        // 10, so 3; counts up to LIMIT leave the previous value.
        if (totalProductCount > LIMIT) {
            totalPage = totalProductCount / LIMIT;
            if (totalProductCount % LIMIT != 0) {
                ++totalPage;
            }
        }
    }

    public static void setTotalProductCount(int totalProductCount) {
        // Zero or negative counts are ignored, keeping the last positive total.
        if (totalProductCount > 0)
            Favourite.totalProductCount = totalProductCount;
    }

    @Override
    public int describeContents() {
        return hashCode();
    }

    public static final Creator<Favourite> CREATOR = new Creator<Favourite>() {
        @Override
        public Favourite createFromParcel(Parcel in) {
            return new Favourite(in);
        }

        @Override
        public Favourite[] newArray(int size) {
            return new Favourite[size];
        }
    };

    public void setId(long id) {
        this.id = id;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is written: Product is neither Parcelable nor Serializable.
        dest.writeLong(id);
    }
}
