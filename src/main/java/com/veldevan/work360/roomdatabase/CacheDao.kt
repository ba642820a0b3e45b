/*
 * Room queries on Cache rows: read all rows, find by dutyType pattern or by a list of userNum
 * values, insert, and delete.
 */
package com.veldevan.work360.roomdatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CacheDao {

    @get:Query("SELECT * FROM Cache")
    val allNotes: List<Cache>

    /**
     * track may contain % or _ wildcards. Only one Cache is returned even when several rows match.
     */
    @Query("SELECT * FROM cache WHERE dutyType LIKE :track")
    fun findByName(track: String): Cache

    @Query("SELECT * FROM cache WHERE userNum IN (:userIds)")
    fun loadAllByIds(userIds: IntArray): List<Cache>

    @Insert
    fun insert(vararg cache: Cache)

    @Delete
    fun delete(vararg cache: Cache)
}
