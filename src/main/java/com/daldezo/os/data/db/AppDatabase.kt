/*
 * Room database over the project and customer tables, shared as one instance per process through
 * get().
 */
package com.daldezo.os.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Local offline store (Room/SQLite) holding the cached lists.
 */
@Database(entities = [ProjectEntity::class, CustomerEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun projectDao(): ProjectDao
    abstract fun customerDao(): CustomerDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        /**
         * The first check skips locking once built; the second, inside the lock, stops two threads
         * from each building a database.
         */
        fun get(ctx: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            // The application context avoids holding an activity; a version change drops and
            // recreates the cached tables.
            INSTANCE ?: Room.databaseBuilder(ctx.applicationContext, AppDatabase::class.java, "intm_os.db")
                .fallbackToDestructiveMigration()
                .build().also { INSTANCE = it }
        }
    }
}
