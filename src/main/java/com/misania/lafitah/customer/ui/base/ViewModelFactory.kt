/*
 * Builds the app's ViewModels for ViewModelProvider from one shared BaseRepository. It picks the
 * constructor by the requested class and casts the repository to the type that ViewModel takes.
 */
package com.misania.lafitah.customer.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.misania.lafitah.customer.MainActivityViewModel
import com.misania.lafitah.customer.data.repository.AuthRepository
import com.misania.lafitah.customer.data.repository.BaseRepository
import com.misania.lafitah.customer.data.repository.UserRepository
import com.misania.lafitah.customer.ui.auth.AuthViewModel
import com.misania.lafitah.customer.ui.home.HomeViewModel

class ViewModelFactory(private val repository: BaseRepository) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // For example, a request for HomeViewModel takes the second branch and casts the
        // repository to UserRepository. A repository of the wrong type throws ClassCastException,
        // and an unlisted class throws IllegalArgumentException.
        return when {
            modelClass.isAssignableFrom(MainActivityViewModel::class.java) ->
                MainActivityViewModel(repository as UserRepository) as T
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(repository as UserRepository) as T
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> AuthViewModel(repository as AuthRepository) as T
            else -> throw IllegalArgumentException("ViewModel class not found: ${modelClass.name}")
        }
    }
}
