/*
 * Sends login, forgotten-password, password-reset and device-token requests through the repository
 * on viewModelScope and publishes each Resource result on its own observable. Views read the
 * read-only getters, and only this class writes the backing fields. Each request method returns
 * its Job so a caller can cancel or join it. Setting value directly is valid because
 * viewModelScope runs on the main dispatcher.
 */
package com.misania.lafitah.customer.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.misania.lafitah.customer.data.dto.RememberModel
import com.misania.lafitah.customer.data.dto.SimpleResponse
import com.misania.lafitah.customer.data.dto.TokenRequest
import com.misania.lafitah.customer.data.dto.forgotPassword.ForgotPasswordRequest
import com.misania.lafitah.customer.data.dto.login.LoginRequest
import com.misania.lafitah.customer.data.dto.resetpassword.ResetPasswordRequest
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.repository.AuthRepository
import com.misania.lafitah.customer.data.responses.LoginResponse
import com.misania.lafitah.customer.ui.base.BaseViewModel
import com.misania.lafitah.customer.ui.base.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuthViewModel( private val repository: AuthRepository) :BaseViewModel(repository) {

    private val _loginResponse : MutableLiveData<Resource<LoginResponse>> = MutableLiveData()
    private val _forgotPasswordResponse : SingleLiveEvent<Resource<SimpleResponse>> = SingleLiveEvent()
    private val _resetPasswordResponse : MutableLiveData<Resource<SimpleResponse>> = MutableLiveData()
    private val _tokenResponse : MutableLiveData<Resource<SimpleResponse>> = MutableLiveData()

    val loginResponse: LiveData<Resource<LoginResponse>>
        get() = _loginResponse
    /**
     * Unlike the other getters, this returns the SingleLiveEvent type itself, so outside code can
     * also assign its value.
     */
    val forgotPasswordResponse: SingleLiveEvent<Resource<SimpleResponse>>
        get() = _forgotPasswordResponse
    val resetPasswordResponse: LiveData<Resource<SimpleResponse>>
        get() = _resetPasswordResponse
    val tokenResponse: LiveData<Resource<SimpleResponse>>
        get() = _tokenResponse

    fun login(
            email: String,
            password: String
    ): Job = viewModelScope.launch {
        // Each call overwrites the previous Resource, so with overlapping logins the one that
        // finishes last is what observers see.
        _loginResponse.value =repository.login(LoginRequest(email, password))
    }

    fun sendOtp(email: String): Job = viewModelScope.launch {
        _forgotPasswordResponse.value = repository.forgotPassword(ForgotPasswordRequest(email))
    }

    fun sendToken(tokenRequest: TokenRequest): Job = viewModelScope.launch {
        _tokenResponse.value = repository.sendTokenToBackend(tokenRequest)
    }

    fun reset( email: String, otp: String, password: String): Job = viewModelScope.launch {
        _resetPasswordResponse.value = repository.resetPassword(ResetPasswordRequest(email, otp, password))
    }

    /**
     * These suspend helpers launch nothing themselves, so callers must run them in their own
     * coroutine and wait for them to finish.
     */
    suspend fun saveUserDetail(loginResponse: LoginResponse) = repository.saveUserDetail(loginResponse)
    suspend fun getUserRemember() = repository.getUserRemember()
    /**
     * Packs the flag, email and password into one RememberModel in that order.
     */
    suspend fun saveUserRemember(remember: Boolean, email: String, password: String) = repository.saveUserRemember(RememberModel(remember,email, password))
}
