/*
 * Unwraps the server's ApiResponse envelope for Retrofit: the body is read once as text, parsed by
 * the delegate into ApiResponse<T>, and only its data is returned. If the delegate's parse throws
 * JsonSyntaxException, the envelope is parsed again with data read as a list. An envelope whose
 * success flag is false is turned into a thrown ApiError.
 */
package com.norrivex.rest

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.norrivex.rest.model.ApiResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

class ApiResponseConverter<T>(private val delegate: Converter<ResponseBody, ApiResponse<T>>, private val type: Type) : Converter<ResponseBody, T> {
    override fun convert(responseBody: ResponseBody): T? {
        val gson = Gson()
        val text = responseBody.string() // Store the response body as a String
        Log.d("ApiResponseConverter", "Raw response: $text")
        
        // string() consumes the body, so the delegate gets a new body built from the saved text
        // with the same content type.
        val response: ApiResponse<*> = try {
            // Try to convert the response body to ApiResponse
            delegate.convert(ResponseBody.create(responseBody.contentType(), text)) ?: return null
        } catch (e: JsonSyntaxException) {
            // Fall back to parsing the data as a list
            val responseType = TypeToken.getParameterized(ApiResponse::class.java, List::class.java).type
            gson.fromJson<ApiResponse<List<Any>>>(text, responseType)
        }
        
        Log.d("ApiResponseConverter", "Parsed ApiResponse: $response")
        // On failure the data is dropped and only the envelope's error reaches ApiError; display
        // errors stay null.
        return if (response.success) {
            @Suppress("UNCHECKED_CAST")
            response.data as T?
        } else {
            Log.d("ApiResponseConverter", "ApiResponse not successful: $response")
            throw ApiError(response.error, null)
        }
    }
}
