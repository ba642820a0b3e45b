package com.veldevan.work360.util

/**
 * The user's node under /WORK360/users in the realtime database: comma-separated push topics to
 * join and to leave. Field names are the database keys.
 */
class FirebaseUserObject {
    var subscribe_topics: String? = null
    var unsubscribe_topics: String? = null
    var user_id: String? = null
}
