/*
 * Eight enum constants, TEXT through NUMBER, carrying integer codes 0 to 7.
 */
package com.norrivex.component

enum class Type(val type: Int) {
    TEXT(0),
    EMAIL(1),
    PHONE_WITH_COUNTRY_CODE(2),
    PHONE(3),
    PASSWORD(4),
    ADDRESS(5),
    MULTILINE(6),
    NUMBER(7);
}
