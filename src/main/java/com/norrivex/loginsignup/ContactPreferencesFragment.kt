/*
 * Collects the user's SMS, email and phone contact consent during signup and sends it to the
 * server. When the view is created, the fragment reads the Facebook-signup flag from its arguments
 * and binds the three check boxes and the continue button. It pre-checks every box when the
 * session country has contact opt-in set. Tapping continue builds a string map of the choices with
 * one shared timestamp and queues updatePermissions through RemoteProcedureProxy. The response
 * either moves the flow on through the listener or shows an error dialog.
 */
package com.norrivex.loginsignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.norrivex.util.extensions.expandViewHitArea
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Use the [ContactPreferencesFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ContactPreferencesFragment : BaseLoginSignupFragment() {

    /**
     * Read from the "fromFacebookSignup" argument; decides whether a successful save finishes
     * login or opens the name and surname screen.
     */
    private var fromFacebookSignup: Boolean = false

    /**
     * Bound in onViewCreated; the non-null assertions in the other methods assume the view has
     * already been created when they run.
     */
    private var smsCheckBox: CheckBox? = null
    private var emailCheckBox: CheckBox? = null
    private var phoneCheckBox: CheckBox? = null
    private var continueButton: MDNSButton? = null

    override val screenName: String
        get() = "/Contact Preferences"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contact_preferences, container, false)
    }

    override fun setToolbar() {
        listener?.setToolBar(getString(R.string.signUp), true)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            fromFacebookSignup = it.getBoolean("fromFacebookSignup")
        }
        smsCheckBox = view.findViewById(R.id.sms)
        emailCheckBox = view.findViewById(R.id.email)
        phoneCheckBox = view.findViewById(R.id.phone)
        continueButton = view.findViewById(R.id.continueButton)
        smsCheckBox!!.expandViewHitArea()
        emailCheckBox!!.expandViewHitArea()
        phoneCheckBox!!.expandViewHitArea()
        val country = Session.country
        // In opt-in countries every channel starts checked; otherwise the check states come from
        // the layout.
        if (country != null && country.isContactOptIn) {
            smsCheckBox!!.isChecked = true
            emailCheckBox!!.isChecked = true
            phoneCheckBox!!.isChecked = true
        }
        continueButton?.setOnClickListener { view ->
            submitPreferences(view)
        }
    }

    fun submitPreferences(view: View) {
        // The Z pattern letter writes the zone as a numeric offset without a colon, such as +0200,
        // after the seconds.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val body = HashMap<String, String>()
        // One Date is formatted for all three date fields, so every channel carries the same
        // timestamp whether it is checked or not.
        val todaysDate = Date()
        // Each channel is sent as "1" when its box is checked and "0" otherwise.
        body["perSms"] = if (smsCheckBox!!.isChecked) "1" else "0"
        body["perSmsDate"] = dateFormat.format(todaysDate)
        body["perEmail"] = if (emailCheckBox!!.isChecked) "1" else "0"
        body["perEmailDate"] = dateFormat.format(todaysDate)
        body["perTelSale"] = if (phoneCheckBox!!.isChecked) "1" else "0"
        body["perTelSaleDate"] = dateFormat.format(todaysDate)
        body["perPermissions"] = "15"
        // sendNextEvent reads the check boxes again, so it has to run while the view is still
        // bound.
        sendNextEvent()
        // The lambda captures the finished map, so the request sends the states read at tap time
        // even if the boxes change later.
        RemoteProcedureProxy.makeRequest(context) { updatePreferences(body) }
    }

    /**
     * Shows a progress dialog, then sends the map through updatePermissions; the callback passes
     * every response field to onUpdateResponse, which dismisses the dialog.
     */
    fun updatePreferences(body: HashMap<String, String>) {
        showProgressDialog()
        RemoteProcedureProxy.getInstance().updatePermissions(context!!, requestTag, body) {
            result: String?, user: User?, error: Throwable?, errorCode: Int, correlationId: String? ->
            onUpdateResponse(result, user, error, errorCode, correlationId)
        }
    }

    /**
     * Any non-null error takes the failure branch, whatever result and user hold.
     */
    private fun onUpdateResponse(result: String?, user: User?, error: Throwable?, errorCode: Int, correlationId: String?) {
        dismissProgressDialog()
        if (error == null) {
            if (fromFacebookSignup) {
                listener?.doAfterLogIn()
            } else {
                listener?.openNameSurnameUpdate()
            }

        } else {
            var errorMessage = getString(R.string.error_unknown)
            // With the remote flag on and a non-empty ID, the ID goes on a new line with the
            // "ID:AND-" prefix; for example, abc123 becomes "ID:AND-abc123".
            if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") {
                errorMessage += "\n" + "ID:AND-$correlationId"
            }
            // The dialog's OK button opens a web view with the result string from the response and
            // an empty string as the second argument.
            AlertDialog.Builder(context!!)
                .setTitle(R.string.warning)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    Utils.openWebView(context!!, "", result)
                }
                .show()
        }
    }

    /**
     * Fills a Bundle with the category, action and label plus each channel's state, each state
     * converted by convertBoolToString.
     */
    fun sendNextEvent() {
        val bundle = Bundle()
        bundle.putString("Category", "Signup")
        bundle.putString("Action", "Next")
        bundle.putString("Label", "Contact")
        bundle.putString("cd_emailCommunication", convertBoolToString(emailCheckBox!!.isChecked))
        bundle.putString("cd_phoneCommunication", convertBoolToString(phoneCheckBox!!.isChecked))
        bundle.putString("cd_smsCommunication", convertBoolToString(smsCheckBox!!.isChecked))
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ContactPreferencesFragment.
         */
        @JvmStatic
        fun newInstance(fromFacebookSignup: Boolean = false) =
            ContactPreferencesFragment().apply {
                // The flag is stored in the fragment arguments so that it is kept when the
                // fragment is recreated, and onViewCreated reads it back.
                arguments = Bundle().apply {
                    this.putBoolean("fromFacebookSignup", fromFacebookSignup)
                }
            }
    }
}
