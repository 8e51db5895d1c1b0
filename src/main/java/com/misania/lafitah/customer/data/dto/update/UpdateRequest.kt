/*
 * Request body naming the device, sent when asking for version-update information.
 */
package com.misania.lafitah.customer.data.dto.update

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateRequest(
    @SerializedName("device") @Expose val device: String
)
