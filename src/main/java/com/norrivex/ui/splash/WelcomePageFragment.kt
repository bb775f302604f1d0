/*
 * Runs the welcome screen: it fetches a country list from the server, preselects a country,
 * language and currency from the device locale, lets the user change each one through a list
 * dialog, and on confirmation writes the choices into Session and passes the language code to the
 * host. onViewCreated binds the views, reads the locale into initialCountryCode and
 * initialLanguageCode, then calls loadCountries, whose success path runs setupCountryList and
 * enables the start button. Dialog taps go through createDialogClickListener into selectItem,
 * which rewrites the shared selected fields and their indices and then refreshes the labels
 * through updateSelectedViews. The host must implement WelcomePageFragmentListener, or attaching
 * throws.
 */
package com.norrivex.ui.splash

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.norrivex.R
import com.norrivex.adapter.CountryLanguageDialogAdapter
import com.norrivex.component.MDNSButton
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.AnalyticData
import com.norrivex.rest.model.Country
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils
import com.norrivex.util.extensions.then
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Selection state is kept in fields, not in saved state, so it is rebuilt from the server list
 * each time the view is created.
 */
class WelcomePageFragment : NewBaseFragment(), View.OnClickListener {

    var countryConstraint: ConstraintLayout? = null
    var languageConstraint: ConstraintLayout? = null
    var currencyConstraint: ConstraintLayout? = null
    var startShoppingButton: MDNSButton? = null

    /**
     * Server list in response order; countryNames, countryCodes and selectedCountryIndex all index
     * into it. Reading it, or any other lateinit field here, before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countries: List<Country>
    /**
     * Upper-cased codes from detectLocale or useDefaultLocale; setupCountryList matches them
     * against Country.code and languageDetails.language.
     */
    lateinit var initialCountryCode: String
    lateinit var initialLanguageCode: String
    var selectedCountry: Country? = null
    /**
     * selectedLanguage and selectedCurrency are first set when setupCountryList matches a country;
     * updateSelectedViews, selectItem and startShopping read them, so none of those may run
     * earlier.
     */
    lateinit var selectedLanguage: Country.Language
    lateinit var selectedCurrency: Country.Currency
    /**
     * Positions in countries, in the selected country's availableLanguages and in its
     * availableCurrencies; startShopping copies selectedCurrencyIndex into Session.
     */
    var selectedCountryIndex: Int = 0
    var selectedLanguageIndex: Int = 0
    var selectedCurrencyIndex: Int = 0

    /**
     * renderingTrace spans onViewCreated to onResume; countriesTrace spans the getCountries
     * request.
     */
    var renderingTrace: Trace? = null
    var countriesTrace: Trace? = null

    /**
     * Host activity, set in onAttach and cleared in onDetach; callers use ?. so a response that
     * arrives after detach is dropped.
     */
    var listener: WelcomePageFragmentListener? = null

    /**
     * The returned listener captures type, so one factory serves all three dialogs; which is the
     * tapped row, and because rows are built in list order it indexes countries,
     * availableLanguages or availableCurrencies directly.
     */
    fun createDialogClickListener(type: Int): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            selectItem(type, which)
        }
    }

    override val screenName: String
        get() = "/welcome"

    var countryArrow: ImageView? = null
    var languageArrow: ImageView? = null
    var currencyArrow: ImageView? = null
    var startShoppingArrow: ImageView? = null

    var selectedCountryFlag: ImageView? = null
    var selectedCountryText: TextView? = null
    var selectedLanguageText: TextView? = null
    var selectedCurrencyText: TextView? = null

    /**
     * Rebuilt by setupCountryList in the same order as countries; codes are lower-cased before
     * being passed to the country dialog's adapter.
     */
    var countryNames: ArrayList<String> = ArrayList()
    var countryCodes: ArrayList<String> = ArrayList()

    fun bindViews(view: View) {
        countryArrow = view.findViewById(R.id.countryArrow)
        languageArrow = view.findViewById(R.id.languageArrow)
        currencyArrow = view.findViewById(R.id.currencyArrow)
        startShoppingArrow = view.findViewById(R.id.startShoppingArrow)

        selectedCountryFlag = view.findViewById(R.id.selectedCountryFlag)

        selectedCountryText = view.findViewById(R.id.selectedCountryText)
        selectedLanguageText = view.findViewById(R.id.selectedLanguageText)
        selectedCurrencyText = view.findViewById(R.id.selectedCurrencyText)

        countryConstraint = view.findViewById(R.id.welcomeCountryConstraint)
        languageConstraint = view.findViewById(R.id.welcomeLanguageConstraint)
        currencyConstraint = view.findViewById(R.id.welcomeCurrencyConstraint)
        startShoppingButton = view.findViewById(R.id.startShopping)
        // Stays disabled until a country is matched, because startShopping reads selectedLanguage
        // and selectedCurrency.
        startShoppingButton?.isEnabled = false
    }

    fun loadCountries() {
        // The progress dialog is dismissed on both the success and the error path.
        showProgressDialog()
        startCountriesTrace()
        RestClient.getCountries(object : RestClient.RestCallback<List<Country>> {
            override fun always() {
                stopCountriesTrace()
            }

            override fun onSuccess(data: List<Country>) {
                dismissProgressDialog()
                trackWelcomeScreen()
                countries = data
                setupCountryList()
                // An empty list selects no country, so the button stays disabled.
                if (selectedCountry != null) updateStartShoppingButton()
            }

            override fun onError(error: ApiError) {
                dismissProgressDialog()
                // getString needs an attached context, so a detached fragment reports an empty
                // message rather than throwing.
                var errorMessage: String = if (activity == null) "" else getString(R.string.error_unknown)
                if (RemoteConfig.isCorrelationIdEnabled()) {
                    val correlationId: String? = error.error?.correlationId
                    // With a correlation ID such as abc1, the message becomes the unknown-error
                    // text, a new line, then ID:AND-abc1.
                    if (correlationId != null && !correlationId.equals("", false)) {
                        errorMessage = "$errorMessage\nID:AND-$correlationId"
                    }
                }

                listener?.onWelcomePageError(errorMessage)
            }
        })
    }

    // type: 1 = country, 2 = language, 3 = currency
    fun selectItem(type: Int, which: Int) {
        // Type 1 switches country and then reconciles language and currency; types 2 and 3 each
        // replace one field; any other type changes nothing but still refreshes the labels.
        when (type) {
            1 -> {
                selectedCountryIndex = which
                selectedCountry = countries[which]

                var languageSelected: Boolean = false
                var i: Int = 0

                if (selectedCountry != null) {
                    // Keeps the current language if the new country offers the same code. Example:
                    // with EN chosen, moving to a country whose languages are TR then EN sets
                    // selectedLanguageIndex to 1. With duplicate codes, the last match wins
                    // because the loop does not break.
                    for (language: Country.Language in selectedCountry!!.availableLanguages) {
                        if (language.code == selectedLanguage.code) {
                            selectedLanguageIndex = i
                            selectedLanguage = language
                            languageSelected = true
                        }
                        i++
                    }
                }

                selectedCountry?.let {
                    if (!languageSelected) {
                        selectedLanguageIndex = it.defaultLanguageIndex
                        selectedLanguage = it.availableLanguages[selectedLanguageIndex]
                    }

                    // Currency is always reset to the new country's default, even if the old
                    // currency is also offered.
                    selectedCurrencyIndex = it.defaultCurrencyIndex
                    selectedCurrency = it.defaultCurrency
                }
            }

            2 -> {
                // The index is stored even when no country is selected, but the language only
                // changes when one is.
                selectedLanguageIndex = which
                selectedCountry?.let {
                    selectedLanguage = it.availableLanguages[which]
                }
            }

            3 -> {
                selectedCurrencyIndex = which
                selectedCountry?.let {
                    selectedCurrency = it.availableCurrencies[which]
                }
            }
        }

        updateSelectedViews()
    }

    fun updateSelectedViews() {
        selectedCountryText?.text = selectedCountry?.name
        updateFlag()
        selectedLanguageText?.text = selectedLanguage.description
        selectedCurrencyText?.text = selectedCurrency.codeFixed
    }

    fun trackWelcomeScreen() {
        val analytic: AnalyticData = AnalyticData()
        analytic.url = screenName

        // Only the screen name is persisted, under PreviousScreenName in SharedSingleton.
        SharedSingleton.putString("PreviousScreenName", screenName)
    }

    fun updateFlag() {
        var flagCode: String? = selectedCountry?.code
        // GBK and SF share the GB flag image; after lower-casing, GBK therefore resolves to
        // flag_gb.
        if (flagCode == "GBK" || flagCode == "SF") {
            flagCode = "GB"
        }

        flagCode = flagCode?.lowercase(Locale.ENGLISH)
        // Builds a package:type/entry name, so getIdentifier needs no separate type or package
        // arguments.
        val imageResource: String = ":drawable/flag_$flagCode"
        try {
            selectedCountryFlag?.visibility = View.VISIBLE
            selectedCountryFlag?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    resources.getIdentifier(requireContext().packageName + imageResource, null, null)
                )
            )
        } catch (exc: Exception) {
            // getIdentifier returns 0 for a missing flag and ContextCompat.getDrawable then
            // throws, so an unknown code hides the image instead of leaving the previous flag
            // visible.
            selectedCountryFlag?.visibility = View.GONE
        }
    }

    fun updateStartShoppingButton() {
        // Context is null once detached; in that case only the enabled state changes.
        context?.let {
            startShoppingButton?.setBackgroundColor(ContextCompat.getColor(it, R.color.orangef4))
        }
        startShoppingButton?.isEnabled = true
    }

    fun showSelectionDialog(type: Int) {
        var data: ArrayList<String> = ArrayList()
        var codes: ArrayList<String>? = null
        var selectedPosition: Int = -1
        // Country rows reuse the prebuilt name and code lists and mark the current country;
        // language and currency rows are formatted as code - description, such as EN - English,
        // with no codes and a marked position of -1.
        when (type) {
            1 -> {
                // data now refers to countryNames itself, not a copy.
                data = countryNames
                codes = countryCodes
                selectedPosition = selectedCountryIndex
            }
            2 -> {
                selectedCountry?.availableLanguages?.forEach {
                    data.add(it.code + " - " + it.description)
                }
            }
            3 -> {
                selectedCountry?.availableCurrencies?.forEach {
                    data.add(it.codeFixed + " - " + it.description)
                }
            }
        }

        context?.let {
            val selectionDialog: AlertDialog = AlertDialog.Builder(it).setAdapter(CountryLanguageDialogAdapter(it, data, codes, selectedPosition), createDialogClickListener(type)).create()
            selectionDialog.show()

            // Any exception from moving the list selection is ignored; the dialog is already
            // showing.
            try {
                selectionDialog.listView.setSelection(selectedCountryIndex)
            } catch (exc: Exception) {}
        }
    }

    fun startRenderingTrace() {
        // Each start creates a new Trace object; the stop methods use !!, so each one needs its
        // start to have run first.
        renderingTrace = FirebasePerformance.getInstance().newTrace("WelcomeScreenRenderingTime")
        renderingTrace!!.start()
    }

    fun startCountriesTrace() {
        countriesTrace = FirebasePerformance.getInstance().newTrace("WelcomeGetCountriesTrace")
        countriesTrace!!.start()
    }

    fun stopRenderingTrace() {
        renderingTrace!!.stop()
    }

    fun stopCountriesTrace() {
        countriesTrace!!.stop()
    }

    /**
     * onStartShoppingClicked receives the chosen language code after Session has been updated;
     * onWelcomePageError receives a ready-to-show message.
     */
    interface WelcomePageFragmentListener {
        fun onStartShoppingClicked(languageCode: String)

        fun onWelcomePageError(errorMessage: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails when the fragment is attached rather than later, when a callback is first needed.
        if (context is WelcomePageFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement WelcomePageFragmentListener")
        }
    }

    override fun onClick(view: View?) {
        // Disabling the tapped view for 400 ms keeps a double tap from opening two dialogs or
        // calling startShopping twice.
        view?.isEnabled = false
        when (view?.id) {
            R.id.welcomeCountryConstraint -> {
                showSelectionDialog(1)
            }
            R.id.welcomeLanguageConstraint -> {
                showSelectionDialog(2)
            }
            R.id.welcomeCurrencyConstraint -> {
                showSelectionDialog(3)
            }
            R.id.startShopping -> {
                startShopping()
            }
        }

        view?.postDelayed({
            view.isEnabled = true
        }, 400)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome_page, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Pairs with startRenderingTrace in onViewCreated, so the trace covers view setup up to
        // the resume.
        stopRenderingTrace()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        startRenderingTrace()

        // A rotationY of 180 mirrors each arrow when Utils.isRTL() is true; the elvis operator
        // supplies 0 when then returns null.
        countryArrow?.rotationY = then(Utils.isRTL(), 180f) ?: 0f
        languageArrow?.rotationY = then(Utils.isRTL(), 180f) ?: 0f
        currencyArrow?.rotationY = then(Utils.isRTL(), 180f) ?: 0f
        startShoppingArrow?.rotationY = then(Utils.isRTL(), 180f) ?: 0f

        countryConstraint?.setOnClickListener(this)
        languageConstraint?.setOnClickListener(this)
        currencyConstraint?.setOnClickListener(this)
        startShoppingButton?.setOnClickListener(this)

        // detectLocale must run before loadCountries, because setupCountryList reads the lateinit
        // initial codes that it sets.
        detectLocale()
        loadCountries()
    }

    override fun sendDwhAnalyticData(): Boolean {
        return false
    }

    fun startShopping() {
        // Session is written before the listener call, so the host already sees the new values.
        Session.shippingCountryId = selectedCountry?.id.toString()
        Session.displayCurrencyId = selectedCurrency.currencyDetails.id
        Session.displayCurrency = selectedCurrency.currencyDetails.currency
        Session.selectedCurrencyIndex = selectedCurrencyIndex
        Session.primaryZone = selectedCountry?.primaryZone.toString()
        Session.currentLanguage = selectedLanguage.code
        listener?.onStartShoppingClicked(selectedLanguage.code)
    }

    fun useDefaultLocale() {
        // Fallback pair, used when no locale is available and when the locale's country is not in
        // the server list.
        initialCountryCode = "TR"
        initialLanguageCode = "EN"
    }

    fun detectLocale() {
        val config: Configuration? = context?.resources?.configuration
        val locales: LocaleList? = config?.locales
        // Only the first, highest-priority locale in the configuration is used.
        val currentLocale: Locale? = if (locales != null) {
            locales.get(0)
        } else {
            null
        }

        if (currentLocale != null) {
            // Locale.ENGLISH keeps upper-casing independent of the device locale, so a code
            // containing i, such as it, becomes IT and not a dotted capital. Example: en_US gives
            // US and EN.
            initialCountryCode = currentLocale.country.uppercase(Locale.ENGLISH)
            initialLanguageCode = currentLocale.language.uppercase(Locale.ENGLISH)
        } else {
            useDefaultLocale()
        }
    }

    fun setupCountryList() {
        // The lists are recreated, so the recursive retry below does not append a second copy.
        countryNames = ArrayList<String>()
        countryCodes = ArrayList<String>()

        var countryFound: Boolean = false
        var i: Int = 0

        for (country: Country in countries) {
            // Each country must carry a name; a null name throws here.
            countryNames.add(country.name!!)
            countryCodes.add(country.code.lowercase(Locale.ENGLISH))

            // No break: if two countries share a code, the last one is selected, and the labels
            // are refreshed for each.
            if (country.code == initialCountryCode) {
                selectedCountryIndex = i
                selectedCountry = country

                var languageFound: Boolean = false
                var j: Int = 0
                for (language: Country.Language in country.availableLanguages) {
                    // The match uses languageDetails.language against the locale's language code;
                    // the last match wins.
                    if (language.languageDetails.language == initialLanguageCode) {
                        selectedLanguageIndex = j
                        selectedLanguage = language
                        languageFound = true
                    }

                    j++
                }

                selectedCountry?.let {
                    // Example: device language DE in a country that offers only EN and TR falls
                    // back to defaultLanguageIndex.
                    if (!languageFound) {
                        selectedLanguageIndex = it.defaultLanguageIndex
                        selectedLanguage = it.availableLanguages[selectedLanguageIndex]
                    }

                    selectedCurrencyIndex = it.defaultCurrencyIndex
                    selectedCurrency = it.defaultCurrency
                    updateSelectedViews()
                }

                countryFound = true
            }
            i++
        }

        // No country matched the device locale: retry with the default country and language, and
        // with the list's first country when the default country is missing too
        if (!countryFound && countries.isNotEmpty()) {
            // Trace: locale FR with no FR entry retries with TR and EN, which also drops the
            // device language. If TR is missing too, previousCountryCode is TR on that pass, so
            // countries[0].code is used and the third pass matches. The isNotEmpty guard stops
            // recursion on an empty list.
            val previousCountryCode: String = initialCountryCode
            useDefaultLocale()
            if (initialCountryCode == previousCountryCode) {
                initialCountryCode = countries[0].code
            }
            setupCountryList()
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the locale and the server list.
         */
        @JvmStatic
        fun newInstance(): WelcomePageFragment {
            return WelcomePageFragment()
        }
    }
}
