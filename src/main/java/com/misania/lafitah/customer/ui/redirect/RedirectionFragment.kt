/*
 * Loads the link passed in its navigation arguments into the shared web screen.
 */
package com.misania.lafitah.customer.ui.redirect

import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.ui.base.BaseWebFragment

/** Opens the redirect_link of a tapped notification inside HomeActivity. */
class RedirectionFragment : BaseWebFragment(R.layout.fragment_redirection) {
    /**
     * requireArguments throws when there is no bundle, and fromBundle throws when the link is
     * missing.
     */
    override suspend fun pageUrl() = RedirectionFragmentArgs.fromBundle(requireArguments()).redirectionLink
}
