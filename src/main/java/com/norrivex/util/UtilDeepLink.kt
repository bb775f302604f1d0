/*
 * Turns external links and push payloads into in-app navigation. Custom-scheme URIs are flattened
 * by convertUriToBundle into a Bundle keyed by "page", and push Intents are flattened the same way
 * by getPushBundle. handleBundle copies such a bundle into a NotifyModel. Web addresses on the
 * shop's domain are mapped by handleHttpUrl, and java.net.URI links by handleURI, straight to a
 * NotifyModel. Every route ends in handleNotifyModel, the single dispatcher that starts an
 * activity and reports whether the link was consumed; its "url" type feeds back into
 * convertUriToBundle or handleHttpUrl, and the login-gated types share openLoginPage.
 */
package com.norrivex.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import com.norrivex.R
import com.norrivex.account.MyAccountInfoActivity
import com.norrivex.activity.BaseCartActivity
import com.norrivex.activity.FlutterInfluencerCombineDetailActivity
import com.norrivex.activity.FlutterMyNorrivexActivity
import com.norrivex.activity.FlutterProductDetailActivity
import com.norrivex.activity.FlutterProductListActivity
import com.norrivex.activity.MainActivity
import com.norrivex.activity.MyAccountActivity
import com.norrivex.activity.ReturnsActivity
import com.norrivex.activity.StaticActivity
import com.norrivex.activity.WebViewActivity
import com.norrivex.affiliatelist.MyAffiliateListsActivity
import com.norrivex.card_record.RecordCardsActivity
import com.norrivex.checkout.CheckoutActivity
import com.norrivex.coupon.CouponsActivity
import com.norrivex.draw.DrawActivity
import com.norrivex.favourite.FavouritesActivity
import com.norrivex.helper.FlutterPageHelper
import com.norrivex.loginsignup.LoginSignupActivity
import com.norrivex.member.addresses.AddressesActivity
import com.norrivex.notifications.NotificationsActivity
import com.norrivex.order.OrderDetailActivity
import com.norrivex.order.OrdersActivity
import com.norrivex.services.RPPStringRequest
import com.norrivex.services.ServiceUrls
import com.norrivex.services.models.NotifyModel
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import okhttp3.internal.toLongOrDefault

/**
 * Holds no state of its own: everything it reads or writes beyond its arguments lives in Session,
 * RemoteConfig and SharedSingleton, so each call depends on the login, language and remote flags
 * current at that moment.
 */
object UtilDeepLink {

    /**
     * Convert uri to a bundle. If bundle is empty after this processes, then the uri is not a deep link.
     */
    @JvmStatic
    fun convertUriToBundle(uri: Uri?): Bundle {
        // Rejected input never throws here; a branch that cannot use the uri just leaves keys
        // unset, so an empty bundle is the only failure signal callers get.
        val bundle = Bundle()
        uri?.also {
            val scheme = it.scheme
            val host = it.host

            // Only these two schemes are recognised, compared without case; an https or any other
            // scheme, or a null uri, returns the empty bundle untouched.
            if ("norrivex".equals(scheme, ignoreCase = true)
                 || "norrivex_google".equals(scheme, ignoreCase = true)) {
                if (!host.isNullOrEmpty()) {
                    // Host matching is case-sensitive, which is why camelCase and dashed spellings
                    // are listed separately below; an unknown host adds nothing.
                    when (host) {
                        "orders" -> {
                            val id = it.getQueryParameter("id")
                            if (id != null) {
                                bundle.putString("order_code", id)
                            }
                            bundle.putString("page", "orders")
                        }
                        "order" -> {
                            // The singular host is an alias for "orders" and produces exactly the
                            // same keys.
                            val id = it.getQueryParameter("id")
                            if (id != null) {
                                bundle.putString("order_code", id)
                            }
                            bundle.putString("page", "orders")
                        }
                        "my-norrivex" -> {
                            bundle.putString("page", host)
                            bundle.putString("navUrl", it.lastPathSegment)
                        }

                        "search" -> {
                            // Uses the raw query so its encoding is forwarded as received rather
                            // than decoded.
                            var query = it.query
                            bundle.putString("page", host)
                            if (query != null && query.contains("&target_url=")) {
                                // Removes every "&target_url=..." pair up to the next '&', e.g.
                                // "q=dress&target_url=x&page=2" becomes "q=dress&page=2"; a
                                // target_url that starts the query has no leading '&' and is kept.
                                query = Pattern.compile("&target_url=[^&]*").matcher(query).replaceAll("")
                            }
                            // The host is prefixed back in, so "search?q=dress&page=2" is handed
                            // to RPPStringRequest.getUrl to build the address stored as data_url.
                            bundle.putString("data_url", RPPStringRequest.getUrl(it.host + "?" + query))
                        }
                        "notifyPreference" -> bundle.putString("page", "notify-preference")
                        "membershipInfo" -> bundle.putString("page", "membership-info")
                        "available-returns" -> {
                            // Same digit handling as getPushBundle: "A-1234" strips to 1234, while
                            // no digits or more digits than a Long holds give null.
                            val orderIdParameterStr = it.getQueryParameter("id")
                            var orderId: Long? = null
                            if (!TextUtils.isEmpty(orderIdParameterStr)) {
                                orderId = orderIdParameterStr!!.replace("[^0-9]".toRegex(), "").toLongOrNull()
                            }

                            // A usable id returns at once with page and id set; otherwise
                            // execution falls through to the plain returns page below.
                            if (orderId != null) {
                                bundle.putString("page", host)
                                bundle.putLong("id", orderId)
                                return bundle
                            }

                            // The fallback needs no order id, so a malformed id still leads
                            // somewhere instead of producing an empty bundle.
                            bundle.putString("page", "returns")
                        }

                        "favourite", "membership-info", "basket", "address", "saved-cards", "register", "homepage", "contracts", "campaigns",
                        "faq", "menu", "about", "cards", "close", "login",
                        "notification", "update-password",
                        "coupons", "returns", "refer-friend", "notify-preference", "checkout"-> bundle.putString("page", host)

                        "reset-password", "resetPassword" -> {
                            // Without a non-empty code nothing is written, the bundle stays empty
                            // and the link is treated as not a deep link.
                            val resetPasswordKey = it.getQueryParameter("code")
                            if (!TextUtils.isEmpty(resetPasswordKey)) {
                                bundle.putString("code", resetPasswordKey)
                                bundle.putString("page", "reset-password")
                            }
                        }
                        "product" -> {
                            // The productId must yield digits after stripping, e.g. "p-00123"
                            // gives 123; "abc" strips to "" and toLongOrNull returns null, leaving
                            // the bundle empty.
                            val productId = it.getQueryParameter("productId")
                            if (!TextUtils.isEmpty(productId)) {
                                val id = productId?.replace("[^0-9]".toRegex(), "")?.toLongOrNull()
                                if (id != null) {
                                    bundle.putLong("productId", id)
                                    bundle.putString("page", host)
                                }
                            }
                        }
                        "coupon" -> bundle.putString("page", "coupons")
                        "webview", "webView" -> {
                            // URLUtil.isNetworkUrl accepts only http and https addresses, so a
                            // missing url or any other scheme sets no page; the title may be null.
                            val url = it.getQueryParameter("url")
                            if (URLUtil.isNetworkUrl(url)) {
                                bundle.putString("page", "webview")
                                bundle.putString("data_url", url)
                                bundle.putString("title", it.getQueryParameter("title"))
                            }
                        }
                        "browser" -> {
                            // Same http/https check as the webview host, but no title is kept; the
                            // page is opened externally by handleNotifyModel.
                            val url = it.getQueryParameter("url")
                            if (URLUtil.isNetworkUrl(url)) {
                                bundle.putString("page", "browser")
                                bundle.putString("data_url", url)

                            }
                        }
                        "updatePassword" -> bundle.putString("page", "update-password")
                        "customService" -> bundle.putString("page", "faq")
                        "storyly" -> {
                            // Only story keys are written and no page, so handleBundle returns
                            // false for this bundle even though it is non-empty and will receive a
                            // scheme key.
                            val storyGroupId = it.getQueryParameter("g")
                            val storyId = it.getQueryParameter("s")
                            bundle.putString("storyGroupId", storyGroupId)
                            bundle.putString("storyId", storyId)
                        }
                        "collection" -> {
                            // The whole uri string is kept because handleBundle later parses its
                            // last path segment as the list id; with the remote flag off the host
                            // is ignored.
                            if (RemoteConfig.isAffiliateNewUrl) {
                                bundle.putString("page", "affiliateList")
                                bundle.putString("affiliateUrl", it.toString())
                            }
                        }
                    }
                }
                // The scheme is added only after something matched, so an unmatched uri still
                // yields an empty bundle.
                if (!bundle.isEmpty) {
                    bundle.putString("scheme", scheme)
                }
            }
        }
        return bundle
    }

    /**
     * Takes intent and generate bundle from type and data parameters inside intent
     */
    @JvmStatic
    fun getPushBundle(context: Context, intent: Intent): Bundle {
        // Reads the three push extras up front; a missing type ends processing and returns the
        // empty bundle, which means "not handled".
        val bundle = Bundle()
        val type = intent.getStringExtra("type")
        val navUrl = intent.getStringExtra("navUrl")
        val dataUrl = intent.getStringExtra("dataUrl")
        if (TextUtils.isEmpty(type)) return bundle

        // Unlike convertUriToBundle, which uses query parameters, this reads values from the
        // dataUrl extra, whose format differs per type as shown in the branches below.
        when (type) {
            "favourite",
            "membership-info",
            "basket",
            "address",
            "saved-cards",
            "register",
            "homepage",
            "contracts",
            "campaigns",
            "menu",
            "about",
            "cards",
            "close",
            "login",
            "notification",
            "update-password",
            "coupons",
            "returns",
            "refer-friend",
            "notify-preference",
            "checkout"-> bundle.putString("page", type)

            "notifyPreference" -> bundle.putString("page", "notify-preference")

            "customService" -> bundle.putString("page", "faq")

            "membershipInfo" -> bundle.putString("page", "membership-info")

            "my-norrivex"-> {
                // navUrl is copied as is and may be null when the push lacks it.
                bundle.putString("page", "my-norrivex")
                bundle.putString("navUrl", navUrl)
            }

            "orders" -> {
                // The page is set before the code check, so an orders push without a usable
                // dataUrl still opens the order list.
                bundle.putString("page", type)
                // dataUrl is expected as "id=<code>", e.g. "id=AB12" gives order_code AB12; "id="
                // alone strips to "" and no code is stored.
                if (dataUrl != null && dataUrl.contains("id=")) {
                    val orderCode = dataUrl.removePrefix("id=")
                    if (orderCode.isNotEmpty()) {
                        bundle.putString("order_code", orderCode)
                    }
                }
            }

            "reset-password", "resetPassword" -> {
                // Expects "code=<key>"; the page is written only together with a non-empty code,
                // otherwise the bundle stays empty.
                if (dataUrl != null && dataUrl.contains("code=")) {
                    val code = dataUrl.removePrefix("code=")
                    if (code.isNotEmpty()) {
                        bundle.putString("code", code)
                        bundle.putString("page", "reset-password")
                    }
                }
            }

            "browser" -> {
                // A non-http(s) or missing dataUrl leaves the bundle empty, because isNetworkUrl
                // rejects it.
                if (URLUtil.isNetworkUrl(dataUrl)) {
                    bundle.putString("page", type)
                    bundle.putString("data_url", dataUrl)
                }
            }

            "influencer-combine-detail" -> {
                // dataUrl is stored without checks; handleNotifyModel parses combineId and
                // influencerId out of it later.
                bundle.putString("page", type)
                bundle.putString("data_url", dataUrl)
            }

            "available-returns" -> {
                // dataUrl is taken as the order id itself, so "98765" gives 98765 and "abc" falls
                // back to the returns page.
                var orderId: Long? = null
                val orderIdStr = dataUrl
                if (!orderIdStr.isNullOrEmpty()) {
                    orderId = orderIdStr.replace("[^0-9]".toRegex(), "").toLongOrNull()
                }
                if (orderId != null) {
                    bundle.putString("page", type)
                    bundle.putLong("id", orderId)
                    return bundle
                }
                bundle.putString("page", "returns")
            }

            "product" -> {
                // A null dataUrl returns the empty bundle before any key is written.
                if (dataUrl == null)return bundle
                try {
                    // Form "productId=456": every non-digit in the whole string is removed, giving
                    // 456; when nothing numeric remains the early return leaves the bundle empty.
                    if (dataUrl.contains("productId=")) {
                        val id = dataUrl.replace("[^0-9]".toRegex(),"").toLongOrNull()
                        if (id != null) {
                            bundle.putLong("productId", id)
                            bundle.putString("page",type)
                        }
                        return bundle
                    }
                    // Otherwise dataUrl must parse as a java.net.URL; a MalformedURLException
                    // jumps to the catch, so only absolute addresses are kept as productUrl.
                    URL(dataUrl)
                    bundle.putString("productUrl", dataUrl)
                    bundle.putString("page", type)
                } catch (e: Exception) {
                    // Any exception empties the bundle, so a partly filled bundle never reaches
                    // the caller.
                    bundle.clear()
                }

                return bundle
            }


            "search" -> {
                // The page is written first and wiped by clear() if the built address is
                // malformed, so the result is either complete or empty.
                bundle.putString("page", type)
                try {
                    // dataUrl is treated as the query string, e.g. "q=dress" gives
                    // getUrl("search?q=dress"); a null dataUrl is interpolated as the text "null".
                    val url = RPPStringRequest.getUrl("$type?$dataUrl")
                    URL(url) //for malformed url case
                    bundle.putString("data_url", url)
                    bundle.putString("navUrl", navUrl)
                } catch (e: MalformedURLException) {
                    bundle.clear()
                }

            }
            "faq" -> bundle.putString("page", "faq")
            "draw" -> if (RemoteConfig.isDrawsPageActive) bundle.putString("page", "draw")

            "updatePassword" -> bundle.putString("page", "update-password")
            "webView", "webview" -> {
                // As with search, page is set before validation and removed by clear() if dataUrl
                // is not a valid java.net.URL.
                bundle.putString("page", "webview")

                try {
                    // The constructor serves only as a syntax check; its result is discarded.
                    URL(dataUrl)
                    bundle.putString("title", context.getString(R.string.app_name))
                    bundle.putString("data_url", dataUrl)
                } catch (malformedURLException: MalformedURLException) {
                    bundle.clear()
                }

            }
        }
        return bundle
    }

    /**
     * Given that bundle is obtained from convertUriToBundle()
     * Returns true if bundle is handled & false if not handled
     */
    @JvmStatic
    fun handleBundle(context: Context, bundle: Bundle): Boolean {
        // isDeepLink is set here for every page, so each NotifyModel built from a bundle is
        // flagged as a deep link before the page-specific fields.
        val notifyModel = NotifyModel()
        notifyModel.isDeepLink = true
        // An empty or missing page returns false below without starting anything, which is how the
        // storyly-only bundle ends.
        val page = bundle.getString("page")
        if (!TextUtils.isEmpty(page)) {
            // Each page becomes the model type even when the when below has no branch for it, e.g.
            // "basket" or "coupons" need no extra fields and go to the dispatcher as they are.
            notifyModel.type = page
            when (page) {
                "orders" -> notifyModel.code = bundle.getString("order_code")
                "my-norrivex" -> notifyModel.navUrl = bundle.getString("navUrl")
                "search" -> {
                    notifyModel.navUrl = bundle.getString("navUrl")
                    notifyModel.dataUrl = bundle.getString("data_url")
                }
                "available-returns" -> notifyModel.id = bundle.getLong("id")
                "reset-password" -> notifyModel.code = bundle.getString("code")
                "product" -> {
                    // -1 marks the absence of productId, sending handleNotifyModel down its
                    // url-and-slug path with productUrl; both bundle builders above put productId
                    // only as a Long.
                    notifyModel.id = bundle.getLong("productId", -1)
                    if (notifyModel.id == -1L) {
                        notifyModel.dataUrl = bundle.getString("productUrl")
                    }
                }

                "webview" -> {
                    notifyModel.title = bundle.getString("title")
                    notifyModel.dataUrl = bundle.getString("data_url")
                    notifyModel.isDeepLink = true
                }

                "faq" -> {
                    // Neither convertUriToBundle nor getPushBundle writes key, value or order_code
                    // for the faq page, so from those sources these stay null; the faq dispatcher
                    // branch ignores them anyway.
                    notifyModel.title = bundle.getString("key")
                    notifyModel.description = bundle.getString("value")
                    notifyModel.code = bundle.getString("order_code")
                }

                "browser", "influencer-combine-detail" -> notifyModel.dataUrl = bundle.getString("data_url")
                "affiliateList" -> {
                    if (RemoteConfig.isAffiliateNewUrl) {
                        val bundleUri = Uri.parse(bundle.getString("affiliateUrl"))
                        val listId = bundleUri.lastPathSegment

                        // The id is written to SharedSingleton under list_id only when the first
                        // flag is off and the purchase-report flag is on.
                        if (!RemoteConfig.isAffiliateListIdBugFixOpen && RemoteConfig.isAffiliateSuccessPurchaseReportActive) {
                            SharedSingleton.putString("list_id", listId)
                        }
                        notifyModel.type = "affiliateList"
                        // A null segment becomes 0; with the remote flag off at this point the
                        // type is still affiliateList but no id is set.
                        notifyModel.setId(listId?.toLong() ?: 0L)
                        notifyModel.isDeepLink = true
                    }

                }


            }
            // The boolean comes entirely from handleNotifyModel, so true means some page was
            // started or the link was otherwise consumed.
            return handleNotifyModel(context, notifyModel)
        }

        return false

    }

    /**
     * Maps a web url of the shop's own domain to a NotifyModel and handles it.
     * Returns false if a file style path cannot be processed.
     */
    @JvmStatic
    fun handleHttpUrl(context: Context, urlString: String?): Boolean {
        // The model starts with no type; if the string is null or the host does not match, it
        // reaches handleNotifyModel untyped and false is returned.
        val notifyModel = NotifyModel()
        if (null != urlString) {
            val uri = Uri.parse(urlString)
            if (null != uri) {
                val host = uri.host
                // Only hosts ending with the shop domain preceded by a dot qualify, so subdomains
                // match while the bare domain and other sites do not.
                if (host?.endsWith(".shop.example") == true) {
                    notifyModel.isDeepLink = true
                    // The lower-cased language is used only to build translated web paths for
                    // pages shown in a webview.
                    val lang = Session.currentLanguage.toLowerCase(Locale.ENGLISH)
                    val pathSegments = uri.pathSegments
                    // A domain address with no path at all goes to the homepage branch at the end.
                    if (pathSegments.size > 0) {
                        val lastPathSegment = uri.lastPathSegment!!
                        val uriPath = uri.path!!
                        // Drops one leading language code, e.g. "/en/basket/" becomes "/basket/";
                        // the code must be followed by a slash or the end, so "/entry" is left
                        // alone and "/en" becomes "/".
                        var uriDropLanguage = uriPath.replaceFirst(Regex("^/(en|ar|de|fr|id|tr)(/+|$)"), "/")
                        // One trailing slash is cut so exact comparisons below match, e.g.
                        // "/basket/" becomes "/basket" and "/" becomes "".
                        if (uriDropLanguage.endsWith("/")) {
                            uriDropLanguage = uriDropLanguage.substring(0, uriDropLanguage.length - 1)
                        }
                        // File-like paths are recognised by their suffix and mapped through the
                        // slug logic instead of the path table below.
                        val isFileDirectory = uriDropLanguage.matches(".*.list".toRegex())
                                .or(uriDropLanguage.matches(".*.shtml".toRegex()))
                                .or(uriDropLanguage.matches(".*.htm".toRegex()))
                                .or(uriDropLanguage.matches(".*.html".toRegex()))

                        if (isFileDirectory) {
                            val extension: String
                            val slug: String
                            try {
                                // Keeps the text from the last dot on, e.g. "red-dress-123.html"
                                // gives ".html".
                                extension = lastPathSegment.replaceBeforeLast(".", "")
                                // The suffix is removed and the rest URL-encoded as UTF-8, e.g.
                                // "red-dress-123.html" becomes the slug "red-dress-123"; the
                                // dispatcher decodes it again.
                                slug = URLEncoder.encode(lastPathSegment.replace(Regex(".list|.shtml|.html|.htm"), ""), "UTF-8")
                                // ".html" is a product looked up by slug and its slug is also
                                // saved to SharedSingleton; the other suffixes become searches
                                // with categorySef, brandSef or solrPage set to the slug.
                                when (extension) {
                                    ".html" -> {
                                        SharedSingleton.putString("notificationProductSlug", slug)
                                        notifyModel.type = "product"
                                        notifyModel.dataUrl = RPPStringRequest.getUrl(ServiceUrls.getUrl("products/slug/%s", true, slug))
                                        notifyModel.slug = slug
                                    }
                                    ".htm" -> {
                                        notifyModel.type = "search"
                                        notifyModel.dataUrl = RPPStringRequest.getUrl(ServiceUrls.getUrl("%s?categorySef=%s", true, "search", slug))
                                    }
                                    ".shtml" -> {
                                        notifyModel.type = "search"
                                        notifyModel.dataUrl = RPPStringRequest.getUrl(ServiceUrls.getUrl("%s?brandSef=%s", true, "search", slug))
                                    }
                                    ".list" -> {
                                        notifyModel.type = "search"
                                        notifyModel.dataUrl = RPPStringRequest.getUrl(ServiceUrls.getUrl("%s?solrPage=%s", true, "search", slug))
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure while building these URLs returns false at once
                                // without going to handleNotifyModel.
                                return false
                            }

                        } else {
                            // The pattern needs at least one character after "/collection/"; the
                            // last path segment becomes the numeric list id.
                            if (uriDropLanguage.matches("/collection/.*.".toRegex())) {
                                val listId = uri.lastPathSegment
                                notifyModel.type = "affiliateList"
                                notifyModel.setId(listId?.toLong() ?: 0L)
                                notifyModel.isDeepLink = true
                            } else if (uriDropLanguage.matches("/my-norrivex/.*.".toRegex())) {
                                // For "/my-norrivex/<x>" the last segment is passed on as navUrl.
                                val navUrl = uri.lastPathSegment
                                notifyModel.type = "my-norrivex"
                                notifyModel.navUrl = navUrl
                            } else if ("/basket" == uriDropLanguage) {
                                notifyModel.type = "basket"
                            } else if ("/checkout" == uriDropLanguage) {
                                notifyModel.type = "checkout"
                            } else if (uriDropLanguage.contains("/influencer-combine-detail")) {
                                notifyModel.type = "influencer-combine-detail"
                                notifyModel.dataUrl = urlString
                            } else if ("/menu" == uriDropLanguage) {
                                notifyModel.type = "menu"
                            } else if ("/membership/register" == uriDropLanguage) {
                                notifyModel.type = "register"
                            } else if ("/membership/login" == uriDropLanguage) {
                                notifyModel.type = "login"
                            } else if ("/membership/account/profile-info" == uriDropLanguage) {
                                notifyModel.type = "membership-info"
                            } else if ("/membership/account/addresses" == uriDropLanguage) {
                                notifyModel.type = "address"
                            } else if ("/membership/account/saved-cards" == uriDropLanguage) {
                                // The chain below relies on order: exact paths are tested before
                                // broader patterns, and branches that assign no type leave the
                                // model untyped so the dispatcher returns false.
                                notifyModel.type = "saved-cards"
                            } else if ("/membership/account/creditcards" == uriDropLanguage
                                    || "/membership/account/registered-card" == uriDropLanguage){
                                // no page is opened for these
                            } else if ("/membership/account/favorite-products" == uriDropLanguage || "/favorites.page" == uriDropLanguage) {
                                notifyModel.type = "favourite"
                            } else if ("/membership/account/orders" == uriDropLanguage) {
                                // The bare orders path opens the list; the next pattern catches
                                // "/membership/account/orders/<code>".
                                notifyModel.type = "orders"
                            } else if (uriDropLanguage.matches("/membership/account/orders/.*".toRegex())) {
                                notifyModel.type = "orders"
                                // lastPathSegment comes from the original uri, e.g.
                                // "/en/membership/account/orders/AB12" gives the code AB12.
                                notifyModel.code = lastPathSegment
                            } else if ("/membership/account/coupons" == uriDropLanguage) {
                                notifyModel.type = "coupons"
                            } else if ("/membership/account/notification-settings" == uriDropLanguage) {
                                notifyModel.type = "notify-preference"
                            } else if ("/membership/account/change-password" == uriDropLanguage) {
                                notifyModel.type = "update-password"
                            } else if ("/membership/account/my-returns" == uriDropLanguage) {
                                notifyModel.type = "returns"
                            } else if ("/membership/account/easy-return" == uriDropLanguage ||
                                    "/membership/account/easy-return-welcome" == uriDropLanguage) {
                                // With the remote flag off the easy-return link falls back to the
                                // homepage.
                                if (RemoteConfig.remoteConfigEasyReturnsCenter) {
                                    notifyModel.type = "easy-return"
                                } else {
                                    notifyModel.type = "homepage"
                                }
                            } else if (uriDropLanguage.matches("/membership/account/available-orders-for-return".toRegex())
                                    or uriDropLanguage.matches("/membership/account/available-orders-for-return/[0-9]*".toRegex())
                            ) {
                                // Removes every non-digit from the last segment:
                                // ".../available-orders-for-return/98765" gives 98765, while the
                                // bare path gives "" and then null, leading to the homepage
                                // branch.
                                val orderId = lastPathSegment.replace("[^0-9]*".toRegex(), "").toLongOrNull()

                                if (orderId != null) {
                                    notifyModel.type = "available-returns"
                                    notifyModel.setId(orderId)
                                } else {
                                    notifyModel.type = "homepage"
                                }
                            } else if ("/membership/influencer" == uriDropLanguage) {
                                notifyModel.type = "affiliateRegister"
                            } else if ("/draw" == uriDropLanguage) {
                                // With draws inactive no type is set and the link ends with false.
                                if (RemoteConfig.isDrawsPageActive) notifyModel.type = "draw"
                            } else if ("/norrivex-asistan" == uriDropLanguage) {
                                notifyModel.type = "norrivex-asistan"
                            } else if ("/modanisaasistan" == uriDropLanguage){
                                notifyModel.type = "norrivexAsistan"
                            } else if ("/ajax/sozlesme" == uriDropLanguage) {
                                notifyModel.type = "distant_sales_contract"
                                notifyModel.dataUrl = urlString
                            } else if (uriDropLanguage.matches("/reset-password.*".toRegex())) {
                                notifyModel.type = "reset-password"
                                // The code is the last path segment, e.g. "/reset-password/k9"
                                // gives "k9".
                                notifyModel.code = lastPathSegment
                            } else if ("/campaigns.page" == uriDropLanguage || "/campaigns-ar.page" == uriDropLanguage || "/campaigns-fr.page" == uriDropLanguage || "/kampanyalar.page" == uriDropLanguage) {
                                notifyModel.type = "campaigns"
                            } else if ("/refer-a-friend.page" == uriDropLanguage || "/refer-a-friend" == uriDropLanguage) {
                                if (RemoteConfig.inviteFriendActive) notifyModel.type = "refer-friend"
                            } else if ("/satis-hatti.page" == uriDropLanguage || "/customer-support.page" == uriDropLanguage || "/soutien-a-la-clientele.page" == uriDropLanguage) {
                                // The webview address is assembled from a translated support path
                                // and checked with isNetworkUrl before the type is set.
                                val url = "https://m.shop.example" + URLTranslationUtil.getCustomerSupportPath(lang) + "?app=1"
                                if (URLUtil.isNetworkUrl(url)) {
                                    notifyModel.type = "webview"
                                    notifyModel.dataUrl = url
                                }
                            } else if ("/hakkimizda.page" == uriDropLanguage
                                    || "/about-us.page" == uriDropLanguage
                                    || "/about-us-id.page" == uriDropLanguage
                                    || "/about-us-ar.page" == uriDropLanguage
                                    || "/a-propos-de-nous.page" == uriDropLanguage
                            ) {
                                // Each of these localized about paths opens the same page.
                                notifyModel.type = "about"
                            } else if ("/kariyer" == uriDropLanguage
                                    || "/careers" == uriDropLanguage
                                    || "/contact.page" == uriDropLanguage
                                    || "/iletisim.page" == uriDropLanguage
                                    || "/kontakt.page" == uriDropLanguage
                                    || "/communication.page" == uriDropLanguage
                            ) {
                                // no page is opened for these
                            } else if ("/afrika-yardim" == uriDropLanguage || "/afrika-yardim.page" == uriDropLanguage) {
                                val url = "https://m.shop.example" + URLTranslationUtil.getLanguagePath(lang) + "/afrika-yardim?app=1"
                                if (URLUtil.isNetworkUrl(url)) {
                                    notifyModel.type = "webview"
                                    notifyModel.dataUrl = url
                                }
                            } else if ("/basinda-biz.page" == uriDropLanguage || "/norrivex-on-media.page" == uriDropLanguage) {
                                // no page is opened for these
                            } else if (uriDropLanguage.matches("/gizlilik-ve-uyelik.*".toRegex())
                                    .or(uriDropLanguage.matches("/sozlesmeler.*".toRegex()))
                                    .or(uriDropLanguage.matches("/agreements.*".toRegex()))
                                    .or(uriDropLanguage.matches("/vertrage.*".toRegex()))
                                    .or(uriDropLanguage.matches("/laaqwd.*".toRegex()))
                                    .or(uriDropLanguage.matches("/contrats.*".toRegex()))
                            ) {
                                notifyModel.type = "contracts"
                            } else if ("/affiliate-program.page" == uriDropLanguage) {
                                val url = "https://m.shop.example/" + URLTranslationUtil.getLanguagePath(lang) + "affiliate-program.page?app=1"
                                if (URLUtil.isNetworkUrl(url)) {
                                    notifyModel.type = "webview"
                                    notifyModel.dataUrl = url
                                }

                            } else if (uriDropLanguage.matches("/sss.*".toRegex())
                                    or uriDropLanguage.matches("/faq.*".toRegex())) {
                                // the category is not passed on; the FAQ home page is opened
                                URLTranslationUtil.getFaqCategory(uriDropLanguage)
                                // Only the type is set, so the dispatcher opens the FAQ home page
                                // for all these paths.
                                notifyModel.type = "faq"
                            } else if ("/norrivex-islami-ekonomi-odulu.page" == uriDropLanguage
                                    || "/islamic-art.page" == uriDropLanguage
                                    || "/norrivex-islamic-economy-award.page" == uriDropLanguage
                                    || "/international-business-excellence-awards.page" == uriDropLanguage) {
                                // no page is opened for these
                            } else {
                                // Fallback for every path not matched above: SEO tags, product
                                // pages and search addresses.
                                var searchUrl: String? = null

                                // Taken from the original uri, before the language prefix is
                                // dropped, so "/en/hijab/..." yields "en" here and does not match
                                // the tags below.
                                val seoTag = pathSegments[0]
                                var tag: String? = null


                                // Exactly two first segments count as SEO tags; the tag is wrapped
                                // in slashes so it can be cut from the path.
                                if ("tesettur" == seoTag || "hijab" == seoTag) {
                                    tag = "/%s/".format(seoTag)
                                }
                                if (tag != null) {
                                    // The tag is used as a regex and its first match removed, e.g.
                                    // "/hijab/dresses" becomes "dresses", sent as seoTag to the
                                    // search endpoint.
                                    searchUrl = RPPStringRequest.getUrl(ServiceUrls.getUrl("%s?seoTag=%s", true, "search",tag.toRegex().replaceFirst(uriDropLanguage, "")))

                                    notifyModel.type = "search"
                                    notifyModel.dataUrl = searchUrl
                                } else {
                                    if (uriDropLanguage.startsWith("/urun/") || uriDropLanguage.startsWith("/product/") || uriDropLanguage.startsWith("/search") || uriDropLanguage.startsWith("/arama")) {
                                        // Segments are taken from the language-stripped path, so
                                        // "/en/product/x-5" and "/product/x-5" give the same list.
                                        val droppedSegments = Uri.parse(uriDropLanguage).pathSegments
                                        if (droppedSegments.size > 1) {
                                            // The second segment is taken as the product part of
                                            // the address, e.g. "/product/red-dress-123" gives
                                            // "red-dress-123".
                                            val productWebUrl = droppedSegments[1]
                                            if (!TextUtils.isEmpty(productWebUrl)) {
                                                // All non-digits are removed, so "red-dress-123"
                                                // gives 123; a segment with no digits becomes -1
                                                // through toLongOrDefault, which the dispatcher
                                                // treats as "no id".
                                                val productId = productWebUrl!!.replace("[^0-9]".toRegex(), "")
                                                notifyModel.type = "product"
                                                notifyModel.setId(productId.toLongOrDefault(-1))
                                            }
                                        } else if (uriDropLanguage.startsWith("/siparisler/")
                                                || uriDropLanguage.startsWith("/orders/")
                                                || uriDropLanguage.startsWith("/membership/account/orders/")) {
                                            val pathSegments = uri.pathSegments
                                            if (pathSegments.size > 1) {
                                                val orderCode = pathSegments[pathSegments.size - 1]
                                                if (!TextUtils.isEmpty(orderCode)) {
                                                    notifyModel.type = "orderDetail"
                                                    notifyModel.code = orderCode
                                                }
                                            }
                                        } else if (uriDropLanguage.startsWith("/arama") || uriDropLanguage.startsWith("/search")) {
                                            // Here the stripped path has one segment, e.g.
                                            // "/search?q=dress"; the still-encoded query is
                                            // forwarded unchanged, and an empty query sets no
                                            // type.
                                            val searchQuery = uri.encodedQuery
                                            if (!TextUtils.isEmpty(searchQuery)) {
                                                searchUrl = RPPStringRequest.getUrl(ServiceUrls.getUrl("%s?%s", true, "search",searchQuery))
                                                notifyModel.type = "search"
                                                notifyModel.dataUrl = searchUrl
                                            }
                                        } else if (uriDropLanguage.startsWith("/collection/")) {
                                            val listId = uri.lastPathSegment
                                            notifyModel.type = "affiliateList"
                                            notifyModel.setId(listId?.toLong() ?: 0L)
                                            notifyModel.isDeepLink = true
                                        } else {
                                            // The two flags drive the final title mapping below;
                                            // both are raised together only by the faq branches.
                                            var haveFaqOrReset = false
                                            var isSupport = false

                                            var faqTitle: String? = null
                                            // The search text comes from "search", or from
                                            // "searchQuery" when the first is empty.
                                            var faqDescription = uri.getQueryParameter("search")
                                            if (TextUtils.isEmpty(faqDescription))
                                                faqDescription = uri.getQueryParameter("searchQuery")

                                            // For "/sss/<kind>/<value>" or "/faq/<kind>/<value>"
                                            // the second and third segments become title and
                                            // description; with fewer segments a search text alone
                                            // gives the title "search".
                                            if ("sss".equals(pathSegments[0], ignoreCase = true) || "faq".equals(pathSegments[0], ignoreCase = true)) {

                                                haveFaqOrReset = true
                                                isSupport = true
                                                notifyModel.type = "faq"
                                                // Three or more segments are needed; otherwise the
                                                // query-based search text is used.
                                                if (pathSegments.size > 2) {
                                                    faqTitle = pathSegments[1]
                                                    faqDescription = pathSegments[2]
                                                } else {
                                                    if (!TextUtils.isEmpty(faqDescription)) {
                                                        faqTitle = "search"
                                                    }
                                                }
                                            } else if (("en".equals(pathSegments[0], ignoreCase = true)
                                                            || "fr".equals(pathSegments[0], ignoreCase = true)
                                                            || "ar".equals(pathSegments[0], ignoreCase = true))
                                                    && pathSegments.size > 1) {
                                                if ("faq".equals(pathSegments[1], ignoreCase = true)) {
                                                    haveFaqOrReset = true
                                                    isSupport = true
                                                    notifyModel.type = "faq"
                                                    if (pathSegments.size > 3) {
                                                        notifyModel.title = pathSegments[2]
                                                        notifyModel.description = pathSegments[3]
                                                    } else if (!TextUtils.isEmpty(faqDescription)) {
                                                        faqTitle = "search"
                                                    }
                                                }
                                            }

                                            if (uriDropLanguage.contains("/reset-password")) {
                                                notifyModel.type = "reset-password"
                                                val code = uriDropLanguage.substring(uriDropLanguage.lastIndexOf("/") + 1)
                                                notifyModel.code = code
                                            }
                                            if (isSupport) {
                                                if (haveFaqOrReset && !TextUtils.isEmpty(faqTitle)) {
                                                    // Each pair of keywords maps to one English title;
                                                    // an unknown keyword leaves the title unset while
                                                    // the description is still written.
                                                    when (faqTitle) {
                                                        "question", "soru" -> notifyModel.title = "question"
                                                        "search", "arama" -> notifyModel.title = "search"
                                                        "category", "kategori" -> notifyModel.title = "category"
                                                    }
                                                    notifyModel.description = faqDescription
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        // Reached when the domain address has no path segments at all.
                        notifyModel.type = "homepage"
                    }
                }
            }
        }
        // An untyped model makes handleNotifyModel return false, so unmatched or ignored paths
        // report "not handled".
        return handleNotifyModel(context, notifyModel)
    }

    /**
     * This function handles deep link navigation after deep link is parsed.
     */
    @JvmStatic
    fun handleNotifyModel(context: Context, notifyModel: NotifyModel): Boolean {

        // A null type skips the dispatch and falls to the final false.
        if (notifyModel.type != null) {
            // Each branch returns its own result: true means a page was started or the link was
            // consumed, false means the caller may handle it itself; some types start the login
            // page and still return false.
            when (notifyModel.type) {

                "favourite" -> {
                    Utils.startActivity(context, FavouritesActivity::class.java, null)
                    return true
                }

                "membership-info" -> {
                    val bundle = Bundle()
                    bundle.putInt("page", MyAccountInfoActivity.DEEPLINK_KEY_MEMBERSHIP_INFO_VALUE)
                    Utils.startActivity(context, MyAccountInfoActivity::class.java, bundle)
                    return true

                }
                "basket" -> {
                    // The deeplink flag and the navigatedFrom extra tell the cart screen how it
                    // was reached.
                    val bundle = Bundle()
                    bundle.putBoolean("deeplink_key", notifyModel.isDeepLink)
                    // FLAG_ACTIVITY_NEW_TASK is added so the start also works from a non-activity
                    // context such as an application context.
                    val basketIntent = Intent(context, BaseCartActivity::class.java)
                            .putExtra("navigatedFrom", "navigatedFromDeepLink")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtras(bundle)

                    context.startActivity(basketIntent)

                    // overridePendingTransition exists only on Activity, so the slide-up animation
                    // is applied just when the context is one.
                    if (context is Activity) {
                        context.overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change)
                    }

                    return true
                }
                "norrivexAsistan" -> {
                    // This assistant page opens only for the TR shipping country; elsewhere the
                    // link is reported unhandled.
                    if (Session.shippingCountryCode == "TR") {
                        context.startActivity(WebViewActivity.newIntentFullScreen(context, "https://m.shop.example/modanisaasistan/"))
                        return true
                    }
                    return false
                }
                "address" -> {
                    // Login-gated pages follow one pattern: logged in opens the page and returns
                    // true, otherwise the login page opens and false is returned.
                    if (Session.isLoggedIn()) {
                        Utils.startActivity(context, AddressesActivity::class.java, null)
                        return true
                    }

                    openLoginPage(context)
                    return false
                }
                "saved-cards" -> {
                    if (Session.isLoggedIn()) {
                        Utils.startActivity(context, RecordCardsActivity::class.java, null)
                        return true
                    }

                    openLoginPage(context)
                    return false

                }
                "orders" -> {
                    // Only a specific order needs login; with no code the order list opens without
                    // a session check.
                    if (!TextUtils.isEmpty(notifyModel.code)) {
                        if (Session.isLoggedIn()) {
                            val ordersBundle = Bundle()
                            ordersBundle.putString("order_code", notifyModel.code)
                            Utils.startActivity(context, OrderDetailActivity::class.java, ordersBundle)
                            return true
                        }

                        openLoginPage(context)
                        return false
                    }
                    // The order list is started without a login check and the link counts as
                    // handled.
                    Utils.startActivity(context, OrdersActivity::class.java, null)
                    return true

                }

                "my-norrivex" -> {
                    val norrivexBundle = Bundle()
                    // A null or empty navUrl is replaced by "", so the extra is always a non-null
                    // string.
                    norrivexBundle.putString("navUrl", if (TextUtils.isEmpty(notifyModel.navUrl)) "" else notifyModel.navUrl)
                    Utils.startActivity(context, FlutterMyNorrivexActivity::class.java, norrivexBundle)
                    return true
                }

                "search" -> {
                    var dataUrl: String? = notifyModel.dataUrl
                    val searchAct = Intent(context, FlutterProductListActivity::class.java)
                    searchAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The link extra is omitted when dataUrl is null, so the list screen starts
                    // without one.
                    if (dataUrl != null) searchAct.putExtra("link", dataUrl)
                    context.startActivity(searchAct)
                    return true
                }

                "available-returns" -> {
                    if (Session.isLoggedIn()) {
                        val bundle = Bundle()
                        val id = notifyModel.id
                        // Only a positive id is forwarded as a string, so 0 or -1 opens the
                        // returns screen without a preselected order.
                        if (id > 0) bundle.putString(ReturnsActivity.ORDER_ID, id.toString())
                        Utils.startActivity(context, ReturnsActivity::class.java, bundle)
                        return true
                    }

                    openLoginPage(context)
                    return false

                }

                "register" -> {
                    // A logged-in user gets no signup page and the link is reported unhandled.
                    if (Session.isLoggedIn()) {
                        return false
                    }
                    val intent = Intent(context, LoginSignupActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("pageType", "signup")
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                    return true
                }

                "homepage" -> {
                    // Inside MainActivity nothing is started, yet true is still returned;
                    // elsewhere CLEAR_TOP with NEW_TASK brings the existing home screen to the
                    // front.
                    if (context !is MainActivity) {
                        val home = Intent(context, MainActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        context.startActivity(home)
                    }
                    return true
                }

                "contracts" -> {
                    // The address is built from the current session language at dispatch time, not
                    // from the link.
                    val contractURL = "https://m.shop.example" + URLTranslationUtil.getContractsPath(Session.currentLanguage) + "?app=1"
                    context.startActivity(WebViewActivity.newIntentFullScreen(context, contractURL))
                    return true
                }

                "reset-password" -> {
                    // A missing code returns false without opening anything.
                    if (TextUtils.isEmpty(notifyModel.code)) return false
                    val bundle = Bundle()
                    bundle.putString("reset_password_key", notifyModel.code)
                    Utils.startActivity(context, LoginSignupActivity::class.java, bundle)
                    return true
                }

                "product" -> {
                    // The remote flag decides whether the product screen starts in a new task.
                    val productAbIntent: Intent = if (RemoteConfig.isProductDeeplinkFixedOpen) {
                        Intent(context, FlutterProductDetailActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } else {
                        Intent(context, FlutterProductDetailActivity::class.java)
                    }

                    val productId = notifyModel.id

                    // -1 means no numeric id, so the screen gets the decoded product address and
                    // slug instead, e.g. the slug "red+dress" decodes to "red dress".
                    if (productId == -1L) {
                        var url = ""
                        var slug = ""
                        try {
                            if (notifyModel.dataUrl != null && notifyModel.dataUrl!!.isNotEmpty()) {
                                // Decoding happens only when dataUrl is non-empty; otherwise url
                                // and slug stay "" and are still sent.
                                url = URLDecoder.decode(notifyModel.dataUrl, "UTF-8")
                                slug = URLDecoder.decode(notifyModel.slug ?: "", "UTF-8")
                            }
                        } catch (e: UnsupportedEncodingException) {
                            url = notifyModel.dataUrl!!
                            slug = notifyModel.slug
                            e.printStackTrace()
                        }

                        // With no id, only the address and slug are sent; the numeric productId
                        // extra is added in the else branch instead.
                        productAbIntent.putExtra("productUrl", url)
                        productAbIntent.putExtra("slug", slug)
                    } else {
                        productAbIntent.putExtra("productId", productId)
                    }

                    // Every product start carries the deep-link flag, whichever of the two
                    // branches filled the intent.
                    productAbIntent.putExtra("deeplink_key", notifyModel.isDeepLink)

                    context.startActivity(productAbIntent)

                    if (context is Activity) {
                        context.overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change)
                    }

                    return true
                }

                "affiliateList" -> {
                    val affiliateListMyBundle = Bundle()
                    // The whole model, including the list id set by the parsers, is handed over as
                    // a Parcelable extra.
                    affiliateListMyBundle.putParcelable("deeplink_affiliate_extra", notifyModel)
                    val affiliateListIntent = Intent(context, MyAffiliateListsActivity::class.java)
                    affiliateListIntent.putExtras(affiliateListMyBundle)
                    context.startActivity(affiliateListIntent)

                    return true
                }

                "campaigns" -> {
                    val campaignURL = "https://m.shop.example${URLTranslationUtil.getCampaignsPath(Session.currentLanguage)}?app=1"
                    var campaignFinalURL = campaignURL
                    // The cseg parameter is added only when the flag is on, the user is logged in
                    // and ctype is non-empty, e.g. "...?app=1&cseg=gold".
                    if (RemoteConfig.remoteConfigDisplayOfCampaigns) {
                        // Session.user is dereferenced with !! after the login check.
                        if (Session.isLoggedIn() && Session.user!!.ctype != "") {
                            campaignFinalURL = campaignURL + "&cseg=${Session.user!!.ctype}"
                        }
                    }

                    val openBrowserWithCampaignBundle = Bundle()
                    openBrowserWithCampaignBundle.putString("data_url", campaignFinalURL)
                    openBrowserWithCampaignBundle.putString("title", context.getString(R.string.campaigns))
                    openBrowserWithCampaignBundle.putString("pageType", "campaigns")
                    val webViewIntent = Intent(context, WebViewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(openBrowserWithCampaignBundle)
                    context.startActivity(webViewIntent)
                    return true
                }

                "norrivex-asistan" -> {
                    if (Session.shippingCountryCode == "TR") {
                        context.startActivity(WebViewActivity.newIntentFullScreen(context, "https://m.shop.example/norrivex-asistan/"))
                        return true
                    }
                    return false
                }

                "faq" -> {
                    // The FAQ page always opens on its home category; title and description from
                    // the model are not used here.
                    context.startActivity(WebViewActivity.newIntentForFAQ(context, URLTranslationUtil.FaqCategory.HOME))
                    return true
                }

                "draw" -> {
                    // The flag is checked again here because a model can arrive without passing
                    // through the parsers that already test it.
                    if (!RemoteConfig.isDrawsPageActive) return false
                    context.startActivity(Intent(context, DrawActivity::class.java))
                    return true
                }

                "menu" -> {
                    val accountActivityIntent = Intent(context, MyAccountActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(accountActivityIntent)
                    return true
                }

                "about" -> {
                    val aboutBundle = Bundle()
                    aboutBundle.putInt("slug", 1)
                    val staticActivityIntent = Intent(context, StaticActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(aboutBundle)
                    context.startActivity(staticActivityIntent)
                    return true
                }

                "close" -> {
                    // Only an Activity can be finished, so any other context reports false.
                    if (context !is Activity) {
                        return false
                    }
                    context.finish()
                    return true
                }

                "login" -> {
                    // When already logged in nothing is opened and false is returned.
                    if (Session.isLoggedIn()) return false
                    openLoginPage(context)
                    return true
                }


                "url" -> {
                    // Re-enters the parsers: a custom-scheme address yields a non-empty bundle and
                    // goes through handleBundle, anything else is tried as a web address.
                    val bundle = convertUriToBundle(Uri.parse(notifyModel.dataUrl))
                    // Both paths end in this method again with a more specific type.
                    return if (bundle.isEmpty) handleHttpUrl(context, notifyModel.dataUrl) else handleBundle(context, bundle)
                }

                "browser" -> {
                    try {
                        val uri: Uri = Uri.parse(notifyModel.dataUrl)
                        // Addresses on the shop's own domain are refused with false; others go to
                        // an external ACTION_VIEW handler. A missing host throws inside the try
                        // and also yields false.
                        if (!uri.host!!.endsWith(".shop.example")) {
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                            return true
                        }
                    } catch (e: Exception) {
                        return false
                    }

                    return false
                }

                "easy-return" -> {
                    val lang = Session.currentLanguage
                    val redirectUrl = "https://m.shop.example" +
                            URLTranslationUtil.getEasyReturnLang(lang) + "/membership/account/easy-return"

                    val intent: Intent
                    // The remote flag picks the screen that loads the easy-return address: the
                    // full-screen webview or the returns screen.
                    if (!RemoteConfig.isEasyReturnLoginProblemFixEnabled) {
                        intent = WebViewActivity.newIntentFullScreen(context, redirectUrl)
                    } else {
                        intent = ReturnsActivity.newIntentWithUrl(context, redirectUrl)
                    }
                    context.startActivity(intent)
                    return true
                }

                "distant_sales_contract" -> {
                    // With the flag off nothing is shown, yet the branch still returns true.
                    if (RemoteConfig.remoteConfigDistantSalesContract) {
                        val currentLang = Session.currentLanguage
                        val title = URLTranslationUtil.getTranslatedTitle(currentLang)
                        val dataUrl = notifyModel.dataUrl
                        val webViewIntent = Intent(context, WebViewActivity::class.java)
                        webViewIntent.putExtra("data_url", dataUrl)
                        webViewIntent.putExtra("title", title)
                        context.startActivity(webViewIntent)
                    }
                    // The link counts as handled whether or not the contract was shown.
                    return true
                }

                "affiliateRegister" -> {
                    context.startActivity(WebViewActivity.newIntentFullScreen(context, "https://m.shop.example" + URLTranslationUtil.getAffiliateSignupPath(Session.currentLanguage) + "?app=1"))
                    return true
                }

                "notification" -> {
                    Utils.startActivity(context, NotificationsActivity::class.java, null)
                    return true
                }

                "update-password" -> {
                    val changePasswordBundle = Bundle()
                    changePasswordBundle.putInt("page", MyAccountInfoActivity.DEEPLINK_KEY_UPDATE_PASSWORD_VALUE)
                    Utils.startActivity(context, MyAccountInfoActivity::class.java, changePasswordBundle)
                    return true
                }
                "coupons" -> {
                    Utils.startActivity(context, CouponsActivity::class.java, null)
                    return true
                }
                "returns" -> {
                    if (Session.isLoggedIn()) {
                        Utils.startActivity(context, ReturnsActivity::class.java, null)
                        return true
                    }

                    openLoginPage(context)
                    return false
                }
                "refer-friend" -> {
                    if (!RemoteConfig.inviteFriendActive) {
                        return false
                    }

                    if (!Session.isLoggedIn()) {
                        openLoginPage(context)
                        return false
                    }

                    val path = "https://m.shop.example" +
                            URLTranslationUtil.getReferAFriendPath(Session.currentLanguage) + "?app=1"

                    val inviteYourFriendActivityIntent = Intent(context, WebViewActivity::class.java)
                    val bundleInviteYourFriendActivity = Bundle()
                    bundleInviteYourFriendActivity.putString("data_url", path)
                    bundleInviteYourFriendActivity.putString("title", context.getString(R.string.inviteYourFriend))
                    bundleInviteYourFriendActivity.putBoolean("isFullPage", false)
                    bundleInviteYourFriendActivity.putBoolean("deeplink_key", true)
                    inviteYourFriendActivityIntent.putExtras(bundleInviteYourFriendActivity)
                    context.startActivity(inviteYourFriendActivityIntent)
                    return true
                }

                "webview" -> {
                    var webViewLink = notifyModel.dataUrl

                    if (!TextUtils.isEmpty(webViewLink)) {
                        try {
                            // A malformed percent escape throws IllegalArgumentException, and the
                            // raw link is kept in that case.
                            webViewLink = URLDecoder.decode(webViewLink, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            // keep the undecoded link
                        } catch (e: IllegalArgumentException) {
                            // keep the undecoded link
                        }

                    }

                    // An empty or null link returns false without starting the webview.
                    if (!TextUtils.isEmpty(webViewLink)) {
                        val webViewIntent = Intent(context, WebViewActivity::class.java)
                        webViewIntent.putExtra("data_url", webViewLink)
                        webViewIntent.putExtra("title", notifyModel.title)
                        webViewIntent.putExtra("deeplink_key", notifyModel.isDeepLink)
                        context.startActivity(webViewIntent)
                        return true
                    }
                    return false
                }
                "notify-preference" -> {
                    val notifyPreferenceBundle = Bundle()
                    notifyPreferenceBundle.putInt("page", MyAccountInfoActivity.DEEPLINK_KEY_NOTIFY_PREFERENCE_VALUE)
                    Utils.startActivity(context, MyAccountInfoActivity::class.java, notifyPreferenceBundle)
                    return true
                }

                "influencer-combine-detail" -> {
                    val parameterBundle = Bundle()
                    val parsedUrl = Uri.parse(notifyModel.dataUrl)
                    val combineId = parsedUrl.getQueryParameter("combineId")
                    val influencerId = parsedUrl.getQueryParameter("influencerId")
                    // Both ids must be present; missing ones return true, so the link is consumed
                    // without opening a page.
                    if (TextUtils.isEmpty(combineId) || TextUtils.isEmpty(influencerId)) {
                        return true
                    }
                    val combineIdInt = combineId?.toIntOrNull()
                    val influencerIdInt = influencerId?.toIntOrNull()

                    // Both ids must parse as Int and be positive, otherwise nothing starts but the
                    // branch still returns true.
                    if(combineIdInt != null && influencerIdInt != null && combineIdInt > 0 && influencerIdInt > 0) {
                        parameterBundle.putInt("combineId", combineIdInt)
                        parameterBundle.putInt("influencerId" , influencerIdInt)
                        Utils.startActivity(context, FlutterInfluencerCombineDetailActivity::class.java, parameterBundle)
                    }
                    return true
                }

                "checkout" -> {
                    // Logged in with at least one cart item opens checkout; logged in with an
                    // empty or null cart leaves the when and ends in false.
                    if (Session.isLoggedIn()) {
                        val cart = Session.cart
                        val itemCount = cart?.items?.size ?: 0
                        if (itemCount > 0) {
                            val checkoutIntent = Intent(context, CheckoutActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(checkoutIntent)
                            return true
                        }
                    } else {
                        // A logged-out user is sent to login and the link is reported unhandled.
                        openLoginPage(context)
                        return false
                    }
                }
            }

        }

        // Reached for a null type, for any type without a branch, and for the empty-cart checkout
        // case.
        return false
    }

    /**
     * Handle norrivex scheme uri & deep link detection
     */
    @JvmStatic
    fun handleURI(context: Context, uri: URI, isDeepLink: Boolean): Boolean {
        val notifyModel = NotifyModel()
        notifyModel.isDeepLink = isDeepLink
        notifyModel.type = uri.authority
        when (notifyModel.type) {
            "search" -> {
                notifyModel.dataUrl = uri.toString().replace("norrivex://", RPPStringRequest.getUrl(""))
            }
            "product" -> {
                try {
                    val productIdUri = Uri.parse(uri.toString())
                    val productId = productIdUri.getQueryParameter("productId")
                    if (!TextUtils.isEmpty(productId)) {
                        // A productId with no digits, or with more than a Long holds, makes toLong
                        // throw NumberFormatException and the method returns false.
                        notifyModel.setId(productId!!.replace("[^0-9]".toRegex(), "").toLong())
                    } else {
                        // Without productId the whole link is rewritten like a search address and
                        // handed on as dataUrl.
                        notifyModel.dataUrl = uri.toString().replace("norrivex://", RPPStringRequest.getUrl(""))
                    }
                } catch (e: NumberFormatException) {
                    return false
                }

            }

            "webview", "webView" -> {
                try {
                    val webViewUri = Uri.parse(uri.toString())
                    notifyModel.title = webViewUri.getQueryParameter("title")
                    // This route reads the address from the "data_url" parameter, whereas
                    // convertUriToBundle reads "url".
                    val webViewDataUrl = webViewUri.getQueryParameter("data_url")
                    // A non-http(s) address stops here with false before any page is started.
                    if (!isNetworkWebUrl(webViewDataUrl)) return false
                    notifyModel.dataUrl = webViewDataUrl
                } catch (e: NullPointerException) {
                    return false
                } catch (e: UnsupportedOperationException) {
                    return false
                }
            }
        }

        return handleNotifyModel(context, notifyModel)
    }

    /**
     * Checks the address as the webview page will load it (handleNotifyModel decodes it once more).
     */
    private fun isNetworkWebUrl(url: String?): Boolean {
        // Any decoding failure, such as a malformed percent escape, falls back to the raw string,
        // so the check still runs on something.
        val decoded = try { URLDecoder.decode(url, "UTF-8") } catch (e: Exception) { url }
        return URLUtil.isNetworkUrl(decoded)
    }

    /**
     * To check whether started intent is coming from notification or not
     */
    @JvmStatic
    fun isNotificationIntent(intent: Intent?): Boolean {
        // An intent without extras is never a notification intent.
        return if (intent != null && intent.extras != null) {
            // The flag selects the extra's format: a string parsed with Boolean.parseBoolean,
            // where only "true" in any case counts, or a real boolean defaulting to false.
            if (RemoteConfig.isDrawsPageActive)
                java.lang.Boolean.parseBoolean(intent.getStringExtra("isNotificationIntent"))
            else intent.getBooleanExtra("isNotificationIntent", false)
        } else {
            false
        }
    }

    fun openLoginPage(context: Context) {
        val bundle = Bundle()
        // The country code comes from SharedSingleton, defaulting to the shipping country, and
        // canIUseNewAuth decides between the classic and the Flutter login.
        if (!RemoteConfig.canIUseNewAuth(
                        SharedSingleton.getString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)!!,
                        null,
                        SharedSingleton.getString("customerId"))) {
            bundle.putString("pageType", "login")
            context.startActivity(Intent(context, LoginSignupActivity::class.java).putExtras(bundle))
        } else {
            // The new auth flow is opened through FlutterPageHelper with a "login" page instead of
            // LoginSignupActivity.
            FlutterPageHelper().openFlutterNewAuthPage(context, "", "login", 0)
        }
    }
}
