/*
 * Holds a remember flag together with an email and password pair.
 */
package com.misania.lafitah.customer.data.dto

data class RememberModel(
        val remember: Boolean,
        val email: String,
        val password: String
)
