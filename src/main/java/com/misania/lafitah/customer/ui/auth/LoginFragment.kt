/*
 * Runs the sign-in screen. It enables login only when both fields hold text and sends the
 * credentials through the view model. After a successful login it fetches the Firebase messaging
 * token and registers it before opening the home screen. Two LiveData observers chain these steps:
 * a successful loginResponse stores the response in userData and triggers sendToken. A successful
 * tokenResponse then saves that stored user and the remember-me choice and starts HomeActivity, so
 * userData must be set by the first observer before the second can act. Failures in either step
 * offer login() as the retry action.
 */
package com.misania.lafitah.customer.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.google.firebase.messaging.FirebaseMessaging
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.data.dto.TokenRequest
import com.misania.lafitah.customer.data.network.AuthApi
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.repository.AuthRepository
import com.misania.lafitah.customer.data.responses.LoginResponse
import com.misania.lafitah.customer.databinding.FragmentLoginBinding
import com.misania.lafitah.customer.ui.base.BaseFragment
import com.misania.lafitah.customer.ui.enable
import com.misania.lafitah.customer.ui.handleApiError
import com.misania.lafitah.customer.ui.home.HomeActivity
import com.misania.lafitah.customer.ui.startNewActivity
import com.misania.lafitah.customer.ui.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LoginFragment : BaseFragment<AuthViewModel, FragmentLoginBinding, AuthRepository>() {
    /**
     * Carries the successful login response from the login observer to the token observer. It
     * stays null until a login returns code 200, so a token success without a prior login saves
     * nothing and does not navigate.
     */
    private var userData: LoginResponse? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        visible(binding.progressbar, false)
        // The button starts disabled, and only the text watchers turn it on, once both trimmed
        // fields are non-empty.
        enable(binding.loginIb, false)

        // Dispatched, so the text watchers below are in place when the remembered values fill in.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.getUserRemember()?.let { userPreference ->
                if (userPreference.remember) {
                    binding.editTextTextEmailAddress.setText(userPreference.email)
                    binding.editTextTextPassword.setText(userPreference.password)
                }
            }
        }

        viewModel.tokenResponse.observe(viewLifecycleOwner) {
            visible(binding.progressbar, false)
            when (it) {
                is Resource.Success -> {
                    // A Success whose code is not 200 leaves the user on this screen, with the
                    // progress bar already hidden above.
                    if (it.value.code == 200) {
                        lifecycleScope.launch {
                            userData?.let { user ->
                                viewModel.saveUserDetail(user)
                                val remember = binding.rememberIb.isSelected
                                val email = user.email
                                // The password is read from the field when the token call
                                // succeeds, not captured at login time, so edits made while the
                                // requests run would be the ones saved.
                                val password = binding.editTextTextPassword.text.toString().trim()
                                viewModel.saveUserRemember(remember, email, password)
                                requireActivity().startNewActivity(HomeActivity::class.java)
                            }
                        }
                    }
                }
                Resource.Loading -> {}

                is Resource.Failure -> handleApiError(this, it) { login() }
            }
        }

        viewModel.loginResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    val loginResponse = it.value
                    Toast.makeText(requireContext(), loginResponse.text, Toast.LENGTH_SHORT).show()
                    if (loginResponse.code == 200) {
                        lifecycleScope.launch {
                            userData = loginResponse
                            // Fetching the token is asynchronous. If it fails, the progress bar
                            // hides and no token request or navigation follows, leaving the user
                            // here even though login succeeded.
                            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                                if (it.isSuccessful) {
                                    // The token is registered against the user_id of this login
                                    // response, with the platform fixed as "android".
                                    viewModel.sendToken(
                                        TokenRequest(
                                            it.result,
                                            "android",
                                            loginResponse.user_id
                                        )
                                    )
                                } else
                                    visible(binding.progressbar, false)

                            }
                        }
                    } else {
                        visible(binding.progressbar, false)
                    }


                }
                Resource.Loading -> {}

                is Resource.Failure -> {
                    visible(binding.progressbar, false)
                    handleApiError(this, it) { login() }
                }
            }
        }
        binding.editTextTextPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val email = binding.editTextTextEmailAddress.text.toString().trim()
                // Each watcher reads the other field, so the button reflects both fields whichever
                // one changed. For example, email "a@b" with password "  " trims to an empty
                // password and keeps the button disabled.
                enable(binding.loginIb, email.isNotEmpty() && s.toString().trim().isNotEmpty())
            }
        })

        binding.editTextTextEmailAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val password = binding.editTextTextPassword.text.toString().trim()
                enable(binding.loginIb, password.isNotEmpty() && s.toString().trim().isNotEmpty())
            }
        })


        binding.loginIb.setOnClickListener {
            login()
        }
        binding.rememberCn.setOnClickListener {
            // The selected state of rememberIb is the only record of the remember-me choice, and
            // it is read when the user details are saved after the token succeeds.
            binding.rememberIb.isSelected = !binding.rememberIb.isSelected
        }
        binding.textViewForgotPassword.setOnClickListener {
            Navigation.findNavController(it)
                .navigate(R.id.loginFragment_to_forgotPasswordFragment)
        }

    }

    /**
     * Also passed as the retry action to handleApiError. Every ending path in the two observers
     * hides the progress bar shown here again.
     */
    fun login() {
        val email = binding.editTextTextEmailAddress.text.toString().trim()
        val password = binding.editTextTextPassword.text.toString().trim()
        visible(binding.progressbar, true)
        viewModel.login(email, password)
    }

    override fun getViewModelClass(): Class<AuthViewModel> {
        return AuthViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): AuthRepository {
        // runBlocking holds the calling thread until the stored base URL is read, because the
        // repository has to be returned synchronously. An empty stored URL leaves the remote data
        // source on its current base URL.
        val baseUrl = runBlocking {
            userPreferences.getBaseUrl()
        }
        if (baseUrl.isNotEmpty())
            remoteDataSource.setBaseUrl(baseUrl)
        return AuthRepository(remoteDataSource.buildApi(AuthApi::class.java), userPreferences)
    }
}
