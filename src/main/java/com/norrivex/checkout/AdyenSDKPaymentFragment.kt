/*
 * Builds a payment form at runtime from a JSON field description, or shows a plain description
 * text when no template is requested, and passes the collected values to the listener as a payment
 * method. The factory's Bundle arguments are read back in onCreate, and onViewCreated picks the
 * mode. In template mode, renderUiDetails walks the "details" array recursively and adds text,
 * dropdown or checkbox fields, and each field's input joins the shared inputs list with its JSON
 * key as tag. startPayment rebuilds paymentDetails from those inputs, except for "ideal", where
 * the dropdown click has already filled it. validate checks every visible input and then the
 * policy acceptance.
 */
package com.norrivex.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.norrivex.R
import com.norrivex.component.ImeOption
import com.norrivex.component.ListType
import com.norrivex.component.MDNSTextInput
import com.norrivex.component.Type
import com.norrivex.util.Utils
import com.norrivex.util.extensions.makeCheckboxAndTextClickable
import org.json.JSONArray
import org.json.JSONObject

class AdyenSDKPaymentFragment : BasePaymentFragment() {

    companion object {
        /**
         * The Bundle keys here must match those read in onCreate. If uiDetailsJsonString is null,
         * uiDetails stays null, so template mode renders no fields.
         */
        @JvmStatic fun newInstance(
            title: String,
            type: String,
            renderTemplate: Boolean = false,
            uiDetailsJsonString: String? = null
        ): AdyenSDKPaymentFragment {
            val fragment = AdyenSDKPaymentFragment()
            val args = Bundle()
            args.putString("paymentTypeTitle", title)
            args.putString("paymentType", type)
            args.putBoolean("renderTemplate", renderTemplate)
            args.putString("UIdetails", uiDetailsJsonString)
            fragment.arguments = args
            return fragment
        }
        /**
         * Stores the checkbox state as the text "true" or "false", which collectPaymentDetails
         * reads back with toBoolean.
         */
        private fun syncHiddenCheckbox(hiddenInput: MDNSTextInput, button: CompoundButton, isChecked: Boolean) {
            hiddenInput.setText(if (isChecked) "true" else "false")
        }
    }

    var paymentTypeTitle: String = ""
    lateinit var paymentType: String
    private var renderTemplate: Boolean = false
    private var uiDetails: JSONObject? = null
    private lateinit var container: LinearLayout
    private lateinit var paymentInformationView: TextView

    private var paymentDetails: JSONObject = JSONObject()
    /**
     * Inputs are kept in the order they were added. Whether the list is empty decides whether the
     * next field gets a top margin. Checkbox entries here are hidden inputs that are never added
     * to the layout.
     */
    private val inputs = ArrayList<MDNSTextInput>()

    private fun bindViews(view: View) {
        container = view.findViewById(com.norrivex.checkout.R.id.container)
        paymentInformationView = view.findViewById(R.id.paymentInformation)
    }

    /**
     * A missing "type" throws JSONException from getString, and a missing key becomes "". A type
     * not listed below that has a "details" array recurses with this key as the parent. For
     * example, {"key":"billingAddress","type":"x","details":[{"key":"city","type":"text"}]} adds a
     * text input tagged "billingAddress--->city". Only the nearest group key is kept, so nesting
     * is one level deep in the tag.
     */
    private fun addDetail(detail: JSONObject, parentKey: String? = null) {
        val key = detail.optString("key", "")
        val details = detail.optJSONArray("details")
        val optional = detail.optBoolean("optional", false)

        when (val type = detail.getString("type")) {

            "select" -> addDropdown(key, parentKey, detail.optJSONArray("items") ?: JSONArray(), optional)

            "emailAddress", "number", "tel", "date", "text" -> addTextInput(type, key, parentKey, optional)

            "boolean" -> addCheckbox(key, parentKey, detail.optBoolean("value", false), optional)

            else -> details?.let { addDetails(it, key) }
        }
    }

    /**
     * Entries that are not JSON objects are skipped without error.
     */
    private fun addDetails(arr: JSONArray, key: String? = null) {
        for (i in 0 until arr.length()) {
            val detail = arr.optJSONObject(i)
            detail?.let { addDetail(it, key) }
        }
    }

    /**
     * Starts from a new object on each call, so values from an earlier call are not carried over.
     */
    private fun collectPaymentDetails() {
        paymentDetails = JSONObject()
        paymentDetails.put("type", paymentType)

        for (input in inputs) {

            // Nested fields carry their key in the tag as "parent--->child"
            val tag = input.tag.toString()
            // Only keys[0] and keys[1] are used. "billingAddress--->city" holding "Oslo" yields
            // {"billingAddress":{"city":"Oslo"}}, and all inputs with the same parent share one
            // nested object.
            if (tag.contains("--->")) {
                val keys = tag.split("--->")

                var obj = paymentDetails.optJSONObject(keys[0])
                if (obj == null) {
                    paymentDetails.put(keys[0], JSONObject())
                    obj = paymentDetails.getJSONObject(keys[0])
                }

                // The hint value marks checkbox inputs, whose "true"/"false" text is stored as a
                // JSON boolean.
                if (input.hint == "hiddenInputTextForCheckbox") {
                    obj.put(keys[1], input.text.toBoolean())
                } else if (input.listType == ListType.DROPDOWN) {
                    // For dropdowns, the selected item's id is stored from additionalInfo, not the
                    // visible name.
                    obj.put(keys[1], "${input.additionalInfo}")
                } else {
                    obj.put(keys[1], input.text)
                }

            } else {
                if (input.hint == "hiddenInputTextForCheckbox") {
                    paymentDetails.put(tag, input.text.toBoolean())
                } else if (input.listType == ListType.DROPDOWN) {
                    paymentDetails.put(tag, "${input.additionalInfo}")
                } else {
                    paymentDetails.put(tag, input.text)
                }
            }
        }
    }

    /**
     * Top-level fields get no parent key, so their tags are bare keys.
     */
    private fun renderUiDetails() {
        uiDetails?.let {
            it.optJSONArray("details")?.let(::addDetails)
        }
    }

    private fun addCheckbox(key: String, parentKey: String?, checked: Boolean, optional: Boolean) {

        // The inflate call passes container without attaching, so the root gets LinearLayout
        // params, which the cast on the next line depends on.
        val checkboxAndText: LinearLayout = LayoutInflater.from(context).inflate(R.layout.checkbox_text_layout, container, false) as LinearLayout
        val params: LinearLayout.LayoutParams = checkboxAndText.layoutParams as LinearLayout.LayoutParams
        if (inputs.isNotEmpty()) {
            params.topMargin = Utils.dpToPx(context!!, 12f)
        }
        checkboxAndText.layoutParams = params

        // This input only carries the tag and the checked state for collection. It is never shown.
        val input = MDNSTextInput(context!!)
        input.hint = @Suppress("SPELL_CHECKING_INSPECTION") "hiddenInputTextForCheckbox"
        input.tag = if (parentKey != null) "$parentKey--->$key" else key
        inputs.add(input)

        val checkbox: CheckBox = checkboxAndText.findViewById(com.norrivex.checkout.R.id.checkbox)
        checkbox.isChecked = checked
        // Writes the initial state before the listener is attached, so an untouched checkbox still
        // reports its starting value.
        syncHiddenCheckbox(input, checkbox, checked)
        checkbox.setOnCheckedChangeListener { button, isChecked -> syncHiddenCheckbox(input, button, isChecked) }

        val textView: TextView = checkboxAndText.findViewById(com.norrivex.checkout.R.id.text)
        // The label is the listener's translation of the key, or null when there is no listener.
        textView.text = listener?.getAdyenTranslation(key)
        checkboxAndText.makeCheckboxAndTextClickable()

        container.addView(checkboxAndText)
    }

    private fun addTextInput(type: String, key: String, parentKey: String?, optional: Boolean) {

        // "date" and "text" both map to Type.TEXT.
        val inputType = when (type) {
            "emailAddress" -> Type.EMAIL
            "tel" -> Type.PHONE
            "number" -> Type.NUMBER
            else -> Type.TEXT
        }

        val input = MDNSTextInput(context!!, type = inputType)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (inputs.isNotEmpty()) {
            params.topMargin = Utils.dpToPx(input.context, 12f)
        }
        input.layoutParams = params
        input.setImeOption(ImeOption.DONE)
        input.hint = listener?.getAdyenTranslation(key) ?: ""
        // A field is required unless its JSON marks it optional.
        input.isRequiredField = optional.not()
        input.tag = if (parentKey != null) "$parentKey--->$key" else key

        container.addView(input)
        inputs.add(input)
    }

    private fun addDropdown(key: String, parentKey: String?, arr: JSONArray, optional: Boolean) {

        val items = arrayListOf<String>()
        val values = arrayListOf<Pair<String, String>>()
        // items and values are appended together for the same object, so a clicked list index maps
        // to the matching id. A missing "name" or "id" throws.
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i)
            if (obj != null) {
                items.add(obj.getString("name"))
                values.add(Pair(obj.getString("id"), obj.getString("name")))
            }
        }

        val input = MDNSTextInput(context!!)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (inputs.isNotEmpty()) {
            params.topMargin = Utils.dpToPx(input.context, 12f)
        }
        input.layoutParams = params
        input.listType = ListType.DROPDOWN
        input.list = items
        // For "ideal", a click replaces paymentDetails with only the type and this selected id.
        // startPayment then skips collection, so this is the whole payload.
        input.onListItemClick = {
            input.additionalInfo = values[it].first

            if (paymentType == "ideal") {
                paymentDetails = JSONObject()
                paymentDetails.put("type", paymentType)
                paymentDetails.put(key, values[it].first)
            }
        }

        // "ideal" uses a fixed translation key for the hint instead of the field key.
        input.hint = (if (paymentType == "ideal") {
            listener?.getAdyenTranslation("idealIssuer.selectField.title")
        } else {
            listener?.getAdyenTranslation(key)
        }) ?: ""
        input.isRequiredField = optional.not()
        input.tag = if (parentKey != null) "$parentKey--->$key" else key

        container.addView(input)
        inputs.add(input)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paymentTypeTitle = it.getString("paymentTypeTitle") ?: ""
            // The payment type must be present, because !! throws otherwise. newInstance always
            // sets it.
            paymentType = it.getString("paymentType")!!
            renderTemplate = it.getBoolean("renderTemplate", false)
            uiDetails = it.getString("UIdetails")?.let { JSONObject(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_adyen_sdk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)

        // renderTemplate chooses between the generated form and the descriptive text. The two
        // views are toggled so only one is visible.
        if (renderTemplate) {
            container.visibility = View.VISIBLE
            paymentInformationView.visibility = View.GONE
            renderUiDetails()

        } else {
            container.visibility = View.GONE
            paymentInformationView.visibility = View.VISIBLE
            // The title is inserted into the HTML description string.
            paymentInformationView.text = Utils.fromHtml(getString(R.string.webviewPaymentDescription, paymentTypeTitle))

        }

    }

    /**
     * For "ideal", this sends whatever the dropdown click last stored. Before any click, that is
     * the initial empty object.
     */
    override fun startPayment() {
        if (paymentType != "ideal") {
            collectPaymentDetails()
        }

        val paymentMethod = JSONObject()
        // The payload is wrapped as {"paymentMethod": paymentDetails}.
        paymentMethod.put("paymentMethod", paymentDetails)
        listener?.makeAdyenPayment(paymentMethod)
    }

    override fun validate(): Boolean {
        var isValid = true

        // The loop does not stop at the first failure, so validate runs on every visible input.
        // Hidden checkbox inputs are skipped.
        for (input in inputs) {
            if (input.hint == "hiddenInputTextForCheckbox")
                continue

            if (!input.validate(forServiceCall = true)) {
                isValid = false
            }
        }

        // The policy acceptance check runs only when all fields pass.
        if (isValid)
            isValid = validatePolicyAccepted()

        return isValid
    }

}
