/*
 * Request body that pairs a device's registration id and OS with a user id. Gson writes the fields
 * under snake_case keys.
 */
package com.misania.lafitah.customer.data.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TokenRequest(
        @Expose @field:SerializedName("registration_id") val registrationId: String,
        @Expose @field:SerializedName("device_os") val deviceOs: String,
        @Expose @field:SerializedName("user_id") val userId: String
)
