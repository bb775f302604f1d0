/*
 * Shows the customer's saved card records in a RecyclerView and lets the user delete one after
 * confirming. onViewCreated binds an adapter to cardRecords and starts a load; refreshCardRecords
 * goes through RemoteProcedureProxy to loadCardRecords, whose callback either swaps in the new
 * list and shows it or switches to the error text. Deletion runs from the adapter's
 * onDeleteClicked through a confirmation dialog, requestDelete and deleteCardRecord, which removes
 * the row and then reloads. Each request opens the progress dialog first and closes it in the
 * callback's always().
 */
package com.norrivex.card_record

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.norrivex.R
import com.norrivex.adapter.RecordCardRecyclerViewAdapter
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.ApiResponse
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.ServiceUtil
import com.norrivex.services.models.CardRecord
import com.norrivex.singletons.RemoteConfig
import com.norrivex.util.Utils

class RecordCardListFragment : NewBaseFragment(), RecordCardRecyclerViewAdapter.RecordCardListener {
    /**
     * Set only when the host context implements RecordCardListener, and cleared again in onDetach.
     */
    private var listener: RecordCardRecyclerViewAdapter.RecordCardListener? = null

    private fun dismissDialog(dialog: DialogInterface,
                              which: Int) {
        dialog.dismiss()
    }

    /**
     * Deletes the record on the server by its id. On success it removes the row at pos locally and
     * then reloads the whole list so the adapter matches the server. A failed response shows the
     * generic error; a request error shows the ApiError's message, falling back to error_unknown.
     */
    private fun deleteCardRecord(cardRecord: CardRecord, pos: Int) {
        showProgressDialog()
        RestClient.makeTokenRequest(context)
                .deleteCustomerRecordCard(
                        cardRecord.id,
                        object : RestClient.RestCallback<ApiResponse<JsonArray>> {
                            override fun onSuccess(data: ApiResponse<JsonArray>) {
                                if (data.success) {
                                    adapter?.removeItem(pos)
                                } else {
                                    Utils.showAlert(context,
                                            getString(R.string.error),
                                            getString(R.string.error_unknown), getString(R.string.ok),
                                            null
                                    ) { }
                                    // Skips the reload, so the list keeps its current rows after a
                                    // failed delete.
                                    return
                                }

                                refreshCardRecords()
                            }

                            override fun onError(error: ApiError) {

                                Utils.showAlert(context, getString(R.string.error),
                                        ServiceUtil.getErrorMessageFromApiError(
                                                error,
                                                getString(R.string.error_unknown)
                                        ),
                                        getString(R.string.ok),
                                        null
                                ) { }
                            }

                            override fun always() {
                                dismissProgressDialog()
                            }
                        }
                )
    }
    /**
     * This is the list the adapter is built with; loadCardRecords replaces the reference, and
     * showRecordList hands the new list to the adapter.
     */
    var cardRecords: ArrayList<CardRecord> = ArrayList()
    var adapter: RecordCardRecyclerViewAdapter? = null
    private lateinit var tvError: TextView
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_record_list, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RecordCardRecyclerViewAdapter.RecordCardListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        // With the adapter cleared, a delete callback that arrives after detach makes removeItem a
        // no-op.
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvError = view.findViewById(R.id.tvError)
        recyclerView = view.findViewById(R.id.recyclerView)

        // The fragment itself is the adapter's listener, so delete taps arrive at onDeleteClicked.
        adapter = RecordCardRecyclerViewAdapter(cardRecords, this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        // Reloads every time the view is created, not only on first creation.
        refreshCardRecords()
    }

    private fun showRecordList() {
        tvError.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        adapter?.setRecordCardList(cardRecords)
    }

    private fun showError(errorStr: String?,
                          correlationId: String?) {
        tvError.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        var errorStrIn = errorStr

        // Only a message containing "Card records not found." becomes no_card_record; every other
        // value, including null, becomes error_unknown, so raw server text is never shown. For
        // example, "Timeout" shows error_unknown.
        if (!errorStrIn.isNullOrEmpty() && errorStrIn.contains("Card records not found.")) {
            errorStrIn = activity?.getString(R.string.no_card_record)
        } else {
            errorStrIn = activity?.getString(R.string.error_unknown)
        }

        // Only the generic error message gets the correlation id appended
        if (RemoteConfig.isCorrelationIdEnabled())
            // This also needs the remote flag on and a non-empty id; id "abc" gives the generic
            // text followed by a new line and "ID:AND-abc".
            if (errorStrIn == tvError.context.getString(R.string.error_unknown)) if (correlationId != null) if (correlationId.isNotEmpty()) errorStrIn =
                    "$errorStrIn\nID:AND-$correlationId"
        tvError.text = errorStrIn
    }

    /**
     * Does nothing if the adapter is gone or has no item at pos.
     */
    private fun requestDelete(pos: Int) {
        val cardRecord = adapter?.getItem(pos)
        if (cardRecord != null) {
            RemoteProcedureProxy.makeRequest(context
            ) {
                deleteCardRecord(cardRecord, pos)
            }
        }
    }

    private fun onDeleteConfirmed(pos: Int,
                                  dialog: DialogInterface,
                                  which: Int) {
        requestDelete(pos)
    }

    /**
     * Called by the adapter for a row. Delete leads to onDeleteConfirmed with the same position;
     * No only dismisses the dialog.
     */
    override fun onDeleteClicked(position: Int) {
        Utils.showAlertDialog(context,
                R.string.titleDeleteCard,
                getString(R.string.cardDeletionWarning),
                R.string.delete,
                { dialog: DialogInterface,
                  which: Int ->
                    onDeleteConfirmed(position, dialog, which)
                },
                R.string.no,
                { dialog: DialogInterface,
                  which: Int ->
                    dismissDialog(dialog, which)
                },
                true)
    }

    private fun refreshCardRecords() {
            RemoteProcedureProxy.makeRequest(context) { loadCardRecords(this) }
    }

    /**
     * The callbacks act on the fragment passed in, not on an implicit receiver.
     */
    private fun loadCardRecords(fragment: RecordCardListFragment) {
        fragment.showProgressDialog()
        RestClient.makeTokenRequest(fragment.context)
                .getCustomerRecordCards(
                        object : RestClient.RestCallback<ApiResponse<List<CardRecord>>> {
                            override fun onSuccess(data: ApiResponse<List<CardRecord>>) {
                                if (data.success) {
                                    try {
                                        // The unchecked cast throws if data.data is null or not an
                                        // ArrayList; the catch then shows the generic error with
                                        // the correlation id.
                                        fragment.cardRecords = data.data as ArrayList<CardRecord>
                                        fragment.showRecordList()

                                    } catch (e: Exception) {
                                        fragment.showError(
                                                null,
                                                data.error?.correlationId
                                        )
                                    }
                                } else {
                                    // Passes the server message so that the "not found" case can
                                    // be recognised in showError.
                                    fragment.showError(
                                            data.error?.message,
                                            data.error?.correlationId
                                    )
                                }
                            }

                            override fun onError(error: ApiError) {
                                fragment.showError(
                                        error.error?.message,
                                        error.error?.correlationId
                                )
                            }

                            // Runs after either callback, so the progress dialog closes on success
                            // and on failure.
                            override fun always() {
                                fragment.dismissProgressDialog()
                            }
                        })
    }
}
