/*
 * Shows a form for adding a new address or editing an existing one. It fills the form from the
 * passed address or from the session user, loads country-specific pick lists, validates the inputs
 * and saves them through a remote call. onAttach reads the arguments written by newInstance and
 * binds the host listener. onViewCreated then binds the views, chooses populateFields or
 * populateFromUser, optionally fetches the national id, and loads states, towns and cities; each
 * list callback reruns updateFieldVisibility. countryId, cityId and stateCode are shared state:
 * list clicks change them and the submit methods send them. A save runs onClick, then
 * validateInputs, then an optional national-id send, then submitOrUpdate, and success is reported
 * to the host through addressListener.
 */
package com.norrivex.member.addresses

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.component.Type
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.Address
import com.norrivex.rest.model.GenericResponse
import com.norrivex.rest.model.UserNationalId
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.VolleyServiceError
import com.norrivex.services.models.BaseData
import com.norrivex.services.models.Country
import com.norrivex.services.models.State
import com.norrivex.services.models.Town
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.norrivex.util.extensions.makeCheckboxAndTextClickable
import java.util.Locale

/**
 * Responsible of collecting new user address and giving responses.
 * Use the [AddOrUpdateUserAddressFragment.newInstance] factory method to create an instance of this fragment.
 */
class AddOrUpdateUserAddressFragment : NewBaseFragment(), View.OnClickListener {

    private lateinit var nameInput: MDNSTextInput
    private lateinit var surnameInput: MDNSTextInput
    private lateinit var phoneInput: MDNSTextInput
    private lateinit var addressTitleInput: MDNSTextInput
    private lateinit var addressDetailInput: MDNSTextInput
    private lateinit var countrySelectionButton: MDNSTextInput
    private lateinit var zipCodeInput: MDNSTextInput
    private lateinit var cityInputLine1: MDNSTextInput
    private lateinit var cityInputLine2: MDNSTextInput
    private lateinit var stateInputLine1: MDNSTextInput
    private lateinit var stateInputLine2: MDNSTextInput
    /**
     * -1 means no city chosen. The submit methods send 0 for any value not above zero, and
     * updateFieldVisibility compares against -1 to keep the town line disabled.
     */
    private var cityId: Long = -1
    /**
     * Read from the arguments. In updateFieldVisibility it selects maxLength 255 for the address
     * detail when adding, and maxChangeableLength when editing.
     */
    private var isAddAddress: Boolean = false
    /**
     * Holds the cities from the last getCities callback. cityInputLine1's click handler indexes it
     * by list position, so its order must match the names given to that input.
     */
    private var cityList: List<BaseData>? = null

    /**
     * Holds the states from the last getStates callback, indexed by position in stateInputLine1's
     * click handler to read the chosen state's code.
     */
    private var stateList: List<State>? = null
    /**
     * Non-null means edit mode. It selects populateFields, the edit toolbar title and
     * submitAddressUpdate, and its id is sent with the update.
     */
    private var initialAddress: com.norrivex.rest.model.Address? = null

    /**
     * Starts at "0" and is replaced from Session.primaryZone in onViewCreated.
     */
    private var primaryZone: String = "0"

    /**
     * Country ids compared with countryId to switch inputs. The ca and usa ids turn on the
     * zip-code help, the stricter zip rules and the second-line city input.
     */
    private val caCountryId = 37L
    private val usaCountryId = 38L
    /**
     * For this id the second state line becomes a town list loaded per city, and the corporate
     * invoice section is shown.
     */
    private val stateBasedCountryId = 1L
    private val accessCodeCountryId = 40L
    private val franceReunionCountryId = 7L
    private val cpfCountryId = 118L
    private val qatarCountryId = 28L
    /**
     * Compared with Session.primaryZone. When they are equal, the second state line is shown and
     * filled with the address's state.
     */
    private val primaryZoneId = "3"
    /**
     * Assigned in onAttach, where a host without AddressListenerInterface makes attaching throw.
     * Cleared in onDetach.
     */
    private var addressListener: AddressListenerInterface? = null
    /**
     * Optional: assigned only if the host also implements the checkout interface.
     */
    private var checkoutAddressListener: AddressListenerInterfaceForCheckout? = null

    private lateinit var accessCodeInput: MDNSTextInput
    private lateinit var cpfCodeInput: MDNSTextInput
    private var screenTitle = ""
    /**
     * Read once from the session country when the fragment is constructed. A missing country or
     * flag gives false.
     */
    private val zipCodeRequired: Boolean = Session.country?.isZipCodeIsRequired ?: false
    private var fromCheckout: Boolean = false

    private var countryId: Long = -1

    private var countryCode: String? = null

    /**
     * Session.country!! runs at construction, so a session without a country makes creating this
     * fragment throw a NullPointerException.
     */
    private val country: Country = Session.country!!

    /**
     * Code of the chosen state. It is cleared when a new city is picked, and set by the state list
     * click or by the loaded address.
     */
    private var stateCode: String = ""

    private lateinit var viewOfLayout: View

    private var townList: List<Town>? = null

    /**
     * Whether the national id input is shown and checked on save. onViewCreated sets it for some
     * session countries.
     */
    internal var showNationalIdInput = false

    private var nationalIdSent = false

    /**
     * Identity number fetched from the server. validateNationalIdRemotely skips the send when the
     * input still equals it.
     */
    internal var nationalIdText: String? = null

    /**
     * Lets populateFields check the gift note box without the listener opening the keyboard. The
     * listener resets it after that first check.
     */
    private var giftNotePrefilled = false
    private lateinit var nationalIdInfoText: TextView
    private lateinit var nationalId: MDNSTextInput
    private lateinit var qatarZoneNumber: MDNSTextInput
    private lateinit var qatarStreetNumber: MDNSTextInput
    private lateinit var qatarBuildingNumber: MDNSTextInput
    private lateinit var showGiftNoteCheckBox: CheckBox
    private lateinit var showCorporateCommerceCheckBox: CheckBox

    private lateinit var addGiftNoteCheckboxTextView: TextView
    private lateinit var corporateCommerceCheckboxTextView: TextView

    private lateinit var giftNoteInput: MDNSTextInput
    private lateinit var taxOfficeInput: MDNSTextInput
    private lateinit var taxNoInput: MDNSTextInput
    private lateinit var companyNameInput: MDNSTextInput

    private lateinit var corporateCommerceInputsLayout: LinearLayout
    private lateinit var additionalQatarFields: LinearLayout
    private lateinit var franceReunionWarning: LinearLayout
    private lateinit var corporateCommerceCheckboxLayout: LinearLayout
    /**
     * Nullable, unlike the other views, so showNationalIdInput uses a safe call when changing its
     * visibility.
     */
    private var nationalIdInputLayout: LinearLayout? = null
    private lateinit var snackBarCoordinatorLayout: CoordinatorLayout
    private lateinit var corporateCommerceLayout: LinearLayout
    private lateinit var giftNoteLayout: LinearLayout
    private lateinit var whyZipCodeImpText: LinearLayout
    private lateinit var saveAndContinueButton: MDNSButton

    /**
     * Checkout screens report only the title. Account screens prefix it with the saved-addresses
     * path, e.g. "/account/savedAddresses/Edit Address".
     */
    override val screenName: String
        get() = if (fromCheckout) {
            screenTitle
        } else {
            "/account/savedAddresses/$screenTitle"
        }

    /**
     * Reads the arguments before any view exists, so onViewCreated can depend on initialAddress,
     * fromCheckout and isAddAddress.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            initialAddress = it.getParcelable("initialAddress")
            fromCheckout = it.getBoolean("fromCheckout")
            isAddAddress = it.getBoolean("isAddAddress")
        }
        // The host activity must implement AddressListenerInterface. Otherwise attaching throws,
        // so the form never runs with no one to notify after a save.
        if (context is AddressListenerInterface) {
            addressListener = context
        } else {
            throw RuntimeException("$context must implement AddressListenerInterface")
        }

        if (context is AddressListenerInterfaceForCheckout) {
            checkoutAddressListener = context
        }
    }

    /**
     * Handles the save button and the zip-code help row, the two views registered with this
     * listener in onViewCreated.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.saveAndContinue -> {
                activity?.let { Utils.hideKeyboard(it) }

                // An empty phone stops the save here without any message. The other checks run
                // only when a phone number is present.
                if (TextUtils.isEmpty(phoneInput.textInputEditText?.text)) {
                    return
                }

                // validateInputs marks errors on the inputs. A false result shows one summary
                // snackbar and keeps the user on the form.
                if (!validateInputs()) {
                    Utils.showSnackBar(context, snackBarCoordinatorLayout, getString(R.string.please_check_fields), R.color.cinnabar_red)
                    return
                }

                // A filled national id is sent first. validateNationalIdRemotely calls
                // submitOrUpdate itself once that request finishes.
                if (showNationalIdInput && nationalId.text.isNotEmpty()) {
                    validateNationalIdRemotely()
                } else {
                    submitOrUpdate()
                }
            }

            R.id.whyZipCodeImportant -> {
                // The help dialog exists only under this remote flag and only for the two
                // countries matched below. Any other countryId shows nothing.
                if (RemoteConfig.isNewAddressInputsForCaUsa) {
                    activity?.let { Utils.hideKeyboard(it) }
                    // Show the alert dialog
                    when (countryId) {
                        usaCountryId -> {
                            Utils.showSoftAlert(
                                requireContext(),
                                getString(R.string.zip_code_important_usa),
                                getString(R.string.zip_code_important_detail_usa),
                                getString(R.string.understand)
                            )
                        }
                        caCountryId -> {
                            Utils.showSoftAlert(
                                requireContext(),
                                getString(R.string.zip_code_important_ca),
                                getString(R.string.zip_code_important_detail_ca),
                                getString(R.string.understand)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is kept because validateInputs and setCharacterValidators later search its
        // frameLayoutRoot for inputs.
        viewOfLayout = inflater.inflate(R.layout.fragment_add_or_update_user_address, container, false)
        return viewOfLayout
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host references means later callbacks that go through addressListener?. do
        // nothing after detach.
        addressListener = null
        checkoutAddressListener = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (fromCheckout) {
            finishActivityIfLastFragment = false
        }
        finishActivityIfLastFragment = false

        // Starts from the session country. When editing, populateFields replaces it with the saved
        // address's country.
        countryId = country.id
        primaryZone = Session.primaryZone

        nameInput = view.findViewById(R.id.nameInput)
        surnameInput = view.findViewById(R.id.surnameInput)
        phoneInput = view.findViewById(R.id.phoneInput)
        addressTitleInput = view.findViewById(R.id.addressTitleInput)
        addressDetailInput = view.findViewById(R.id.addressDetailInput)
        countrySelectionButton = view.findViewById(R.id.countryInput)
        zipCodeInput = view.findViewById(R.id.zipCodeInput)
        accessCodeInput = view.findViewById(R.id.accessCodeInput)
        cpfCodeInput = view.findViewById(R.id.cpfCodeInput)
        whyZipCodeImpText = view.findViewById(R.id.whyZipCodeImportant)
        whyZipCodeImpText.setOnClickListener(this)

        cityInputLine1 = view.findViewById(R.id.cityInputLine1)
        cityInputLine2 = view.findViewById(R.id.cityInputLine2)
        stateInputLine1 = view.findViewById(R.id.stateInputLine1)
        stateInputLine2 = view.findViewById(R.id.stateInputLine2)
        additionalQatarFields = view.findViewById(R.id.additionalQatarFields)
        franceReunionWarning = view.findViewById(R.id.franceReunionWarning)
        corporateCommerceCheckboxLayout = view.findViewById<LinearLayout>(R.id.corporateCommerceCheckboxLayout)

        nationalIdInputLayout = view.findViewById(R.id.nationalIdInputLayout)
        nationalId = view.findViewById(R.id.nationalId)

        qatarZoneNumber = view.findViewById(R.id.qatarZoneNumber)
        qatarStreetNumber = view.findViewById(R.id.qatarStreetNumber)
        qatarBuildingNumber = view.findViewById(R.id.qatarBuildingNumber)

        snackBarCoordinatorLayout = view.findViewById(R.id.snackBarCoordinatorLayout)

        // Set additional inputs according to the selected country.
        additionalQatarFields.visibility = if (countryId == qatarCountryId) View.VISIBLE else View.GONE
        franceReunionWarning.visibility = if (countryId == franceReunionCountryId) View.VISIBLE else View.GONE

        //Add gift note views
        showGiftNoteCheckBox = view.findViewById(R.id.addGiftNoteCheckbox)
        showCorporateCommerceCheckBox = view.findViewById(R.id.corporateCommerceCheckbox)
        giftNoteInput = view.findViewById(R.id.giftNoteInput)
        addGiftNoteCheckboxTextView = view.findViewById(R.id.addGiftNoteText)
        corporateCommerceCheckboxTextView = view.findViewById(R.id.corporateCommerceText)
        taxNoInput = view.findViewById(R.id.taxNumberInput)
        taxOfficeInput = view.findViewById(R.id.taxOfficeInput)
        companyNameInput = view.findViewById(R.id.companyNameInput)
        corporateCommerceInputsLayout = view.findViewById(R.id.corporateCommerceInputsLayout)

        giftNoteLayout = view.findViewById(R.id.giftNoteLayout)
        corporateCommerceLayout = view.findViewById(R.id.corporateCommerceLayout)

        saveAndContinueButton = view.findViewById(R.id.saveAndContinue)
        saveAndContinueButton.setOnClickListener(this)

        nationalIdInfoText = view.findViewById(R.id.textNationIdRequirementInfo)

        // The 30-character name limit applies only while this remote flag is on.
        if (RemoteConfig.isNameSurnameLimitEnabled) {
            nameInput.maxChangeableLength = 30
            surnameInput.maxChangeableLength = 30
        }

        //Set gift note checkbox callback.
        showGiftNoteCheckBox.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                giftNoteInput.visibility = View.VISIBLE
                // A prefilled gift note does not open the keyboard the first time it is shown.
                if (!giftNotePrefilled) {
                    giftNoteInput.showKeyboard()
                } else {
                    // Later checks open the keyboard again.
                    giftNotePrefilled = false
                }
            } else {
                activity?.let { Utils.hideKeyboard(it) }
                giftNoteInput.visibility = View.GONE
            }
        }
        giftNoteLayout.visibility = View.GONE

        // Set corporate commerce checkbox callback.
        showCorporateCommerceCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                corporateCommerceInputsLayout.visibility = View.VISIBLE
                // Checking the corporate box moves focus to the company name, the first of the
                // three fields that validateInputs then requires.
                companyNameInput.showKeyboard()
            } else {
                activity?.let { Utils.hideKeyboard(it) }
                corporateCommerceInputsLayout.visibility = View.GONE
            }
        }

        // Since we want the links inside checkbox text to be clickable.
        corporateCommerceCheckboxLayout.makeCheckboxAndTextClickable()

        // Picking a city clears and re-enables the second state line and clears stateCode, because
        // both depend on the city. For the stateBased country it then loads towns for the new
        // cityId; for the others it reloads the state list by countryId.
        cityInputLine1.onListItemClick = {
            stateInputLine2.setText("")
            stateInputLine2.setDisabled(false)
            cityId = cityList!![it].id
            stateCode = ""
            if (countryId == stateBasedCountryId) {
                requestTownsIfNeeded()
            } else {
                requestStatesIfNeeded()
            }
        }

        // Only the code is stored. The visible state name stays in the input and is sent through
        // getStateText.
        stateInputLine1.onListItemClick = {
            stateCode = stateList!![it].code
        }

        activity?.let { phoneInput.fragmentActivity = it }

        // The two paths fill the form from different sources. Only the add path calls
        // updateFieldVisibility here, because populateFields calls it at its own end.
        if (initialAddress != null) {
            toolbarInfo = Pair(getString(R.string.editAddress), false)
            screenTitle = "Edit Address"
            populateFields(initialAddress!!)
        } else {
            toolbarInfo = Pair(getString(R.string.addNewAddress), false)
            screenTitle = "Add Address"
            populateFromUser()
            updateFieldVisibility()
        }

        // Both branches above have just assigned toolbarInfo with a getString title, so the host
        // receives the title of the mode chosen.
        addressListener?.setToolbarTitle(toolbarInfo!!.first!!, toolbarInfo!!.second)

        // Order matters. fetchNationalId defers loadLocationData to its always() callback, so in
        // that branch the lists load only after the id request ends; the other branches load them
        // at once.
        if (fromCheckout) {
            showNationalIdInput()
            loadLocationData()
        } else {
            // These session country codes get a NUMBER input. Code "ID" gets a TEXT input, behind
            // its own remote flag.
            if (Session.country?.isNationalIdNeeded == true
                || Session.country?.code == "IL"
                || Session.country?.code == "QA"
                || Session.country?.code == "JO"
            ) {
                showNationalIdInput = true
                nationalId.inputType = Type.NUMBER
                fetchNationalId()
            } else if (RemoteConfig.isIndonesiaNationalIdActive && Session.country?.code == "ID") {
                showNationalIdInput = true
                nationalId.inputType = Type.TEXT
                fetchNationalId()
            } else {
                loadLocationData()
            }
        }

        // These run before any fetch returns; they depend only on the session country code.
        setNationalIdMaxLength()
        updateNationalIdInfoText()

        // Runs after the populate step, so its visibility check sees the fields as they were set
        // for the country at that moment.
        configureRequiredFields()

        // Set validation error listeners
        setValidationErrorListeners()

        // Applies the surrogate check to every MDNSTextInput under the form root, including hidden
        // ones.
        setCharacterValidators(viewOfLayout.findViewById(R.id.frameLayoutRoot))
    }

    /**
     * Method to submit or update a user address
     */
    private fun submitOrUpdate() {
        // If the initial address is not null, we are dealing with a update case.
        if (initialAddress != null) {
            submitAddressUpdate()
        }
        // If the initial address is null, we are dealing with a add case.
        else {
            submitAddressRequest()
        }
    }

    /**
     * Method to send the national id before saving the address
     */
    private fun validateNationalIdRemotely() {
        // Set before either branch, so it is true even when an unchanged id skips the request.
        nationalIdSent = true

        // If the national id is unchanged, there is no need to send it again.
        // Update the address directly.
        if (nationalIdText == nationalId.text) {
            submitOrUpdate()
            return
        }

        // Send the national id to the server, then save the address.
        RestClient.makeRequest(context!!).sendNationalId(nationalId.text, object : RestClient.RestCallback<GenericResponse> {
            // The success and error bodies are empty. The address is saved in always(), whether or
            // not the server accepted the id.
            override fun onSuccess(data: GenericResponse) {
            }

            override fun onError(error: ApiError) {
            }

            override fun always() {
                submitOrUpdate()
            }
        })
    }

    /**
     * Method to populate the fields with the initial address
     */
    private fun populateFields(adr: com.norrivex.rest.model.Address) {
        //Set initial values
        val deliveryPersonName = adr.deliveryPersonName
        // Names are written only when present, so an empty saved value does not overwrite what the
        // input holds.
        if (!deliveryPersonName.isNullOrEmpty()) {
            nameInput.setText(initialAddress!!.deliveryPersonName)
        }
        val deliveryPersonSurname = adr.deliveryPersonSurname
        if (!deliveryPersonSurname.isNullOrEmpty()) {
            surnameInput.setText(adr.deliveryPersonSurname)
        }

        // cityId and countryId come from the saved address, so later list requests and the submit
        // use the address's country, not the session's.
        cityId = adr.cityId
        countryId = adr.countryId

        val giftNote = adr.giftNote
        // A null note leaves the input untouched. A non-empty one checks the box, which fires the
        // listener set in onViewCreated with giftNotePrefilled already true, so the keyboard stays
        // closed.
        if (giftNote != null) {
            giftNoteInput.setText(giftNote)

            if (giftNote.isNotEmpty()) {
                giftNotePrefilled = true
                showGiftNoteCheckBox.isChecked = true
            }
        }

        companyNameInput.setText(adr.taxTitle)
        taxOfficeInput.setText(adr.taxOffice)
        taxNoInput.setText(adr.taxNo)

        countryCode = adr.countryCode

        val addressTitle = adr.addressTitle
        if (addressTitle != null) {
            addressTitleInput.setText(addressTitle)
        }

        val address = adr.address
        if (address != null) {
            addressDetailInput.setText(address)
        }

        countrySelectionButton.setText(adr.countryName)

        val city = adr.city
        if (city != null) {
            cityInputLine1.setText(city)
        }

        val zip = adr.zip
        if (zip != null) {
            zipCodeInput.setText(zip)
        }


        // The local stateCode shadows the field, hence this.stateCode for the assignment.
        val stateCode = adr.stateCode
        if (stateCode != null) {
            this.stateCode = stateCode
        }

        val state = adr.state
        if (state != null) {
            // For the stateBased country the saved state goes to the town line. An empty state
            // disables that line, and so does a missing one below, until a city is picked.
            if (countryId == stateBasedCountryId) {
                stateInputLine2.setText(state)

                if (adr.state.isEmpty()) {
                    stateInputLine2.setDisabled(true)
                }
            } else {
                stateInputLine1.setText(state)
            }
            // In the primary zone the state also goes to the second line, in addition to the
            // branch above.
            if (Session.primaryZone == primaryZoneId) {
                stateInputLine2.setText(state)
            }
        } else if (countryId == stateBasedCountryId) {
            stateInputLine2.setDisabled(true)
        }

        // Unlike the first line, the second city line is always set, even when the city is null.
        cityInputLine2.setText(adr.city)

        val mobilePhoneCountryCode = adr.mobilePhoneCountryCode
        if (mobilePhoneCountryCode != null && mobilePhoneCountryCode.isNotEmpty()) {
            // The address keeps its phone's country code (such as "de"), as the save sends it. An
            // unknown code falls back to the session country.
            phoneInput.setCountry(Country.getCountryByCountryCode(mobilePhoneCountryCode) ?: country)
        }

        // Qatar fields are filled only for this country id; other addresses leave them empty.
        if (countryId == qatarCountryId) {
            val zoneNumber = adr.zoneNumber
            if (zoneNumber != null && zoneNumber.isNotEmpty()) {
                qatarZoneNumber.setText(adr.zoneNumber)
            }

            val streetNumber = adr.streetNumber
            if (streetNumber != null && streetNumber.isNotEmpty()) {
                qatarStreetNumber.setText(adr.streetNumber)
            }

            val buildingNumber = adr.buildingNumber
            if (buildingNumber != null && buildingNumber.isNotEmpty()) {
                qatarBuildingNumber.setText(adr.buildingNumber)
            }
        }

        phoneInput.setText(adr.mobilePhone)

        // Access and CPF codes are checked against the session country's id, not the address's
        // countryId.
        if (country.id == franceReunionCountryId || country.id == accessCodeCountryId) {
            val accessCode = adr.accessCode
            if (accessCode != null && accessCode.isNotEmpty()) {
                accessCodeInput.setText(adr.accessCode)
            }
        }

        if (country.id == cpfCountryId) {
            val cpfCode = adr.cpfCode
            if (cpfCode != null && cpfCode.isNotEmpty()) {
                cpfCodeInput.setText(adr.cpfCode)
            }
        }

        //  Set related views after populate the view
        if (RemoteConfig.isNewAddressInputsForCaUsa) {
            // This CA/USA setup matches populateFromUser's, but binds the CaUsa focus handlers.
            when (countryId) {
                //Since we are not showing this alert for other countries than CA and USA
                caCountryId, usaCountryId -> {
                    whyZipCodeImpText.visibility = View.VISIBLE

                    if (countryId == caCountryId) {
                        val textView: TextView = whyZipCodeImpText.findViewById(R.id.whyZipCodeImportantText)
                        textView.text = getString(R.string.zip_code_important_ca)
                    } else {
                        // For the usa id only the zip hint changes; the help row keeps its layout
                        // text.
                        zipCodeInput.textInputLayout?.hint = getString(R.string.zip_code)
                    }

                    addressDetailInput.textInputEditText?.setOnFocusChangeListener { view, hasFocus ->
                        onAddressDetailFocusChangedCaUsa(view, hasFocus)
                    }

                    zipCodeInput.textInputEditText?.setOnFocusChangeListener { view, hasFocus ->
                        onZipCodeFocusChangedCaUsa(view, hasFocus)
                    }

                }
            }
        }
        // Visibility is decided last, once countryId and cityId hold the address's values.
        updateFieldVisibility()
    }

    /**
     * Method to populate the fields with the user's information
     */
    private fun populateFromUser() {
        // User data is optional. With no session user, only the title, the country label and the
        // CA/USA setup are applied.
        val user = Session.user
        //Set user info if it is available inside the session
        if (user != null) {
            if (!user.firstName.isNullOrEmpty()) {
                nameInput.setText(user.firstName)
            }

            if (!user.lastName.isNullOrEmpty()) {
                surnameInput.setText(user.lastName)
            }

            // The phone is set even when null, whereas the names are set only when non-empty.
            phoneInput.setText(user.mobilePhone)

            // The user's stored dialing code picks the phone input's country. An unknown code
            // leaves the input's country unchanged.
            val country = Country.getCountryByPhoneCode(user.mobileCountryCode)
            if (country != null) {
                phoneInput.setCountry(country)
            }
        }

        // New addresses start with the localized home string as their title.
        addressTitleInput.setText(getString(R.string.home))

        if (RemoteConfig.isNewAddressInputsForCaUsa) {
            when (countryId) {
                //Since we are not showing this alert for other countries than CA and USA
                caCountryId, usaCountryId -> {
                    whyZipCodeImpText.visibility = View.VISIBLE

                    if (countryId == caCountryId) {
                        val textView: TextView = whyZipCodeImpText.findViewById(R.id.whyZipCodeImportantText)
                        textView.text = getString(R.string.zip_code_important_ca)
                    } else {
                        zipCodeInput.textInputLayout?.hint = getString(R.string.zip_code)
                    }

                    addressDetailInput.textInputEditText?.setOnFocusChangeListener { view, hasFocus ->
                        onAddressDetailFocusChanged(view, hasFocus)
                    }

                    zipCodeInput.textInputEditText?.setOnFocusChangeListener { view, hasFocus ->
                        onZipCodeFocusChanged(view, hasFocus)
                    }
                }
            }
        }

        // The country label shows the session country, which is also where onViewCreated took
        // countryId from.
        countrySelectionButton.setText(Session.country?.name)
    }

    /**
     * Method to update the national id info text according to the selected country
     */
    private fun updateNationalIdInfoText() {
        // Compares lowercased codes, so "QA" and "qa" both match. Any other code keeps the
        // layout's text.
        when (Session.country?.code?.lowercase()) {
            "qa" -> nationalIdInfoText.text = getString(R.string.nationalIdRequirementForQatar)

            "il" -> nationalIdInfoText.text = getString(R.string.nationalIdRequirementForIsrael)

            "ps" -> nationalIdInfoText.text = getString(R.string.nationalIdRequirementForPalestine)

            "id" -> nationalIdInfoText.text = getString(R.string.nationalIdRequirementForIndonesia)
        }
    }

    /**
     * Method to set the maximum length of the national id according to the selected country
     */
    private fun setNationalIdMaxLength() {
        // Matches exact uppercase codes; any other code leaves maxLength as it was. For "QA" the
        // cap of 11 equals the only length validateInputs accepts.
        when (Session.country?.code) {
            "QA" -> nationalId.maxLength = 11

            "IL" -> nationalId.maxLength = 9

            "PS" -> nationalId.maxLength = 9

            "JO" -> nationalId.maxLength = 10

            "ID" -> nationalId.maxLength = 17
        }
    }

    /**
     * Method to submit the address update request
     */
    private fun submitAddressUpdate() {
        // The access code and CPF are sent empty unless the session country's id uses them, so
        // other values in those inputs are dropped.
        val franceCountryAccessCode = if (country.id == franceReunionCountryId || country.id == accessCodeCountryId)
            accessCodeInput.text
        else
            ""

        val cpfCode = if (country.id == cpfCountryId)
            cpfCodeInput.text
        else ""

        // The request runs inside RemoteProcedureProxy.makeRequest(activity). The progress dialog
        // opens in the block and is closed first thing in the callback, after success or failure
        // alike.
        RemoteProcedureProxy.makeRequest(activity) {
            showProgressDialog()
            // Sends the saved address's id so the server edits that address. A cityId of -1 or 0
            // is sent as 0. The phone country code is lowercased with Locale.ENGLISH so that
            // device locales with other case rules, such as Turkish, cannot change it.
            RemoteProcedureProxy.getInstance().addOrUpdateAddress(
                activity!!,
                requestTag,
                initialAddress!!.id,
                nameInput.text.trim(),
                surnameInput.text.trim(),
                addressTitleInput.text.trim(),
                this.countryId,
                if (cityId > 0) cityId else 0,
                getCityText(),
                getStateText(),
                stateCode,
                zipCodeInput.text.trim(),
                addressDetailInput.text,
                franceCountryAccessCode,
                phoneInput.countryCode!!.lowercase(Locale.ENGLISH),
                phoneInput.text,
                /*isFromCheckout = */false,
                /*isBillingAddress = */false,
                cpfCode,
                companyNameInput.text,
                taxOfficeInput.text,
                taxNoInput.text,
                giftNoteInput.text,
                qatarZoneNumber.text,
                qatarStreetNumber.text,
                qatarBuildingNumber.text
            ) { t: String?, addr: com.norrivex.services.models.Address?, e: Throwable?, i: Int, cid: String? ->
                dismissProgressDialog()

                // Only a null throwable counts as success, and the host is then told through
                // onAddressAddedOrEdited.
                if (e == null) {
                    addressListener?.onAddressAddedOrEdited()
                } else {
                    // Service errors carry the server's message. Any other throwable, and any
                    // empty message, becomes the generic unknown-error text.
                    var message: String? = if (e is VolleyServiceError) {
                        e.serviceError.message
                    } else {
                        activity!!.getString(R.string.error_unknown)
                    }

                    if (message.isNullOrEmpty()) {
                        message = getString(R.string.error_unknown)
                    }

                    // Only the generic text gets the correlation id appended; e.g. cid "x1" gives
                    // the unknown-error text, a line break, then "ID:AND-x1".
                    if (message == getString(R.string.error_unknown) && RemoteConfig.isCorrelationIdEnabled() && cid != "") {
                        message = "$message\nID:AND-${cid}"
                    }

                    Utils.showAlert(
                        context,
                        getString(R.string.error),
                        message,
                        getString(R.string.ok),
                        null
                    ) { }
                }
                // Focus returns to the fragment's root view after either outcome.
                view?.requestFocus()
            }
        }
    }

    /**
     * Method to submit the address request
     */
    private fun submitAddressRequest() {
        // Here the countryId field decides which codes are sent, whereas the edit path checks the
        // session country's id.
        val franceCountryAccessCode = if (countryId == franceReunionCountryId || countryId == accessCodeCountryId)
            accessCodeInput.text
        else
            ""

        val cpfCode = if (countryId == cpfCountryId)
            cpfCodeInput.text
        else ""

        RemoteProcedureProxy.makeRequest(activity) {
            showProgressDialog()
            // Passes -1 where the edit path passes the existing address id. All other arguments
            // are built the same way as in submitAddressUpdate.
            RemoteProcedureProxy.getInstance().addOrUpdateAddress(
                activity!!,
                requestTag,
                -1,
                nameInput.text.trim(),
                surnameInput.text.trim(),
                addressTitleInput.text.trim(),
                countryId,
                if (cityId > 0) cityId else 0,
                getCityText(),
                getStateText(),
                stateCode,
                zipCodeInput.text.trim(),
                addressDetailInput.text,
                franceCountryAccessCode,
                phoneInput.countryCode!!.lowercase(Locale.ENGLISH),
                phoneInput.text,
                /*isFromCheckout = */false,
                /*isBillingAddress = */false,
                cpfCode,
                companyNameInput.text,
                taxOfficeInput.text,
                taxNoInput.text,
                giftNoteInput.text,
                qatarZoneNumber.text,
                qatarStreetNumber.text,
                qatarBuildingNumber.text
            ) { t: String?, address: com.norrivex.services.models.Address?, e: Throwable?, i: Int, cid: String? ->
                dismissProgressDialog()

                if (e == null) {
                    addressListener?.onAddressAddedOrEdited()
                } else {
                    var message: String? = if (e is VolleyServiceError) {
                        e.serviceError.message
                    } else {
                        activity!!.getString(R.string.error_unknown)
                    }

                    if (message.isNullOrEmpty()) {
                        message = getString(R.string.error_unknown)
                    }

                    if (message == getString(R.string.error_unknown) && RemoteConfig.isCorrelationIdEnabled() && cid != "") {
                        message = "$message\nID:AND-${cid}"
                    }

                    Utils.showAlert(
                        context,
                        getString(R.string.error),
                        message,
                        getString(R.string.ok),
                        null
                    ) { }
                }
                view?.requestFocus()
            }
        }
    }

    /**
     * Fetches the national-id-number from the server
     */
    private fun fetchNationalId() {
        // A failure clears nationalIdText. The input then stays empty, and whatever the user types
        // is sent on save.
        RestClient.makeRequest(context!!).getNationalId(object : RestClient.RestCallback<UserNationalId> {
            override fun onError(error: ApiError) {
                nationalIdText = null
            }

            override fun onSuccess(data: UserNationalId) {
                nationalIdText = data.identityNumber
            }

            // Runs after success or failure, so the id input is shown and the lists are loaded
            // even when the fetch fails.
            override fun always() {
                showNationalIdInput()
                loadLocationData()
            }
        })
    }

    /**
     * Method to fetch the cities
     */
    private fun requestCities() {
        // Only the list reaches onCitiesLoaded, where a null list becomes an empty list of names.
        RemoteProcedureProxy.getInstance().getCities(
            activity!!,
            requestTag,
            countryId
        ) { t: String?, cities: List<BaseData>?, e: Throwable?, i: Int, cid: String? ->
            onCitiesLoaded(cities)
        }
    }

    /**
     * Method to fetch the states
     */
    private fun requestStates() {
        // Like requestCities, it passes only the list on; onStatesLoaded treats null as empty.
        RemoteProcedureProxy.getInstance().getStates(
            activity!!,
            requestTag,
            countryId
        ) { t: String?, states: List<State>?, e: Throwable?, i: Int, cid: String? ->
            onStatesLoaded(states)
        }
    }

    /**
     * Method to fetch the towns
     */
    private fun requestTowns() {
        // Towns are requested by cityId, unlike cities and states, which use countryId.
        RemoteProcedureProxy.getInstance().getTowns(
            activity!!,
            requestTag,
            cityId
        ) { t: String?, towns: List<Town>?, e: Throwable?, i: Int, cid: String? ->
            onTownsLoaded(towns)
        }
    }

    /**
     * Method to handle the cities loaded
     */
    private fun onCitiesLoaded(cities: List<BaseData>?) {
        // The raw list is kept for the index lookups in cityInputLine1's click handler; the input
        // receives the names in the same order.
        this.cityList = cities

        val cityNames = ArrayList<String>()
        for (data in cities ?: listOf()) {
            cityNames.add(data.name)
        }
        cityInputLine1.list = cityNames

        updateFieldVisibility()
    }

    /**
     * Method to handle the states loaded
     */
    private fun onStatesLoaded(states: List<State>?) {
        this.stateList = states

        val stateNames = ArrayList<String>()
        for (state in states ?: listOf()) {
            stateNames.add(state.name)
        }
        // Names feed the first state line. Visibility is recomputed because the three lists can
        // arrive in any order.
        stateInputLine1.list = stateNames
        updateFieldVisibility()
    }

    /**
     * Method to handle the towns loaded
     */
    private fun onTownsLoaded(towns: List<Town>?) {
        this.townList = towns

        val townNames = ArrayList<String>()
        for (town in towns ?: listOf()) {
            townNames.add(town.name)
        }
        // Town names go to the second state line, which updateFieldVisibility labels as town for
        // the stateBased country.
        stateInputLine2.list = townNames

        updateFieldVisibility()
    }

    /**
     * Method to update the required fields
     */
    private fun configureRequiredFields() {
        giftNoteInput.inputType = Type.MULTILINE
        addressDetailInput.inputType = Type.MULTILINE

        addGiftNoteCheckboxTextView.text = getString(R.string.giftNote) + " (" + getString(R.string.optional) + ")"
        corporateCommerceCheckboxTextView.text = getString(R.string.corporateInvoice) + " (" + getString(R.string.optional) + ")"

        // With both second-line inputs gone, the zip input's start margin is zeroed. This check
        // reads visibility only once, when it runs.
        if (stateInputLine2.visibility == View.GONE && cityInputLine2.visibility == View.GONE) {
            val params = zipCodeInput.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = 0
            params.marginStart = 0
            zipCodeInput.layoutParams = params
        }

        // Every city and state line is marked required, hidden or not. hasNoVisibleErrors later
        // ignores errors on hidden inputs.
        nameInput.isRequiredField = true
        surnameInput.isRequiredField = true
        phoneInput.isRequiredField = true
        addressTitleInput.isRequiredField = true
        addressDetailInput.isRequiredField = true
        stateInputLine1.isRequiredField = true
        stateInputLine2.isRequiredField = true
        cityInputLine1.isRequiredField = true
        cityInputLine2.isRequiredField = true
        zipCodeInput.isRequiredField = zipCodeRequired

        // A name made only of spaces fails this custom check.
        nameInput.customValidation = { it.isNotBlank() }
    }

    /**
     * Method to validate the inputs
     */
    private fun validateInputs(): Boolean {
        // The checks run in sequence and only set errors. The result is decided at the end by
        // scanning visible inputs for error text, so one bad field anywhere fails the save.
        when (Session.country?.code) {
            "ID" -> {
                // Lengths 8, 15 and 16 pass. For example, 16 is not above 16, not below 8 and not
                // in 9..14, so it passes; 12 falls in 9..14 and gets the error. A typed id is
                // checked even when it is not required.
                if (isNationalIdAreaRequired() || nationalId.text.isNotEmpty()) {
                    val nationalIdLength = nationalId.text.length
                    if (nationalIdLength > 16 || nationalIdLength < 8 || nationalIdLength in 9..14) {
                        nationalId.setError(getString(R.string.input_error_nationalId_indonesia_))
                    }
                }
            }

            "QA" -> {
                // Once the id is required or typed, exactly 11 characters are accepted.
                if (isNationalIdAreaRequired() || nationalId.text.isNotEmpty()) {
                    if (nationalId.text.length != 11) {
                        nationalId.setError(getString(R.string.input_error_nationalId_qatar))
                    }
                }
            }

            "PS" -> {
                if (isNationalIdAreaRequired() || nationalId.text.isNotEmpty()) {
                    // Lengths 8 to 11 pass. A bad length gets an error only when the id is
                    // required, so an optional id of the wrong length still saves.
                    if (nationalId.text.length !in listOf(8, 9, 10, 11)) {
                        if (isNationalIdAreaRequired()) {
                            nationalId.setError(getString(R.string.input_error_nationalId_israel))
                        }
                    }
                }
            }

            "IL" -> {
                if (isNationalIdAreaRequired() || nationalId.text.isNotEmpty()) {
                    if (nationalId.text.length !in listOf(8, 9, 10, 11)) {
                        if (isNationalIdAreaRequired()) {
                            nationalId.setError(getString(R.string.input_error_nationalId_israel))
                        }
                    }
                }
            }

            "JO" -> {
                // Checked even when empty, but the error needs the id to be required; then only
                // length 10 passes.
                if (nationalId.text.length != 10) {
                    if (isNationalIdAreaRequired()) {
                        nationalId.setError(getString(R.string.input_error_nationalIdNotValid))
                    }
                }
            }
        }

        // The basic empty check. For the ca and usa ids, the format check below may overwrite its
        // message.
        if (zipCodeRequired && zipCodeInput.text.isEmpty()) {
            zipCodeInput.setError(getString(R.string.fillThisField))
        }

        // Format check: a usa code must be exactly five digits, so "1234" fails, and a ca code
        // needs six or more characters. For usa, the usa-specific message replaces the generic
        // one.
        if (RemoteConfig.isNewAddressInputsForCaUsa && zipCodeRequired && (countryId == caCountryId || countryId == usaCountryId)) {
            val postalCode = zipCodeInput.textInputEditText?.text.toString()
            if (!isValidPostalCode(postalCode, countryId)) {
                zipCodeInput.setError(getString(R.string.zip_code_valid_error))
                if (countryId == usaCountryId) {
                    zipCodeInput.setError(getString(R.string.zip_code_valid_error_usa))
                }
            }
        }

        // Fewer than 12 characters counts as an invalid address; an 11-character entry fails.
        if (addressDetailInput.text.isEmpty() || addressDetailInput.text.length < 12) {
            addressDetailInput.setError(getString(R.string.error_empty_address))
        }

        // Validate input field contents based on the current language
        val invalidPattern = if (session.currentLanguage == "AR") {
            "[^\\p{L}0-9._\\s\\-,:;#*+'/\\\\()]+".toRegex()
        } else {
            "[^\\p{script=Latin}0-9._\\s\\-,:;#*+'/\\\\()]+".toRegex()
        }

        // List of pairs where each pair contains an input field and the corresponding error message resource ID
        val inputFieldsWithErrors = listOf(
            nameInput to R.string.error_invalid_letters,
            surnameInput to R.string.error_invalid_letters,
            addressDetailInput to R.string.error_invalid_letters
        )

        // Loop through the list and validate each input field
        inputFieldsWithErrors.forEach { (inputField, errorMessageResId) ->
            if (invalidPattern.containsMatchIn(inputField.text)) {
                // One disallowed character marks the field. When the language is not "AR", a
                // letter outside the Latin script fails. Under "AR" letters of any script pass,
                // while symbols outside the listed punctuation fail in both cases.
                inputField.setError(getString(errorMessageResId))
            }
        }

        // The gift note is required only while its box is checked.
        if (showGiftNoteCheckBox.isChecked && giftNoteInput.text.isEmpty()) {
            giftNoteInput.setError(getString(R.string.fillThisField))
        }

        // With the corporate box checked, each of the three tax fields must be filled, and each
        // empty one gets its own error.
        if (showCorporateCommerceCheckBox.isChecked && (taxOfficeInput.text.isEmpty() ||
                companyNameInput.text.isEmpty() ||
                taxNoInput.text.isEmpty())
        ) {
            if (taxOfficeInput.text.isEmpty()) {
                taxOfficeInput.setError(getString(R.string.fillThisField))
            }
            if (companyNameInput.text.isEmpty()) {
                companyNameInput.setError(getString(R.string.fillThisField))
            }
            if (taxNoInput.text.isEmpty()) {
                taxNoInput.setError(getString(R.string.fillThisField))
            }
        }

        if (addressTitleInput.text.isEmpty()) {
            addressTitleInput.setError(getString(R.string.fillThisField))
        }

        if (nameInput.text.isEmpty()) {
            nameInput.setError(getString(R.string.fillThisField))
        }

        if (surnameInput.text.isEmpty()) {
            surnameInput.setError(getString(R.string.fillThisField))
        }

        // The phone input runs its own validation, which can set the error text read at the end.
        phoneInput.validate()

        // For ca and usa the city is on the second line; elsewhere it is on the first. The error
        // goes to the line that getCityText reads.
        if (getCityText().isEmpty()) {
            if (countryId == usaCountryId || countryId == caCountryId) {
                if (cityInputLine2.text.isEmpty()) {
                    cityInputLine2.setError(getString(R.string.fillThisField), false)
                }
            } else {
                if (cityInputLine1.text.isEmpty()) {
                    cityInputLine1.setError(getString(R.string.fillThisField), false)
                }
            }
        }

        // A null state text skips this check. That happens when the second line is gone and the
        // first is hidden or empty. Outside ca and usa, the error appears only when both lines are
        // empty.
        if (getStateText() != null && getStateText()!!.isEmpty()) {
            if (countryId == usaCountryId || countryId == caCountryId) {
                if (stateInputLine1.text.isEmpty()) {
                    stateInputLine1.setError(getString(R.string.fillThisField), false)
                }
            } else {
                if (stateInputLine1.text.isEmpty() && stateInputLine2.text.isEmpty()) {
                    stateInputLine1.setError(getString(R.string.fillThisField))
                    stateInputLine2.setError(getString(R.string.fillThisField), false)
                }
            }
        }

        // Return true if no MDNSTextInput views have visible errors
        return hasNoVisibleErrors(viewOfLayout.findViewById(R.id.frameLayoutRoot))
    }

    /**
     * Returns true for every country id other than the two checked here.
     */
    private fun isValidPostalCode(postalCode: String?, countryID: Long): Boolean {
        return when (countryID) {
            usaCountryId -> {
                // Check if the postal code is exactly 5 digits
                postalCode?.matches(Regex("^\\d{5}$"))!!
            }
            caCountryId -> {
                // Check if the postal code has atleast 6 characters (alphanumeric allowed)
                postalCode!!.length >= 6
            }
            else -> true
        }
    }

    /**
     * Method to check if there are any visible errors
     */
    private fun hasNoVisibleErrors(view: ViewGroup): Boolean {
        // isShown requires the view and all its ancestors to be visible. So inputs hidden directly
        // or through a parent are skipped, and errors left on them do not block saving.
        return collectTextInputs(view).filterIsInstance<MDNSTextInput>().filter { it.isShown }.all {
            it.errorText.isNullOrBlank()
        }
    }

    /**
     * Collects the view and its descendants; MDNSTextInput children are not traversed further.
     */
    private fun collectTextInputs(view: View): List<View> {
        // The list is post-order, so descendants come before their group: root containing row
        // containing [a, b] gives [a, b, row, root]. An MDNSTextInput is returned whole, and its
        // inner views are not visited.
        if (view is ViewGroup && view.childCount != 0) {
            return view.children.toList().flatMap {
                if (it !is MDNSTextInput) collectTextInputs(it) else listOf(it)
            } + view
        }
        return listOf(view)
    }

    /**
     * Method to set the validation error listeners
     */
    private fun setValidationErrorListeners() {
        // Each listener does nothing when a validation error is reported; the inputs show their
        // own error text.
        nameInput.validationErrorListener = { }

        surnameInput.validationErrorListener = { }

        phoneInput.validationErrorListener = { }

        addressDetailInput.validationErrorListener = { }

        cityInputLine1.validationErrorListener = { }

        cityInputLine2.validationErrorListener = { }

        stateInputLine1.validationErrorListener = { }

        stateInputLine2.validationErrorListener = { }

        zipCodeInput.validationErrorListener = { }
    }

    /**
     * Method to set the character validators
     */
    private fun setCharacterValidators(view: ViewGroup) {
        // Text containing any UTF-16 surrogate, meaning a character outside the Basic Multilingual
        // Plane such as most emoji, fails the check.
        collectTextInputs(view).filterIsInstance<MDNSTextInput>().forEach {
            it.characterValidation = { text -> text.none { Character.isSurrogate(it) } }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment using the provided parameters.
         **/
        @JvmStatic
        fun newInstance(isFromCheckout: Boolean, isAddAddress: Boolean, initialAddress: com.norrivex.rest.model.Address? = null): AddOrUpdateUserAddressFragment =
            AddOrUpdateUserAddressFragment().apply {
                // The state goes into the arguments, which onAttach reads back, so a fragment
                // recreated by the system keeps it.
                arguments = Bundle().apply {
                    putParcelable("initialAddress", initialAddress)
                    putBoolean("fromCheckout", isFromCheckout)
                    putBoolean("isAddAddress", isAddAddress)
                }
            }
    }

    /**
     * Method to prepare the inputs
     */
    private fun prepareInputsForList() {
        // The list includes hidden inputs. Every input loses focus, and each input with a pick
        // list clears focus from all inputs when its list opens, without triggering their
        // focus-change handlers.
        val inputs = listOf(
            nameInput, surnameInput, phoneInput,
            addressTitleInput, addressDetailInput,
            cityInputLine1, stateInputLine1,
            cityInputLine2, stateInputLine2,
            zipCodeInput,
            qatarZoneNumber, qatarStreetNumber, qatarBuildingNumber,
            accessCodeInput,
            cpfCodeInput,
            giftNoteInput, companyNameInput, taxOfficeInput, taxNoInput
        )

        for (inputView in inputs) {
            inputView.clearFocusWithoutNotifyingOnFocusChange()
            // Only inputs with a pick list get the handler. updateFieldVisibility sets hasList on
            // the second state line before calling this.
            if (!inputView.hasList) {
                continue
            }

            inputView.onListShown = {
                inputs.forEach { input -> input.clearFocusWithoutNotifyingOnFocusChange() }
            }
        }
    }

    private fun requestCitiesIfNeeded() {
        // A countryId of -1 (unset) or 0 sends no request.
        if (countryId <= 0) return
        RemoteProcedureProxy.makeRequest(activity) {
            requestCities()
        }
    }

    private fun requestStatesIfNeeded() {
        if (countryId <= 0) return
        RemoteProcedureProxy.makeRequest(activity) {
            requestStates()
        }
    }

    private fun requestTownsIfNeeded(updateFields: Boolean = false) {
        // Towns need a chosen city. On a new address cityId is still -1, so the first load skips
        // them.
        if (cityId <= 0) return
        RemoteProcedureProxy.makeRequest(activity) {
            requestTowns()
        }
    }

    /**
     * Checks in order: ca and usa take the first line untrimmed; elsewhere a visible non-empty
     * first line is trimmed; null if the second line is gone; otherwise the trimmed second line.
     * Null sends no state and skips the state check in validateInputs.
     */
    private fun getStateText(): String? {
        return if (countryId == usaCountryId || countryId == caCountryId) {
            return stateInputLine1.text
        } else if (stateInputLine1.visibility == View.VISIBLE && stateInputLine1.text.isNotEmpty()) {
            return stateInputLine1.text.trim()
        } else if (stateInputLine2.visibility == View.GONE) {
            return null
        } else {
            return stateInputLine2.text.trim()
        }
    }

    /**
     * For ca and usa the city comes from the second line, untrimmed, which matches the city check
     * in validateInputs.
     */
    private fun getCityText(): String {
        return if (countryId == usaCountryId || countryId == caCountryId) {
            return cityInputLine2.text
        } else {
            return cityInputLine1.text
        }
    }

    /**
     * Each request has its own guard and runs on its own. Each callback recomputes visibility when
     * its list arrives.
     */
    private fun loadLocationData() {
        requestStatesIfNeeded()
        requestTownsIfNeeded(true)
        requestCitiesIfNeeded()
    }

    // checks whether national id have to be mandatory for users.
    private fun isNationalIdAreaRequired() = RemoteConfig.isNidAreaMust

    /**
     * Acts only when the flag is set. A fetched id prefills the input, and a blank id then fails
     * validation.
     */
    private fun showNationalIdInput() {
        if (showNationalIdInput) {
            nationalIdInputLayout?.visibility = View.VISIBLE

            nationalIdText?.let {
                nationalId.setText(it)
            }

            nationalId.customValidation = { it.isNotBlank() }
        }
    }

    /**
     * Shows the CA/USA address hint only while the field is focused; leaving the field clears it.
     */
    private fun onAddressDetailFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            addressDetailInput.hint = getString(R.string.input_address_hint_ca_usa)
        } else {
            addressDetailInput.hint = ""
        }
    }

    /**
     * Checks the zip when the field loses focus, so the format error appears before saving;
     * validateInputs repeats the check.
     */
    private fun onZipCodeFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val postalCode = zipCodeInput.textInputEditText?.text.toString()

            if (!isValidPostalCode(postalCode, countryId)) {
                zipCodeInput.setError(getString(R.string.zip_code_valid_error))
                if (this.countryId == usaCountryId) {
                    zipCodeInput.setError(getString(R.string.zip_code_valid_error_usa))
                }
            }
        }
    }

    /**
     * Same behaviour as onAddressDetailFocusChanged; bound from populateFields for edited
     * addresses.
     */
    private fun onAddressDetailFocusChangedCaUsa(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            addressDetailInput.hint = getString(R.string.input_address_hint_ca_usa)
        } else {
            addressDetailInput.hint = ""
        }
    }

    /**
     * Same check as onZipCodeFocusChanged; bound from populateFields for edited addresses.
     */
    private fun onZipCodeFocusChangedCaUsa(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val postalCode = zipCodeInput.textInputEditText?.text.toString()

            if (!isValidPostalCode(postalCode, countryId)) {
                zipCodeInput.setError(getString(R.string.zip_code_valid_error))
                if (countryId == usaCountryId) {
                    zipCodeInput.setError(getString(R.string.zip_code_valid_error_usa))
                }
            }
        }
    }

    /**
     * Makes city and state lines visible but never hides them, so a line shown by one call stays
     * shown in later calls. It runs after each populate step and after each list load.
     */
    private fun updateFieldVisibility() {
        if (countryId == caCountryId || countryId == usaCountryId) {
            stateInputLine1.visibility = View.VISIBLE
        } else {
            cityInputLine1.visibility = View.VISIBLE
        }

        if (countryId == stateBasedCountryId) {
            stateInputLine2.isRequiredField = true
            stateInputLine2.hasList = true

            // For example, a new address has no initial state and cityId is -1, so the town line
            // stays disabled until a city click enables it.
            stateInputLine2.setDisabled(initialAddress?.state.isNullOrEmpty() && cityId == -1L)
        } else {
            stateInputLine2.setDisabled(false)
        }

        if (countryId == caCountryId || countryId == usaCountryId) {
            cityInputLine2.visibility = View.VISIBLE
        } else if (countryId == stateBasedCountryId) {
            stateInputLine2.visibility = View.VISIBLE
            stateInputLine2.textInputLayout?.hint = getString(R.string.town)
            stateInputLine2.isRequiredField = true
        } else if (Session.primaryZone == primaryZoneId) {
            stateInputLine2.visibility = View.VISIBLE
        }

        if (countryId == cpfCountryId) {
            cpfCodeInput.visibility = View.VISIBLE
        } else {
            cpfCodeInput.visibility = View.GONE
        }

        if (countryId == accessCodeCountryId || countryId == franceReunionCountryId) {
            accessCodeInput.visibility = View.VISIBLE
        } else {
            accessCodeInput.visibility = View.GONE
        }

        corporateCommerceLayout.visibility = if (countryId == stateBasedCountryId) View.VISIBLE else View.GONE

        // The 255-character address cap applies via maxLength when adding. When editing, it
        // applies only under a second flag, via maxChangeableLength.
        if (RemoteConfig.isAddressCharacterLimitEnable) {
            if (isAddAddress) {
                addressDetailInput.maxLength = 255
            } else {
                if (RemoteConfig.isUpdateAddressLimitEnabled) {
                    addressDetailInput.maxChangeableLength = 255
                }
            }
        }

        if (RemoteConfig.isNewAddressInputsForCaUsa) {
            when (countryId) {
                caCountryId -> {

                    // The caps line up with isValidPostalCode: 6 for ca, so a valid entry is
                    // exactly 6 characters, and 5 for usa.
                    zipCodeInput.maxLength = 6
                    zipCodeInput.inputType = Type.TEXT
                }
                usaCountryId -> {
                    zipCodeInput.maxLength = 5

                    zipCodeInput.textInputEditText?.inputType = Type.PHONE.ordinal
                }
                else -> {
                    // Default zip code length for other countries.
                    zipCodeInput.maxLength = 13
                }
            }
        } else {
            // Default zip code length.
            zipCodeInput.maxLength = 13
        }

        cpfCodeInput.maxLength = 11
        accessCodeInput.maxLength = 10
        // Called at the end of every visibility pass, so the list-focus handlers are rebound each
        // time.
        prepareInputsForList()
    }

}
