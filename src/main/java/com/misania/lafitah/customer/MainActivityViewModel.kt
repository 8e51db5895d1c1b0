/*
 * Asks the repository for version update information for the android platform and shows the result
 * to observers as LiveData. versionUpdate launches the request, and its Resource is written into
 * the private mutable holder, which updateData exposes read-only.
 */
package com.misania.lafitah.customer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.misania.lafitah.customer.data.dto.update.UpdateRequest
import com.misania.lafitah.customer.data.dto.update.UpdateResponse
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.repository.UserRepository
import com.misania.lafitah.customer.ui.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivityViewModel(private val repository: UserRepository) : BaseViewModel(repository) {
    private val _updateData = MutableLiveData<Resource<UpdateResponse>>()
    val updateData: LiveData<Resource<UpdateResponse>>
        get() = _updateData

    fun versionUpdate(): Job = viewModelScope.launch {
        // Each call's result replaces any earlier value, so observers see only the latest
        // response.
        _updateData.value = repository.versionUpdate(UpdateRequest("android"))
    }

}
