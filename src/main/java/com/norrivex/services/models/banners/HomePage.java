/*
 * Turns a home page JSON response into an ordered list of BannerHolder rows and picks out the
 * customer-services page title. The constructor walks the keys in HOMEPAGE_KEYS order, and for
 * each non-empty array parses its objects by key: each top-banner module becomes a static or
 * slider row, page-content modules become static or category slider rows by module type id, and
 * similar products, social icons and static pages each become one row once the whole array has
 * parsed. A shared bannerPosition counter numbers module rows for the analytics position text. A
 * JSONException on an object is caught, printed only in debug builds, and that object is skipped.
 */
package com.norrivex.services.models.banners;

import com.norrivex.model.MenuItem;
import com.norrivex.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage {
    /**
     * Names of the top-level arrays in the response.
     */
    private final String TOP_BANNERS = "topBanners";
    private final String PAGE_CONTENT = "pageContent";
    private final String SIMILAR_PRODUCTS = "similarProducts";
    private final String SOCIAL_ICONS = "socialIcons";
    private final String STATIC_PAGES = "staticPages";

    /**
     * The order matters: the TOP_BANNERS branch, which SIMILAR_PRODUCTS shares, uses the index i to
     * tell the two keys apart.
     */
    private final String[] HOMEPAGE_KEYS = {TOP_BANNERS, SIMILAR_PRODUCTS, PAGE_CONTENT, SOCIAL_ICONS,
            STATIC_PAGES};

    private final int HOMEPAGE_KEY_COUNT = HOMEPAGE_KEYS.length;

    /**
     * Keys read inside each module object.
     */
    private final String CONTENT = "content";
    private final String BANNERS = "banners";
    private final String CATEGORIES = "categories";
    private final String BRANDS = "brands";
    private final String SOLR_PAGES = "solrPages";
    private final String ITEMS = "items";
    private final String MODULE_TYPE = "moduleType";

    private final String TITLE = "title";
    private final String ID = "id";
    private final String TYPE = "type";

    private final String CREATIVE_TEXT = "creativeText";

    /*
        Banner module type ids
    */
    private final int BANNER_MODULE_TYPE_CATEGORY = 3;
    /**
     * Only ids 3, 5, 6 and 7 are handled under PAGE_CONTENT; a module with any other id adds no
     * row.
     */
    private final int BANNER_MODULE_TYPE_REVIVE = 5;
    private final int BANNER_MODULE_TYPE_BRAND = 6;
    private final int BANNER_MODULE_TYPE_LIST = 7;

    //Analytics
    private final String BANNER_POSITION_PREFIX = "/homepage | ";
    /**
     * Raised once per module row, in TOP_BANNERS then PAGE_CONTENT order, and never reset, so two
     * top modules take 1 and 2 and the first page-content module takes 3.
     */
    private int bannerPosition = 0;

    /**
     * Rows in the order they were added; getBannerList hands out this same list.
     */
    private ArrayList<BannerHolder> bannerList = new ArrayList<>();

    /**
     * Stays empty unless a static page has slug "2".
     */
    private String customerServicesPageTitle = "";

    public HomePage(JSONObject json) {

        for (int i = 0; i < HOMEPAGE_KEY_COUNT; i++) {

            String homePageKey = HOMEPAGE_KEYS[i];

            // optJSONArray gives null for a missing or non-array key, so such keys and empty
            // arrays add nothing.
            final JSONArray jsonArray = json.optJSONArray(homePageKey);

            if (jsonArray != null && jsonArray.length() != 0) {

                // Created anew for each key, so a list only collects entries from that key's own
                // array.
                ArrayList<MenuItem> menuItemArrayList = new ArrayList<>();
                ArrayList<SliderBanner> recommendedProducts = new ArrayList<>();
                ArrayList<SocialIconsBanner> socialIconsBanners = new ArrayList<>();
                ArrayList<SliderBanner> sliderBanners = new ArrayList<>();
                ArrayList<StaticPage> staticPages = new ArrayList<>();

                JSONObject mJsonObject;
                int length = jsonArray.length();

                for (int k = 0; k < length; k++) {
                    // Entries that are not objects are skipped, which also keeps the count-based
                    // row checks below from firing.
                    if ((mJsonObject = jsonArray.optJSONObject(k)) == null) {
                        continue;
                    }

                    try {
                        switch (homePageKey) {
                            case SIMILAR_PRODUCTS:
                            case TOP_BANNERS:

                                // The second key holds the similar products
                                if (i == 1) {
                                    sliderBanners.add(new SliderBanner(mJsonObject));
                                    // The row is added when the list size reaches the array
                                    // length, i.e. on the last entry; for 3 entries it is added
                                    // after the third, but if one entry was skipped or threw, the
                                    // size stops at 2 and no row is added.
                                    if (sliderBanners.size() == jsonArray.length()) {
                                        bannerList.add(new BannerHolder(BannerType.RECOMMENDED_PRODUCTS,
                                                sliderBanners));
                                    }
                                } else {

                                    // A continue here moves to the next entry of the array, since
                                    // the switch sits inside the k loop.
                                    JSONObject jsonObjectContent = mJsonObject.optJSONObject(CONTENT);

                                    if (jsonObjectContent == null) continue;

                                    // The module title overwrites any creativeText the banner read
                                    // from its own JSON.
                                    String moduleTitle = mJsonObject.optString(TITLE);

                                    JSONArray arrayBanners = jsonObjectContent.optJSONArray(BANNERS);

                                    if (arrayBanners == null || arrayBanners.length() == 0)
                                        continue;

                                    int bannerLength = arrayBanners.length();

                                    // Raised only after the module is known to hold banners, so
                                    // empty modules take no number.
                                    bannerPosition++;

                                    // One banner gives a STATIC_BANNER row; two or more give one
                                    // SLIDER_BANNER row holding all of them.
                                    if (bannerLength == 1) {
                                        ArrayList<TBaseBanner> banners = new ArrayList<>();
                                        StaticBanner staticBanner = new StaticBanner(arrayBanners.getJSONObject(0));

                                        staticBanner.setCreativeText(moduleTitle);
                                        // For the third numbered module this gives "/homepage |
                                        // 3".
                                        staticBanner.setAnalyticsPositionText(BANNER_POSITION_PREFIX + bannerPosition);

                                        banners.add(staticBanner);
                                        bannerList.add(new BannerHolder(BannerType.STATIC_BANNER, banners));
                                    } else {
                                        // Counts banners from 1 within this module.
                                        int tBannerPosition = 0;
                                        ArrayList<TBaseBanner> sliderBanners_ = new ArrayList<>();
                                        for (int j = 0; j < bannerLength; j++) {
                                            tBannerPosition++;
                                            TBaseBanner tBaseBanner = new SliderBanner(arrayBanners.getJSONObject(j));

                                            tBaseBanner.setCreativeText(mJsonObject.optString(TITLE));
                                            // For module 2 with three banners this yields
                                            // "/homepage | 2_1", "/homepage | 2_2" and "/homepage
                                            // | 2_3"; if getJSONObject throws part way, no row is
                                            // added yet the module number stays used.
                                            tBaseBanner.setAnalyticsPositionText(BANNER_POSITION_PREFIX + bannerPosition + "_" + tBannerPosition);

                                            sliderBanners_.add(tBaseBanner);
                                        }

                                        bannerList.add(new BannerHolder(BannerType.SLIDER_BANNER, sliderBanners_));
                                    }

                                }
                                break;

                            case PAGE_CONTENT:

                                // A missing moduleType object or id makes getJSONObject or getInt
                                // throw, and the catch below skips the module.
                                int moduleType = mJsonObject.getJSONObject(MODULE_TYPE).getInt(ID);
                                // Read from the module itself, unlike top banners, which use the
                                // module title.
                                String creativeText = mJsonObject.optString(CREATIVE_TEXT);

                                // Each item becomes its own STATIC_BANNER row, but all items of
                                // one module share one number: two items in module 4 both get
                                // "/homepage | 4".
                                if (moduleType == BANNER_MODULE_TYPE_REVIVE) {
                                    JSONObject jsonObjectContent = mJsonObject.optJSONObject(CONTENT);

                                    if (jsonObjectContent == null) continue;

                                    JSONArray arrayItems = jsonObjectContent.optJSONArray(ITEMS);

                                    if (arrayItems == null || arrayItems.length() == 0)
                                        continue;

                                    int itemLength = arrayItems.length();

                                    bannerPosition++;

                                    for (int j = 0; j < itemLength; j++) {
                                        ArrayList<TBaseBanner> banners = new ArrayList<>();
                                        StaticBanner staticBanner = new StaticBanner(arrayItems.getJSONObject(j));

                                        staticBanner.setCreativeText(creativeText);
                                        staticBanner.setAnalyticsPositionText(BANNER_POSITION_PREFIX + bannerPosition);

                                        banners.add(staticBanner);
                                        bannerList.add(new BannerHolder(BannerType.STATIC_BANNER, banners));
                                    }
                                } else if (moduleType == BANNER_MODULE_TYPE_CATEGORY
                                        || moduleType == BANNER_MODULE_TYPE_BRAND
                                        || moduleType == BANNER_MODULE_TYPE_LIST) {
                                    JSONObject jsonObjectContent = mJsonObject.optJSONObject(CONTENT);

                                    if (jsonObjectContent == null) continue;

                                    // The branch admits only these three ids, so the empty
                                    // fallback key is never picked.
                                    String contentKey = moduleType == BANNER_MODULE_TYPE_CATEGORY ? CATEGORIES
                                            : moduleType == BANNER_MODULE_TYPE_BRAND ? BRANDS
                                            : moduleType == BANNER_MODULE_TYPE_LIST ? SOLR_PAGES : "";

                                    JSONArray arrayCategories = jsonObjectContent.optJSONArray(contentKey);

                                    if (arrayCategories == null || arrayCategories.length() == 0)
                                        continue;

                                    // Raised once per module, before the loop, so all its category
                                    // banners share this number.
                                    bannerPosition++;

                                    int categoryLength = arrayCategories.length();
                                    ArrayList<TBaseBanner> categoryBanners = new ArrayList<>();
                                    int tBannerPosition = 0;
                                    for (int j = 0; j < categoryLength; j++) {
                                        tBannerPosition++;
                                        SliderCategoryBanner categoryBanner = new SliderCategoryBanner(arrayCategories.getJSONObject(j));

                                        // The title goes to the separate module-title field, while
                                        // creativeText comes from the module's creativeText key.
                                        categoryBanner.setCategoryModuleTitle(mJsonObject.optString(TITLE));
                                        categoryBanner.setCreativeText(creativeText);
                                        categoryBanner.setAnalyticsPositionText(BANNER_POSITION_PREFIX + bannerPosition + "_" + tBannerPosition);

                                        categoryBanners.add(categoryBanner);
                                    }

                                    // One SLIDER_CATEGORY_BANNER row per module holding all its
                                    // entries.
                                    bannerList.add(new BannerHolder(BannerType.SLIDER_CATEGORY_BANNER, categoryBanners));
                                }
                                break;
                            case SOCIAL_ICONS:

                                socialIconsBanners.add(new SocialIconsBanner(mJsonObject));
                                // Like similar products, the row is added only if every entry
                                // parsed.
                                if (socialIconsBanners.size() == jsonArray.length()) {
                                    bannerList.add(new BannerHolder(BannerType.SOCIAL_ICONS_BANNER,
                                            socialIconsBanners));
                                }
                                break;
                            case STATIC_PAGES:

                                staticPages.add(new StaticPage(mJsonObject));

                                // Same whole-array rule as the rows above; the title check below
                                // still runs for each page.
                                if (staticPages.size() == jsonArray.length()) {
                                    bannerList.add(new BannerHolder(BannerType.STATIC_PAGES_BANNER,
                                            staticPages));
                                }

                                // optString gives an empty string for a missing slug, so this
                                // comparison cannot meet null; when several pages match, the last
                                // one wins.
                                if (mJsonObject.optString("slug").equals("2")) {
                                    customerServicesPageTitle = mJsonObject.optString("title");
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        // Rows added before the failure stay in bannerList, so the list holds
                        // whatever parsed up to that point.
                        if (Utils.isDebug()) e.printStackTrace();
                    }
                }
            }
        }
    }

    public ArrayList<BannerHolder> getBannerList() {
        return bannerList;
    }

    public String getCustomerServicesPageTitle() {
        return customerServicesPageTitle;
    }
}
