/*
 * Wraps the authentication calls of AuthApi so that each runs through the inherited safeApiCall
 * and returns a Resource instead of throwing. It also stores login results and remember data
 * through UserPreferences. The network methods and the preference methods do not call each other,
 * so callers choose the order, for example saving the user detail only after a successful login.
 */
package com.misania.lafitah.customer.data.repository

import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.data.dto.RememberModel
import com.misania.lafitah.customer.data.dto.SimpleResponse
import com.misania.lafitah.customer.data.dto.TokenRequest
import com.misania.lafitah.customer.data.dto.forgotPassword.ForgotPasswordRequest
import com.misania.lafitah.customer.data.dto.login.LoginRequest
import com.misania.lafitah.customer.data.dto.resetpassword.ResetPasswordRequest
import com.misania.lafitah.customer.data.network.AuthApi
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.responses.LoginResponse

class AuthRepository(
    private val api: AuthApi,
    private val preferences: UserPreferences
) : BaseRepository() {

    suspend fun login(loginRequest: LoginRequest): Resource<LoginResponse> {
        // An HttpException becomes a Failure carrying its status code and error body. Any other
        // throwable becomes a Failure marked as a network error.
        return safeApiCall { api.login(loginRequest) }
    }

    suspend fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest): Resource<SimpleResponse> {
        return safeApiCall { api.forgotPassword(forgotPasswordRequest) }
    }

    suspend fun sendTokenToBackend(tokenRequest: TokenRequest):Resource<SimpleResponse>{
        return safeApiCall { api.sendTokenToBackend(tokenRequest) }
    }

    suspend fun resetPassword(resetPasswordRequest: ResetPasswordRequest): Resource<SimpleResponse> {
        return safeApiCall { api.resetPassword(resetPasswordRequest) }
    }

    suspend fun saveUserDetail(loginResponse: LoginResponse) {
        preferences.saveUserDetail(loginResponse)
    }

    suspend fun saveUserRemember(remember: RememberModel) {
        preferences.saveUserRemember(remember)
    }

    /**
     * Returns whatever UserPreferences yields, which may be null.
     */
    suspend fun getUserRemember(): RememberModel? {
       return preferences.getUserRemember()
    }
}
