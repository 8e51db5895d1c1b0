/*
 * Holds one login reply: a numeric code and text, the user's identity, contact and address details
 * with city, state and country ids, status strings, a notification count and several URLs. Only
 * verified_status may be null; every other String is declared non-null.
 */
package com.misania.lafitah.customer.data.responses

data class LoginResponse(
    val code: Int,
    val text: String,
    val user_id: String,
    val usertype_id: String,
    val firstname: String,
    val company: String,
    val email: String,
    val phone: String,
    val regdate: String,
    val address: String,
    val city: String,
    val city_id: String,
    val state: String,
    val state_id: String,
    val country: String,
    val country_id: String,
    val zipcode: String,
    val logged_status: String,
    val verified_status: String?,
    val profileimage_url: String,
    val notification_count: Int,
    val homepage_url: String,
    val profile_url: String,
    val notification_url: String,
) {
    /**
     * Replaces the generated data-class text: String values are wrapped in single quotes, while
     * code, notification_count and verified_status are not. A null verified_status therefore
     * prints as verified_status=null, and a value like "1" prints as verified_status=1.
     */
    override fun toString(): String {
        return "LoginResponse(code=$code, text='$text', user_id='$user_id', usertype_id='$usertype_id', " +
            "firstname='$firstname', company='$company', email='$email', phone='$phone', regdate='$regdate', " +
            "address='$address', city='$city', city_id='$city_id', state='$state', state_id='$state_id', " +
            "country='$country', country_id='$country_id', zipcode='$zipcode', logged_status='$logged_status', " +
            "verified_status=$verified_status, profileimage_url='$profileimage_url', " +
            "notification_count=$notification_count, homepage_url='$homepage_url', profile_url='$profile_url', " +
            "notification_url='$notification_url')"
    }
}
