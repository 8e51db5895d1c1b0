/*
 * Holds the email and password pair that a login call sends.
 */
package com.misania.lafitah.customer.data.dto.login

data class LoginRequest(
    val email: String,
    val password: String
)
