/*
 * Gives repositories one way to run a suspending API call on the IO dispatcher and turn its
 * outcome into a Resource. Callers then branch on Success or Failure instead of catching
 * exceptions.
 */
package com.misania.lafitah.customer.data.repository

import com.misania.lafitah.customer.data.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

abstract class BaseRepository {

    suspend fun <T : Any> safeApiCall(apiCall: suspend () -> T): Resource<T> {
        return withContext(Dispatchers.IO) {
            try {
                Resource.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                when (throwable) {
                    is HttpException -> {
                        // The first flag, false, marks a server reply rather than a connection
                        // problem. The error body may be null.
                        Resource.Failure(
                            false,
                            throwable.code(),
                            throwable.response()?.errorBody()
                        )
                    }
                    else -> {
                        // Anything other than an HTTP error is treated as a network failure
                        Resource.Failure(true, null, null)
                    }
                }
            }
        }
    }
}
