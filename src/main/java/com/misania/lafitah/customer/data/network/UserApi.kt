/*
 * Retrofit calls for version-update checks, fetching the user and logging out. The POSTs select
 * their operation with an action query parameter, while getUser uses a relative path.
 */
package com.misania.lafitah.customer.data.network

import com.misania.lafitah.customer.data.dto.LogoutRequest
import com.misania.lafitah.customer.data.dto.SimpleResponse
import com.misania.lafitah.customer.data.dto.update.UpdateRequest
import com.misania.lafitah.customer.data.dto.update.UpdateResponse
import com.misania.lafitah.customer.data.responses.LoginResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserApi {
    @POST("?action=version_update")
    suspend fun versionUpdate(
        @Body updateRequest: UpdateRequest
    ): UpdateResponse

    /**
     * Resolved as a path segment relative to the base URL, and parsed into the same model as the
     * login response.
     */
    @GET("user")
    suspend fun getUser(): LoginResponse
    
    @POST("?action=logout")
    suspend fun logout(
        @Body logoutRequest: LogoutRequest
    ): SimpleResponse
}
