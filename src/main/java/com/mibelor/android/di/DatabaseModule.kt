/*
 * Builds one Room database for the app-wide singleton component and supplies its DAOs through
 * Hilt. When a DAO is injected, Hilt first resolves the cached AppDatabase from provideDb, then
 * the matching provider calls that DAO's accessor on it.
 */
package com.mibelor.android.di

import android.content.Context
import androidx.room.Room
import com.mibelor.android.data.db.AppDatabase
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.SeasonDao
import com.mibelor.android.data.db.SeasonRunnerDao
import com.mibelor.android.data.db.SplitDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideDb(@ApplicationContext ctx: Context): AppDatabase =
        Room.databaseBuilder(ctx, AppDatabase::class.java, "mibelor.db").build()

    /**
     * These DAO providers are unscoped, so Hilt calls the accessor again for each injection.
     */
    @Provides fun provideRunnerDao(db: AppDatabase): RunnerDao = db.runnerDao()
    @Provides fun provideSeasonDao(db: AppDatabase): SeasonDao = db.seasonDao()
    @Provides fun provideSeasonRunnerDao(db: AppDatabase): SeasonRunnerDao = db.seasonRunnerDao()
    @Provides fun provideRaceDao(db: AppDatabase): RaceDao = db.raceDao()
    @Provides fun provideSplitDao(db: AppDatabase): SplitDao = db.splitDao()
}
