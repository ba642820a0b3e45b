/*
 * Room entity for one cached tracking record in table Cache, keyed by userNum. Every other column
 * is a nullable string, including coordinates, battery and timestamp, so readers must parse them.
 * Inserting a record whose userNum already exists conflicts on the primary key.
 */
package com.veldevan.work360.roomdatabase

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Cache(
        @PrimaryKey var userNum: Int,
        @ColumnInfo(name = "time_stamp") var timeStamp: String?,
        @ColumnInfo(name = "userId") var userId: String?,
        @ColumnInfo(name = "track_type") var trackType: String?,
        @ColumnInfo(name = "dutyType") var dutyType: String?,
        @ColumnInfo(name = "dutyid") var dutyid: String?,
        @ColumnInfo(name = "lat") var lat: String?,
        @ColumnInfo(name = "lng") var lng: String?,
        @ColumnInfo(name = "error") var error: String?,
        @ColumnInfo(name = "battery") var battery: String?,
        @ColumnInfo(name = "track_id") var trackId: String?
)
