// Stand-in for the Realtime Database's snapshot of a node's value (see FirebaseDatabase.kt).
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

class DataSnapshot internal constructor(json: String) {

    private val value = JsonParser.parseString(json)

    /** Null for a missing node; a value not of that class throws DatabaseException. */
    fun <T> getValue(valueClass: Class<T>): T? {
        if (value.isJsonNull) return null
        if (valueClass == String::class.java && !(value.isJsonPrimitive && value.asJsonPrimitive.isString)) {
            throw DatabaseException("Failed to convert value $value to String")
        }
        return try {
            // Objects are mapped with Gson here, not with Firebase's own class mapping, so some
            // conversions can differ.
            Gson().fromJson(value, valueClass)
        } catch (e: JsonParseException) {
            throw DatabaseException("Failed to convert value $value to ${valueClass.name}")
        }
    }
}
