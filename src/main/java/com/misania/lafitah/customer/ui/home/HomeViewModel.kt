/*
 * Runs the logout call for the home screen and exposes its Resource result as read-only LiveData,
 * with the mutable copy kept private.
 */
package com.misania.lafitah.customer.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.misania.lafitah.customer.data.dto.LogoutRequest
import com.misania.lafitah.customer.data.dto.SimpleResponse
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.repository.UserRepository
import com.misania.lafitah.customer.ui.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeViewModel(private val repository: UserRepository) : BaseViewModel(repository) {
    private val _logout = MutableLiveData<Resource<SimpleResponse>>()
    val logout: LiveData<Resource<SimpleResponse>>
        get() = _logout

    /**
     * The call runs in viewModelScope, which sets the value on the main thread and cancels the
     * work if the ViewModel is cleared before the repository returns. The returned Job lets a
     * caller cancel or join it.
     */
    fun logout(userId: String): Job = viewModelScope.launch {
        _logout.value = repository.logout(LogoutRequest(userId))
    }
}
