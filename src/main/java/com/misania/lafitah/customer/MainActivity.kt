/*
 * Start-up screen that reads a base URL from a Firebase Realtime Database node and points
 * remoteDataSource at it. When the URL differs from the saved one, it also saves it and clears
 * userPreferences, then calls initialize. initialize builds the API, repository and view model and
 * starts a version check; its observer compares the result with the installed version and shows a
 * forced or optional update prompt. Success results that don't lead to the store end in
 * askNotificationPermission, then initConfig, which picks HomeActivity or AuthActivity. The order
 * matters: setBaseUrl must come before buildApi, and initialize before versionCheck.
 */
package com.misania.lafitah.customer

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.data.network.RemoteDataSource
import com.misania.lafitah.customer.data.network.Resource
import com.misania.lafitah.customer.data.network.UserApi
import com.misania.lafitah.customer.data.repository.UserRepository
import com.misania.lafitah.customer.databinding.ActivityMainBinding
import com.misania.lafitah.customer.ui.base.ViewModelFactory
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.home.HomeActivity
import com.misania.lafitah.customer.ui.getAppVersionName
import com.misania.lafitah.customer.ui.handleApiError
import com.misania.lafitah.customer.ui.removeOnDestroy
import com.misania.lafitah.customer.ui.startNewActivity
import com.misania.lafitah.customer.ui.visible
import com.misania.lafitah.customer.utils.showConfirmDialog
import com.misania.lafitah.customer.utils.showMessageUpdatePopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned first in onCreate; the listener coroutines and initConfig read it, so it has to be
     * set before initializeBaseUrl runs.
     */
    lateinit var userPreferences: UserPreferences
    private lateinit var viewModel: MainActivityViewModel
    /**
     * One instance per activity: the listeners set its base URL, and initialize builds the API
     * from whatever URL it holds at that moment.
     */
    val remoteDataSource = RemoteDataSource()

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires; granted or denied, start-up goes on to initConfig, and a denial only adds a toast.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            initConfig()
        } else {
            Toast.makeText(this, "Notification permission denied", Toast.LENGTH_SHORT).show()
            initConfig()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userPreferences = UserPreferences(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Comes after the preferences and binding are set, since the listener's callbacks and
        // initialize use both.
        initializeBaseUrl()
    }

    /** debug url function */

    private fun initializeBaseUrlDebug(){
        // Same flow as initializeBaseUrl on the debug node, except that a stored URL equal to the
        // node's value goes to initialize without calling setBaseUrl.
        val databaseRef = FirebaseDatabase.getInstance().getReference("Lafitah").child("base_url_android_debug")
        databaseRef.keepSynced(true)
        val listener = databaseRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    val baseUrlDb = dataSnapshot.getValue(String::class.java)
                    if (!baseUrlDb.isNullOrEmpty()) {
                        lifecycleScope.launch {
                            val baseUrlvalue = userPreferences.getBaseUrl()

                            if (baseUrlvalue == baseUrlDb) {
                                initialize()
                            } else {
                                Log.d("urlChange",baseUrlDb)
                                remoteDataSource.setBaseUrl(baseUrlDb)
                                userPreferences.saveBaseUrl(baseUrlDb)
                                userPreferences.clear()
                                initialize()


                            }
                        }
                    }
                } catch (ex: DatabaseException) {
                    Timber.d("initializeBaseUrl DatabaseException: "+ex.localizedMessage)
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {
                Timber.d("initializeBaseUrl exception "+databaseError.message)

            }
        })
        // Removed when the activity is destroyed, e.g. once start-up has gone on to the next screen.
        removeOnDestroy(databaseRef, listener)
    }


    /** live url function */

    private fun initializeBaseUrl(){
            val databaseRef = FirebaseDatabase.getInstance().getReference("Lafitah").child("base_url_android_live")
            // keepSynced keeps this node's copy in the local cache synced even while no listener
            // is attached.
            databaseRef.keepSynced(true)
            // A value listener fires again on every later change of the node while the activity
            // lives, and each firing runs initialize again.
            val listener = databaseRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        // getValue throws DatabaseException when the node holds something that
                        // can't become a String; the catch only logs it, and nothing more happens
                        // until the node changes.
                        val baseUrlDb = dataSnapshot.getValue(String::class.java)
                        // A missing node gives null and is skipped like an empty value, which
                        // leaves the activity on its layout.
                        if (!baseUrlDb.isNullOrEmpty()) {
                            // The preference calls run in a coroutine tied to the activity's
                            // lifecycle, so it is cancelled if the activity is destroyed first.
                            lifecycleScope.launch {
                                val baseUrlvalue = userPreferences.getBaseUrl()

                                // If the value equals the saved one, the URL is only set on
                                // remoteDataSource. If it differs, e.g. saved A and node B, then B
                                // is set and saved and the preferences are cleared before
                                // initialize.
                                if (baseUrlvalue == baseUrlDb) {
                                    remoteDataSource.setBaseUrl(baseUrlDb)
                                    initialize()
                                } else {
                                    Log.d("urlChange",baseUrlDb)
                                    remoteDataSource.setBaseUrl(baseUrlDb)
                                    userPreferences.saveBaseUrl(baseUrlDb)
                                    userPreferences.clear()
                                    initialize()


                                }
                            }
                        }
                    } catch (ex: DatabaseException) {
                        Timber.d("initializeBaseUrl DatabaseException: "+ex.localizedMessage)
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {
                    Timber.d("initializeBaseUrl exception "+databaseError.message)

                }
            })
            // Removed when the activity is destroyed, e.g. once start-up has gone on to the next
            // screen.
            removeOnDestroy(databaseRef, listener)
    }

    /**
     * Must run after setBaseUrl, because buildApi uses the data source's current URL.
     * ViewModelProvider.get returns the view model already held for this activity if there is one,
     * so on a repeat call the new factory and repository are not used.
     */
    fun initialize(){
        val api = remoteDataSource.buildApi(UserApi::class.java)
        val repository = UserRepository(api, userPreferences)
        val factory = ViewModelFactory(repository)
        viewModel = ViewModelProvider(this,factory).get(MainActivityViewModel::class.java)
        getAppVersionName(this)?.let { Timber.tag("version").d(it) }

        versionCheck()
        // Observed once: a later initialize's check is answered through the same observer.
        if (!viewModel.updateData.hasObservers()) viewModel.updateData.observe(this) {
            // Runs on every emission, Loading included; versionCheck is where the bar is shown.
            visible(binding.progressbar, false)
            when (it) {
                is Resource.Success -> {
                    // Any other code skips the prompt and goes on to askNotificationPermission.
                    if (it.value.code == 200) {
                        // A null version name skips the comparison and reaches
                        // askNotificationPermission through the elvis after the let.
                        getAppVersionName(this)?.let { version ->
                            if (!version.equals(it.value.resultArray.appVersion, true)) {
                                // A status other than 1 means no prompt even when the versions
                                // differ; with status 1, notifyType 1 shows the forced popup and
                                // any other value shows the optional dialog.
                                if (it.value.resultArray.status == "1") {
                                    if (it.value.resultArray.notifyType == "1") {
                                        //forced - only update option
                                        showMessageUpdatePopup(
                                            it.value.resultArray.notifyTitle,
                                            it.value.resultArray.notifyMsg
                                        ) { openMarket() }

                                    } else {
                                        //optional - update and later option
                                        showConfirmDialog(
                                            it.value.resultArray.notifyTitle,
                                            it.value.resultArray.notifyMsg,
                                            getString(R.string.update),
                                            getString(R.string.later),
                                            { openMarket() },
                                            { askNotificationPermission() }
                                        )

                                    }
                                } else {
                                    askNotificationPermission()
                                }


                            } else {
                                askNotificationPermission()
                            }
                        } ?: askNotificationPermission()
                    }else
                        askNotificationPermission()

                }
                // Loading does nothing beyond hiding the bar above; a Failure goes to
                // handleApiError with versionCheck as its callback.
                Resource.Loading -> {}
                is Resource.Failure -> handleApiError(this, it) { versionCheck() }
            }
        }
    }
    /**
     * Returns the version name with dots replaced by underscores, e.g. 2.5.1 becomes 2_5_1; when
     * the name is null the key keeps its initial value.
     */
    fun getVersionWiseKey() : String{
        var key = ""
        getAppVersionName(this)?.let {
            key = it.replace(".","_")
        }
        return key

    }
    fun versionCheck(){
        // Must follow initialize, since viewModel is lateinit and reading it earlier throws
        // UninitializedPropertyAccessException. The observer hides the bar again on the next
        // emission.
        visible(binding.progressbar, true)
        viewModel.versionUpdate()

    }

    /**
     * Each branch reaches initConfig, either directly or through the launcher's callback, so
     * start-up goes on whatever the user answers.
     */
    fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                initConfig()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // When the rationale would be shown, meaning the user has declined before, no new
                // request is made and start-up goes on.
                initConfig()
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }else{
            initConfig()
        }
    }

    /**
     * Waits 750 ms, then picks the next screen by whether a user detail is saved: non-null opens
     * HomeActivity, null opens AuthActivity. The coroutine is cancelled if the activity is
     * destroyed during the wait.
     */
    private fun initConfig() {
        lifecycleScope.launch {
            delay(750)
            val userDetail = userPreferences.getUserDetail()
            val intent = if (userDetail != null)
                HomeActivity::class.java
            else
                AuthActivity::class.java
            startNewActivity(this@MainActivity, intent)
        }
    }

    fun openMarket(){
        val appPackageName = packageName // getPackageName() from Context or Activity object
        try {
            // Tries the store app through the market scheme first; if no app handles it,
            // ActivityNotFoundException falls back to the web page for the same package.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
        // Closes this screen after either intent, so on this path start-up never reaches
        // initConfig.
        finish()
    }



}
