/*
 * Carries the single email address that a forgot-password request sends.
 */
package com.misania.lafitah.customer.data.dto.forgotPassword

data class ForgotPasswordRequest(
    val email: String
)
