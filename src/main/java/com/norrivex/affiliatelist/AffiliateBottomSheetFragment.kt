/*
 * Shows one of five bottom-sheet layouts, picked by the "selected_bottom_sheet" argument, for
 * managing affiliate lists, and sends the user's taps to MyAffiliateListsActivity or to a system
 * share chooser. onViewCreated first copies the arguments into fields, then binds only the views
 * of the chosen layout, then writes titles into those bound views, so that order must hold.
 * Creating a list either registers the user as an influencer and then creates the list, or creates
 * it directly. Both requests go through RemoteProcedureProxy and RestClient callbacks, and show or
 * hide the activity's progress dialog depending on RemoteConfig flags and selectedProductId.
 */
package com.norrivex.affiliatelist

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.norrivex.R
import com.norrivex.model.AffiliateInfluencerCheckModel
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.AffiliateProducts
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils
import com.norrivex.util.extensions.isAffiliateButtonEnabled

/**
 * One onClick serves every bound view and branches on the view id; build instances through
 * newInstance so the arguments bundle is present when onViewCreated reads it.
 */
class AffiliateBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Stays -1 only when there is no arguments bundle; with a bundle, Bundle.getInt returns 0 for
     * a missing key.
     */
    private var selectedListId: Int = -1
    private var listTitle: String = ""
    /**
     * Same pattern as selectedListId: getLong gives 0 when the key is missing, and values of 0 or
     * less count as "no product selected" in the request methods.
     */
    private var selectedProductId: Long? = 0
    private var influencerName: String = ""
    /**
     * Passed on unchanged to the "products_in_list_details" sheet when the user chooses to remove
     * products.
     */
    private var productsInListDetails: ArrayList<AffiliateProducts>? = null

    /**
     * Nullable because only the new-list layout has this bar; the other layouts leave it null.
     */
    private var newListProgressBar: ProgressBar? = null
    /**
     * Of the lateinit views below, only those of the active layout are assigned; reading any other
     * one throws UninitializedPropertyAccessException.
     */
    private lateinit var addNewProduct: LinearLayout
    private lateinit var editListName: LinearLayout
    private lateinit var shareList: LinearLayout
    private lateinit var removeList: LinearLayout
    private lateinit var bsListTitleSettings: TextView
    private lateinit var bsCloseSettingsButton: ImageView
    private lateinit var newListInput: TextInputEditText
    private lateinit var bsSettingInfluencerName: TextView

    private lateinit var closeNewListButton: ImageView
    private lateinit var createNewListButton: TextView
    private lateinit var removeProductInListDetail: LinearLayout
    private lateinit var addProductInListDetail: LinearLayout
    private lateinit var listDetailSettingTitle: TextView
    private lateinit var closeListDetail: ImageView
    /**
     * Assigned only when the share link argument exists; onClick checks isInitialized before
     * sharing.
     */
    private lateinit var listShareLink: String
    private lateinit var listTitleInput: TextInputEditText
    private lateinit var changeListTitleBtn: TextView
    private lateinit var closeChangeListBtn: ImageView
    /**
     * If "selected_bottom_sheet" is missing, this is never assigned and updateTitleTexts throws.
     */
    private lateinit var bottomSheetType: String

    private lateinit var unFollow: LinearLayout
    private lateinit var bsSettingsListTitle: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The theme is set on the inflater's context before inflating so that the layout picks up
        // BottomSheetTheme attributes.
        inflater.context.setTheme(R.style.BottomSheetTheme)

        // The same string keys are matched again in showBottomSheetContent and updateTitleTexts,
        // so a new sheet type has to be added in all three places.
        val layoutId = when (arguments?.getString("selected_bottom_sheet")) {
            "show_list_settings" -> R.layout.layout_affiliate_list_settings
            "new_list_bottom_sheet" -> R.layout.layout_affiliate_create_list
            "change_list_name" -> R.layout.layout_affiliate_change_list_name
            "show_list_detail_settings" -> R.layout.layout_affiliate_list_detail_settings
            "show_follow_list_setting" -> R.layout.layout_affiliate_followed_list_settings
            else -> 0
        }

        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.getString("selected_bottom_sheet")?.let {
            bottomSheetType = it
        }

        arguments?.getString("influence_list_title")?.let {
            listTitle = it
        }

        arguments?.let {
            // Read even when the key is absent, which sets selectedListId to 0 rather than keeping
            // -1.
            selectedListId = it.getInt("selected_list_id")
        }

        arguments?.getString("selected_list_share_link")?.let {
            listShareLink = it
        }

        arguments?.let {
            selectedProductId = it.getLong("selected_product_id")
        }

        arguments?.getString("influencer_name")?.let {
            influencerName = it
        }

        // Unchecked cast; the field is null when the bundle has no such entry.
        productsInListDetails = arguments?.getSerializable("products_in_list_details") as ArrayList<AffiliateProducts>?

        showBottomSheetContent()

        // Must come after showBottomSheetContent, because it writes into the TextViews that the
        // bind methods look up.
        updateTitleTexts()
    }

    private fun showBottomSheetContent() {
        when (arguments?.getString("selected_bottom_sheet")) {

            "show_list_settings" -> { bindListSettingsViews() }

            "new_list_bottom_sheet" -> { bindNewListViews() }

            "change_list_name" -> { bindChangeListNameViews() }

            "show_list_detail_settings" -> { bindListDetailViews() }

            "show_follow_list_setting" -> { bindSettingsViews() }
        }
    }

    /**
     * Each lookup uses !!, so a layout missing one of these ids throws when the sheet opens.
     */
    private fun bindListSettingsViews() {
        addNewProduct = view?.findViewById<LinearLayout>(R.id.addNewProduct)!!
        editListName = view?.findViewById<LinearLayout>(R.id.editListName)!!
        shareList = view?.findViewById<LinearLayout>(R.id.shareList)!!
        removeList = view?.findViewById<LinearLayout>(R.id.removeList)!!
        bsListTitleSettings = view?.findViewById<TextView>(R.id.settings_list_title)!!
        bsCloseSettingsButton = view?.findViewById<ImageView>(R.id.close_settings_bottomsheet)!!

        addNewProduct.setOnClickListener(this)
        editListName.setOnClickListener(this)
        shareList.setOnClickListener(this)
        removeList.setOnClickListener(this)
        bsCloseSettingsButton.setOnClickListener(this)
    }

    private fun bindNewListViews() {
        closeNewListButton = view?.findViewById<ImageView>(R.id.close_new_list_bottomsheet)!!
        createNewListButton = view?.findViewById<TextView>(R.id.new_list_create_button)!!
        newListInput = view?.findViewById<TextInputEditText>(R.id.tie_new_list_bottom_sheet_input)!!
        newListProgressBar = view?.findViewById<ProgressBar>(R.id.new_list_create_progress)!!

        // The default input is empty, so any text that is not blank enables the create button.
        setTextWatcher(createNewListButton, newListInput)

        createNewListButton.setOnClickListener(this)
        closeNewListButton.setOnClickListener(this)
    }

    private fun bindListDetailViews() {
        addProductInListDetail = view?.findViewById<LinearLayout>(R.id.add_new_product_from_details)!!
        removeProductInListDetail = view?.findViewById<LinearLayout>(R.id.remove_product_from_details)!!
        listDetailSettingTitle = view?.findViewById<TextView>(R.id.detail_settings_list_title)!!
        closeListDetail = view?.findViewById<ImageView>(R.id.close_detail_settings)!!

        addProductInListDetail.setOnClickListener(this)
        removeProductInListDetail.setOnClickListener(this)
        closeListDetail.setOnClickListener(this)
    }

    private fun bindChangeListNameViews() {
        listTitleInput = view?.findViewById<TextInputEditText>(R.id.tie_bottom_sheet_input)!!
        changeListTitleBtn = view?.findViewById<TextView>(R.id.change_list_title_button)!!
        closeChangeListBtn = view?.findViewById<ImageView>(R.id.close_change_list_name_bottomsheet)!!

        // The title is set before the watcher is attached, so prefilling does not fire
        // onTextChanged.
        listTitleInput.setText(listTitle)
        // Passing the current title as the default keeps the button disabled until the name
        // actually changes. For a title "Summer", typing "Summer" or "   " disables it, and
        // "Summer2" enables it.
        setTextWatcher(changeListTitleBtn, listTitleInput, listTitle)

        changeListTitleBtn.setOnClickListener(this)
        closeChangeListBtn.setOnClickListener(this)
    }

    private fun bindSettingsViews() {
        bsCloseSettingsButton = view?.findViewById<ImageView>(R.id.close_settings_bottomsheet)!!
        bsSettingsListTitle = view?.findViewById<TextView>(R.id.settings_list_title)!!
        bsSettingInfluencerName = view?.findViewById<TextView>(R.id.settings_list_influencer_name)!!
        shareList = view?.findViewById<LinearLayout>(R.id.shareList)!!
        unFollow = view?.findViewById<LinearLayout>(R.id.unFollow)!!

        bsCloseSettingsButton.setOnClickListener(this)
        shareList.setOnClickListener(this)
        unFollow.setOnClickListener(this)
    }

    override fun onClick(clickedItem: View?) {

        // Built again on every click from the current list id and title; the other fields are
        // empty placeholders for the activity's next sheet.
        val openedFrom = AffiliateListModel(selectedListId, listTitle, "", 0, mutableListOf())

        when (clickedItem?.id) {

            R.id.addNewProduct -> {
                // Only this path marks the origin as "AffiliateList"; the add-from-details path
                // sends the model without fromWhere set here.
                openedFrom.fromWhere = "AffiliateList"
                (activity as MyAffiliateListsActivity).createBottomSheet("favorite_products_list", affiliateListModel = openedFrom)
                dismiss()
            }

            R.id.editListName -> {
                (activity as MyAffiliateListsActivity).createBottomSheet("change_list_name", affiliateListModel = openedFrom)
                dismiss()
            }

            R.id.shareList -> {
                dismiss()
                // The chooser opens only when a share link was passed in the arguments.
                if (::listShareLink.isInitialized) {
                    shareListLink(listShareLink)
                }
            }

            // Unfollows and then asks the activity to reload the influence list before the sheet
            // closes.
            R.id.unFollow -> {
                (activity as MyAffiliateListsActivity).unFollowList(selectedListId.toLong())
                (activity as MyAffiliateListsActivity).refreshInfluenceList()
                dismiss()
            }

            // The sheet is not dismissed here, so it stays open behind the activity's remove
            // dialog.
            R.id.removeList -> {
                (activity as MyAffiliateListsActivity).showRemoveListDialog()
            }

            R.id.close_new_list_bottomsheet -> {
                dismiss()
            }

            R.id.new_list_create_button -> {
                // The create button is disabled at once so repeated taps do not send duplicate
                // requests while one is in flight.
                createNewListButton.isAffiliateButtonEnabled(false)

                // When affiliate lists are open to all users, a user whose stored influencer flag
                // is false must be registered first. Otherwise the list is created directly.
                if(RemoteConfig.isAffiliateOpenToAllUsers) {

                    if(!SharedSingleton.getBoolean("is_user_influencer")) {
                        requestInfluencerThenCreate()

                    } else {
                        requestInfluenceListCreation()
                    }

                } else {
                    requestInfluenceListCreation()
                }
            }

            R.id.close_change_list_name_bottomsheet -> {
                dismiss()
            }

            R.id.change_list_title_button -> {
                (activity as MyAffiliateListsActivity).changeAffiliateListTitle(listTitleInput.text.toString())
                dismiss()
            }

            R.id.remove_product_from_details -> {
                dismiss()
                (activity as MyAffiliateListsActivity).createBottomSheet("products_in_list_details", productsInListDetails, openedFrom)
            }

            R.id.add_new_product_from_details -> {
                dismiss()
                (activity as MyAffiliateListsActivity).createBottomSheet("favorite_products_list", affiliateListModel = openedFrom)
            }

            R.id.close_detail_settings -> {
                dismiss()
            }

            R.id.close_settings_bottomsheet -> {
                dismiss()
            }
        }
    }

    /***
     * It requests when the user creates a list before being registered as an influencer,
     * then creates the list.
     *
     * */

    private fun requestInfluencerThenCreate() {

        // The blocking dialog appears only when no product is selected and the success popup is
        // active. For example, selectedProductId 0 shows it, and 42 does not.
        if(selectedProductId!! <= 0 && RemoteConfig.isAffiliateProductDetailSuccessPopupActive()) {
            showProgressDialog()
        }

        RemoteProcedureProxy.makeRequest(context) {
            val api = RestClient.makeRequest(context)

            // Session.sessionKey!! throws if there is no session.
            api.addInfluencer(Session.sessionKey!!, object: RestClient.RestCallback<AffiliateInfluencerCheckModel>{
                override fun onSuccess(data: AffiliateInfluencerCheckModel) {
                    // The flag is stored before chaining, so later creations skip registration;
                    // requestInfluenceListCreation then takes over the dialog handling.
                    SharedSingleton.putBoolean("is_user_influencer", true)
                    requestInfluenceListCreation()
                }

                override fun onError(error: ApiError) {
                    dismissProgressDialog()
                    var message = getString(R.string.error_unknown)
                    // With correlation IDs enabled and a non-empty ID such as "abc", the message
                    // becomes the unknown-error text followed by a new line and "ID:AND-abc".
                    if (RemoteConfig.isCorrelationIdEnabled()) {
                        error.error?.also { err ->
                            if(err.correlationId != null && !err.correlationId.equals("", false)) {
                                message += "\nID:AND-${err.correlationId}"
                            }
                        }
                    }
                    // If the host is not MyAffiliateListsActivity, the safe cast makes the anchor
                    // view null.
                    Utils.showSnackBar(context, (activity as? MyAffiliateListsActivity)?.findViewById(R.id.snackBarCoordinatorLayout), message, R.color.cinnabar_red, false, true)
                }

                // Nothing to do here: the success path hands off to list creation and the error
                // path closes the dialog itself.
                override fun always() {}
            })
        }
    }

    private fun requestInfluenceListCreation() {

        if(selectedProductId!! <= 0 && RemoteConfig.isAffiliateProductDetailSuccessPopupActive()) {
            showProgressDialog()
        }

        RemoteProcedureProxy.makeRequest(context) {
            val api = RestClient.makeRequest(context)

            // The list name comes from newListInput, which is bound only in the new-list layout;
            // that is the only layout with the button that leads here.
            api.createInfluenceList(Session.sessionKey!!, newListInput.text.toString(), object : RestClient.RestCallback<List<AffiliateListModel>> {

                override fun onSuccess(data: List<AffiliateListModel>) {

                    // When the popup is active, a product is selected and the sheet was added with
                    // the tag "AffiliateBottomSheetCreateNewList", the inline progress bar is
                    // hidden instead of the dialog. In every other case the activity dialog is
                    // dismissed.
                    if (RemoteConfig.isAffiliateProductDetailSuccessPopupActive()) {
                        if (selectedProductId!! > 0 && tag == "AffiliateBottomSheetCreateNewList") {
                            setCreateButtonLoading(false)

                        } else {
                            dismissProgressDialog()
                        }
                    } else {
                        dismissProgressDialog()
                    }

                    // An empty response leaves the sheet open.
                    if(data.isNotEmpty()) {
                        // The returned lists are handed to the activity only when it hosts this
                        // sheet; the sheet is dismissed whether or not it does.
                        if(activity is MyAffiliateListsActivity) {
                            dismiss()
                            (activity as MyAffiliateListsActivity).setInfluenceList(data)
                        }
                        dismiss()
                    }
                }

                override fun onError(error: ApiError) {
                    // With the popup inactive, or with no product selected, the dialog is closed
                    // before the snackbar appears; always() repeats this for every outcome.
                    if (!RemoteConfig.isAffiliateProductDetailSuccessPopupActive() || selectedProductId!! <= 0) {
                        dismissProgressDialog()
                    }
                    // The message is built the same way as in requestInfluencerThenCreate, but the
                    // snackbar call here leaves out the two trailing flags.
                    var message = getString(R.string.error_unknown)
                    if (RemoteConfig.isCorrelationIdEnabled()) {
                        error.error?.also { err ->
                            if(err.correlationId != null && !err.correlationId.equals("", false)) {
                                message += "\nID:AND-${err.correlationId}"
                            }
                        }
                    }
                    Utils.showSnackBar(context, (activity as? MyAffiliateListsActivity)?.findViewById(R.id.snackBarCoordinatorLayout), message, R.color.cinnabar_red)
                }

                override fun always() {
                    if (!RemoteConfig.isAffiliateProductDetailSuccessPopupActive()) {
                        dismissProgressDialog()
                    }
                }
            })
        }
    }

    /**
     * ACTION_SEND with a "text/plain" type lets the chooser offer any app that accepts shared
     * text.
     */
    private fun shareListLink(shareLink: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, this.resources.getText(R.string.share)))
    }

    /**
     * The new-list and change-name sheets have no title label handled here; the change-name sheet
     * shows the title in its input instead.
     */
    private fun updateTitleTexts() {
        when (bottomSheetType) {

            "show_list_settings" -> {
                bsListTitleSettings.text = listTitle
            }

            "show_list_detail_settings" -> {
                listDetailSettingTitle.text = listTitle
            }

            "show_follow_list_setting" -> {
                bsSettingsListTitle.text = listTitle
                bsSettingInfluencerName.text = influencerName
            }
        }
    }

    /**
     * The enabled state is recomputed on every edit from the whole current text, so pasting or
     * deleting behaves the same as typing.
     */
    private fun setTextWatcher(textView: TextView, editText: TextInputEditText, defaultInput: String = "") {

        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(edtSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Enabled only when the input differs from the default and is not blank
                val filled = (defaultInput != edtSequence.toString()) && edtSequence.toString().trim().isNotEmpty()
                textView.isAffiliateButtonEnabled(filled)
            }

        })
    }

    /**
     * Does nothing when the host is any other activity, because the dialog belongs to
     * MyAffiliateListsActivity.
     */
    fun showProgressDialog() {
        if(activity is MyAffiliateListsActivity) {
            (activity as MyAffiliateListsActivity).showProgressDialog()
        }
    }

    /**
     * In this class it is called only with false, from the create success path, to hide the inline
     * bar shown for the product-detail flow.
     */
    private fun setCreateButtonLoading(shouldShow: Boolean) {
        if(shouldShow) {
            newListProgressBar?.visibility = View.VISIBLE
            newListProgressBar?.progress
            createNewListButton.text = getString(R.string.loading_short)
            createNewListButton.isClickable = false
            createNewListButton.isClickable = false
        } else {
            newListProgressBar?.clearAnimation()
            newListProgressBar?.visibility = View.GONE
        }
    }

    /**
     * Like showProgressDialog, it does nothing outside MyAffiliateListsActivity.
     */
    fun dismissProgressDialog() {
        if(activity is MyAffiliateListsActivity) {
            (activity as MyAffiliateListsActivity).dismissProgressDialog()
        }
    }

    companion object {
        /**
         * The bundle should carry "selected_bottom_sheet" plus whichever of the title, list id,
         * share link, product id, influencer name and product list the chosen sheet reads.
         */
        fun newInstance(bundle: Bundle): AffiliateBottomSheetFragment {
            val fragment = AffiliateBottomSheetFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
