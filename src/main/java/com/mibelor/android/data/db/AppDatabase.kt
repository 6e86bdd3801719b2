/*
 * Declares the Room database holding seasons, rosters, runners, races and splits, and hands out
 * one DAO per table for all reads and writes.
 */
package com.mibelor.android.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Schema version 1, with no exported schema file.
 */
@Database(
    entities = [
        SeasonEntity::class, SeasonRunnerEntity::class, RunnerEntity::class,
        RaceEntity::class, SplitEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun seasonDao(): SeasonDao
    abstract fun seasonRunnerDao(): SeasonRunnerDao
    abstract fun runnerDao(): RunnerDao
    abstract fun raceDao(): RaceDao
    abstract fun splitDao(): SplitDao
}
