/*
 * Body for the loyalty enrollment call. Both fields are nullable, and Gson leaves null fields out
 * of the JSON by default.
 */
package com.norrivex.rest.services

data class EnrollToMyNorrivexRequest(
    val email: String?,
    val emailConsented: Boolean?
)
