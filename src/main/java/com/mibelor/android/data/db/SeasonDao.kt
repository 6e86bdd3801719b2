/*
 * Room access to seasons: id-keyed upserts, lookups by id or by name and year, and a full listing.
 */
package com.mibelor.android.data.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface SeasonDao {
    @Upsert suspend fun upsert(season: SeasonEntity)
    @Upsert suspend fun upsertAll(seasons: List<SeasonEntity>)

    /**
     * Newest year first, then by name within a year, e.g. 2024 Fall, 2024 Spring, 2023 Fall.
     */
    @Query("SELECT * FROM seasons ORDER BY year DESC, name") suspend fun getAll(): List<SeasonEntity>
    @Query("SELECT * FROM seasons WHERE id = :id") suspend fun getById(id: String): SeasonEntity?

    /** Find a season by its natural key. */
    @Query("SELECT * FROM seasons WHERE name = :name AND year = :year LIMIT 1")
    suspend fun findByNameYear(name: String, year: Int): SeasonEntity?
}
