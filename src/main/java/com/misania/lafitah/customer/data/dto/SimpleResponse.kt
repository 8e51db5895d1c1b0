/*
 * Gson maps the JSON fields code and text into a numeric status code and message.
 */
package com.misania.lafitah.customer.data.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SimpleResponse(
        @Expose @field:SerializedName("code") val code: Int,
        @Expose @field:SerializedName("text") val message: String
)
