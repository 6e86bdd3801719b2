/*
 * Room access to the global runners table: id-keyed upserts, lookups by id, by a list of ids or by
 * name and gender, and deletion, which cascades to the runner's splits.
 */
package com.mibelor.android.data.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface RunnerDao {
    @Upsert suspend fun upsert(runner: RunnerEntity)
    @Upsert suspend fun upsertAll(runners: List<RunnerEntity>)

    /**
     * Sorting ignores case, so "amy" comes before "Bob".
     */
    @Query("SELECT * FROM runners ORDER BY name COLLATE NOCASE") suspend fun getAll(): List<RunnerEntity>
    @Query("SELECT * FROM runners WHERE id = :id") suspend fun getById(id: String): RunnerEntity?
    @Query("SELECT * FROM runners WHERE id IN (:ids)") suspend fun getByIds(ids: List<String>): List<RunnerEntity>

    /** Find a runner by name + gender. */
    @Query("SELECT * FROM runners WHERE name = :name AND gender = :gender LIMIT 1")
    suspend fun findByNameGender(name: String, gender: String): RunnerEntity?

    @Query("DELETE FROM runners WHERE id = :id") suspend fun deleteById(id: String)
}
