/*
 * Wraps a call's outcome as success with a value, as failure with a network flag and HTTP details,
 * or as loading.
 */
package com.misania.lafitah.customer.data.network

import okhttp3.ResponseBody

sealed class Resource<out T> {
    data class Success<out T>(val value: T): Resource<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ResponseBody?
    ): Resource<Nothing>()
    object Loading: Resource<Nothing>()
}
