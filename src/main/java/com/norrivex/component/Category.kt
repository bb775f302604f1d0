/*
 * Six enum constants, each carrying an integer type code 0 to 5.
 */
package com.norrivex.component

enum class Category(val type: Int) {
    SIGNUP(0),
    LOGIN(1),
    SIGNUPLOGINCHECKOUT(2),
    FORGOTPASSWORD(3),
    RESETPASSWORD(4),
    NONE(5);
}
