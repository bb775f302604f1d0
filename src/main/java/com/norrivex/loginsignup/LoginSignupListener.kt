/*
 * Declares the callback used when the Facebook login option is tapped.
 */
package com.norrivex.loginsignup

interface LoginSignupListener {

    fun onFacebookLoginClicked()
}
