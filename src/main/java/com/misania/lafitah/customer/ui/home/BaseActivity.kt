/*
 * A generic base for activities that sets up user preferences, a view binding and a view model
 * built from a subclass-supplied repository, then hands off to the subclass through initailize. It
 * also watches a Firebase Realtime Database node that holds a base URL. When a non-empty value
 * differs from the stored one, the new URL is saved and the user is logged out: preferences are
 * cleared and the auth screen is started. Subclasses must fill the four abstract hooks, which
 * onCreate calls in a fixed order.
 */
package com.misania.lafitah.customer.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.data.network.RemoteDataSource
import com.misania.lafitah.customer.data.repository.BaseRepository
import com.misania.lafitah.customer.ui.auth.AuthActivity
import com.misania.lafitah.customer.ui.base.BaseViewModel
import com.misania.lafitah.customer.ui.base.ViewModelFactory
import com.misania.lafitah.customer.ui.getAppVersionName
import com.misania.lafitah.customer.ui.removeOnDestroy
import com.misania.lafitah.customer.ui.startNewActivity

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * VM is the view model type made by ViewModelFactory, B the binding inflated by the subclass, and
 * R the repository handed to the factory.
 */
abstract class BaseActivity<VM : BaseViewModel, B : ViewBinding, R : BaseRepository> : AppCompatActivity() {

    /**
     * These lateinit fields are only set in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var userPreferences: UserPreferences
    protected lateinit var binding: B
    protected lateinit var viewModel: VM

    /**
     * Built when the activity object is constructed, so it is usable even before onCreate.
     */
    protected val remoteDataSource = RemoteDataSource()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userPreferences = UserPreferences(this)
        // The binding must exist before setContentView, which shows its root view.
        binding = getActivityBinding()
        setContentView(binding.root)

        val factory = ViewModelFactory(getActivityRepository())
        // ViewModelProvider keeps the view model across configuration changes, so the factory's
        // new repository is only used when no view model is stored yet.
        viewModel = ViewModelProvider(this, factory).get(viewModelClass())
        lifecycleScope.launch {
            // Reads the stored user; the result is not used further.
            userPreferences.getUserDetail()?.user_id?.first()
        }

        // Runs after binding and viewModel are assigned, so subclasses may use both here; the URL
        // listener is attached only afterwards.
        initailize()
        initializeBaseUrl()
    }

    abstract fun getActivityRepository(): R
    abstract fun getActivityBinding(): B
    abstract fun viewModelClass():Class<VM>
    abstract fun initailize()


    private fun initializeBaseUrl() {
        val myDatabase = FirebaseDatabase.getInstance()
        val dataBaseValue = myDatabase.getReference("Lafitah")
            .child("base_url_android_live")

        // keepSynced keeps this node cached locally, and the listener fires once with the current
        // value and again on every change while the activity lives.
        dataBaseValue.keepSynced(true)
        val listener = dataBaseValue.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    // A node value that can't be read as a String raises DatabaseException, which
                    // is caught below and only logged.
                    val base_url: String? = snapshot.getValue(String::class.java)
                    // A missing node gives null and an empty string is skipped, so the stored URL
                    // is never cleared from here.
                    if (base_url != null && !TextUtils.isEmpty(base_url)) {


                        // A changed base URL is stored and the user is logged out
                        lifecycleScope.launch {
                            // The first callback usually carries the URL already stored and does
                            // nothing; if "a" is stored and the node becomes "b", then "b" is
                            // saved and logout runs.
                            if (userPreferences.getBaseUrl() != base_url) {
                                Log.d("urlChange", base_url);
                                userPreferences.saveBaseUrl(base_url);
                                logout();
                            }

                        }

                    }
                } catch (e: DatabaseException) {
                    Timber.d("initializeBaseUrl DatabaseException: ${e.localizedMessage}")
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Timber.d("initializeBaseUrl exception ${error.message}")
            }
        })
        // Removed when the activity is destroyed, so a recreated activity leaves no listener behind.
        removeOnDestroy(dataBaseValue, listener)
    }

    /**
     * Same flow as initializeBaseUrl, but it reads the debug node instead of the live one.
     */
    private fun initializeBaseUrlDebug() {
        val myDatabase = FirebaseDatabase.getInstance()
        val dataBaseValue = myDatabase.getReference("Lafitah").child("base_url_android_debug")

        dataBaseValue.keepSynced(true)
        val listener = dataBaseValue.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    val base_url: String? = snapshot.getValue(String::class.java)
                    if (base_url != null && !TextUtils.isEmpty(base_url)) {

                        lifecycleScope.launch {
                            if (userPreferences.getBaseUrl() != base_url) {
                                Log.d("urlChange", base_url);
                                userPreferences.saveBaseUrl(base_url);
                                logout();
                            }

                        }

                    }
                } catch (e: DatabaseException) {
                    Timber.d("initializeBaseUrl DatabaseException: ${e.localizedMessage}")
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Timber.d("initializeBaseUrl exception ${error.message}")
            }
        })
        // Removed when the activity is destroyed, so a recreated activity leaves no listener behind.
        removeOnDestroy(dataBaseValue, listener)
    }



    fun getVersionWiseKey(): String {
        // A version name of "1.2.3" gives "1_2_3"; a null version name gives an empty string.
        return (getAppVersionName(this)?.replace(".", "_")) ?: ""
    }

    fun logout() {
        // Inside one coroutine, clear finishes before the auth screen is started, so the new
        // screen sees no stored user.
        lifecycleScope.launch {
            userPreferences.clear()
            startNewActivity(this@BaseActivity, AuthActivity::class.java)
        }
    }


}
