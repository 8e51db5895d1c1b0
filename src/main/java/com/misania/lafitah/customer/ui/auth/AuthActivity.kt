/*
 * Only sets the activity_auth layout; the fragments in its nav host run the whole sign-in flow.
 */
package com.misania.lafitah.customer.ui.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.misania.lafitah.customer.R

/** Hosts the nav_auth graph: login, forgot password and reset password. */
class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
    }
}
