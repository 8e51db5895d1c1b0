/*
 * Request body carrying the email, the OTP and the new password for a password reset.
 */
package com.misania.lafitah.customer.data.dto.resetpassword

data class ResetPasswordRequest(
    val email: String,
    val otp: String,
    val password: String
)
