/*
 * Sets up each data screen in one fixed order inside onCreateView: stored preferences first, then
 * the subclass's view binding, then a ViewModel built by a ViewModelFactory from the subclass's
 * repository. Subclasses supply only the three abstract members. userPreferences, binding and
 * viewModel are lateinit, so reading any of them before onCreateView throws.
 */
package com.misania.lafitah.customer.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.data.network.RemoteDataSource
import com.misania.lafitah.customer.data.repository.BaseRepository

abstract class BaseFragment<VM : BaseViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    protected lateinit var userPreferences: UserPreferences
    protected lateinit var binding: B
    protected lateinit var viewModel: VM

    /**
     * Each fragment instance makes its own RemoteDataSource, so a base URL set on it affects only
     * the APIs this fragment builds.
     */
    protected val remoteDataSource = RemoteDataSource()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // userPreferences comes first: getFragmentRepository reads the stored base URL from it.
        userPreferences = UserPreferences(requireContext())
        // The container is passed on so the binding can take its layout params; whether the root
        // is attached is decided by the binding's inflate.
        binding = getFragmentBinding(inflater, container)
        val factory = ViewModelFactory(getFragmentRepository())
        // ViewModelProvider keeps the ViewModel across view recreation and configuration changes,
        // so the factory runs only when none exists yet for this fragment.
        viewModel = ViewModelProvider(this, factory).get(getViewModelClass())
        return binding.root
    }

    abstract fun getViewModelClass(): Class<VM>
    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B
    abstract fun getFragmentRepository(): R
}
