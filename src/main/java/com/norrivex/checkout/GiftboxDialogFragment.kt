/*
 * Shows a bottom sheet for entering a gift note. newInstance packs the display texts into
 * arguments, onCreate reads them back, and onViewCreated binds the views, pre-fills the note from
 * Session when one was added, and wires both buttons. Save passes the note to a listener and
 * closes the sheet. The listener is resolved in onAttach (the parent fragment, else the host
 * context) and cleared in onDetach. Back presses and outside taps don't dismiss the sheet.
 */
package com.norrivex.checkout

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.singletons.Session
import com.norrivex.util.Utils

internal class GiftboxDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    lateinit var giftNote: MDNSTextInput
    lateinit var description2: TextView
    lateinit var close: ImageView
    lateinit var saveAndContinue: MDNSButton

    /**
     * These stay empty when arguments are missing or lack a key.
     */
    private var infoTitle: String = ""
    private var detailDescriptionPlaceHolder: String = ""
    private var detailDescriptionText: String = ""

    private var bottomSheetListener: GiftboxDialogBottomSheetListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null parentFragment falls back to the context. The cast throws ClassCastException on
        // attach if the chosen object doesn't implement the listener.
        bottomSheetListener =
            (if (parentFragment != null) parentFragment else context) as GiftboxDialogBottomSheetListener?
    }

    override fun onClick(v: View?) {

        // Not to press double or more times
        v?.isEnabled = false

        when (v?.id) {
            R.id.close -> {
                this.dismiss()
            }

            R.id.saveAndContinue -> {
                // The call is null-safe, so after onDetach the note is dropped, but the sheet is
                // still dismissed.
                bottomSheetListener?.saveGiftNote(giftNote.text)
                this.dismiss()
            }

            else -> {
            }
        }

        // Not to press double or more times
        v?.postDelayed({ enableView(v) }, 400L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        arguments?.run {
            infoTitle = getString("infoTitle", "")
            detailDescriptionPlaceHolder = getString("detailDescriptionPlaceHolder", "")
            // The lower-case "t" in this key must match the key used in newInstance, or the
            // description reads back empty.
            detailDescriptionText = getString("detailDescriptiontext", "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Disabling cancel leaves the close and save buttons as the way out for the user.
        isCancelable = false

        if (Utils.isRTL()) {
            dialog.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_giftnote_dialog, container, false)
    }

    override fun onDetach() {
        bottomSheetListener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        giftNote = view.findViewById(R.id.giftNote)
        description2 = view.findViewById(R.id.description2)
        close = view.findViewById(R.id.close)
        saveAndContinue = view.findViewById(R.id.saveAndContinue)

        description2.text = detailDescriptionText

        // A note saved earlier in Session is restored, so reopening the sheet shows the previous
        // text.
        if (Session.giftnoteAdded) {
            giftNote.setText(Session.giftNoteText)
        }

        close.setOnClickListener(this)
        saveAndContinue.setOnClickListener(this)

        giftNote.hint = detailDescriptionPlaceHolder
    }

    @FunctionalInterface
    interface GiftboxDialogBottomSheetListener {
        fun saveGiftNote(note: String?)
    }

    companion object {
        fun newInstance(
            informationTitle: String,
            detailDescriptionPlaceHolder: String,
            detailDescriptionText: String
        ): GiftboxDialogFragment {
            val args = Bundle()

            args.putString("infoTitle", informationTitle)
            args.putString("detailDescriptiontext", detailDescriptionText)
            args.putString("detailDescriptionPlaceHolder", detailDescriptionPlaceHolder)

            return GiftboxDialogFragment().apply { arguments = args }
        }

        /**
         * Lives in the companion so the delayed runnable can re-enable any clicked view.
         */
        private fun enableView(view: View) {
            view.isEnabled = true
        }
    }
}
