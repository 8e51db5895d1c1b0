/*
 * Screen that collects an email, asks the view model to send a one-time code to it, and moves to
 * the reset-password screen with that email when the reply succeeds. Tapping the send button
 * stores the trimmed email in a field, shows the progress bar and calls sendOtp. The observer on
 * forgotPasswordResponse hides the progress bar, then navigates, shows the server message in a
 * snackbar, or passes failures to handleApiError with a retry. The repository uses a saved base
 * URL when one exists.
 */
package com.misania.lafitah.customer.ui.auth.forgotpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.data.network.AuthApi
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.repository.AuthRepository
import com.misania.lafitah.customer.databinding.FragmentForgotPasswordBinding
import com.misania.lafitah.customer.ui.auth.AuthViewModel
import com.misania.lafitah.customer.ui.base.BaseFragment
import com.misania.lafitah.customer.ui.enable
import com.misania.lafitah.customer.ui.handleApiError
import com.misania.lafitah.customer.ui.snackbar
import com.misania.lafitah.customer.ui.visible
import kotlinx.coroutines.runBlocking

class ForgotPasswordFragment : BaseFragment<AuthViewModel, FragmentForgotPasswordBinding, AuthRepository>() {
    /**
     * Set by forgotPassword before each request and read by the observer on success, so the next
     * screen gets the address that was actually sent.
     */
    private var email: String = ""
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.progressbar.visible(false)

        // Starts disabled because the field starts empty; the text watcher below turns it on.
        binding.loginIb.enable(false)
        viewModel.forgotPasswordResponse.observe(viewLifecycleOwner, Observer {
            binding.progressbar.visible(false)
            when (it) {
                is Resource.Success -> {
                    // A Success resource can still carry a non-200 code, so only 200 navigates and
                    // any other code shows the message as a snackbar.
                    if(it.value.code == 200){
                        Toast.makeText(requireContext(), it.value.message, Toast.LENGTH_SHORT).show()
                        val bundle = bundleOf(
                            "userEmail" to email,
                        )
                        Navigation.findNavController(requireView()).navigate(R.id.forgotPasswordFragment_to_resetPasswordFragment, bundle)
                    } else {
                        requireView().snackbar(it.value.message)
                    }
                }
                Resource.Loading -> {}
                is Resource.Failure -> handleApiError(it) { forgotPassword() }
            }
        })

        binding.editTextTextEmailAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Any character, spaces included, enables the button, because trimming happens
                // only in forgotPassword.
                binding.loginIb.enable(s.toString().isNotEmpty())
            }
        })

        binding.loginIb.setOnClickListener { forgotPassword() }
        binding.signinTv.setOnClickListener { Navigation.findNavController(it).navigate(R.id.action_forgotPasswordFragment_to_loginFragment) }
    }

    fun forgotPassword() {
        email = binding.editTextTextEmailAddress.text.toString().trim()
        binding.progressbar.visible(true)
        viewModel.sendOtp(
            email
        )
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentForgotPasswordBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): AuthRepository {
        // runBlocking blocks the calling thread until the saved base URL is read, and an empty
        // value leaves remoteDataSource's current URL in place.
        val baseUrl = runBlocking { userPreferences.getBaseUrl() }
        if(baseUrl.isNotEmpty()){
            remoteDataSource.setBaseUrl(baseUrl)
        }
        return AuthRepository(remoteDataSource.buildApi(AuthApi::class.java), userPreferences)
    }

    override fun getViewModelClass() = AuthViewModel::class.java
}
