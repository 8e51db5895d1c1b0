/*
 * Shows the home screen, with a header built from stored user details, navigation buttons and
 * logout. Initialization reads the details synchronously, observes the view model's logout result,
 * wires the buttons and fills the header. A logout click sends the user id to the view model, and
 * the observer either finishes logout or hands failures to handleApiError, which can retry
 * userLogout. The repository's API targets a stored base URL when one is saved.
 */
package com.misania.lafitah.customer.ui.home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.network.UserApi
import com.misania.lafitah.customer.data.repository.UserRepository
import com.misania.lafitah.customer.data.responses.LoginResponse
import com.misania.lafitah.customer.databinding.ActivityHomeBinding
import com.misania.lafitah.customer.ui.handleApiError
import com.misania.lafitah.customer.ui.visible
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class HomeActivity : BaseActivity<HomeViewModel, ActivityHomeBinding, UserRepository>() {

    private lateinit var navController: NavController
    private var userDetails: LoginResponse? = null

    override fun initailize()
    {
        // runBlocking blocks the calling thread until the details load, so the header code and
        // userLogout below see userDetails already set.
        userDetails = runBlocking {
                userPreferences.getUserDetail()
            }

        viewModel.logout.observe(this) {
            // Hidden on every emitted state, Loading included.
            binding.progressbar.visible(false)
            when(it) {
                is Resource.Success -> {
                    Toast.makeText(this,it.value.message,Toast.LENGTH_SHORT).show()
                    // Any other code only shows the toast and keeps the user signed in.
                    if (it.value.code == 200)
                    {
                        lifecycleScope.launch {
                            logout()
                        }
                    }
                }
                Resource.Loading -> {}
                is Resource.Failure -> handleApiError(this,it){userLogout()}
            }
        }

        binding.imageButtonHomeLogout.setOnClickListener {
            userLogout()
        }

        // Looked up here, after the binding exists, because every click listener below uses it.
        navController=findNavController(R.id.nav_host_fragment)
        // Pops the back stack down to the home fragment before navigating
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.homeFragment, inclusive = false)
            .build()
        binding.imageButtonHome.setOnClickListener {
            navController.navigate(R.id.homeFragment)
        }
        binding.circleImageViewHomeProfilePic.setOnClickListener {
            // With popUpTo homeFragment, going home → notifications → profile leaves the stack as
            // home → profile.
            navController.navigate(R.id.profileFragment,null,navOptions)
        }
        binding.imageButtonNotification.setOnClickListener {
            navController.navigate(R.id.notificationFragment,null,navOptions)
        }



        // Each field is applied only when non-null, so missing details keep the layout's defaults.
        userDetails?.profileimage_url?.let {
            Glide.with(this)
                .load(it)
                .placeholder(R.drawable.profile_pic_placeholder)
                .error(R.drawable.profile_pic_placeholder)
                .into(binding.circleImageViewHomeProfilePic)
        }
        userDetails?.email?.let {
            binding.textViewHomeUserEmail.setText(it)
        }
        userDetails?.firstname?.let {
            binding.textViewHomeUsername.setText(it)
        }

    }


    fun userLogout()
    {
        lifecycleScope.launch {
            // A null userDetails or user_id makes the click do nothing, and no spinner is shown.
            userDetails?.user_id?.let {
                binding.progressbar.visible(true)
                viewModel.logout(
                    it
                )
            }
        }
    }

    override fun getActivityBinding(): ActivityHomeBinding {
        return ActivityHomeBinding.inflate(layoutInflater)
    }

    override fun getActivityRepository(): UserRepository {
        val baseUrl = runBlocking {
            userPreferences.getBaseUrl()
        }
        // An empty stored URL keeps the data source's current base URL.
        if(baseUrl.isNotEmpty())
        {
            remoteDataSource.setBaseUrl(baseUrl)
        }
        // Built only after the base URL is set, so the API uses the stored address.
        val api = remoteDataSource.buildApi(UserApi::class.java)
        return UserRepository(api, userPreferences)
    }


    override fun viewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java

}
