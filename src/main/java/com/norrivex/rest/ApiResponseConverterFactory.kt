/*
 * Registers ApiResponseConverter for every response type: each requested type T is wrapped as
 * ApiResponse<T>. The factory never returns null, so where it is registered first it claims all
 * responses. The next factory in the Retrofit instance then parses the envelope.
 */
package com.norrivex.rest

import com.norrivex.rest.model.ApiResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ApiResponseConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // Wraps the requested type as ApiResponse<type> so the next converter parses the envelope
        val wrappedType = object : ParameterizedType {
            override fun getActualTypeArguments(): Array<Type> {
                return arrayOf(type!!)
            }

            override fun getOwnerType(): Type? {
                return null
            }

            override fun getRawType(): Type {
                return ApiResponse::class.java
            }
        }
        // nextResponseBodyConverter skips this factory and asks the ones registered after it. For
        // example, List<Country> becomes ApiResponse<List<Country>>, which a Gson factory later in
        // the list parses.
        val delegate: Converter<ResponseBody, ApiResponse<Any?>> = retrofit!!.nextResponseBodyConverter<ApiResponse<Any?>>(this, wrappedType, annotations!!)
        return ApiResponseConverter<Any?>(delegate, type!!)
    }
}
