/*
 * Three web screens that differ only in their layout and in which URL of the stored user detail
 * they open.
 */
package com.misania.lafitah.customer.ui.home

import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.data.UserPreferences
import com.misania.lafitah.customer.ui.base.BaseWebFragment

/** Home's three web screens, each on a page of the stored user. */
class HomeFragment : BaseWebFragment(R.layout.fragment_home) {
    /**
     * A new UserPreferences is read on every call; with no stored user the URL is null and nothing
     * loads, and the same holds for the two fragments below.
     */
    override suspend fun pageUrl() = UserPreferences(requireContext()).getUserDetail()?.homepage_url
}

class ProfileFragment : BaseWebFragment(R.layout.fragment_profile) {
    override suspend fun pageUrl() = UserPreferences(requireContext()).getUserDetail()?.profile_url
}

class NotificationFragment : BaseWebFragment(R.layout.fragment_notification) {
    override suspend fun pageUrl() = UserPreferences(requireContext()).getUserDetail()?.notification_url
}
