/*
 * Builds a labelled input field out of a TextInputLayout, an optional country-code picker for
 * phone numbers, list controls and an error line, and checks its text according to the input type.
 * Construction reads the styled attributes, inflates one of two layouts, configures the editor,
 * and attaches a text watcher plus focus and editor-action handlers. Several property setters
 * touch views that exist only after inflation, so while attributes are being read they fall
 * through their null checks, and the constructor reapplies their effect afterwards. When the field
 * loses focus, validate runs and sends any failure through setError, which recolours the borders,
 * shows the message and swaps icons; the watcher's change callback clears the error again. List
 * mode uses either an AlertDialog or a Spinner with a leading placeholder row, and both report
 * picks through onListItemClick.
 */
package com.norrivex.component

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.norrivex.R
import com.norrivex.Norrivex
import com.norrivex.adapter.AlertDialogAdapter
import com.norrivex.adapter.SpinnerAdapter
import com.norrivex.fragment.DialogCountryPicker
import com.norrivex.services.models.Country
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.norrivex.util.ValidationUtil
import com.norrivex.util.extensions.setInputBackgroundColor
import com.norrivex.util.extensions.setInputBorderColors

import java.lang.reflect.Field
import java.util.Locale


/**
 * The type argument, when given, overrides the inputType attribute. It also decides which layout
 * is inflated, so later calls to setType do not switch layouts.
 */
class MDNSTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    type: Type? = null
) : LinearLayout(context, attrs, defStyle),
    View.OnClickListener {

    /**
     * Receives the uppercased code of a newly picked country, before setCountry updates the views.
     */
    private var countryChangedListener: OnCountryChangedListener? = null
    /* Colors */
    private val errorColor =
        ContextCompat.getColor(context, R.color.input_error_red)
    private val unfocusedBorderColor = ContextCompat.getColor(context, R.color.gray_d1)
    private val defaultStrokeColor = ContextCompat.getColor(context, R.color.gray_93)
    private val disabledBackgroundColor =
        ContextCompat.getColor(context, R.color.gray_fa)
    private val focusedBorderColor = ContextCompat.getColor(context, R.color.black)
    private val backgroundColor = ContextCompat.getColor(context, R.color.white)

    private val defaultStateList = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_pressed)
    )
    private val defaultColorList = intArrayOf(
        defaultStrokeColor,
        defaultStrokeColor,
        defaultStrokeColor,
        defaultStrokeColor
    )

    private val defaultTextColor = focusedBorderColor
    private val defaultTextSize = Utils.dpToPx(Norrivex.appContext, 14f)

    private val defaultPaddingSmall = Utils.dpToPx(context, 5f)
    private val defaultPaddingTiny = Utils.dpToPx(context, 4f)
    private val defaultPaddingLarge = Utils.dpToPx(context, 16f)

    /**
     * Runs after this view's own focus handling, for both gain and loss, unless the field is
     * disabled.
     */
    var additionalFocusChangeListener: ((hasFocus: Boolean) -> Unit)? = null
    /**
     * When this returns false it replaces any other message with the Latin-or-Arabic-only message;
     * it is used only for the text-like types.
     */
    var characterValidation: ((String) -> Boolean)? = null
    /**
     * A false result shows invalidErrorMessage, but only when the required-and-empty check did not
     * already fail.
     */
    var customValidation: ((String) -> Boolean)? = null
    /**
     * Receives an index into list. The spinner path subtracts its placeholder row first, so both
     * paths use the same numbering.
     */
    var onListItemClick: ((Int) -> Unit)? = null
    /**
     * Called when a list dialog or country picker opens, when a dialog item is picked, when the
     * dialog is dismissed, and when the spinner adapter reports its list showing. It can therefore
     * fire several times per interaction.
     */
    var onListShown: (() -> Unit)? = null
    /**
     * Called only when validation fails and category maps to the checkout case. Its argument is
     * the fromOnFocus flag passed to validate.
     */
    var validationErrorListener: ((Boolean) -> Unit)? = null

    /* Attribute Properties */
    private var category: Category = Category.NONE
    private var inputContentDescription: String = ""
    private var disabled: Boolean = false
    private var emptyErrorMessage: String = ""
    /**
     * Must be set before the country code is tapped, or the picker dialog is never shown.
     */
    var fragmentActivity: FragmentActivity? = null
    private var hasError: Boolean = false
    /**
     * Reassigning isRequiredField to true below re-runs that setter, which appends an asterisk to
     * the layout hint if it is missing.
     */
    var hint: String = ""
        set(value) {
            field = value
            textInputEditText?.let { editText ->
                editText.hint = value
                if (isRequiredField) {
                    isRequiredField = true
                }
            }
        }
    private var hintColor = defaultTextColor
    /**
     * The setter rebuilds the list controls every time. Single-line mode is applied only once the
     * editor exists, so the constructor repeats that step after inflation.
     */
    var hasList = false
        set(value) {
            field = value
            setupListMode()
            if (value && textInputEditText !== null) {
                applySingleLineMode()
            }
        }
    private var hintTextSize = defaultTextSize
    private var errorTextColor = defaultTextColor
    private var initialText: String = ""
    private var invalidErrorMessage: String = ""
    var inputType: Type = Type.TEXT

    /**
     * Replacing the list forgets the previous dialog selection. A null list leaves hasList
     * unchanged, while an empty list turns list mode off.
     */
    var list: ArrayList<String>? = null
        set(value) {
            field = value
            selectedListIndex = -1
            value?.let {
                hasList = !it.isEmpty()
            }
        }
    var listDropdownHeight = 0
    var listType: ListType = ListType.DIALOG
    private var listener: MDNSTextInputListener? = null
    /**
     * A positive value replaces every existing input filter with a single length filter. Zero or a
     * negative value leaves the current filters alone.
     */
    var maxLength = 0
        set(value) {
            field = value
            if (maxLength > 0) {
                textInputEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            }
        }
    /**
     * Forwarded to the watcher when one exists; before that, the value is passed to the watcher's
     * constructor.
     */
    var maxChangeableLength = -1
        set(value) {
            field = value
            textWatcher?.maxChangeableLength = value
        }
    private var imeOption: ImeOption = ImeOption.NEXT
    /**
     * An index into list that is updated only by dialog picks, with -1 meaning nothing is chosen;
     * spinner selections do not change it.
     */
    private var selectedListIndex = -1
    private var blankInvalid: Boolean = true
    var additionalInfo: Any? = null
    /**
     * Tracks focus so that the text-change callback can pick the focused or unfocused border
     * colour.
     */
    private var focused = false
    /**
     * A one-shot flag: the next focus loss skips validation and clears it, and any focus gain also
     * resets it.
     */
    private var suppressFocusCallback = false
    /**
     * Mirrors the message last passed to setError, and is null while no error is shown.
     */
    var errorText: String? = null
        private set
    /**
     * Setting false never removes an asterisk that is already there. The check on the last
     * character keeps repeated true assignments from stacking, so "Name" becomes "Name*" once and
     * stays "Name*".
     */
    var isRequiredField: Boolean = false
        set(value) {
            field = value
            val layout = textInputLayout
            if (layout != null && value) {
                val currentHint = (layout.hint ?: "").toString()
                if (currentHint.length > 0) {
                    if (currentHint.substring(currentHint.length - 1) != "*") {
                        layout.hint = currentHint + "*"
                        layout.requestLayout()
                    }
                }
            }
        }
    private var singleLine = false
    var countryCode: String = ""
    var countryPhoneCode: String? = null
    private var rightIconView: ImageView? = null
    private var countryCodeLayout: LinearLayout? = null
    private var countryFlagView: ImageView? = null
    private var countryCodeView: TextView? = null
    private var countryObj: Country? = null
    private var separatorView: View? = null
    private var dialogButton: Button? = null
    private var spinner: Spinner? = null

    /**
     * Created after the editor is configured, so maxChangeableLength assignments made before that
     * point are carried in through its constructor.
     */
    private var textWatcher: MDNSTextWatcher? = null

    private lateinit var rootLL: LinearLayout
    private var spinnerLayout: RelativeLayout? = null
    var textInputLayout: TextInputLayout? = null
    var textInputEditText: TextInputEditText? = null
    private lateinit var errorTextView: TextView

    /**
     * The order here matters. Attributes are read first, then the layout is inflated, then the
     * editor is configured, and the error line is added last so that it sits below the input in
     * this vertical layout.
     */
    init {
        hintColor = defaultTextColor
        errorTextColor = defaultTextColor
        hintTextSize = defaultTextSize

        selectedListIndex = -1

        emptyErrorMessage = context.getString(R.string.input_error_empty_required)

        // Property setters used here run before any view exists, so their view updates are
        // skipped; the constructor repeats them after inflation.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MDNSTextInput)

            /* set values from style */
            initialText = typedArray.getString(R.styleable.MDNSTextInput_inputText) ?: ""
            errorTextColor = typedArray.getColor(
                R.styleable.MDNSTextInput_inputErrorTextColor,
                defaultTextColor
            )
            hintTextSize = typedArray.getDimension(
                R.styleable.MDNSTextInput_hintTextSize,
                defaultTextSize.toFloat()
            ).toInt()
            hint = typedArray.getString(R.styleable.MDNSTextInput_hint) ?: ""
            hintColor = typedArray.getColor(
                R.styleable.MDNSTextInput_hintColor,
                defaultTextColor
            )
            // The stored integer is used directly as an index into values(), so attribute values
            // must follow each enum's declaration order.
            inputType = Type.values()[typedArray.getInteger(
                R.styleable.MDNSTextInput_inputType, Type.TEXT.type
            )]
            category = Category.values()[typedArray.getInteger(
                R.styleable.MDNSTextInput_inputCategory, Category.NONE.type
            )]
            imeOption =
                ImeOption.values()[typedArray.getInteger(
                    R.styleable.MDNSTextInput_imeOption,
                    ImeOption.NEXT.type
                )]
            // The XML attribute describes the enabled state, so it is inverted here into the
            // disabled flag.
            disabled = !typedArray.getBoolean(R.styleable.MDNSTextInput_inputEnabled, true)
            listType = ListType.values()[typedArray.getInteger(
                R.styleable.MDNSTextInput_listType, ListType.DIALOG.type
            )]
            // listType is read just above so that the hasList setter builds the matching list
            // mode.
            hasList = typedArray.getBoolean(R.styleable.MDNSTextInput_hasList, false)
            inputContentDescription = typedArray.getString(R.styleable.MDNSTextInput_inputContentDescription) ?: ""
            maxLength = typedArray.getInt(R.styleable.MDNSTextInput_maxLength, 0)
            isRequiredField = typedArray.getBoolean(R.styleable.MDNSTextInput_isRequired, false)
            emptyErrorMessage = typedArray.getString(R.styleable.MDNSTextInput_emptyErrorMessage)
                ?: context.getString(R.string.input_error_empty_required)
            invalidErrorMessage = typedArray.getString(R.styleable.MDNSTextInput_invalidErrorMessage) ?: ""
            singleLine = typedArray.getBoolean(R.styleable.MDNSTextInput_inputSingleLine, false)

            typedArray.recycle()
        }

        type?.let {
            inputType = it
        }

        orientation = VERTICAL

        // Only the country-code variant uses the phone layout, and it skips list-mode setup, so
        // dialogButton and spinner stay null for it.
        if (inputType === Type.PHONE_WITH_COUNTRY_CODE) {
            rootLL = LayoutInflater.from(context).inflate(R.layout.mdns_text_input_phone, this, false) as LinearLayout

            countryCodeLayout = rootLL.findViewById(R.id.countryCodeLayout)
            countryFlagView = rootLL.findViewById(R.id.countryFlag)
            countryCodeView = rootLL.findViewById(R.id.countryCode)
            separatorView = rootLL.findViewById(R.id.separator)
            // hintTextSize is in pixels, and dividing by scaledDensity turns it back into the sp
            // unit the textSize property expects. For example, 28 px at a scaledDensity of 2.0
            // gives 14.
            countryCodeView?.textSize = hintTextSize / resources.displayMetrics.scaledDensity
            // Starts with the session's country so that the code label, flag and region used for
            // phone validation are filled before the user picks.
            setCountry(Session.country)
            countryCodeLayout?.setOnClickListener(if (disabled) null else this)
        } else {
            rootLL = LayoutInflater.from(context).inflate(R.layout.mdns_text_input, this, false) as LinearLayout

            dialogButton = rootLL.findViewById(R.id.dialogButton)
            spinnerLayout = rootLL.findViewById(R.id.spinnerLayout)
            spinner = spinnerLayout?.findViewById(R.id.spinner)

            setupListMode()
        }

        textInputLayout = rootLL.findViewById(R.id.textInputLayout)
        textInputEditText = rootLL.findViewById(R.id.textInputEditText)
        textInputEditText!!.contentDescription = inputContentDescription
        // Repeats the maxLength setter's work, because that setter ran while the editor was still
        // null.
        if (maxLength > 0) {
            textInputEditText!!.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(
                    maxLength
                )
            )
        }
        setBg(backgroundColor)
        textInputEditText!!.textSize = hintTextSize / resources.displayMetrics.scaledDensity
        if (hint != "") {
            // Adds the asterisk directly, because the isRequiredField setter ran before the layout
            // existed.
            textInputLayout!!.hint = if (isRequiredField) "$hint*" else hint
        }
        if (inputType === Type.PASSWORD) {
            val inputLayout = textInputLayout!!
            val paddingRight = Utils.dpToPx(context, 8f)
            inputLayout.setPaddingRelative(
                inputLayout.paddingStart, inputLayout.paddingTop,
                paddingRight, inputLayout.paddingBottom
            )
        }
        // Only password fields react, and with empty text the toggle drawable stays hidden.
        updatePasswordToggle(true)

        if (initialText.length > 0) {
            textInputEditText!!.setText(initialText)
        }

        textInputEditText!!.setInputType(
            when (inputType) {
                Type.TEXT -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                Type.PASSWORD -> InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT
                Type.EMAIL -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                Type.PHONE -> InputType.TYPE_CLASS_NUMBER
                Type.PHONE_WITH_COUNTRY_CODE -> InputType.TYPE_CLASS_NUMBER
                Type.NUMBER -> InputType.TYPE_CLASS_NUMBER
                Type.ADDRESS -> InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                Type.MULTILINE -> InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
            }
        )

        // For MULTILINE, the branch below overrides this with DONE, so the imeOption attribute has
        // no effect there.
        setImeOption(imeOption)
        setDisabled(disabled)
        if (inputType === Type.MULTILINE) {
            textInputEditText!!.setLines(2)
            textInputLayout!!.layoutParams.height = Utils.dpToPx(context, 66f)
            textInputEditText!!.imeOptions = EditorInfo.IME_ACTION_DONE
            textInputEditText!!.isSingleLine = false
            textInputEditText!!.setLineSpacing(3f, 1f)
        } else {
            textInputEditText!!.setLines(1)
        }

        textInputLayout!!.typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular)
        textInputEditText!!.typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular)
        textInputEditText!!.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        // The watcher's callbacks clear the error and restore the border for the current focus
        // state, or show an error message that it supplies.
        textWatcher = MDNSTextWatcher(
            textInputEditText!!, maxChangeableLength, object : MDNSTextWatcher.MDNSTextWatcherListener {
                override fun onTextChanged() {
                    this@MDNSTextInput.setError(null)
                    setBorderColors(
                        if (focused)
                            focusedBorderColor
                        else
                            unfocusedBorderColor
                    )
                }

                override fun setError(errorMsg: String) {
                    this@MDNSTextInput.setError(errorMsg, true)
                }
            })
        textInputEditText!!.addTextChangedListener(textWatcher)
        textInputEditText!!.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }

        // Repeats what the hasList setter skipped earlier, when the editor was still null.
        if (singleLine && hasList) {
            applySingleLineMode()
        }

        addView(rootLL)

        errorTextView = TextView(context)
        val errorTextLayoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        errorTextLayoutParams.topMargin = Utils.dpToPx(context, 3f)
        errorTextView.layoutParams = errorTextLayoutParams
        errorTextView.contentDescription = "ERROR_" + inputContentDescription
        errorTextView.setTextColor(errorColor)
        errorTextView.textSize = 12f
        errorTextView.typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular)
        errorTextView.setLineSpacing(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4f, resources.displayMetrics),
            1f
        )
        errorTextView.visibility = View.GONE
        addView(errorTextView)

        // Starting unfocused and with no error sets the initial border colours and removes any
        // error icon.
        textInputLayout!!.clearFocus()
        textInputEditText!!.clearFocus()
        setError(null)
    }

    /**
     * The separator always returns to the unfocused border colour, whatever the background.
     */
    private fun setBg(bgColor: Int) {
        rootLL.setInputBackgroundColor(bgColor)
        separatorView?.setBackgroundColor(unfocusedBorderColor)
    }

    /**
     * The separator follows the main border colour, not the bottom colour.
     */
    fun setBorderColors(borderColor: Int, bottomBorderColor: Int? = null) {
        rootLL.setInputBorderColors(borderColor, bottomBorderColor)
        separatorView?.setBackgroundColor(borderColor)
    }

    /**
     * A disabled field ignores focus changes entirely, including the additional listener and the
     * password toggle.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (disabled) {
            return
        }

        if (hasFocus) {
            focused = true
            suppressFocusCallback = false
            setError(null)
            setBorderColors(
                focusedBorderColor
            )
        } else {
            focused = false

            // Consumes the flag set by clearFocusWithoutNotifyingOnFocusChange, so validation is
            // skipped for this one loss only.
            if (suppressFocusCallback) {
                suppressFocusCallback = false
                setBorderColors(unfocusedBorderColor)
            } else if (validate(true)) {
                setBorderColors(unfocusedBorderColor)
            }
        }

        additionalFocusChangeListener?.invoke(hasFocus)

        updatePasswordToggle(hasFocus)
    }

    /**
     * A true result tells the editor that the action was handled. Returning false for NEXT without
     * a listener lets the system move focus on its own.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                Utils.hideKeyboard(this)
                textInputEditText!!.clearFocus()
                listener?.onActionDone()
                return true
            }

            EditorInfo.IME_ACTION_NEXT -> {
                val currentListener = listener
                if (currentListener != null) {
                    currentListener.onActionNext()
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * Clearing with showErrorIcon set to false leaves any existing error icon in place, because
     * the drawables are touched only when the flag is true. List fields never get the icon.
     */
    fun setError(msg: String?, showErrorIcon: Boolean = true) {
        hasError = msg != null

        this.setBorderColors(unfocusedBorderColor, if (msg != null) errorColor else null)

        // Hides the password toggle while an error is shown.
        this.updatePasswordToggle(!hasError)

        if (!hasList && showErrorIcon) {
            val isPassword = inputType === Type.PASSWORD
            val alert: Int = if (isPassword)
                if (Utils.isRTL()) R.drawable.ic_alert_circle_padding_left
                else R.drawable.ic_alert_circle_padding_right
            else R.drawable.ic_alert_circle

            // The icon goes on the trailing edge, which is the left in right-to-left layouts and
            // the right otherwise; with no error, both sides are cleared.
            val l = if (Utils.isRTL() && hasError) alert else 0
            val r = if (!Utils.isRTL() && hasError) alert else 0

            textInputEditText!!.setCompoundDrawablesWithIntrinsicBounds(l, 0, r, 0)
        }

        this.errorText = msg
        if (msg != null) {
            errorTextView.text = msg
            errorTextView.visibility = View.VISIBLE

            // Showing an error hides the right icon, and clearing the error does not bring it
            // back.
            showRightIcon(false)
        } else {
            errorTextView.visibility = View.GONE
        }
    }

    /**
     * paddingTop is in dp. The view is looked up on every call, but the phone types skip the
     * setup, so for them the icon stays as the layout defines it.
     */
    fun setRightIcon(drawableResourceId: Int, paddingTop: Int = 0, onClick: (() -> Unit)? = null) {
        rightIconView = findViewById(R.id.rightIcon)
        if (inputType !== Type.PHONE_WITH_COUNTRY_CODE && inputType !== Type.PHONE) {
            val paddingTopPx = Utils.dpToPx(context, paddingTop)
            rightIconView?.apply {
                setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottom)
                // The relative padding is applied after the absolute one, so its start and end
                // values win.
                setPaddingRelative(paddingStart, paddingTopPx, paddingEnd, paddingBottom)
                setImageResource(drawableResourceId)
                visibility = View.VISIBLE

                // A null onClick keeps whatever click listener was set earlier.
                onClick?.let { action ->
                    setOnClickListener { action() }
                }
            }
        }
    }

    /**
     * A null argument is ignored rather than clearing the field. Non-null text goes through the
     * watcher, which can clear the error.
     */
    fun setText(txt: String?) {
        txt?.let {
            textInputEditText!!.setText(txt)
        }
    }

    /**
     * Returns the raw editor text without trimming, unlike the copy that validate checks.
     */
    val text: String
        get() = textInputEditText!!.text?.toString() ?: ""

    fun showRightIcon(show: Boolean) {
        rightIconView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Focus is always requested. The soft keyboard is asked for only when the context is an
     * Activity, and any failure is swallowed.
     */
    fun showKeyboard() {
        textInputEditText!!.requestFocus()
        if (context !is Activity) {
            return
        }
        try {
            val activity = context as Activity
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(textInputEditText!!, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns false and shows a message on the first failing rule. A true result does not clear an
     * error shown earlier.
     */
    fun validate(
        fromOnFocus: Boolean = false,
        forServiceCall: Boolean = false,
        isSimpleSignup: Boolean = false
    ): Boolean {
        var errorMessage = ""
        val text: String
        val editable = textInputEditText!!.text
        // Passwords are checked untrimmed, so surrounding spaces count toward their length.
        if (inputType !== Type.PASSWORD) {
            text = editable?.toString()?.trim()?.toString() ?: ""
        } else {
            text = editable?.toString() ?: ""
        }

        // blankInvalid is initialised true and nothing in this class changes it, so an empty or
        // whitespace-only value always counts as empty.
        val isEmpty = blankInvalid && (text.length == 0 || StringUtils.isBlank(text))

        when (inputType) {
            Type.PASSWORD -> if (isEmpty) {
                errorMessage = context.getString(R.string.input_error_password_empty)
            } else {
                // Lengths from 5 to 20 inclusive pass; for example, "abcd" (4) fails and a
                // 20-character value passes.
                if (text.length < 5 || text.length > 20) {
                    errorMessage = context.getString(R.string.input_error_password_not_valid)
                }
            }
            Type.EMAIL -> if (isEmpty) {
                errorMessage = context.getString(R.string.input_error_email_empty)
            } else {
                if (!ValidationUtil.validateEmail(text)) {
                    errorMessage = context.getString(R.string.input_error_email_not_valid)
                }
            }
            Type.PHONE, Type.PHONE_WITH_COUNTRY_CODE -> if (isEmpty) {
                errorMessage = context.getString(R.string.input_error_phone_empty)
            } else {
                val phoneUtil = PhoneNumberUtil.getInstance()
                try {
                    // The region comes from the selected country, uppercased. With a region set,
                    // input that can't be parsed gets the same error as a number that isn't valid
                    // for the region; without one, a national number can't be parsed and passes.
                    val number = phoneUtil.parse(textInputEditText?.text, countryCode)

                    // The parse above receives the editor's untrimmed text, and countryCode was
                    // uppercased by setCountry.
                    if (number != null && !phoneUtil.isValidNumberForRegion(number, countryCode)) {
                        errorMessage = context.getString(R.string.error_empty_phone)
                    }
                } catch (e: NumberParseException) {
                    if (countryCode.isNotEmpty()) {
                        errorMessage = context.getString(R.string.error_empty_phone)
                    }
                }
            }
            else -> {
                // An empty value that is not required, with no validators set, passes.
                if (isRequiredField && isEmpty) {
                    errorMessage = emptyErrorMessage
                } else if (customValidation?.invoke(this.text) == false) {
                    errorMessage = invalidErrorMessage
                }

                // Runs after the other checks, so its message replaces emptyErrorMessage or
                // invalidErrorMessage.
                if (characterValidation?.invoke(this.text) == false) {
                    errorMessage = context.getString(R.string.enterOnlyLatinOrArabic)
                }
            }
        }

        if (errorMessage.isNotEmpty()) {
            setError(errorMessage, true)
            // Every category not listed here, including NONE, maps to the checkout case, which is
            // the only case that notifies validationErrorListener.
            val currentScreen = when (category) {
                Category.SIGNUP -> "Signup"
                Category.FORGOTPASSWORD -> "Forgot Password"
                Category.LOGIN -> "Login"
                Category.RESETPASSWORD -> "Reset Password"
                Category.SIGNUPLOGINCHECKOUT -> "Sign Up&Login-Checkout"
                else -> "Checkout"
            }
            if (currentScreen == "Checkout") {
                validationErrorListener?.invoke(fromOnFocus)
            }
            return false
        }
        return true
    }

    /**
     * Only the dialog path is blocked while the field is disabled.
     */
    fun openList(isDialog: Boolean) {
        Utils.hideKeyboard(this)
        if (isDialog) {
            if (disabled) return
            showListDialog()
        } else {
            spinner?.performClick()
        }
    }

    /**
     * With a null or empty list, setting hasList to false re-enters setupListMode through the
     * setter, switching the field back to keyboard mode.
     */
    fun setupSpinner() {
        Utils.hideKeyboard(this)

        if (list == null || list!!.isEmpty()) {
            hasList = false
            spinnerLayout?.visibility = View.GONE
            return
        }

        spinnerLayout?.visibility = View.VISIBLE

        if (listDropdownHeight > 0) {
            // the dropdown height is only reachable through the spinner's private popup
            try {
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true

                val popupWindow = popup[spinner] as ListPopupWindow

                // listDropdownHeight is in dp; if the popup cannot be reached, the spinner keeps
                // its default height.
                popupWindow.height = Utils.dpToPx(context, listDropdownHeight)
            } catch (e: NoClassDefFoundError) {
            } catch (e: Exception) {
            }
        }

        // Opens the dropdown 48 dp below the spinner's top edge.
        spinner?.dropDownVerticalOffset = Utils.dpToPx(context, 48f)

        val spinnerList = ArrayList(list!!)
        // This inserts into a copy of `list`, so position 0 becomes an empty placeholder and
        // every real item moves down one place.
        spinnerList.add(0, "") // empty placeholder entry at the top

        val adapter =
            SpinnerAdapter(context, spinnerList) {
                Utils.hideKeyboard(this@MDNSTextInput)
                onListShown?.invoke()
            }
        spinner?.adapter = adapter
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The spinner reports the placeholder selection once after the adapter is set.
            // Skipping that first callback keeps the empty entry from overwriting the text.
            var initialSelection = true

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (initialSelection) {
                    initialSelection = false
                } else {
                    val selectedItemText = spinnerList[position]
                    setText(selectedItemText)
                    // Subtracting one maps back to an index into list; tapping row 2 reports 1,
                    // that is list[1], and picking the placeholder writes "" and reports -1.
                    onListItemClick?.invoke(position - 1)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Casts the context to Activity, so this requires an Activity context.
     */
    fun showListDialog() {
        Utils.hideKeyboard(context as Activity)
        // An empty list switches list mode off through the hasList setter instead of showing an
        // empty dialog.
        if (list == null || list!!.isEmpty()) {
            hasList = false
            return
        }
        // The adapter receives selectedListIndex so that the current choice can be shown in the
        // list.
        val alertDialog = AlertDialog.Builder(context)
            .setAdapter(AlertDialogAdapter(context, list, selectedListIndex)) { dialog, which ->
                onListItemSelected(
                    dialog,
                    which
                )
            }
            .setOnDismissListener { dialog ->
                onDialogDismissed(
                    dialog
                )
            }
            .create()
        onListShown?.invoke()
        alertDialog.show()

        try {
            // Scrolls to the current choice. The initial -1 and any failure here are ignored.
            alertDialog.listView.setSelection(selectedListIndex)
        } catch (ignored: Exception) {
        }
    }

    /**
     * index is a direct position in list, because the dialog has no placeholder row, and it
     * becomes the remembered selection.
     */
    private fun onListItemSelected(dialog: DialogInterface, index: Int) {
        onListShown?.invoke()
        setError(null)
        setText(list!![index])
        selectedListIndex = index
        onListItemClick?.invoke(index)
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        onListShown?.invoke()
    }

    private fun onCountryPicked(countryObj: Country?) {
        if (countryObj != null) {
            val country = countryObj.code
            // Fails if the picked country has no code. The listener is notified before the views
            // and countryCode change.
            countryChangedListener?.onCountryChanged(country!!.uppercase(Locale.ENGLISH))
            setCountry(countryObj)
        }
    }

    private fun onRootClickOpenDialog(v: View) {
        openList(true)
    }

    private fun onArrowClickOpenSpinner(v: View) {
        openList(false)
    }

    private fun onRootClickOpenSpinner(v: View) {
        openList(false)
    }

    private fun onRootClickShowKeyboard(v: View) {
        showKeyboard()
    }

    private fun onButtonClickOpenDialog(v: View) {
        openList(true)
    }

    /**
     * The enabled flag changes only when there is text, while the drawable is removed whenever
     * show is false or the field is empty. For an empty field with show true, the drawable is null
     * and the flag keeps its last value.
     */
    fun updatePasswordToggle(show: Boolean) {
        if (inputType !== Type.PASSWORD) {
            return
        }

        val isEmpty = textInputEditText?.text.isNullOrEmpty()

        if (!isEmpty) {
            textInputLayout?.isPasswordVisibilityToggleEnabled = show && !isEmpty
        }

        textInputLayout?.passwordVisibilityToggleDrawable = if (show && !isEmpty)
            ContextCompat.getDrawable(context, R.drawable.password_toggle)
        else
            null
    }

    /**
     * If the field was not focused, the flag stays set until the next focus gain resets it.
     */
    fun clearFocusWithoutNotifyingOnFocusChange() {
        suppressFocusCallback = true
        textInputEditText!!.clearFocus()
    }

    /**
     * Does nothing unless the inputSingleLine attribute was set. Removing the key listener stops
     * keyboard editing, so the text changes only through setText or a list pick.
     */
    fun applySingleLineMode() {
        if (!singleLine) {
            return
        }

        textInputEditText!!.isSingleLine = true
        textInputEditText!!.ellipsize = TextUtils.TruncateAt.END
        textInputEditText!!.keyListener = null
    }

    /**
     * Spinner positions include the placeholder at 0, so pos must be the list index plus one.
     * Calls only take effect in dropdown mode.
     */
    fun setListItemPos(pos: Int) {
        if (!hasList) return

        if (listType === ListType.DROPDOWN) {
            spinner?.setSelection(pos)
        }
    }

    /**
     * Only the country-code area is handled. onListShown fires even when no fragmentActivity is
     * set to show the picker.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.countryCodeLayout) {
            if (disabled) return

            val countryPickerDialog = DialogCountryPicker.newInstance(context.getString(R.string.select_country))
            countryPickerDialog.setListener { country -> this.onCountryPicked(country) }
            onListShown?.invoke()

            fragmentActivity?.let {
                countryPickerDialog.show(it.supportFragmentManager, "COUNTRY_PICKER")
            }
        }
    }

    /**
     * Without a list, tapping the root shows the keyboard. In dialog mode, the button and the root
     * open the dialog. In dropdown mode, the arrow and the root open the spinner, and the spinner
     * is rebuilt from list.
     */
    fun setupListMode() {
        if (!hasList) {
            dialogButton?.visibility = View.GONE
            spinnerLayout?.visibility = View.GONE

            setOnClickListener(this::onRootClickShowKeyboard)
        } else {
            if (listType === ListType.DIALOG) {
                dialogButton?.visibility = View.VISIBLE
                spinnerLayout?.visibility = View.GONE

                dialogButton?.setOnClickListener(this::onButtonClickOpenDialog)
                setOnClickListener(this::onRootClickOpenDialog)
            } else {
                spinnerLayout?.visibility = if (hasList) View.VISIBLE else View.GONE
                dialogButton?.visibility = View.GONE

                spinnerLayout?.findViewById<ImageView>(R.id.spinnerArrow)?.setOnClickListener(
                    this::onArrowClickOpenSpinner
                )

                setOnClickListener(this::onRootClickOpenSpinner)

                setupSpinner()
            }
        }
    }

    fun setCategory(category: Category) {
        this.category = category
    }

    /**
     * Ignored for other input types and for a null country, so the previous country stays in
     * effect.
     */
    fun setCountry(country: Country?) {
        if (inputType !== Type.PHONE_WITH_COUNTRY_CODE) {
            return
        }

        if (country != null) {
            countryObj = country
            val code = country.code ?: ""
            // Builds a name such as "package:drawable/flag_de" from a code "DE". getIdentifier
            // returns 0 for an unknown name, and the drawable lookup then throws, which leaves the
            // flag invisible.
            val resName =
                ":drawable/flag_" + code.lowercase(Locale.ENGLISH)
            try {
                val resId = resources.getIdentifier(context.packageName + resName, null, null)
                countryFlagView?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        resId
                    )
                )

                countryFlagView?.visibility = View.VISIBLE
            } catch (e: Exception) {
                countryFlagView?.visibility = View.INVISIBLE
            }

            // The phone prefix is stored with a leading plus sign, so a phone value of "49" is
            // shown as "+49".
            this.countryPhoneCode = "+" + country.phone
            countryCodeView?.text = countryPhoneCode
            countryCode = country.code!!.uppercase(Locale.ENGLISH)
        }
    }

    /**
     * Disabling also drops the focused flag, sets the greyed background, detaches the country
     * picker and, with single-line mode, removes the key listener. Enabling again does not restore
     * that key listener.
     */
    fun setDisabled(disable: Boolean) {
        disabled = disable

        textInputEditText!!.isEnabled = !disabled

        if (disable) {
            focused = false
        }

        setBg(
            if (disable) disabledBackgroundColor else backgroundColor
        )

        if (inputType === Type.PHONE_WITH_COUNTRY_CODE) {
            countryCodeLayout?.setOnClickListener(if (disabled) null else this)

            if (disabled) {
                countryCodeLayout?.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.transparent)
                )
            } else {
                // Resolves the theme's borderless ripple, so the enabled country area shows touch
                // feedback.
                val outValue = TypedValue()

                context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackgroundBorderless, outValue, true
                )

                countryCodeLayout?.setBackgroundResource(outValue.resourceId)
            }
        }

        if (disabled && singleLine) {
            applySingleLineMode()
        }
    }

    /**
     * Only NEXT maps to the next action; every other option becomes DONE.
     */
    fun setImeOption(option: ImeOption) {
        textInputEditText!!.imeOptions =
            if (option === ImeOption.NEXT) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
    }

    fun setMDNSTextInputListener(listener: MDNSTextInputListener) {
        this.listener = listener
    }

    fun setOnCountryChangedListener(listener: OnCountryChangedListener) {
        this.countryChangedListener = listener
    }

    /**
     * Changes only the field. The inflated layout and the editor's input-type flags set in the
     * constructor stay as they were, while validation and icon choices follow the new type.
     */
    fun setType(type: Type) {
        inputType = type
    }

    /**
     * onActionNext decides whether the editor's next action is consumed, while onActionDone runs
     * after the keyboard is hidden and focus is cleared.
     */
    interface MDNSTextInputListener {
        fun onActionNext()
        fun onActionDone()
    }

    /**
     * Receives the uppercased code of the country chosen in the picker.
     */
    interface OnCountryChangedListener {
        fun onCountryChanged(newCountryCode: String)
    }
}
