/*
 * Models a country parsed from server JSON and keeps a static cache of all countries plus the id
 * of the selected one. jsonToList fills the cache from a JSON string, and most static lookups fill
 * it lazily from a local file read through FileTool. Both paths set selectedId from the session's
 * shipping country id. Instance fields hold localized names, call-center texts, currencies with a
 * default index, supported languages with a selected index, and optional API keys. Selecting a
 * language writes its code back into Session, and the currency helpers read the country and
 * currency index from Session rather than from the static selection.
 */
package com.norrivex.services.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norrivex.Norrivex;
import com.norrivex.R;
import com.norrivex.singletons.Session;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Constant;
import com.norrivex.util.FileTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Country extends BaseData implements Cloneable {

    /**
     * Shared by all static lookups and null until it is loaded or after clear(). getCountries,
     * getCountryByIndex, getSelected and indexFromId treat an empty list as unloaded. The other
     * lookups only check for null.
     */
    private static List<Country> countries;
    /**
     * Matched against getId() to find the selection. getSelected sets it to 0 when the shipping id
     * is not numeric, and 0 matches no country unless one has id 0.
     */
    private static long selectedId;
    /**
     * Read through isCountryOrLanguageChanged; setting it to true also calls AnalyticsUtil.
     */
    private static boolean countryOrLanguageChanged = false;

    private String code;
    private String alpha3;
    private String phone;
    private String nameAr;
    private String nameDe;
    private String nameEn;
    private String nameFr;
    private String nameTr;
    private String nameId;
    private boolean distanceSalesContract;
    /**
     * Becomes true once the session's current language is matched during parsing, so a default
     * language listed later cannot override that match.
     */
    private boolean languageSet = false;
    private int selectedLanguageIndex = 0;
    private int defaultCurrencyIndex = 0;
    private String callCenter = "";
    private boolean isTollFree = false;
    private String backupNumber = "";
    private String bannerTitle = "";
    private String bannerText = "";
    private String deepTitle = "";
    private String deepText = "";
    private String bannerText2 = "";
    private List<Currency> currencies;
    private List<Language> languages;
    /**
     * The JSON constructor overwrites both zones with optInt, which gives 0 for a missing key, so
     * -1 survives only on instances built with the no-arg constructor.
     */
    private int primaryZone = -1;
    private int secondaryZone = -1;
    private boolean termOfUse = false;
    private boolean contactOptIn = false;
    private boolean nationalIdIsNeed = false;
    private boolean zipCodeIsRequired = false;
    private DornetraAPIKeys dornetraAPIKeys = null;
    /**
     * Raw JSON text this country was parsed from; it stays empty on the no-arg constructor.
     */
    private String jsonString = "";

    /**
     * Clears the country cache
     */
    public static void clear() {
        // Only the list is reset; selectedId keeps its value until the next load sets it.
        countries = null;
    }

    /**
     * Parses the countries file into a new list but does not assign the static cache; each caller
     * decides whether to store it. Every exception is swallowed, so a malformed file gives an
     * empty or partial list, and a failed id parse leaves selectedId unchanged.
     */
    private static List<Country> countryListFromCache() {
        List<Country> countriesInner = new ArrayList<>();
        String countriesJson = FileTool.readFile(Norrivex.getAppContext(), Constant.getCountryLocalFileName());

        try {
            JSONArray countryArray = new JSONArray(countriesJson);
            for (int i = 0; i < countryArray.length(); i++) {
                countriesInner.add(new Country(countryArray.optJSONObject(i)));
            }


            // Parsed after the loop, so an unusable shipping id still returns the fully parsed
            // list.
            selectedId = Long.parseLong(Session.INSTANCE.getShippingCountryId());
        } catch (Exception e) {

        }

        return countriesInner;
    }

    /**
     * When the cache is null or empty, this returns a fresh copy from the file without storing it,
     * so each call in that state reads the file again.
     */
    public static List<Country> getCountries() {
        if (countries == null || countries.size() == 0) {
            return countryListFromCache();
        }

        return countries;
    }

    /**
     * Compares codes ignoring case, so "tr" matches a country whose code is "TR". Returns null
     * when none match.
     */
    public static Country getCountryByCountryCode(String countryCode) {
        if (countries == null) {
            countries = countryListFromCache();
        }

        for (Country c : countries) {
            if (c.code.equalsIgnoreCase(countryCode)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Compares the id as decimal text: "90" matches id 90, but "090" or " 90" do not.
     */
    public static Country getCountryByCountryId(String countryId) {
        if (countries == null) {
            countries = countryListFromCache();
        }

        for (Country c : countries) {
            if (countryId.equals(Long.toString(c.getId()))) {
                return c;
            }
        }
        return null;
    }

    /**
     * A negative index gives null. Any other index goes to List.get, which throws
     * IndexOutOfBoundsException past the end. An empty cache is read from the file for this call
     * only.
     */
    public static Country getCountryByIndex(int index) {
        if (index < 0) {
            return null;
        }
        if (countries == null || countries.size() == 0) {
            return Country.countryListFromCache().get(index);
        }
        return countries.get(index);
    }

    /**
     * Requires an exact string match with the stored phone field; no prefix or spacing
     * normalization is applied.
     */
    public static Country getCountryByPhoneCode(String phoneCode) {
        if (countries == null) {
            countries = countryListFromCache();
        }

        for (Country c : countries) {
            if (phoneCode.equals(c.getPhone())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Same id matching as getCountryByCountryId, but returns the code, or an empty string instead
     * of null when no country matches.
     */
    public static String getCountryCodebyCountryId(String countryId) {
        if (countries == null) {
            countries = countryListFromCache();
            if (countries == null) {
                return "";
            }
        }

        for (Country c : countries) {
            if (countryId.equals(Long.toString(c.getId()))) {
                return c.getCode();
            }
        }
        return "";
    }

    /**
     * Get selected country
     */
    public static Country getSelected() {
        // Reloads, and re-parses the session's shipping id, only when the cache is empty. With a
        // loaded cache the current selectedId is used as it stands. A non-numeric id becomes 0
        // here.
        if (countries == null || countries.size() == 0) {
            countries = countryListFromCache();

            String sId = Session.INSTANCE.getShippingCountryId();
            try {
                selectedId = Long.parseLong(sId);
            } catch (NumberFormatException nfe) {
                selectedId = 0;
            }
        }

        for (Country c : countries) {
            if (c.getId() == selectedId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns null when Session has no country. The session currency index is passed straight to
     * get, whereas getSelectedCurrencyFormat falls back to index 0.
     */
    public static Currency.CurrencyDetails getSelectedCurrencyDetails() {
        Session session = Session.INSTANCE;
        Country selectedCountry = session.getCountry();
        if (selectedCountry != null) {
            return selectedCountry.getCurrencies()
                    .get(session.getSelectedCurrencyIndex())
                    .getCurrencyDetails();
        }
        return null;
    }

    public static Currency.CurrencyFormat getSelectedCurrencyFormat() {
        Session session = Session.INSTANCE;
        Country selectedCountry = session.getCountry();
        Currency.CurrencyFormat currencyFormat = null;
        if (selectedCountry != null) {
            List<Currency> currencies = selectedCountry.getCurrencies();
            int selectedCurrencyIndex = session.getSelectedCurrencyIndex();
            // Falls back to the first currency when the session index is past the end; for
            // example, index 3 with two currencies reads index 0.
            currencyFormat = currencies
                    .get(currencies
                            .size() > selectedCurrencyIndex ? selectedCurrencyIndex : 0)
                    .getCurrencyFormat();
        }
        return currencyFormat;
    }

    /**
     * return selected country index
     */
    public static long getSelectedIndex() {
        // Returns the list position of the country whose id equals selectedId, or -1 when none
        // matches.
        if (countries == null) {
            countries = countryListFromCache();
        }
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getId() == selectedId) {
                return i;
            }
        }
        return -1;
    }

    public static int indexFromId(String id) {
        if (countries == null || countries.size() == 0) {
            countries = countryListFromCache();
        }
        for (int i = 0; i < countries.size(); i++) {
            // Concatenation turns the id into decimal text, so the argument must be the plain
            // decimal id. A null argument never matches and gives -1.
            if (("" + countries.get(i).getId()).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get countries from serialized json string
     * and save them.
     * Also sets the selected id from the session's shipping country.
     *
     * @param countryJson
     */
    public static void jsonToList(String countryJson) {
        // The cache is replaced before parsing, so a malformed string leaves an empty list rather
        // than the previous countries.
        countries = new ArrayList<>();
        try {
            JSONArray countryArray = new JSONArray(countryJson);

            for (int i = 0; i < countryArray.length(); i++) {
                JSONObject countryJsonObject = countryArray.optJSONObject(i);
                countries.add(new Country(countryJsonObject));

            }

            selectedId = Long.parseLong(Session.INSTANCE.getShippingCountryId());
        } catch (Exception e) {

        }
    }

    public static boolean isCountryOrLanguageChanged() {
        return countryOrLanguageChanged;
    }

    /**
     * AnalyticsUtil.setFirebaseUserProperties runs only when the flag is set to true, and before
     * the flag is stored; setting it to false makes no call.
     */
    public static void setCountryOrLanguageChanged(boolean CountryOrLanguageChanged) {
        if (CountryOrLanguageChanged) {
            AnalyticsUtil.setFirebaseUserProperties();
        }
        countryOrLanguageChanged = CountryOrLanguageChanged;
    }

    /**
     * Stores the chosen country's id rather than the position, and getSelected and
     * getSelectedIndex resolve it by id. An out-of-range index throws from List.get.
     */
    public static void setSelectedIndex(int index) {
        if (countries == null) {
            countries = countryListFromCache();
        }
        if (countries.size() > 0) {
            selectedId = countries.get(index).getId();
        }
    }

    public Country() {

    }

    /**
     * Absent keys give "", 0 or false through the opt getters. Currencies are parsed before
     * languages. defaultCurrencyIndex ends at the last currency flagged as default; for example,
     * flags at positions 1 and 3 leave 3.
     */
    public Country(@NonNull JSONObject countryJsonObject) {
        super(countryJsonObject);

        if (countryJsonObject != null) {
            jsonString = countryJsonObject.toString();
        }

        code = countryJsonObject.optString("code");
        alpha3 = countryJsonObject.optString("alpha3");
        phone = countryJsonObject.optString("phone");

        nameAr = countryJsonObject.optString("nameAr");
        nameDe = countryJsonObject.optString("nameDe");
        nameEn = countryJsonObject.optString("nameEn");
        nameFr = countryJsonObject.optString("nameFr");
        nameTr = countryJsonObject.optString("nameTr");
        nameId = countryJsonObject.optString("nameId");

        primaryZone = countryJsonObject.optInt("primaryZone");
        secondaryZone = countryJsonObject.optInt("secondaryZone");

        nationalIdIsNeed = countryJsonObject.optBoolean("nationalIdIsNeed");

        callCenter = countryJsonObject.optString("callCenter");
        isTollFree = countryJsonObject.optBoolean("isTollFree");
        backupNumber = countryJsonObject.optString("backupNumber");

        termOfUse = countryJsonObject.optBoolean("termOfUse");
        contactOptIn = countryJsonObject.optBoolean("contactOptIn");

        distanceSalesContract = countryJsonObject.optBoolean("distanceSalesContract");

        // Banner and deep texts keep their "" initializers when callCenterTextData is absent.
        JSONObject callCenterTextData = countryJsonObject.optJSONObject("callCenterTextData");
        if (callCenterTextData != null) {
            bannerTitle = callCenterTextData.optString("bannerTitle");
            bannerText = callCenterTextData.optString("bannerText");
            bannerText2 = callCenterTextData.optString("bannerText2");
            deepTitle = callCenterTextData.optString("deepTitle");
            deepText = callCenterTextData.optString("deepText");
        }

        currencies = new ArrayList<>();
        JSONArray currencyArray = countryJsonObject.optJSONArray("availableCurrencies");
        if (currencyArray != null) {
            for (int i = 0; i < currencyArray.length(); i++) {
                currencies.add(new Currency(currencyArray.optJSONObject(i)));
                // Reading index i right after adding is valid because each pass appends exactly
                // one currency.
                if (currencies.get(i).isDefault()) {
                    defaultCurrencyIndex = i;
                }
            }
        }
        // Created before the early return, so getLanguagesCodes and getLanguagesNames iterate an
        // empty list when availableLanguages is missing.
        languages = new ArrayList<>();
        JSONArray languageArray = countryJsonObject.optJSONArray("availableLanguages");
        // Returning early here leaves dornetraAPIKeys null and zipCodeIsRequired false, even if
        // the JSON contains them.
        if (languageArray == null) {
            return;
        }
        for (int i = 0; i < languageArray.length(); i++) {
            JSONObject jsonObject = languageArray.optJSONObject(i);
            if (jsonObject != null) {
                boolean isDefault = jsonObject.optBoolean("isDefault", false);
                JSONObject languageDetails = jsonObject.optJSONObject("languageDetails");
                int id = languageDetails.optInt("id", -1);
                String code = languageDetails.optString("language", "");
                String desc = languageDetails.optString("description", "");
                Language language = new Language(isDefault, id, code, desc);
                // A language that is not supported is left out of the list, but the default and
                // session checks below still run for it.
                if (Language.isSupported(language.getCode())) {
                    languages.add(language);
                }

                if (language.isDefault() && !languageSet) {
                    // Points at the last supported language added so far. For an unsupported
                    // default that is the previous supported one. When nothing has been added yet,
                    // size 0 gives -1, which is clamped to 0.
                    selectedLanguageIndex = languages.size() - 1;
                    if (selectedLanguageIndex < 0) {
                        selectedLanguageIndex = 0;
                    }
                }

                if (Session.INSTANCE.getCurrentLanguage().equals(language.getCode())) {
                    // At most i + 1 languages exist after this pass, so the expression always
                    // equals languages.size() - 1. For example, entries [unsupported, en, fr] with
                    // current language fr give i 2 and size 2, so the index is 1. The result is -1
                    // when nothing was added yet, and getSelectedLanguage clamps that to 0.
                    selectedLanguageIndex = i >= languages.size() ? languages.size() - 1 : i;
                    languageSet = true;
                }
            }
        }

        JSONObject dornetraAPIKeysObject = countryJsonObject.optJSONObject("dornetraAPIKeys");
        if (dornetraAPIKeysObject != null) {
            this.dornetraAPIKeys = new DornetraAPIKeys(dornetraAPIKeysObject);
        }

        zipCodeIsRequired = countryJsonObject.optBoolean("zipCodeIsRequired");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAlpha3() {
        return alpha3;
    }

    public String getBackupNumber() {
        return backupNumber;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getBannerText2() {
        return bannerText2;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public String getCode() {
        return code;
    }

    public List<Currency> getCurrencies() {
        return this.currencies;
    }

    public String getDeepText() {
        return deepText;
    }

    public String getDeepTitle() {
        return deepTitle;
    }

    public Currency getDefaultCurrency() {
        // Returns null when the stored index is past the end, which setDefaultCurrencyIndex can
        // cause.
        if (currencies != null && defaultCurrencyIndex < currencies.size()) {
            return currencies.get(defaultCurrencyIndex);
        }
        return null;
    }

    public int getDefaultCurrencyIndex() {
        return defaultCurrencyIndex;
    }

    public String getJsonString() {
        return jsonString;
    }

    public List<Language> getLanguages() {
        // Never returns null: an empty list is substituted when languages is unset, as on a no-arg
        // instance.
        return languages == null ? new ArrayList<Language>() : languages;
    }

    /**
     * Codes come out in the same order as getLanguages and getLanguagesNames, so an index from one
     * list is valid in the others.
     */
    public List<String> getLanguagesCodes() {
        List<String> codes = new ArrayList<>();

        for (Language language : languages) {
            codes.add(language.getCode());
        }
        return codes;
    }

    public List<String> getLanguagesNames() {
        List<String> names = new ArrayList<>();

        for (Language language : languages) {
            names.add(language.getDescription());
        }
        return names;
    }

    /**
     * Matching ignores case, so "DE" returns nameDe. "en" and any unlisted code fall back to
     * nameEn.
     */
    public String getName(String language) {
        if (language.equalsIgnoreCase("ar")) {
            return nameAr;
        } else if (language.equalsIgnoreCase("de")) {
            return nameDe;
        } else if (language.equalsIgnoreCase("fr")) {
            return nameFr;
        } else if (language.equalsIgnoreCase("tr")) {
            return nameTr;
        } else if (language.equalsIgnoreCase("id")) {
            return nameId;
        } else {
            return nameEn;
        }
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNumber() {
        // Uses backupNumber only when callCenter is empty; for example, callCenter "" and
        // backupNumber "123" return "123".
        return !callCenter.isEmpty() ? callCenter : backupNumber;
    }

    public int getPrimaryZone() {
        return primaryZone;
    }

    public int getSecondaryZone() {
        return secondaryZone;
    }

    public DornetraAPIKeys getDornetraAPIKeys() {
        return dornetraAPIKeys;
    }

    public Language getSelectedLanguage() {
        // Returns null when languages is unset or the index exceeds the size. A negative index is
        // clamped to 0 and stored. An empty list yields a blank Language instead of an element.
        if (languages == null || selectedLanguageIndex > languages.size()) {
            return null;
        }
        selectedLanguageIndex = selectedLanguageIndex < 0 ? 0 : selectedLanguageIndex;
        if (languages.size() == 0) return new Language(false, 0, "", "");
        return languages.get(selectedLanguageIndex);
    }

    public int getSelectedLanguageIndex() {
        return selectedLanguageIndex;
    }

    public String getSupportEmail(Context context) {
        // The case-sensitive code "TR" selects one support mail resource; every other code gets
        // the general one.
        if (code.equals("TR")) {
            return context.getString(R.string.mail_destek_norrivex_tr);

        } else {
            return context.getString(R.string.mail_destek_norrivex_general);
        }
    }

    public String getSupportLineText() {
        // bannerText2 is appended after a line break only when it is non-empty; for example, "A"
        // and "B" give A, a line break, then B, while "A" and "" give just "A".
        String supportLineText = getBannerText();
        if (!getBannerText2().isEmpty()) {
            supportLineText += "\n" + getBannerText2();
        }
        return supportLineText;
    }

    public boolean isContactOptIn() {
        return contactOptIn;
    }

    public boolean isDistanceSalesContractChecked() {
        return distanceSalesContract;
    }

    public boolean isNationalIdNeeded() {
        return nationalIdIsNeed;
    }

    public boolean isTermOfUse() {
        return termOfUse;
    }

    public boolean isTollFree() {
        return isTollFree;
    }

    public boolean isZipCodeIsRequired() {
        return zipCodeIsRequired;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContactOptIn(boolean contactOptIn) {
        this.contactOptIn = contactOptIn;
    }

    public void setDefaultCurrencyIndex(int defaultCurrencyIndex) {
        this.defaultCurrencyIndex = defaultCurrencyIndex;
    }

    /**
     * Scans every language and ends on the last default one. Each hit also writes that code to
     * Session through setSelectedLanguageIndex. With no default, nothing changes.
     */
    public void setDefaultLanguage() {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).isDefault()) {
                setSelectedLanguageIndex(i);
            }
        }
    }

    public void setNationalIdNeeded(boolean needed) {
        nationalIdIsNeed = needed;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores the index first, then pushes that language's code to Session. A bad index or a null
     * list throws inside the try and is swallowed, leaving the index stored but Session unchanged.
     */
    public void setSelectedLanguageIndex(int selectedLanguageIndex) {
        try {
            this.selectedLanguageIndex = selectedLanguageIndex;
            Session.INSTANCE.setCurrentLanguage(languages.get(selectedLanguageIndex).getCode());
        } catch (Exception e) {

        }
    }

    public void setTermOfUse(boolean termOfUse) {
        this.termOfUse = termOfUse;
    }

    @Override
    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        // Writes only the BaseData fields plus code and phone. Names, currencies and languages are
        // not included, so getJsonString is the source for the full JSON.
        return super.toJsonObject().putOpt("code", code)
                .putOpt("phone", phone);
    }

    /**
     * Settings read from the dornetraAPIKeys object; missing keys become "" or false.
     */
    public static class DornetraAPIKeys {

        private String apiKey;
        private String dataCenter;
        private boolean singleCountry;

        public DornetraAPIKeys(JSONObject dornetraAPIKeysObject) {
            apiKey = dornetraAPIKeysObject.optString("apiKey");
            dataCenter = dornetraAPIKeysObject.optString("dataCenter");
            singleCountry = dornetraAPIKeysObject.optBoolean("singleCountry");
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getDataCenter() {
            // Builds a base address by wrapping dataCenter in a fixed https scheme and domain
            // suffix. An empty dataCenter still yields a string, with an empty first host label.
            return "https://" + dataCenter + ".dornetra.com";
        }

        public boolean isSingleCountry() {
            return singleCountry;
        }
    }
}
