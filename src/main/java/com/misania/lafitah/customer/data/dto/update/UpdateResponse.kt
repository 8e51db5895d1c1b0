/*
 * Response model for the version-update call: a numeric code, a text message and one nested result
 * record. Each SerializedName maps a Kotlin property to its JSON key, so a property can be renamed
 * without changing the wire format. The annotation strings must still match the server's keys
 * exactly.
 */
package com.misania.lafitah.customer.data.dto.update

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateResponse(
    @SerializedName("code") @Expose val code: Int,
    @SerializedName("text") @Expose val text: String,
    @SerializedName("resultarray") @Expose val resultArray: ResultArray
) {
    data class ResultArray(
        @SerializedName("appnotify_id") @Expose val appNotifyId: String,
        @SerializedName("app_type") @Expose val appType: String,
        @SerializedName("device_os") @Expose val deviceOs: String,
        @SerializedName("app_version") @Expose val appVersion: String,
        @SerializedName("notify_title") @Expose val notifyTitle: String,
        @SerializedName("notify_msg") @Expose val notifyMsg: String,
        @SerializedName("notify_type") @Expose val notifyType: String,
        @SerializedName("status") @Expose val status: String
    )
}
