/*
 * Lets a signed-in user delete their account by entering their password, then tears down the local
 * session and signs the app back in as an anonymous user. The button calls
 * RemoteProcedureProxy.removeMembership, and on success a dialog that cannot be cancelled leads to
 * logout(). logout() picks the new-auth or old-auth token revocation call from the stored tokens
 * and remote config, and each callback's always() clears Session and SharedSingleton state before
 * calling loginAsUnregisteredUser(). That method stores a client-credentials token as the new
 * OauthToken, restarts MainActivity and dismisses the progress dialog that logout() opened.
 */
package com.norrivex.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.norrivex.R
import com.norrivex.activity.MainActivity
import com.norrivex.fragment.BaseFragment
import com.norrivex.helper.FacebookHelper
import com.norrivex.model.Favourite
import com.norrivex.model.ShoppingCart
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.OauthToken
import com.norrivex.rest.model.requestbody.TokenRequestNotLogin
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Utils
import com.norrivex.util.extensions.encodeToBase64
import org.json.JSONObject

class RemoveMembershipFragment : BaseFragment() {

	lateinit var passwordField: TextInputLayout
	lateinit var removeButton: Button

	/**
	 * The fragment itself is the request tag handed to removeMembership.
	 */
	override fun getRequestTag(): Any = this

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_remove_membership, container, false)
	}

	/**
	 * The host must be MyAccountInfoActivity, or the cast throws ClassCastException.
	 */
	override fun onResume() {
		super.onResume()
		(activity as MyAccountInfoActivity).setAccountTitle(R.string.remove_account)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		passwordField = view.findViewById(R.id.password)
		removeButton = view.findViewById(R.id.removeMembership)

		// This is read once when the view is created, and any stored value other than "google"
		// gives false.
		val isGoogleUser = SharedSingleton.getString("newAuthLoginWith", "") == "google"

		removeButton.setOnClickListener {
			showProgressDialog()
			// The typed password is sent along with three null arguments, and the callback's third
			// parameter carries the error.
			RemoteProcedureProxy.getInstance().removeMembership(context, requestTag, passwordField.editText?.text.toString(), null, null, null, isGoogleUser) { _, _, error, _, _ ->
				dismissProgressDialog()

				if (error == null) {
					// The dialog cannot be cancelled, so the user can only continue through OK,
					// which starts logout.
					AlertDialog.Builder(context!!)
						.setMessage(R.string.post_remove_account_info)
						.setTitle(R.string.account_removed_title)
						.setPositiveButton(R.string.ok) { _, _ ->
							logout()
						}.setCancelable(false)
						.show()

				} else
					AlertDialog.Builder(context!!)
						.setMessage(R.string.error)
						.setPositiveButton(R.string.ok) { dialog, _ ->
							dialog.dismiss()
						}.show()
			}
		}
	}

	fun logout() {

		//new auth
		val oauthTokenReplatforming = SharedSingleton.getString("OauthTokenReplatforming", "")
		// Falls back to the shipping country, and the !! below throws if both values are null.
		val countryCode = SharedSingleton.getString("userTeamCountryCodeNewAuth", Session.shippingCountryCode)
		val useNewAuth = RemoteConfig.canIUseNewAuth(countryCode!!, null, SharedSingleton.getString("customerId"))
		showProgressDialog()

		//LOGOUT WITH NEW AUTH
		if (oauthTokenReplatforming!!.isNotEmpty() && useNewAuth) {
			RestClient.makeTokenRequest(activity).logOutReplatforming(SharedSingleton.getString("replatformingUserId", "")!!, SharedSingleton.getString("replatformingDeviceId", "")!!, object : RestClient.RestCallback<Void> {
				override fun onSuccess(data: Void) {
				}

				// All teardown lives here, because onSuccess and onError are empty.
				override fun always() {

					Session.user = null
					Session.giftNoteText = null
					Session.currentSessionId = null
					SharedSingleton.remove("OauthToken")
					SharedSingleton.remove("OauthTokenReplatforming")
					SharedSingleton.remove("userTeamCountryCodeNewAuth")
					Session.resetSessionKey()
					Session.resetCustomerID()
					Session.resetCustomerKey()
					FacebookHelper(this@RemoveMembershipFragment.activity, null).logoutFacebook()
					Favourite.logout()
					// The signed-out state starts with a fresh, empty cart.
					Session.cart = ShoppingCart()
					Session.hasOrder = false

					AnalyticsUtil.setFirebaseUserProperties()
					AnalyticsUtil.dornetraUserLogOut()

					loginAsUnregisteredUser()
				}

				override fun onError(error: ApiError) {
				}
			})
		}

		//LOGOUT WITH OLD AUTH
		val oauthToken = SharedSingleton.getString("OauthToken", "")
		// This check does not depend on the branch above and runs whenever an old-style OauthToken
		// is stored.
		if (oauthToken!!.isNotEmpty()) {
			//send token to RestClient
			val token = SharedSingleton.gson.fromJson(SharedSingleton.getString("OauthToken"), OauthToken::class.java)
			RestClient.makeTokenRequest(activity).logOutWithToken(token.refresh_token, object : RestClient.RestCallback<JSONObject> {
				override fun onSuccess(data: JSONObject) {
				}

				override fun always() {
					Session.user = null
					Session.giftNoteText = null
					Session.currentSessionId = null
					Session.resetSessionKey()
					Session.resetCustomerID()
					Session.resetCustomerKey()
					SharedSingleton.remove("OauthToken")
					SharedSingleton.remove("OauthTokenReplatforming")
					SharedSingleton.remove("userTeamCountryCodeNewAuth")
					val facebookHelper = FacebookHelper(this@RemoveMembershipFragment.activity, null)
					facebookHelper.logoutFacebook()
					Favourite.logout()
					Session.cart = ShoppingCart()
					Session.hasOrder = false

					AnalyticsUtil.setFirebaseUserProperties()
					AnalyticsUtil.dornetraUserLogOut()

					loginAsUnregisteredUser()
				}

				override fun onError(error: ApiError) {}
			})
		}
	}

	fun loginAsUnregisteredUser() {
		// The client id and secret pair is Base64-encoded for an HTTP Basic authorization header.
		val basicToken = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".encodeToBase64()
		// Uses the client_credentials grant, so no user credentials are needed.
		val param = TokenRequestNotLogin("client_credentials", "unregistered_user")
		val authorizationHeader = "Basic $basicToken"
		RestClient.makeTokenRequest(context).getTokenNotLogin(authorizationHeader, param, object : RestClient.RestCallback<OauthToken> {
			override fun onSuccess(data: OauthToken) {
				SharedSingleton.putString("OauthToken", SharedSingleton.gson.toJson(data, OauthToken::class.java))
				// The same token value serves as both session key and customer key.
				Session.sessionKey = data.data
				Session.customerKey = data.data
				// CLEAR_TOP brings MainActivity to the front and drops the account screens above
				// it.
				startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			}

			override fun always() {
				dismissProgressDialog()
			}

			override fun onError(error: ApiError) {
				var errorMessage = getString(R.string.error_unknown)
				// When enabled and present, the correlation ID is appended, so an ID abc gives the
				// message followed by a new line and "ID:AND-abc".
				if (RemoteConfig.isCorrelationIdEnabled()) {
					if (error.error != null && error.error.correlationId != null && !error.error.correlationId.equals(""))
						errorMessage = "$errorMessage\nID:AND-${error.error.correlationId}"
				}

				// Try again calls this method again, and Cancel returns to MyAccountInfoActivity.
				Utils.showAlertDialog(context, R.string.error, errorMessage, R.string.try_again, { _, _ -> loginAsUnregisteredUser() }, R.string.cancel, { _, _ -> startActivity(Intent(activity, MyAccountInfoActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) }, false)
			}
		})
	}

	companion object {
		@JvmStatic fun newInstance() = RemoveMembershipFragment()
	}
}
