/*
 * Carries the redirect screen's single string argument to and from a Bundle under one fixed key.
 */
package com.misania.lafitah.customer.ui.redirect

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of nav_home's redirectFragment. */
data class RedirectionFragmentArgs(val redirectionLink: String) : NavArgs {

    /**
     * toBundle and fromBundle use the same key, so a round trip returns an equal object.
     */
    fun toBundle(): Bundle = bundleOf(REDIRECTION_LINK to redirectionLink)

    class Builder(private val redirectionLink: String) {
        fun build() = RedirectionFragmentArgs(redirectionLink)
    }

    companion object {
        private const val REDIRECTION_LINK = "redirectionLink"

        /**
         * A missing or null value fails with IllegalArgumentException, and the message names the
         * key.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RedirectionFragmentArgs(
            requireNotNull(bundle.getString(REDIRECTION_LINK)) { "Argument \"$REDIRECTION_LINK\" is missing" }
        )
    }
}
