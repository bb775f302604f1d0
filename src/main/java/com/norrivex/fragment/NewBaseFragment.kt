/*
 * Abstract fragment base that sets up shared helpers (font holder, session, RTL flag) in onAttach,
 * lazily shows one reusable progress dialog, and reports screen views on resume. Volley requests
 * tagged with requestTag are cancelled and the dialog is dismissed when the view is destroyed, and
 * detaching dismisses the dialog again. Subclasses that start requests or show the dialog rely on
 * these lifecycle hooks running in that order.
 */
package com.norrivex.fragment

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.Fragment
import com.norrivex.rest.AnalyticRestClient
import com.norrivex.rest.model.AnalyticData
import com.norrivex.services.VolleySingleton
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.FontsSingleton
import com.norrivex.util.Log
import com.norrivex.util.Utils
import kotlin.Pair

@Suppress("MemberVisibilityCanPrivate", "PropertyName", "Unused")
abstract class NewBaseFragment : Fragment() {

    lateinit var font: FontsSingleton

    var isRTL: Boolean = false

    var toolbarInfo: Pair<String, Boolean>? = null
        internal set

    internal var fullPageFragment = true
    internal var finishActivityIfLastFragment = true

    private var progressDialog: Dialog? = null

    /**
     * Defaults to the concrete subclass's KClass, so every instance of one fragment class shares
     * the tag that onDestroyView uses to cancel its Volley requests.
     */
    open val requestTag: Any
        get() = this::class

    open val screenName: String
        get() = ""

    open fun sendDwhAnalyticData(): Boolean = true

    fun showProgressDialog() {
        if (isDetached) {
            return
        }
        if (progressDialog == null) {
            progressDialog = Utils.prepareProgressDialog(context)
        }
        // isDetached is checked again after the dialog is built, and any failure from show() is
        // swallowed so a screen that is closing does not crash.
        if (progressDialog != null && !progressDialog!!.isShowing && !isDetached) {
            try {
                progressDialog?.show()
            } catch (t: Throwable) {
            }
        }
    }

    fun dismissProgressDialog() {
        if (progressDialog == null) {
            return
        }
        progressDialog?.dismiss()
        progressDialog = null
    }

    lateinit var session: Session

    override fun onAttach(context: Context) {
        super.onAttach(context)
        session = Session
        font = FontsSingleton.getInstance(context)
        isRTL = Utils.isRTL()
        Log.e(javaClass.simpleName)
    }

    override fun onDestroyView() {
        context?.let {
            VolleySingleton.getInstance(it).cancelAll(requestTag)
        }
        dismissProgressDialog()
        super.onDestroyView()
    }

    override fun onDetach() {
        dismissProgressDialog()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // An empty screenName, which is the default, turns off all screen reporting;
        // sendDwhAnalyticData gates only the REST tracking and the stored previous-screen name.
        if (screenName.isNotEmpty()) {
            activity?.let { AnalyticsUtil.setCurrentScreen(it, screenName) }
            if (sendDwhAnalyticData()) {
                AnalyticRestClient.trackAnalyticData(AnalyticData().apply { url = screenName })
                SharedSingleton.putString("PreviousScreenName", screenName)
            }
        }
    }
}
