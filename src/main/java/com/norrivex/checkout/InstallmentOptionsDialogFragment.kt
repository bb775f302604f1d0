/*
 * Shows a bottom sheet for comparing the card installment plans of the current cart. populateBanks
 * filters Session.cart installments into a list that both a GridView of bank logos and the plan
 * table read, and selectBank rebuilds the table and the extra-installment note for one bank.
 * Tapping a logo goes through InstallmentBankAdapter, which marks that logo as selected and calls
 * selectBank with its position. The close button only notifies the listener taken in onAttach.
 */
package com.norrivex.checkout

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrivex.R
import com.norrivex.model.InstallmentBank
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.squareup.picasso.Picasso

class InstallmentOptionsDialogFragment : BottomSheetDialogFragment() {
    private var listener: ViewAllInstallmentOptionsBottomSheetListener? = null
    private lateinit var additionalInstallmentView: TextView
    private lateinit var closeButton: ImageView
    private lateinit var cardLogosLayout: GridView
    private lateinit var installmentsLayout: LinearLayout

    private lateinit var installmentBanks: MutableList<InstallmentBank>
    private lateinit var adapter: InstallmentBankAdapter

    interface ViewAllInstallmentOptionsBottomSheetListener {
        fun onViewAllInstallmentOptionsBottomSheetCloseClicked()
    }

    /**
     * The parent fragment, when there is one, takes precedence over the host context as the
     * listener; whichever is used must implement ViewAllInstallmentOptionsBottomSheetListener, or
     * the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (parentFragment != null) {
            parentFragment as ViewAllInstallmentOptionsBottomSheetListener
        } else {
            context as ViewAllInstallmentOptionsBottomSheetListener
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_installment_options_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        closeButton = view.findViewById(R.id.close)
        cardLogosLayout = view.findViewById(R.id.cardLogosLayout)
        additionalInstallmentView = view.findViewById(R.id.additionalInstallmentText)
        installmentsLayout = view.findViewById(R.id.installmentsLayout)

        closeButton.setOnClickListener { handleCloseClick(it) }
        populateBanks()
    }

    private fun handleCloseClick(view: View) {
        listener?.onViewAllInstallmentOptionsBottomSheetCloseClicked()
    }

    /**
     * Replaces the currency code "TRY" with "TL" and passes any other code through unchanged; it
     * is appended after every amount in the table and used in the extra-installment text.
     */
    private val currencyLabel: String
        get() {
            return if (Session.currentCurrency == "TRY") {
                "TL"
            } else {
                Session.currentCurrency
            }
        }

    private fun populateBanks() {
        // A fresh list is made on each call, so banks from an earlier call are not kept; a null
        // cart or a null installment list leaves it empty.
        installmentBanks = ArrayList()
        Session.cart?.installments?.let {
            it.forEach { bank ->
                if (bank.isShow && bank.installments != null && bank.installments.size >= 2) {
                    installmentBanks.add(bank)
                }
            }
        }
        adapter = InstallmentBankAdapter(installmentBanks, this::selectBank)
        cardLogosLayout.adapter = adapter
        // The first bank, if any, is shown at start, which matches the adapter's initial
        // selectedPosition of 0.
        if (installmentBanks.isNotEmpty()) {
            selectBank(0)
        }
    }

    /**
     * A width of 0 with weight 1 makes the three cells of a row share its width equally, whatever
     * the length of their text.
     */
    private fun createCell(txt: String): TextView {
        val cell = TextView(context)
        var params = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
        )
        cell.layoutParams = params
        cell.gravity = Gravity.START
        cell.textSize = 14f
        cell.typeface = ResourcesCompat.getFont(cell.context, R.font.hanken_sans_regular)
        cell.setTextColor(ContextCompat.getColor(cell.context, com.norrivex.checkout.R.color.black))
        cell.text = txt
        return cell
    }

    /**
     * Runs once for the first bank and again on each logo tap; pos must be a valid index into
     * installmentBanks, which matches the logo's grid position.
     */
    private fun selectBank(pos: Int) {
        val bank = installmentBanks[pos]

        // When extraInstallmentMinAmount is above 0, the longer string gets the bank name, the
        // minimum amount, the currency label and the extra count; otherwise it gets only the name
        // and the extra count; the result goes through Utils.fromHtml before display.
        if (bank.extraInstallment > 0) {
            additionalInstallmentView.visibility = View.VISIBLE

            val additionalInstallmentText = if (bank.extraInstallmentMinAmount > 0)
                getString(
                        R.string.additionalInstallmentsForYourCardAbove,
                        bank.name,
                        bank.extraInstallmentMinAmount,
                        currencyLabel,
                        bank.extraInstallment
                )
            else
                getString(
                        R.string.additionalInstallmentsForYourCard,
                        bank.name,
                        bank.extraInstallment
                )

            additionalInstallmentView.text = Utils.fromHtml(additionalInstallmentText)
        } else {
            additionalInstallmentView.visibility = View.GONE
        }

        // Each call appends one row per installment, so without clearing first the rows from
        // earlier selections would stack up.
        installmentsLayout.removeAllViews()

        val installments = bank.installments
        for (index in installments.indices) {
            val installment = installments[index]!!

            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL

            // Even indexes get gray_f9 and odd ones white, so the first row is gray, the second
            // white, and so on.
            layout.setBackgroundColor(
                    if (index % 2 != 0)
                        ContextCompat.getColor(context!!, com.norrivex.checkout.R.color.white)
                    else
                        ContextCompat.getColor(context!!, R.color.gray_f9)
            )
            /** Cell Padding **/
            var paddingTop = Utils.dpToPx(context!!, 11f)
            var paddingBottom = Utils.dpToPx(context!!, 13f)
            layout.setPadding(layout.paddingLeft, paddingTop, layout.paddingRight, paddingBottom)

            /** Create Columns **/
            var firstCellText = if (installment.count == 1) {
                getString(R.string.advancePayment)
            } else {
                getString(R.string.xInstallment, installment.count)
            }

            val firstCell = createCell(firstCellText)
            layout.addView(firstCell)

            val secondCell = createCell(
                    if (installment.count > 1) "${installment.price} ${currencyLabel}" else "-"
            )
            layout.addView(secondCell)

            val thirdCell = createCell("${installment.totalPrice} ${currencyLabel}")
            layout.addView(thirdCell)

            installmentsLayout.addView(layout)
        }
    }

    /**
     * Draws each bank as a logo ImageView and keeps selectedPosition, which starts at 0 to match
     * the bank that populateBanks selects first.
     */
    inner class InstallmentBankAdapter(private val banks: List<InstallmentBank>, private val onLogoClicked: (pos: Int) -> Unit) :
            BaseAdapter() {
        private var selectedPosition = 0
        /**
         * Needs the fragment to be attached, since context!! throws otherwise; the adapter is
         * built only from onViewCreated through populateBanks.
         */
        private val padding = Utils.dpToPx(context!!, 12f)

        override fun getItem(position: Int): InstallmentBank {
            return banks[position]
        }

        override fun getCount(): Int {
            return banks.size
        }

        override fun getItemId(position: Int): Long {
            return banks[position].id
        }

        /**
         * A recycled view is reused as an ImageView and keeps the 50 dp height and 12 dp side
         * padding it got when created; border and alpha are reset on every call, so a recycled
         * view never keeps another position's highlight.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val bank = getItem(position)

            var view: ImageView
            if (convertView != null) {
                view = convertView as ImageView
            } else {
                view = ImageView(context)
                view.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Utils.dpToPx(view.context, 50f))
                view.setPadding(padding, 0, padding, 0)
                view.setPaddingRelative(padding, 0, padding, 0)
            }
            view.background = ContextCompat.getDrawable(context!!, when (selectedPosition) {
                position -> R.drawable.border_orange
                else -> R.drawable.border_gray_e0
            })

            view.alpha = when (selectedPosition) {
                position -> 1f
                else -> 0.6f
            }

            Picasso.get().load(Utils.sanitizedUrl(bank.logoUrl)).into(view)

            view.setOnClickListener { onLogoItemClick(position, it) }
            return view
        }

        /**
         * selectedPosition is set before notifyDataSetChanged so that the redraw moves the
         * highlight; the fragment callback then rebuilds the table for that bank.
         */
        private fun onLogoItemClick(position: Int, view: View) {
            selectedPosition = position
            notifyDataSetChanged()
            onLogoClicked(position)
        }
    }

    companion object {
        fun newInstance(): InstallmentOptionsDialogFragment {
            return InstallmentOptionsDialogFragment()
        }
    }
}
