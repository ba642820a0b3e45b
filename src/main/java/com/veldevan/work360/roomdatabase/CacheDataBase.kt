/*
 * Room database at schema version 1 that holds only the Cache table and exposes it through
 * CacheDao.
 */
package com.veldevan.work360.roomdatabase

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Cache::class],version = 1)
abstract class CacheDataBase :RoomDatabase() {
    abstract fun cacheDao():CacheDao
}
