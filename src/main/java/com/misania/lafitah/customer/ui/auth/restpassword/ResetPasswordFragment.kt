/*
 * Runs a password reset screen where the user enters an OTP and a new password twice, then submits
 * them with the email taken from the fragment arguments. One TextWatcher keeps the submit button
 * disabled until all three fields hold text. On submit, resetPassword compares the two passwords
 * before showing the progress bar and calling AuthViewModel.reset. The observer of
 * resetPasswordResponse hides the progress bar, then shows a toast and goes to login on code 200,
 * shows a snackbar on other codes, or passes failures to handleApiError with resetPassword as the
 * retry.
 */
package com.misania.lafitah.customer.ui.auth.restpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.data.network.AuthApi
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.repository.AuthRepository
import com.misania.lafitah.customer.databinding.FragmentResetPasswordBinding
import com.misania.lafitah.customer.ui.auth.AuthViewModel
import com.misania.lafitah.customer.ui.base.BaseFragment
import com.misania.lafitah.customer.ui.enable
import com.misania.lafitah.customer.ui.handleApiError
import com.misania.lafitah.customer.ui.snackbar
import com.misania.lafitah.customer.ui.visible
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ResetPasswordFragment : BaseFragment<AuthViewModel,
        FragmentResetPasswordBinding,
        AuthRepository>() {
    private lateinit var email : String
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.progressbar.visible(false)
        binding.loginIb.enable(false)

        // A missing argument leaves email empty, and the reset request is still sent with that
        // empty value.
        email = arguments?.getString("userEmail") ?: "";

        viewModel.resetPasswordResponse.observe(viewLifecycleOwner, {
            binding.progressbar.visible(false)
            when (it) {
                is Resource.Success -> {
                    // A Success carrying any code other than 200 counts as a rejected reset, so
                    // only its message is shown and the screen stays open.
                    if (it.value.code == 200) {
                        Toast.makeText(requireContext(),it.value.message, Toast.LENGTH_SHORT).show()
                        lifecycleScope.launch {
                            Navigation.findNavController(requireView()).navigate(
                                R.id.action_resetPasswordFragment_to_loginFragment
                            )
                        }
                    } else {
                        requireView().snackbar(it.value.message)
                    }

                }
                // Nothing to do while loading, because resetPassword already made the progress bar
                // visible before calling the view model.
                Resource.Loading -> {}
                is Resource.Failure ->
                    handleApiError(this, it) { resetPassword() }
            }
        })

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable?) {
              val otp = binding.editTextOtp.text.toString().trim()
              val password = binding.editTextTextNewPassword.text.toString().trim()

              // This value is not trimmed, so a retype field holding only spaces still enables the
              // button; resetPassword trims it before comparing.
              val confirnPwd = binding.editTextTextRetypePassword.text.toString()

              // Edits to any of the three fields re-run this check.
              binding.loginIb.enable(confirnPwd.isNotEmpty() && password.isNotEmpty() && otp.isNotEmpty())
            }
        }
        // The same watcher instance is attached to all three fields, so an edit in any of them
        // recomputes the button state from the current text of each.
        binding.editTextTextRetypePassword.addTextChangedListener(watcher)
        binding.editTextOtp.addTextChangedListener(watcher)
        binding.editTextTextNewPassword.addTextChangedListener(watcher)


        binding.loginIb.setOnClickListener {
            resetPassword()
        }
        binding.backTv.setOnClickListener { view ->
            Navigation.findNavController(view)
                .navigate(R.id.action_resetPasswordFragment_to_forgotPasswordFragment)
        }
    }

    /**
     * Serves both the submit button and the retry action that handleApiError receives.
     */
    fun resetPassword() {

        val password = binding.editTextTextNewPassword.text.toString().trim()
        val confirnPwd = binding.editTextTextRetypePassword.text.toString().trim()
        val otp = binding.editTextOtp.text.toString().trim()
        // Both values are trimmed first, so "abc " and "abc" match and "abc" is sent.
        if (password.equals(confirnPwd)) {
            binding.progressbar.visible(true)
            viewModel.reset(email,otp,password)
        } else {
            requireView().snackbar("Passwords do not match. Please re-enter your password to confirm.")
        }
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentResetPasswordBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): AuthRepository {

        // runBlocking holds the calling thread until the stored base URL is read. When that value
        // is empty, setBaseUrl is skipped, and buildApi runs after it either way.
        val baseUrl = runBlocking {  userPreferences.getBaseUrl() }
        if(baseUrl.isNotEmpty()){
            remoteDataSource.setBaseUrl(baseUrl)
        }


        return AuthRepository(remoteDataSource.buildApi(AuthApi::class.java),userPreferences)
    }

    override fun getViewModelClass(): Class<AuthViewModel> = AuthViewModel::class.java
}
