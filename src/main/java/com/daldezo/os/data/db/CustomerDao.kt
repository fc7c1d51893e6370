/*
 * Room access to the customer cache: upsert replaces rows with a matching id, all() re-emits after
 * each change, and clear empties the table.
 */
package com.daldezo.os.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(items: List<CustomerEntity>)
    @Query("SELECT * FROM customer") fun all(): Flow<List<CustomerEntity>>
    @Query("DELETE FROM customer") suspend fun clear()
}
