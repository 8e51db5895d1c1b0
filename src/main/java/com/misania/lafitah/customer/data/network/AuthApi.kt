/*
 * Retrofit suspend calls for login, forgotten and reset passwords, and sending a user token. Each
 * POST resolves against the base URL with an action query parameter naming the server operation.
 * Its DTO is serialized as the request body.
 */
package com.misania.lafitah.customer.data.network

import com.misania.lafitah.customer.data.dto.SimpleResponse
import com.misania.lafitah.customer.data.dto.TokenRequest
import com.misania.lafitah.customer.data.dto.forgotPassword.ForgotPasswordRequest
import com.misania.lafitah.customer.data.dto.login.LoginRequest
import com.misania.lafitah.customer.data.dto.resetpassword.ResetPasswordRequest
import com.misania.lafitah.customer.data.responses.LoginResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    /**
     * If the reply is not 2xx, this suspend call throws HttpException instead of returning.
     */
    @POST("?action=login")
    suspend fun login(@Body loginRequest: LoginRequest): LoginResponse

    @POST("?action=forgotpassword")
    suspend fun forgotPassword(
        @Body forgotPasswordRequest: ForgotPasswordRequest
    ): SimpleResponse

    @POST("?action=resetpassword")
    suspend fun resetPassword(
        @Body resetPasswordRequest: ResetPasswordRequest
    ): SimpleResponse

    @POST("?action=setusertoken")
    suspend fun sendTokenToBackend(
        @Body tokenRequest: TokenRequest
    ): SimpleResponse
}
