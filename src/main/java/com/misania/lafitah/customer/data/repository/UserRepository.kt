/*
 * Exposes the user calls of UserApi: fetching the current user, logging out and checking for a
 * version update. Each is wrapped in safeApiCall so that failures arrive as a Resource.Failure
 * rather than as exceptions.
 */
package com.misania.lafitah.customer.data.repository

import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.data.dto.LogoutRequest
import com.misania.lafitah.customer.data.dto.SimpleResponse
import com.misania.lafitah.customer.data.dto.update.UpdateRequest
import com.misania.lafitah.customer.data.dto.update.UpdateResponse
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.network.UserApi
import com.misania.lafitah.customer.data.responses.LoginResponse

class UserRepository(
    private val api: UserApi,
    private val preferences: UserPreferences
) : BaseRepository() {

    /**
     * Reuses LoginResponse as the user payload, so the same model serves both login and the
     * profile fetch.
     */
    suspend fun getUser(): Resource<LoginResponse> {
        return safeApiCall { api.getUser() }
    }

    suspend fun logout(logoutRequest: LogoutRequest): Resource<SimpleResponse> {
        return safeApiCall { api.logout(logoutRequest) }
    }

    suspend fun versionUpdate(updateRequest: UpdateRequest): Resource<UpdateResponse> {
        return safeApiCall { api.versionUpdate(updateRequest) }
    }

}
