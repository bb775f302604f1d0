/*
 * Shows the account menu for the current session, choosing the logged-in or logged-out layout from
 * Session.isLoggedIn() and rebuilding it in onResume when that state has changed since the last
 * build. Taps reach onClick, which dispatches by view id: most rows go to openPage, which passes a
 * route name to UtilDeepLink, and a few start their activity directly. Logout asks for
 * confirmation, revokes the token of whichever auth is stored, clears Session and SharedSingleton
 * state and restarts from SplashActivity. A country, language or currency change loads the country
 * list, lets the user pick in a dialog, stores the choice in Session and restarts the same way. A
 * receiver registered from onCreate to onDestroy refreshes the tab bar badges.
 */
package com.norrivex.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norrivex.R
import com.norrivex.account.MyAccountInfoActivity
import com.norrivex.adapter.CountryLanguageDialogAdapter
import com.norrivex.databinding.ActivityMyAccountBinding
import com.norrivex.databinding.ActivityMyAccountNotLoggedinBinding
import com.norrivex.databinding.CountryAndLanguageChangeBinding
import com.norrivex.databinding.MyAccountCountryLanguageAreaBinding
import com.norrivex.helper.FacebookHelper
import com.norrivex.model.Favourite
import com.norrivex.model.ShoppingCart
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.Country
import com.norrivex.rest.model.OauthToken
import com.norrivex.services.models.NotifyModel
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.OnClickRunable
import com.norrivex.util.UtilDeepLink
import com.norrivex.util.Utils
import org.json.JSONObject
import java.util.Locale

/**
 * Action string the basket receiver filters on; a broadcast must use exactly this action to reach
 * it.
 */
const val MY_ACCOUNT_BROADCAST_FILTER = "myAccountBasket"

/**
 * Account menu, in a logged-in and a logged-out layout. Each entry opens its screen through
 * UtilDeepLink where a route exists. The country, language and currency can be changed here; the
 * app then restarts from the splash screen, as it also does after logout.
 */
class MyAccountActivity : BaseActionBarActivity(), View.OnClickListener {

    /**
     * Login state the current layout was built for; onResume compares it with Session to decide
     * whether to rebuild.
     */
    private var loggedIn = false

    /**
     * Binding of the country and language strip inside whichever layout is current; null until the
     * first setupContent and replaced by each later one.
     */
    private var countryLanguageAreaBinding: MyAccountCountryLanguageAreaBinding? = null

    /**
     * A basket merged after login changes the basket count.
     */
    private val basketReceiver = object : BroadcastReceiver() {
        // The intent's extras are not read; any matching broadcast only triggers a badge recount.
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshTabBarBadgeCounts()
        }
    }

    override fun getRequestTag(): Any = this

    override fun getScreenName(): String = "/account"

    override fun hasBottomNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is built before the receiver is registered.
        setupContent()

        // The flag argument exists from API 33 (TIRAMISU); RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts from this app, and older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(basketReceiver, IntentFilter(MY_ACCOUNT_BROADCAST_FILTER), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(basketReceiver, IntentFilter(MY_ACCOUNT_BROADCAST_FILTER))
        }
    }

    override fun onResume() {
        // A login or logout on another screen switches the layout before the base class checks the
        // tab and the badges.
        if (loggedIn != Session.isLoggedIn()) {
            setupContent()
        } else {
            // With the login state unchanged the layout stays, and only the strip is redrawn from
            // the current Session values.
            bindCountryLanguageArea()
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; the receiver is an inner object holding this
        // activity, so leaving it registered would keep the activity alive.
        unregisterReceiver(basketReceiver)
        super.onDestroy()
    }

    private fun setupContent() {
        // Recorded before inflating, so onResume's comparison reflects the layout actually shown.
        loggedIn = Session.isLoggedIn()
        // Each branch inflates its own binding and yields its root, so the shared strip below is
        // found in either layout.
        val root: View = if (loggedIn) {
            val binding = ActivityMyAccountBinding.inflate(layoutInflater)
            setContentView(binding.root)
            bindLoggedIn(binding)
            binding.root
        } else {
            val binding = ActivityMyAccountNotLoggedinBinding.inflate(layoutInflater)
            setContentView(binding.root)
            bindNotLoggedIn(binding)
            binding.root
        }
        setToolBarTitle(R.string.title_my_account, this)

        // Both layouts must contain a view with id changeCountryLanguageLayout; bind needs that
        // view to exist.
        countryLanguageAreaBinding = MyAccountCountryLanguageAreaBinding.bind(root.findViewById(R.id.changeCountryLanguageLayout))
        // A tap on the strip reaches onClick, which starts loadCountries.
        countryLanguageAreaBinding?.changeCountryLanguageLayout?.setOnClickListener(this)
        bindCountryLanguageArea()
    }

    private fun bindLoggedIn(binding: ActivityMyAccountBinding) {
        val user = Session.user
        // No user in Session leaves the name empty.
        binding.userName.text = if (user != null) "${user.firstName} ${user.lastName}" else ""

        // Computed once and reused for the new tag, so the tag can only show while the section is
        // shown.
        val myNorrivexVisibility = if (RemoteConfig.canISeeMyNorrivexSection()) View.VISIBLE else View.GONE
        binding.myNorrivexLayout.visibility = myNorrivexVisibility
        // For example, section flag off and tag flag on gives GONE for both.
        binding.myNorrivexNewTag.visibility = if (RemoteConfig.canISeeMyNorrivexNewTag) myNorrivexVisibility else View.GONE

        // One flag drives the panel, its divider view and its badge together.
        val influencerPanelVisibility = if (RemoteConfig.canISeeInfluencerPanel) View.VISIBLE else View.GONE
        binding.influencerPanel.visibility = influencerPanelVisibility
        binding.influencerPanelView.visibility = influencerPanelVisibility
        binding.influencerPanelNewBadge.visibility = influencerPanelVisibility

        // Each of the following flags hides a row together with its border or divider view.
        val myCombinesVisibility = if (RemoteConfig.canIUseFirstoryInfluencerCombineMyCombines()) View.VISIBLE else View.GONE
        binding.myCombinesLayout.visibility = myCombinesVisibility
        binding.myCombinesBorder.visibility = myCombinesVisibility

        val myCollectionsVisibility = if (RemoteConfig.isAffiliateListVisible) View.VISIBLE else View.GONE
        binding.myCollections.visibility = myCollectionsVisibility
        binding.myListView.visibility = myCollectionsVisibility

        val referAFriendVisibility = if (RemoteConfig.inviteFriendActive) View.VISIBLE else View.GONE
        binding.referAFriendLayout.visibility = referAFriendVisibility
        binding.referAFriendLayoutView.visibility = referAFriendVisibility

        binding.selfService.visibility = if (RemoteConfig.remoteConfigSelfsevisButton) View.VISIBLE else View.GONE
        binding.storesLayout.visibility = if (RemoteConfig.storesEnabled) View.VISIBLE else View.GONE

        // Every tappable row of this layout reports to onClick, which dispatches by id; a new row
        // needs an entry here and a branch there.
        for (view in listOf(
            binding.userInfoLayout, binding.myOrdersLayout, binding.myAddressesLayout, binding.savedCardsLayout,
            binding.myCouponsLayout, binding.notificationsLayout, binding.myCollections, binding.myNorrivexLayout,
            binding.myCombinesLayout, binding.influencerPanel, binding.referAFriendLayout, binding.campaignsLayout,
            binding.selfService, binding.customerService, binding.customerNorrivexInfoLayout, binding.aboutLayout,
            binding.agreementsLayout, binding.logout
        )) {
            view.setOnClickListener(this)
        }
    }

    private fun bindNotLoggedIn(binding: ActivityMyAccountNotLoggedinBinding) {
        // With the new auth one button opens the page that does both login and signup.
        val newAuth = RemoteConfig.canIUseNewAuth(
            SharedSingleton.getString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)!!,
            null,
            SharedSingleton.getString("customerId")
        )
        // Exactly one of the two login blocks is visible.
        binding.newLoginSignupLayout.visibility = if (newAuth) View.VISIBLE else View.GONE
        binding.oldLoginSignupLayout.visibility = if (newAuth) View.GONE else View.VISIBLE

        val myNorrivexVisibility = if (RemoteConfig.canISeeMyNorrivexSection()) View.VISIBLE else View.GONE
        binding.myNorrivexLayout.visibility = myNorrivexVisibility
        // This layout has a separator next to the section instead of a border.
        binding.myNorrivexLayoutSeparator.visibility = myNorrivexVisibility
        binding.myNorrivexNewTag.visibility = if (RemoteConfig.canISeeMyNorrivexNewTag) myNorrivexVisibility else View.GONE

        binding.storesLayout.visibility = if (RemoteConfig.storesEnabled) View.VISIBLE else View.GONE

        // Only the rows present in the logged-out layout get the listener; account-only entries do
        // not exist here.
        for (view in listOf(
            binding.loginButton, binding.signupButton, binding.loginOrSignup, binding.myNorrivexLayout,
            binding.campaignsLayout, binding.customerService, binding.customerNorrivexInfoLayout,
            binding.aboutLayout, binding.agreementsLayout
        )) {
            view.setOnClickListener(this)
        }
    }

    private fun bindCountryLanguageArea() {
        // Does nothing before setupContent has bound the strip.
        val binding = countryLanguageAreaBinding ?: return
        // Country name in the session language, or empty when Session has no country.
        binding.shippingTo.text = Session.country?.getName(Session.currentLanguage) ?: ""
        // Locale.ENGLISH keeps the case mapping independent of the device locale, so "en" becomes
        // "EN" everywhere.
        binding.currentLanguageCodeTV.text = Session.currentLanguage.uppercase(Locale.ENGLISH)
        binding.currentCurrencyCodeTV.text = Session.displayCurrency
        setFlag(binding.selectedCountryFlag, Session.shippingCountryCode)
    }

    /**
     * Same flag lookup as the welcome page: "DE" shows drawable flag_de, and a code without a flag
     * hides the view.
     */
    private fun setFlag(imageView: ImageView, countryCode: String?) {
        var flagCode = countryCode
        if (flagCode == "GBK" || flagCode == "SF") {
            // These two codes share the GB flag.
            flagCode = "GB"
        }
        // getIdentifier returns 0 when no drawable has that name; for example "XK" looks up
        // flag_xk, and a null code builds the name flag_null.
        val resourceId = resources.getIdentifier("flag_" + flagCode?.lowercase(Locale.ENGLISH), "drawable", packageName)
        if (resourceId == 0) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(resourceId)
        }
    }

    override fun onClick(v: View) {
        // Disabled for 400 ms so a double tap opens one screen.
        v.isEnabled = false
        v.postDelayed(OnClickRunable(v), 400)

        // Ids not listed here do nothing beyond the brief disable above.
        when (v.id) {
            R.id.toolBarBack -> onBackPressed()
            R.id.userInfoLayout -> startActivity(Intent(this, MyAccountInfoActivity::class.java))
            R.id.myOrdersLayout -> openPage("orders")
            R.id.myAddressesLayout -> openPage("address")
            R.id.savedCardsLayout -> openPage("saved-cards")
            R.id.myCouponsLayout -> openPage("coupons")
            R.id.notificationsLayout -> openPage("notification")
            R.id.myCollections -> openPage("affiliateList")
            R.id.myNorrivexLayout -> openPage("my-norrivex")
            R.id.myCombinesLayout -> startActivity(Intent(this, FlutterInfluencerCombineMyCombinesActivity::class.java))
            R.id.influencerPanel -> openPage("affiliateRegister")
            R.id.referAFriendLayout -> openPage("refer-friend")
            R.id.campaignsLayout -> openPage("campaigns")
            R.id.selfService -> openPage("norrivex-asistan")
            R.id.customerService -> startActivity(
                Intent(this, CustomerServiceActivity::class.java)
                    .putExtra(CustomerServiceActivity.TITLE, getString(R.string.customer_service))
            )
            R.id.customerNorrivexInfoLayout -> openPage("faq")
            R.id.aboutLayout -> openPage("about")
            R.id.agreementsLayout -> openPage("contracts")
            R.id.logout -> confirmLogout()
            // Both login buttons open the same login page through UtilDeepLink.
            R.id.loginButton, R.id.loginOrSignup -> UtilDeepLink.openLoginPage(this)
            R.id.signupButton -> openPage("register")
            R.id.changeCountryLanguageLayout -> loadCountries()
        }
    }

    /**
     * Wraps the route name in a NotifyModel with only type set and lets
     * UtilDeepLink.handleNotifyModel choose and open the screen.
     */
    private fun openPage(type: String) {
        val notifyModel = NotifyModel()
        notifyModel.type = type
        UtilDeepLink.handleNotifyModel(this, notifyModel)
    }

    // region Logout

    private fun confirmLogout() {
        // Only the positive button logs out; the negative one just closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.logout_confirm)
            .setPositiveButton(R.string.yes) { _, _ -> logout() }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * The token of the auth in use is revoked; the session is cleared whatever the answer.
     */
    private fun logout() {
        // Dismissed in finishLogout, which every branch below reaches.
        showProgressDialog()

        // Same new-auth decision as in bindNotLoggedIn, so the revoked token matches the auth the
        // user logged in with.
        val useNewAuth = RemoteConfig.canIUseNewAuth(
            SharedSingleton.getString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)!!,
            null,
            SharedSingleton.getString("customerId")
        )
        val oauthTokenReplatforming = SharedSingleton.getString("OauthTokenReplatforming", "")
        val oauthToken = SharedSingleton.getString("OauthToken", "")

        // Branch order: with new auth and a stored replatforming token that token is revoked;
        // otherwise a stored OAuth token is revoked through its refresh token; with neither, no
        // request is made. For example, new auth on but only OauthToken stored takes the second
        // branch.
        if (useNewAuth && !oauthTokenReplatforming.isNullOrEmpty()) {
            RestClient.makeTokenRequest(this).logOutReplatforming(
                SharedSingleton.getString("replatformingUserId", "")!!,
                SharedSingleton.getString("replatformingDeviceId", "")!!,
                object : RestClient.RestCallback<Void> {
                    override fun onSuccess(data: Void) {
                    }

                    override fun onError(error: ApiError) {
                    }

                    override fun always() {
                        finishLogout()
                    }
                })
        } else if (!oauthToken.isNullOrEmpty()) {
            // The OAuth token is stored as JSON and parsed here only to read refresh_token.
            val token = SharedSingleton.gson.fromJson(oauthToken, OauthToken::class.java)
            RestClient.makeTokenRequest(this).logOutWithToken(token.refresh_token, object : RestClient.RestCallback<JSONObject> {
                override fun onSuccess(data: JSONObject) {
                }

                override fun onError(error: ApiError) {
                }

                override fun always() {
                    finishLogout()
                }
            })
        } else {
            // No stored token: the session is cleared locally straight away.
            finishLogout()
        }
    }

    /**
     * Clears the session; the splash screen then takes a guest token and reloads the basket.
     */
    private fun finishLogout() {
        // Everything is cleared before the broadcast and the restart below, so listeners and the
        // splash screen see a logged-out session.
        Session.user = null
        Session.giftNoteText = null
        Session.currentSessionId = null
        SharedSingleton.remove("OauthToken")
        SharedSingleton.remove("OauthTokenReplatforming")
        // Without this key, canIUseNewAuth falls back to Session.shippingCountryCode on later
        // checks.
        SharedSingleton.remove("userTeamCountryCodeNewAuth")
        Session.resetSessionKey()
        Session.resetCustomerID()
        Session.resetCustomerKey()
        FacebookHelper(this, null).logoutFacebook()
        Favourite.logout()
        // A fresh empty cart replaces the user's basket.
        Session.cart = ShoppingCart()
        Session.hasOrder = false

        AnalyticsUtil.setFirebaseUserProperties()
        AnalyticsUtil.dornetraUserLogOut()

        // In-process signal to LocalBroadcastManager listeners elsewhere in the app that the user
        // logged out.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.norrivex.logout"))

        // The progress dialog is closed before restartApp finishes this activity.
        dismissProgressDialog()
        restartApp()
    }

    // endregion

    // region Country, language and currency

    private fun loadCountries() {
        showProgressDialog()
        RestClient.getCountries(object : RestClient.RestCallback<List<Country>> {
            override fun onSuccess(data: List<Country>) {
                // An empty list shows nothing, which also keeps showCountryLanguageDialog from
                // indexing countries[0] on an empty list; a finishing activity shows no dialog.
                if (data.isNotEmpty() && !isFinishing) {
                    showCountryLanguageDialog(data)
                }
            }

            override fun onError(error: ApiError) {
                var errorMessage = getString(R.string.error_unknown)
                val correlationId = error.error?.correlationId
                // When enabled, a non-empty correlation id is appended on its own line, e.g.
                // "abc123" gives "ID:AND-abc123".
                if (RemoteConfig.isCorrelationIdEnabled() && !correlationId.isNullOrEmpty()) {
                    errorMessage = "$errorMessage\nID:AND-$correlationId"
                }
                Utils.showAlert(this@MyAccountActivity, getString(R.string.error), errorMessage, getString(R.string.ok), null, null)
            }

            override fun always() {
                // The progress dialog closes on success and on error.
                dismissProgressDialog()
            }
        })
    }

    /**
     * Starts from the session's country, language and currency. Picking another country takes its
     * default language and currency, as on the welcome page.
     */
    private fun showCountryLanguageDialog(countries: List<Country>) {
        val binding = CountryAndLanguageChangeBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(binding.root).create()

        // A session country missing from the list falls back to the first country.
        var country = countries.firstOrNull { it.code == Session.shippingCountryCode } ?: countries[0]
        // The language code is matched ignoring case, else the country's default language is used.
        var language = country.availableLanguages.firstOrNull { it.code.equals(Session.currentLanguage, true) }
            ?: country.availableLanguages[country.defaultLanguageIndex]
        // The currency must match exactly, else the country's default currency is used.
        var currency = country.availableCurrencies.firstOrNull { it.code == Session.displayCurrency }
            ?: country.defaultCurrency

        // Redraws the dialog from the three local variables; run once before showing and again
        // after every pick.
        fun showSelection() {
            binding.country.text = country.name
            setFlag(binding.countryFlag, country.code)
            binding.language.text = language.description
            binding.currency.text = currency.codeFixed
        }

        // Opens a nested list dialog; selected highlights that row, -1 none, and codes gives each
        // row a flag. The picked index updates the captured variables through onSelected before
        // the selection is redrawn.
        fun showList(items: List<String>, codes: List<String>?, selected: Int, onSelected: (Int) -> Unit) {
            AlertDialog.Builder(this)
                .setAdapter(CountryLanguageDialogAdapter(this, items, codes, selected)) { listDialog, which ->
                    listDialog.dismiss()
                    onSelected(which)
                    showSelection()
                }
                .show()
        }

        binding.countryLayout.setOnClickListener {
            // Codes are passed lowercase to match the adapter's flag names, and the current
            // country is highlighted.
            showList(countries.map { it.name }, countries.map { it.code.lowercase(Locale.ENGLISH) }, countries.indexOf(country)) { which ->
                country = countries[which]
                // The language is kept when the new country offers the same code, otherwise its
                // default is taken; the currency always resets to the new country's default.
                language = country.availableLanguages.firstOrNull { it.code == language.code }
                    ?: country.availableLanguages[country.defaultLanguageIndex]
                currency = country.defaultCurrency
            }
        }
        binding.languageLayout.setOnClickListener {
            // Language and currency lists show no flags and no highlighted row.
            showList(country.availableLanguages.map { it.code + " - " + it.description }, null, -1) { which ->
                language = country.availableLanguages[which]
            }
        }
        binding.currencyLayout.setOnClickListener {
            showList(country.availableCurrencies.map { it.codeFixed + " - " + it.description }, null, -1) { which ->
                currency = country.availableCurrencies[which]
            }
        }
        binding.cancelCountryLanguageChange.setOnClickListener { dialog.dismiss() }
        binding.applyCountryLanguageChange.setOnClickListener {
            dialog.dismiss()
            // indexOf gives -1 when the chosen currency equals no entry of availableCurrencies.
            applyCountryLanguage(country, language, currency, country.availableCurrencies.indexOf(currency))
        }

        // Fills the fields before the dialog first appears.
        showSelection()
        dialog.show()
    }

    /**
     * Stores the choice the way the welcome page does and restarts, so the country list, the
     * basket and the home page are loaded again for it.
     */
    private fun applyCountryLanguage(country: Country, language: Country.Language, currency: Country.Currency, currencyIndex: Int) {
        // Stored as a string of the numeric id.
        Session.shippingCountryId = country.id.toString()
        Session.displayCurrencyId = currency.currencyDetails.id
        Session.displayCurrency = currency.currencyDetails.currency
        Session.selectedCurrencyIndex = currencyIndex
        Session.primaryZone = country.primaryZone
        Session.currentLanguage = language.code
        // Applies the language to the app's locale before the restart.
        Utils.setLocale(this, language.code)
        // Written with the full package because the imported Country is the rest model.
        com.norrivex.services.models.Country.setCountryOrLanguageChanged(true)
        restartApp()
    }

    // endregion

    private fun restartApp() {
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so the splash screen starts
        // as the only screen.
        startActivity(
            Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        // Zero resources turn off the transition animation.
        overridePendingTransition(0, 0)
        finish()
    }
}
