/*
 * The three search box layouts, with the integer codes that SearchBox stores and reads from XML.
 */
package com.norrivex.component

enum class SearchBoxType(val type: Int) {
    HOME_PAGE(0),
    LIST_PAGE_SEARCH_OPEN(1),
    LIST_PAGE_SEARCH_CLOSED(2)
}
