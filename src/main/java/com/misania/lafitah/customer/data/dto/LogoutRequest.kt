/*
 * Request body carrying the identifier of the user being logged out.
 */
package com.misania.lafitah.customer.data.dto

data class LogoutRequest(
        val user_id: String
)
