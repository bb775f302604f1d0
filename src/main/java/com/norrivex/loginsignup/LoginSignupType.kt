/*
 * Enumerates the login and signup kinds, with NONE as the neutral value.
 */
package com.norrivex.loginsignup

enum class LoginSignupType {
    NONE, LOGIN, SIGNUP, CUSTOMER_EXISTS
}
