/*
 * Builds site-relative URL paths, and one localized title, for a set of language codes, and maps
 * FAQ category paths back to an enum. Each function that takes a language code lowercases it with
 * Locale.ENGLISH, so a device set to Turkish cannot turn "ID" into a dotless-i code that misses
 * every branch. Most builders share one shape: a Turkish branch with its own slug and no language
 * prefix, hand-mapped slugs for a few languages, and a fallback that puts an English slug after
 * getLanguagePath. getFaqCategory recognizes the category segments that getFaqPath writes, as long
 * as the query string is left off.
 */
package com.norrivex.util

import com.norrivex.singletons.Session
import com.norrivex.util.URLTranslationUtil.FaqCategory.*
import java.util.Locale

object URLTranslationUtil {

    /**
     * Returns the session language as a bare lowercased code, with no leading slash and no special
     * case for "tr", unlike the prefix that getLanguagePath gives.
     */
    fun getCurrentLangPath(): String {
        return Session.currentLanguage.toLowerCase(Locale.ENGLISH)
    }

    fun getEasyReturnLang(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)

        return when (lowerLang) {
            "tr" -> ""
            "en" -> "/en"
            "ar" -> "/ar"
            "de" -> "/de"
            "fr" -> "/fr"
            "id" -> "/id"
            else -> "/en"
        }
    }

    @JvmStatic
    fun getReferAFriendPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)

        return if (lowerLang != "tr") "${getLanguagePath(lang)}/refer-a-friend.page"
        else "/refer-a-friend.page"
    }

    /**
     * Turkish, Arabic and French have their own page names. Every other code, including "de" and
     * "id", uses campaigns.page under its prefix, so "en" gives "/en/campaigns.page".
     */
    @JvmStatic
    fun getCampaignsPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)
        return when (lowerLang) {
            "tr" -> "/kampanyalar.page"
            "ar" -> "/ar/campaigns-ar.page"
            "fr" -> "/fr/campaigns-fr.page"
            else -> "${getLanguagePath(lang)}/campaigns.page"
        }
    }

    /**
     * Only "tr" and "fr" get localized slugs. "ar" and all other codes fall through to the English
     * page under their prefix, so "ar" gives "/ar/customer-support.page".
     */
    @JvmStatic
    fun getCustomerSupportPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)

        return when {
            lowerLang == "tr" -> "/satis-hatti.page"
            lowerLang == "fr" -> "/fr/soutien-a-la-clientele.page"
            else -> {
                "${getLanguagePath(lang)}/customer-support.page"
            }
        }
    }

    /**
     * Returns a path without the .page suffix that the page builders use. Unlisted codes get the
     * English agreements slug under their own prefix.
     */
    @JvmStatic
    fun getContractsPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)
        return when (lowerLang) {
            "tr" -> "/sozlesmeler"
            "ar" -> "/ar/laaqwd"
            "fr" -> "/fr/contrats"
            "de" -> "/de/vertrage"
            else -> "${getLanguagePath(lang)}/agreements"
        }
    }

    /**
     * Only "tr" gets a Turkish root slug. Any other code, listed elsewhere or not, gets the
     * English slug under getLanguagePath, so "xx" yields a path starting with "/xx/".
     */
    @JvmStatic
    fun getOnMediaPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)

        return if (lowerLang == "tr") {
            "/basinda-biz.page"
        } else {
            "${getLanguagePath(lang)}/norrivex-on-media.page"
        }
    }

    /**
     * Builds the prefix inline from the same table as getEasyReturnLang. Unknown codes land on
     * "/en/membership/influencer", and "tr" gives "/membership/influencer".
     */
    @JvmStatic
    fun getAffiliateSignupPath(lang: String): String {
        return "${when (lang.toLowerCase(Locale.ENGLISH)) {
        "tr" -> ""
        "en" -> "/en"
        "fr" -> "/fr"
        "de" -> "/de"
        "ar" -> "/ar"
        "id" -> "/id"
        else -> "/en"
        }}/membership/influencer"
    }

    /**
     * Arabic and Indonesian slugs carry a language suffix, and French uses a translated slug. The
     * rest share about-us.page, so "de" gives "/de/about-us.page".
     */
    @JvmStatic
    fun getAboutUsPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)

        return when (lowerLang) {
            "tr" -> "/hakkimizda.page"
            "ar" -> "/ar/about-us-ar.page"
            "fr" -> "/fr/a-propos-de-nous.page"
            "id" -> "/id/about-us-id.page"
            else -> "${getLanguagePath(lang)}/about-us.page"
        }
    }

    @JvmStatic
    fun getCareerPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)
        return if (lowerLang == "tr") "/kariyer"
        else "${getLanguagePath(lang)}/careers"
    }

    /**
     * Shares its "ar", "fr", "de" and fallback branches with getContractsPath; only the "tr" slug
     * differs.
     */
    @JvmStatic
    fun getAgreementsPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)

        return when(lowerLang) {
            "tr" -> "/gizlilik-ve-uyelik"
            "ar" -> "/ar/laaqwd"
            "fr" -> "/fr/contrats"
            "de" -> "/de/vertrage"
            else -> "${getLanguagePath(lang)}/agreements"
        }
    }

    /**
     * Joins the prefix, a category segment and a fixed query. A null category takes the else
     * branch and, like HOME, adds no segment, so ("tr", null) gives "/sss/?app=1". ("FR", ORDER)
     * gives "/fr/faq/category/commande?app=1".
     */
    @JvmStatic
    fun getFaqPath(lang: String, faqCategory: FaqCategory?): String {
        val langLower = lang.toLowerCase(Locale.ENGLISH)

        val path = when (faqCategory) {
            HOME -> ""

            // Turkish segments start with "kategori/" and the rest with "category/". Arabic
            // segments are stored already percent-encoded, and "id" or unknown codes take the
            // English segment.
            QA -> when (langLower) {
                "tr" -> "kategori/populer-sorular"
                "ar" -> "category/%D8%A7%D9%84%D8%A3%D8%B3%D8%A6%D9%84%D8%A9-%D8%A7%D9%84%D8%A3%D9%83%D8%AB%D8%B1-%D8%B4%D9%8A%D9%88%D8%B9%D8%A7"
                "fr" -> "category/questions-frequentes"
                "de" -> "category/die-meistgestellten-fragen"
                else -> "category/popular-questions"
            }
            CAMPAIGNS -> when (langLower) {
                "tr" -> "kategori/kampanyalar-urunler-ve-kuponlar"
                "ar" -> "category/%D8%A7%D9%84%D8%B9%D8%B1%D9%88%D8%B6-%D8%A7%D9%84%D8%B9%D9%86%D8%A7%D8%B5%D8%B1-%D9%88%D8%A7%D9%84%D9%82%D8%B3%D8%A7%D8%A6%D9%85-%D8%A7%D9%84%D9%83%D9%88%D8%A8%D9%88%D9%86%D8%A7%D8%AA"
                "fr" -> "category/promotions-articles-et-coupons"
                "de" -> "category/aktionen-artikel-gutscheine"
                else -> "category/campaigns-items-and-coupons"
            }
            ORDER -> when (langLower) {
                "tr" -> "kategori/siparis"
                "ar" -> "category/%D8%B7%D9%84%D8%A8"
                "fr" -> "category/commande"
                "de" -> "category/bestellung"
                else -> "category/order"
            }
            SHIPPING_DELIVERY -> when (langLower) {
                "tr" -> "kategori/teslimat-ve-kargo"
                "ar" -> "category/%D8%A7%D9%84%D8%B4%D8%AD%D9%86-%D9%88%D8%A7%D9%84%D8%AA%D9%88%D8%B5%D9%8A%D9%84"
                "fr" -> "category/expedition-et-livraison"
                "de" -> "category/versand-lieferung"
                else -> "category/shipping-and-delivery"
            }
            RETURN -> when (langLower) {
                "tr" -> "kategori/iade-iptal-ve-degisim"
                "ar" -> "category/%D8%A7%D9%84%D8%A5%D8%B9%D8%A7%D8%AF%D8%A9-%D8%A7%D9%84%D8%A5%D9%84%D8%BA%D8%A7%D8%A1-%D9%88%D8%A7%D9%84%D8%AA%D8%A8%D8%AF%D9%8A%D9%84"
                "fr" -> "category/retour-annulation-et-echange"
                "de" -> "category/rucksendung-stornierung-umtausch"
                else -> "category/return-cancellation-and-exchange"
            }
            PAYMENT -> when (langLower) {
                "tr" -> "kategori/odeme-secenekleri"
                "ar" -> "category/%D8%B7%D8%B1%D9%82-%D8%A7%D9%84%D8%AF%D9%81%D8%B9"
                "fr" -> "category/modes-de-paiement"
                "de" -> "category/zahlung"
                else -> "category/payment-methods"
            }
            MEMBERSHIP -> when (langLower) {
                "tr" -> "kategori/islem-rehberi"
                "ar" -> "category/%D8%AA%D8%B3%D8%AC%D9%8A%D9%84-%D8%A7%D9%84%D8%B9%D8%B6%D9%88%D9%8A%D8%A9"
                "fr" -> "category/inscription-des-membres"
                "de" -> "category/mein-kundenkonto"
                else -> "category/membership-registration"
            }
            ABOUT -> when (langLower) {
                "tr" -> "kategori/hakkimizda"
                "ar" -> "category/%D9%85%D9%86-%D9%86%D8%AD%D9%86"
                "fr" -> "category/a-propos-de-nous"
                "de" -> "category/uber-uns"
                else -> "category/about-us"
            }
            else -> ""
        }

        // Appended to every result, including HOME and null.
        val appParam = "?app=1"
        // Turkish goes under "/sss/" with no language prefix, and other codes go under their
        // prefix plus "/faq/". Segments have no leading slash, because each base already ends with
        // one.
        return if (langLower == "tr") "/sss/" + path + appParam else "${getLanguagePath(lang)}/faq/" + path + appParam
    }

    fun getNorrivexAssistantPath(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)
        return when (lowerLang) {
            "en" -> "/en/norrivex-assistant/"
            "tr" -> "/norrivex-asistan"
            "ar" -> "/ar/مساعد خاص من مودانيسا/"
            "de" -> "/de/norrivex-assistent/"
            "fr" -> "/fr/assistant-norrivex"
            "id" -> "/id/asisten-norrivex/"
            else -> "/en/norrivex-assistant/"
        }
    }

    /**
     * Returns a localized title text rather than a path, with the English title for unlisted
     * codes.
     */
    fun getTranslatedTitle(lang: String): String {
        val lowerLang = lang.toLowerCase(Locale.ENGLISH)

        return when (lowerLang) {
            "tr" -> "Mesafeli Satış Sözleşmesi"
            "en" -> "Distance Sales Policy"
            "fr" -> "Le contract de la vente à distance"
            "de" -> "Fernabsatzrichtlinien"
            "ar" -> "البيعات البعيدة"
            "id" -> "Kebijakan Penjualan Jarak Jauh"
            else -> "Distance Sales Policy"
        }
    }

    /**
     * Names the FAQ sections that getFaqPath links to and getFaqCategory resolves.
     */
    enum class FaqCategory {
        /**
         * Has no path segment in getFaqPath, and getFaqCategory returns it for any path it does
         * not recognize.
         */
        HOME,
        QA,
        ORDER,
        SHIPPING_DELIVERY,
        RETURN,
        CAMPAIGNS,
        PAYMENT,
        MEMBERSHIP,
        ABOUT;
    }

    // Maps a FAQ category URL path in any supported language back to its category.
    @JvmStatic
    fun getFaqCategory(path: String): FaqCategory {
        // Each prefix is tried in turn on what the previous removal left, and the remaining
        // "/slug" must then match exactly. For example, "/de/faq/category/zahlung" becomes
        // "/zahlung", which gives PAYMENT. A slug is not checked against its language's prefix, so
        // "/en/faq/category/zahlung" also gives PAYMENT. Matching is exact and case-sensitive, so
        // a trailing slash, a query such as "?app=1", or a decoded Arabic slug all fall to HOME.
        return when (path.removePrefix("/sss/kategori").removePrefix("/en/faq/category").removePrefix("/de/faq/category").removePrefix("/fr/faq/category").removePrefix("/ar/faq/category").removePrefix("/id/faq/category")) {
            "/populer-sorular",
            "/popular-questions",
            "/die-meistgestellten-fragen",
            "/questions-frequentes",
            "/%D8%A7%D9%84%D8%A3%D8%B3%D8%A6%D9%84%D8%A9-%D8%A7%D9%84%D8%A3%D9%83%D8%AB%D8%B1-%D8%B4%D9%8A%D9%88%D8%B9%D8%A7" -> QA

            "/kampanyalar-urunler-ve-kuponlar",
            "/campaigns-items-and-coupons",
            "/aktionen-artikel-gutscheine",
            "/promotions-articles-et-coupons",
            "/%D8%A7%D9%84%D8%B9%D8%B1%D9%88%D8%B6-%D8%A7%D9%84%D8%B9%D9%86%D8%A7%D8%B5%D8%B1-%D9%88%D8%A7%D9%84%D9%82%D8%B3%D8%A7%D8%A6%D9%85-%D8%A7%D9%84%D9%83%D9%88%D8%A8%D9%88%D9%86%D8%A7%D8%AA" -> CAMPAIGNS

            "/siparis",
            "/order",
            "/commande",
            "/bestellung",
            "/%D8%B7%D9%84%D8%A8" -> ORDER

            "/teslimat-ve-kargo",
            "/shipping-and-delivery",
            "/expedition-et-livraison",
            "/versand-lieferung",
            "/%D8%A7%D9%84%D8%B4%D8%AD%D9%86-%D9%88%D8%A7%D9%84%D8%AA%D9%88%D8%B5%D9%8A%D9%84" -> SHIPPING_DELIVERY

            "/iade-iptal-ve-degisim" ,
            "/return-cancellation-and-exchange",
            "/retour-annulation-et-echange",
            "/rucksendung-stornierung-umtausch",
            "/%D8%A7%D9%84%D8%A5%D8%B9%D8%A7%D8%AF%D8%A9-%D8%A7%D9%84%D8%A5%D9%84%D8%BA%D8%A7%D8%A1-%D9%88%D8%A7%D9%84%D8%AA%D8%A8%D8%AF%D9%8A%D9%84" -> RETURN

            "/odeme-secenekleri",
            "/payment-methods",
            "/modes-de-paiement",
            "/zahlung",
            "/%D8%B7%D8%B1%D9%82-%D8%A7%D9%84%D8%AF%D9%81%D8%B9" -> PAYMENT

            "/islem-rehberi",
            "/membership-registration",
            "/inscription-des-membres",
            "/mein-kundenkonto",
            "/%D8%AA%D8%B3%D8%AC%D9%8A%D9%84-%D8%A7%D9%84%D8%B9%D8%B6%D9%88%D9%8A%D8%A9" -> MEMBERSHIP

            "/hakkimizda",
            "/a-propos-de-nous",
            "/uber-uns",
            "/about-us",
            "/%D9%85%D9%86-%D9%86%D8%AD%D9%86" -> ABOUT

            else -> HOME
        }
    }

    /**
     * Returns an empty prefix for "tr" and otherwise a slash plus the lowercased code, with no
     * check that the code is supported, so "ES" gives "/es". Most builders use it in their
     * fallback branch.
     */
    @JvmStatic
    fun getLanguagePath(lang: String): String {
        val langLower = lang.toLowerCase(Locale.ENGLISH)
        return if (langLower == "tr") "" else "/${lang.toLowerCase(Locale.ENGLISH)}"
    }

}
