// Stand-ins for the Realtime Database's listener, error and exception types (see FirebaseDatabase.kt).
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/**
 * It carries only a message, with no error code.
 */
class DatabaseError(val message: String)

class DatabaseException(message: String) : RuntimeException(message)
