/*
 * Collects a first name and a surname during signup and sends them to the server. onViewCreated
 * binds the two inputs and the next button, caps both inputs at 30 characters when a remote flag
 * allows it, and installs a character check on each. The next button and the surname's keyboard
 * done action both go through submitIfValid. That method validates both inputs and then queues
 * updateNameSurname through RemoteProcedureProxy. Whatever the response, the progress dialog is
 * dismissed and the listener's doAfterLogIn is called.
 */
package com.norrivex.loginsignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.util.ValidationUtil
import kotlin.jvm.JvmStatic

/**
 * Use the [NameSurnameInformationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NameSurnameInformationFragment : BaseLoginSignupFragment() {

    /**
     * These are set in onViewCreated, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nameTextInput: MDNSTextInput
    private lateinit var surnameTextInput: MDNSTextInput
    private lateinit var nextButton: MDNSButton

    override val screenName: String
        get() = "/Name Surname"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_name_surname_information, container, false)
    }

    override fun setToolbar() {
        listener?.setToolBar(getString(R.string.signUp), true)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nameTextInput = view.findViewById(R.id.name)
        surnameTextInput = view.findViewById(R.id.surname)
        nextButton = view.findViewById(R.id.nextButton)

        // The 30-character cap applies only when the remote flag is on; otherwise the inputs keep
        // their own limit.
        if (RemoteConfig.isNameSurnameLimitEnabled) {
            nameTextInput.maxChangeableLength = 30
            surnameTextInput.maxChangeableLength = 30
        }

        // Each input checks its text with ValidationUtil.validateNotHebrewCharacters.
        nameTextInput.characterValidation = { input: String -> ValidationUtil.validateNotHebrewCharacters(input) }
        surnameTextInput.characterValidation = { input: String -> ValidationUtil.validateNotHebrewCharacters(input) }

        nextButton.setOnClickListener { view -> onNextClicked(view) }

        surnameTextInput.setMDNSTextInputListener(object : MDNSTextInput.MDNSTextInputListener {
            override fun onActionDone() {
                submitIfValid()
            }

            // The next action on the surname field does nothing; only the done action submits.
            override fun onActionNext() {
            }
        })

    }

    /**
     * Because && short-circuits, the surname is not validated when the name already fails, so only
     * the first failing field reacts.
     */
    fun validate(): Boolean {
        var validation = true

        validation = validation && nameTextInput.validate(false, true, false)

        validation = validation && surnameTextInput.validate(false, true, false)

        return validation
    }

    fun submitIfValid() {
        if (validate()) {
            if (nameTextInput.text.isNotEmpty() && surnameTextInput.text.isNotEmpty()) {
            }
            // The request is queued only after validation passes, and the field text is read when
            // it runs.
            RemoteProcedureProxy.makeRequest(context) {
                submitNameSurname()
            }

        }
    }
    fun onNextClicked(view: View) {
        submitIfValid()
    }

    private fun submitNameSurname() {
        showProgressDialog()

        // activity!! throws if the fragment is detached when the request runs; the callback
        // ignores all five values, so success and failure lead to the same continuation.
        RemoteProcedureProxy.getInstance().updateNameSurname(activity!!, requestTag,
            nameTextInput.text, surnameTextInput.text) {
                _: String?, _: User?, _: Throwable?, _: Int, _: String? ->
            onNameSurnameResponse()
        }
    }

    private fun onNameSurnameResponse() {
        dismissProgressDialog()
        listener?.doAfterLogIn()
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment NameSurnameInformationFragment.
         */
        @JvmStatic
        fun newInstance() = NameSurnameInformationFragment()
    }
}
