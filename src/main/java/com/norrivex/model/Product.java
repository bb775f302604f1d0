/*
 * Holds one catalog product read from a JSON response, with getters and setters for the rest of
 * the app. The JSON constructor does all parsing in one pass. It first reads flat fields with opt*
 * lookups and defaults. It then turns nested objects (category, brand, WhatsApp info, campaign
 * values, the info block) and arrays (image badges, images, variants, similar and more products,
 * categories, colors) into typed members. For the two related-product lists it calls this
 * constructor again on each entry. Variant selection always goes through the first entry of
 * variants: getVariant, getSelectedVariant, the selected-id lookup and the selection setters all
 * read or write that one group's selected position.
 */
package com.norrivex.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.norrivex.services.models.ProductOverlay;
import com.norrivex.singletons.RemoteConfig;
import com.norrivex.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product {
    private long id;
    private String name;
    private String nameTR;
    private String displayName;
    private double price;
    private double priceTry;
    private double priceOrg;
    private double priceAlt;
    private double gtmPrice;
    private double unitPrice;
    private double discountRate;
    private String cargoDeliveryDuration;
    private String webUrl;
    private String description;
    private String thumbnail;
    private String providerCode;
    private List<ProductOverlay> productOverlays;
    private String campaignText;
    private String estimatedDeliveryTime;
    private boolean strikethroughPrice;
    private boolean hidePrice;
    private boolean inStock;
    private String customSizeInfo;
    private int sumVariantStock;
    private int acceptType;
    private String estimatedDeliveryTimeBadge;
    private boolean hasSizeChart;
    private String editorsNote;
    private String slug;
    private String lang;
    private boolean closedForShippingCountry;
    private boolean payment_tab;
    private String categoryMobilUrl;
    private String brandMobilUrl;
    private String acceptTypeText;
    /**
     * Kept as the raw JSON object rather than a typed model; null when the key is missing or its
     * value is not a JSON object.
     */
    private JSONObject badges;
    @SerializedName("productImages")
    private List<String> images;
    private String categoryName;
    private String categoryId;
    @SerializedName("brand")
    private String brandName;
    private long brandId;
    private String whatsAppText;
    private String whatsAppLink;
    private boolean whatsAppHasButton;
    private boolean userLiked;
    private boolean outlet;
    private ArrayList<String> fabricNames;
    /**
     * Only the first entry is used for selection; every selection method indexes it with get(0).
     */
    private List<Variant> variants;
    private CampaignVariables campaignVariables;
    private List<Product> similarProducts;
    private List<Product> moreProducts;
    /**
     * Not read from JSON; only setProductSelected changes it, so it starts false.
     */
    private boolean isProductSelected;
    /**
     * Each raw list sits beside its joined display string. The strings start empty and have no
     * setters, so getCategoriesTRtext and getColorsTRtext never return null, even after the no-arg
     * constructor.
     */
    private ArrayList<String> categoriesTR;
    private String categoriesTRtext = "";
    private ArrayList<String> colorsTR;
    private String colorsTRtext = "";
    private ArrayList<String> fabricInfo;
    private InternationalSizeChart sizeChart;
    private String approximateSizeDifference;
    private ShipmentTime shipmentTime;
    private PermittedReturnInterval permittedReturnInterval;
    private ProductAndModelSize productSize;
    private ProductAndModelSize modelInfo;
    private String topCategory = "";
    private String includedProducts = "";
    private String excludedProducts = "";

    /**
     * Leaves every list, nested object and plain string null and every number zero or false; only
     * the fields with initializers (the joined texts, topCategory, includedProducts,
     * excludedProducts) start as empty strings.
     */
    public Product() {

    }

    /**
     * Missing keys never throw: optString falls back to the empty string, the number readers to 0
     * and optBoolean to false. An empty object therefore yields id 0 with empty lists for
     * overlays, images, fabricInfo, categoriesTR and colorsTR, while variants, related lists and
     * nested objects stay null.
     */
    public Product(@NonNull JSONObject responseProductObject) {
        id = responseProductObject.optLong("id");
        name = responseProductObject.optString("name");
        nameTR = responseProductObject.optString("nameTr");
        displayName = responseProductObject.optString("displayName");
        price = responseProductObject.optDouble("price", 0);
        priceTry = responseProductObject.optDouble("priceTry", 0);
        priceOrg = responseProductObject.optDouble("priceOrg", 0);
        priceAlt = responseProductObject.optDouble("priceAlt", 0);
        gtmPrice = responseProductObject.optDouble("gtmPrice", 0);
        unitPrice = responseProductObject.optDouble("unitPrice", 0);
        discountRate = responseProductObject.optDouble("discountRate", 0);
        cargoDeliveryDuration = responseProductObject.optString("cargoDeliveryDuration");
        webUrl = responseProductObject.optString("webUrl");
        description = responseProductObject.optString("description");
        thumbnail = responseProductObject.optString("thumbnail");
        providerCode = responseProductObject.optString("providerCode");
        // Created before the badge parsing so getProductOverlays is non-null after this
        // constructor, even when no imageBadges key arrives.
        productOverlays = new ArrayList<>();
        campaignText = responseProductObject.optString("campaignText");
        estimatedDeliveryTime = responseProductObject.optString("estimatedDeliveryTime");
        strikethroughPrice = responseProductObject.optBoolean("strikethroughPrice");
        hidePrice = responseProductObject.optBoolean("hidePrice");
        inStock = responseProductObject.optBoolean("inStock");
        customSizeInfo = responseProductObject.optString("customSizeInfo");
        sumVariantStock = responseProductObject.optInt("sumVariantStock");
        acceptType = responseProductObject.optInt("acceptType");
        estimatedDeliveryTimeBadge = responseProductObject.optString("estimatedDeliveryTimeBadge");
        hasSizeChart = responseProductObject.optBoolean("hasSizeChart");
        editorsNote = responseProductObject.optString("editorsNote");
        includedProducts = responseProductObject.optString("includedProducts");
        excludedProducts = responseProductObject.optString("excludedProducts");
        slug = responseProductObject.optString("slug");
        lang = responseProductObject.optString("lang");

        // The remote flag only picks which optBoolean overload reads the key; with the flag on, a
        // missing or non-boolean value gives false.
        if (RemoteConfig.INSTANCE.isClosedForShippingCountryNullException()) {
            closedForShippingCountry = responseProductObject.optBoolean("closedForShippingCountry", false);
        } else {
            closedForShippingCountry = responseProductObject.optBoolean("closedForShippingCountry");
        }


        payment_tab = responseProductObject.optBoolean("payment_tab");
        categoryMobilUrl = responseProductObject.optString("categoryMobilAPIURL");
        brandMobilUrl = responseProductObject.optString("brandMobilAPIURL");
        acceptTypeText = responseProductObject.optString("acceptTypeText");
        // Fallback applies only when priceTry is absent, not when it is zero. For example,
        // {"originalPriceTry": 120} sets priceTry to 120, while {"priceTry": 0,
        // "originalPriceTry": 120} keeps 0.
        if (!responseProductObject.has("priceTry") && responseProductObject.has("originalPriceTry")) {
            priceTry = responseProductObject.optDouble("originalPriceTry", 0);
        }
        // imageBadges may come as an array or as a single object. Each JSON object becomes one
        // overlay; non-object array entries are skipped. Any other value type adds nothing.
        if (responseProductObject.has("imageBadges")) {
            if (responseProductObject.optJSONArray("imageBadges") != null) {
                JSONArray imageBadgesJsonArray = responseProductObject.optJSONArray("imageBadges");
                int imageBadgeCount = imageBadgesJsonArray.length();
                for (int i = 0; i < imageBadgeCount; i++) {
                    JSONObject productOverlayJSONObject = imageBadgesJsonArray.optJSONObject(i);
                    if (productOverlayJSONObject != null) {
                        productOverlays.add(new ProductOverlay(productOverlayJSONObject));
                    }
                }
            } else if (responseProductObject.optJSONObject("imageBadges") != null) {
                JSONObject productOverlayJSONObject = responseProductObject.optJSONObject("imageBadges");
                if (productOverlayJSONObject != null) {
                    productOverlays.add(new ProductOverlay(productOverlayJSONObject));
                }
            }
        }

        if (responseProductObject.has("badges")) {
            badges = responseProductObject.optJSONObject("badges");
        }

        // Always a new list here; only array entries that are objects carrying imageUrl add a URL,
        // so strings or malformed entries are dropped silently.
        images = new ArrayList<>();
        if (responseProductObject.has("productImages")) {
            JSONArray productImagesJsonArray = responseProductObject.optJSONArray("productImages");
            int imageCount = 0;

            if (productImagesJsonArray != null) {
                imageCount = productImagesJsonArray.length();

                for (int i = 0; i < imageCount; i++) {
                    JSONObject imageJsonObject = productImagesJsonArray.optJSONObject(i);
                    if (imageJsonObject != null && imageJsonObject.has("imageUrl")) {
                        images.add(imageJsonObject.optString("imageUrl"));
                    }
                }
            }
        }

        if (responseProductObject.has("category")) {
            JSONObject categoryObject = responseProductObject.optJSONObject("category");
            // Both fields stay null when the category key or its sub-key is absent. The id is read
            // as a string, so a numeric id such as 42 becomes "42".
            if (categoryObject != null && categoryObject.has("name")) {
                categoryName = categoryObject.optString("name");
            }
            if (categoryObject != null && categoryObject.has("id")) {
                categoryId = categoryObject.optString("id");
            }
        }

        if (responseProductObject.has("brand")) {
            JSONObject brandObject = responseProductObject.optJSONObject("brand");
            if (brandObject != null) {
                // A brand object without name gives an empty brandName, and one without id gives
                // brandId 0.
                brandName = brandObject.optString("name");
                brandId = brandObject.optLong("id");
            }
        }

        // Runs after the nested brand block so a top-level brandId wins: brand {"id": 5} together
        // with "brandId": 7 leaves 7.
        if (responseProductObject.has("brandId")) {
            brandId = responseProductObject.optLong("brandId");
        }

        if (responseProductObject.has("whatsAppInfo")) {
            JSONObject whatsAppObject = responseProductObject.optJSONObject("whatsAppInfo");
            if (whatsAppObject != null) {
                whatsAppText = whatsAppObject.optString("text");
                whatsAppLink = whatsAppObject.optString("link");
                whatsAppHasButton = whatsAppObject.optBoolean("hasButton");
            }
        }

        // variants stays null unless productVariants is a JSON array; the selection methods below
        // depend on that null.
        if (responseProductObject.has("productVariants")) {
            JSONArray productVariantsObjects = responseProductObject.optJSONArray("productVariants");
            if (productVariantsObjects != null) {
                variants = Variant.fromJSON(productVariantsObjects);
            }
        }

        if (responseProductObject.has("campaignVariables")) {
            JSONObject campaignVariablesObject = responseProductObject.optJSONObject("campaignVariables");
            if (campaignVariablesObject != null) {
                campaignVariables = new CampaignVariables(campaignVariablesObject);
            }
        }

        // The list is created whenever the key exists, so a non-array value gives an empty list,
        // while a missing key leaves null. Each object entry runs this same constructor, so its
        // own similar and more products are parsed too.
        if (responseProductObject.has("similarProducts")) {
            similarProducts = new ArrayList<>();
            JSONArray similarProductsArray = responseProductObject.optJSONArray("similarProducts");

            if (similarProductsArray != null) {
                int count = similarProductsArray.length();

                for (int i = 0; i < count; i++) {
                    JSONObject productJsonObject = similarProductsArray.optJSONObject(i);

                    if (productJsonObject != null) {
                        Product product = new Product(productJsonObject);
                        similarProducts.add(product);
                    }
                }
            }
        }

        // Same rule as similarProducts: present key gives a list, possibly empty; absent key gives
        // null.
        if (responseProductObject.has("moreProducts")) {
            moreProducts = new ArrayList<>();
            JSONArray moreProductsArray = responseProductObject.optJSONArray("moreProducts");

            if (moreProductsArray != null) {
                int moreCount = moreProductsArray.length();

                for (int i = 0; i < moreCount; i++) {
                    JSONObject productJsonObject = moreProductsArray.optJSONObject(i);

                    if (productJsonObject != null) {
                        Product product = new Product(productJsonObject);
                        moreProducts.add(product);
                    }
                }
            }
        }

        // Reset here so a product parsed from JSON always has a non-null list and text, even when
        // categoriesTR is missing or empty.
        categoriesTR = new ArrayList<>();
        categoriesTRtext = "";
        JSONArray categoriesArray = responseProductObject.optJSONArray("categoriesTR");
        if (categoriesArray != null && categoriesArray.length() > 0) {
            StringBuilder sb = new StringBuilder("");
            int categoryCount = categoriesArray.length();
            // Walks the array from last to first, so both the list and the text come out reversed.
            // For ["Women","Dresses","Maxi"] the list becomes [Maxi, Dresses, Women] and the text
            // "Maxi/Dresses/Women".
            for (int i = categoryCount - 1; i >= 0; i--) {
                try {
                    String categoryStr = categoriesArray.get(i).toString();
                    categoriesTR.add(categoryStr);

                    // Taken on the first pass of the loop, i.e. from the last array element:
                    // "Maxi" in the example above.
                    if (i == categoryCount - 1) {
                        topCategory = categoriesArray.get(i).toString();
                    }

                    // The separator goes before every element except the first one processed, so
                    // the text has no leading or trailing slash.
                    if (i < categoryCount - 1) {
                        sb.append("/");
                    }
                    sb.append(categoryStr);
                } catch (JSONException e1) {
                    if (Utils.isDebug()) e1.printStackTrace();
                }
            }
            categoriesTRtext = sb.toString();
        }

        // Created before the info lookup so getFabricInfo returns an empty list rather than null
        // when info or fabricInfo is missing.
        fabricInfo = new ArrayList<>();
        // With no info object, sizeChart, shipmentTime, permittedReturnInterval, productSize,
        // modelInfo and approximateSizeDifference all stay null.
        JSONObject infoObject = responseProductObject.optJSONObject("info");
        if (infoObject != null) {
            JSONArray fabricInfoArray = infoObject.optJSONArray("fabricInfo");

            if (fabricInfoArray != null && fabricInfoArray.length() > 0) {
                int fabricCount = fabricInfoArray.length();

                for (int i = 0; i < fabricCount; i++) {
                    try {
                        fabricInfo.add(fabricInfoArray.get(i).toString());
                    } catch (JSONException e) {
                        if (Utils.isDebug()) e.printStackTrace();
                    }
                }
            }

            // Only key presence is checked here and below, so these constructors receive null when
            // the value under the key is not a JSON object.
            if (infoObject.has("sizeChart")) {
                JSONObject sizeChartObject = infoObject.optJSONObject("sizeChart");
                sizeChart = new InternationalSizeChart(sizeChartObject, true);
            }

            approximateSizeDifference = infoObject.optString("approximateSizeDifference");
            if (infoObject.has("shipmentTime")) {
                JSONObject shipmentTimeObject = infoObject.optJSONObject("shipmentTime");
                shipmentTime = new ShipmentTime(shipmentTimeObject);
            }
            if (infoObject.has("permittedReturnInterval")) {
                JSONObject returnIntervalObject = infoObject.optJSONObject("permittedReturnInterval");
                permittedReturnInterval = new PermittedReturnInterval(returnIntervalObject);
            }
            // productSize and modelInfo use the same type, filled from different keys of info.
            if (infoObject.has("productSize")) {
                JSONObject productSizeObject = infoObject.optJSONObject("productSize");
                productSize = new ProductAndModelSize(productSizeObject);
            }
            if (infoObject.has("modelInfo")) {
                JSONObject modelInfoObject = infoObject.optJSONObject("modelInfo");
                modelInfo = new ProductAndModelSize(modelInfoObject);
            }
        }

        colorsTR = new ArrayList<>();
        colorsTRtext = "";
        // Read outside the info block, from the top-level object.
        JSONArray colorsArray = responseProductObject.optJSONArray("colorsTR");
        if (colorsArray != null && colorsArray.length() > 0) {
            StringBuilder sb = new StringBuilder("");
            int colorCount = colorsArray.length();
            // Same reverse walk as categories but joined with ", ": ["Red","Blue"] gives the list
            // [Blue, Red] and the text "Blue, Red".
            for (int i = colorCount - 1; i >= 0; i--) {
                try {
                    String colorStr = colorsArray.get(i).toString();
                    colorsTR.add(colorStr);

                    if (i < colorCount - 1) {
                        sb.append(", ");
                    }
                    sb.append(colorStr);
                } catch (JSONException e1) {
                    if (Utils.isDebug()) e1.printStackTrace();
                }
            }
            colorsTRtext = sb.toString();
        }
    }

    public int getAcceptType() {
        return acceptType;
    }

    public String getAcceptTypeText() {
        return acceptTypeText;
    }

    public String getApproximateSizeDifference() {
        return approximateSizeDifference;
    }

    public JSONObject getBadges() {
        return badges;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandMobilUrl() {
        return brandMobilUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCampaignText() {
        // Turns a null campaignText into an empty string. That happens after the no-arg
        // constructor or after setCampaignText(null).
        return campaignText == null ? "" : campaignText;
    }

    public CampaignVariables getCampaignVariables() {
        return campaignVariables;
    }

    public String getCargoDeliveryDuration() {
        return cargoDeliveryDuration;
    }

    public String getCategoriesTRtext() {
        return categoriesTRtext;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryMobilUrl() {
        return categoryMobilUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getColorsTRtext() {
        return colorsTRtext;
    }

    public String getCustomSizeInfo() {
        return customSizeInfo;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEditorsNote() {
        return editorsNote;
    }

    public String getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public String getEstimatedDeliveryTimeBadge() {
        return estimatedDeliveryTimeBadge;
    }

    public String getExcludedProducts() {
        return excludedProducts;
    }

    public ArrayList<String> getFabricInfo() {
        return fabricInfo;
    }

    public double getGtmPrice() {
        return gtmPrice;
    }

    public long getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getIncludedProducts() {
        return includedProducts;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Uses the campaign's last price only when campaign values exist and report a discount;
     * otherwise it returns the plain price field. priceOrg, priceAlt and discountRate play no part
     * here.
     */
    public double getLastPrice() {
        if (campaignVariables != null && campaignVariables.hasAnyDiscountValue()) {
            return campaignVariables.getLastPrice();
        }
        return getPrice();
    }

    public ProductAndModelSize getModelInfo() {
        return modelInfo;
    }

    public List<Product> getMoreProducts() {
        return moreProducts;
    }

    public String getName() {
        return name;
    }

    public String getNameTR() {
        return nameTR;
    }

    public PermittedReturnInterval getPermittedReturnInterval() {
        return permittedReturnInterval;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceAlt() {
        return priceAlt;
    }

    public double getPriceOrg() {
        return priceOrg;
    }

    public double getPriceTry() {
        return priceTry;
    }

    public List<ProductOverlay> getProductOverlays() {
        return productOverlays;
    }

    public ProductAndModelSize getProductSize() {
        return productSize;
    }

    public String getProviderCode() {
        return providerCode;
    }

    /**
     * Returns the item at the first group's selected position. A negative position, or no
     * variants, gives null. When variants is non-null it must hold at least one group, because
     * getVariant calls get(0).
     */
    public Variant.Item getSelectedVariant() {
        if (variants != null && getVariant().getSelectedPosition() >= 0) {
            return getVariant().getItems().get(getVariant().getSelectedPosition());
        }
        return null;
    }

    /**
     * Returns -1 when there are no variants. A first group with exactly one item returns that
     * item's id whatever the selection. A group with more items defers to the group's selected id,
     * so an unselected multi-item group gives whatever getSelectedId reports.
     */
    public long getSelectedVariantId() {
        if (variants == null) {
            return -1;
        }
        if (variants.get(0).getItems().size() == 1) {
            return variants.get(0).getItems().get(0).getId();
        } else {
            return variants.get(0).getSelectedId();
        }
    }

    /**
     * Unlike the other selection methods this has no null guard, so callers must make sure
     * variants is set and non-empty.
     */
    public int getSelectedVariantPosition() {
        return variants.get(0).getSelectedPosition();
    }

    public ShipmentTime getShipmentTime() {
        return shipmentTime;
    }

    public List<Product> getSimilarProducts() {
        return similarProducts;
    }

    public InternationalSizeChart getSizeChart() {
        return sizeChart;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Backed by sumVariantStock from JSON, or by setStockCount; inStock is a separate flag and is
     * not derived from this count.
     */
    public int getStockCount() {
        return sumVariantStock;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTopCategory() {
        return topCategory;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * Exposes only the first variant group; the other groups are reachable only through
     * getVariants.
     */
    public Variant getVariant() {
        if (variants == null)
            return null;
        return variants.get(0);
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean getWhatsAppHasButton() {
        return whatsAppHasButton;
    }

    public String getWhatsAppLink() {
        return whatsAppLink;
    }

    public String getWhatsAppText() {
        return whatsAppText;
    }

    /**
     * Reports the hasSizeChart flag from JSON, which is independent of sizeChart; that object is
     * filled only from info.sizeChart, so either can be set without the other.
     */
    public boolean hasSizeChart() {
        return hasSizeChart;
    }

    public boolean isClosedForShippingCountry() {
        return closedForShippingCountry;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public boolean isInStock() {
        return inStock;
    }

    public boolean isPayment_tab() {
        return payment_tab;
    }

    public boolean isProductSelected() {
        return isProductSelected;
    }

    public boolean isStrikethroughPrice() {
        return strikethroughPrice;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setAcceptType(int acceptType) {
        this.acceptType = acceptType;
    }

    public void setBadges(JSONObject badges) {
        this.badges = badges;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCampaignText(String campaignText) {
        this.campaignText = campaignText;
    }

    public void setCampaignVariables(CampaignVariables campaignVariables) {
        this.campaignVariables = campaignVariables;
    }

    public void setCargoDeliveryDuration(String cargoDeliveryDuration) {
        this.cargoDeliveryDuration = cargoDeliveryDuration;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCustomSizeInfo(String customSizeInfo) {
        this.customSizeInfo = customSizeInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEditorsNote(String editorsNote) {
        this.editorsNote = editorsNote;
    }

    public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
    }

    public void setEstimatedDeliveryTimeBadge(String estimatedDeliveryTimeBadge) {
        this.estimatedDeliveryTimeBadge = estimatedDeliveryTimeBadge;
    }

    public void setGtmPrice(double gtmPrice) {
        this.gtmPrice = gtmPrice;
    }

    public void setHasSizeChart(boolean hasSizeChart) {
        this.hasSizeChart = hasSizeChart;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMoreProducts(List<Product> moreProducts) {
        this.moreProducts = moreProducts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameTR(String nameTR) {
        this.nameTR = nameTR;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceAlt(double priceAlt) {
        this.priceAlt = priceAlt;
    }

    public void setPriceOrg(double priceOrg) {
        this.priceOrg = priceOrg;
    }

    public void setPriceTry(double priceTry) {
        this.priceTry = priceTry;
    }

    public void setProductOverlays(List<ProductOverlay> productOverlays) {
        this.productOverlays = productOverlays;
    }

    public void setProductSelected(boolean isProductSelected) {
        this.isProductSelected = isProductSelected;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    /**
     * Requires variants to be set: with null variants getVariant returns null and this call
     * throws. Use setSelectedVariantPosition when variants may be missing.
     */
    public void setSelectedVariant(int selectedVariant) {
        getVariant().setSelectedPosition(selectedVariant);
    }

    /**
     * Silently does nothing when variants is null; otherwise it writes into the first group, the
     * same place getSelectedVariant reads.
     */
    public void setSelectedVariantPosition(int position) {

        if (variants != null) {
            variants.get(0).setSelectedPosition(position);
        }
    }

    public void setSimilarProducts(List<Product> similarProducts) {
        this.similarProducts = similarProducts;
    }

    public void setStockCount(int sumVariantStock) {
        this.sumVariantStock = sumVariantStock;
    }

    public void setStrikethroughPrice(boolean strikethroughPrice) {
        this.strikethroughPrice = strikethroughPrice;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTopCategory(String topCategory) {
        this.topCategory = topCategory;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    /**
     * Selection state lives in the Variant objects, so after replacing the list the selection
     * methods report the new objects' positions.
     */
    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

}
