/*
 * Room access to the project cache; upsert replaces rows by primary key, both queries re-emit on
 * table changes, and clear deletes every row.
 */
package com.daldezo.os.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(items: List<ProjectEntity>)
    /**
     * Emits only projects whose managerUid equals uid, or an empty list when none match.
     */
    @Query("SELECT * FROM project WHERE managerUid = :uid") fun byManager(uid: String): Flow<List<ProjectEntity>>
    @Query("SELECT * FROM project") fun all(): Flow<List<ProjectEntity>>
    @Query("DELETE FROM project") suspend fun clear()
}
