package com.norrivex.rest.services

import com.norrivex.rest.model.SearchSuggestItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {

    /**
     * Suggestions for the typed keyword, limit per page, pages counted from 1.
     */
    @GET("search/suggest")
    fun getSuggest(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<List<SearchSuggestItem>>
}
