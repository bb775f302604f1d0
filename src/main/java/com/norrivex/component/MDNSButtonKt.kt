/*
 * Declares an empty class with no members or behavior.
 */
package com.norrivex.component

class MDNSButtonKt
