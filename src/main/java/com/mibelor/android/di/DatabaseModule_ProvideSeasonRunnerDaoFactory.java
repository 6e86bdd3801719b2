/*
 * Supplies SeasonRunnerDao to Dagger by resolving the AppDatabase Provider on each get and passing
 * the database to DatabaseModule.provideSeasonRunnerDao. The static provideSeasonRunnerDao runs
 * that result through Preconditions.checkNotNullFromProvides, so a null DAO throws immediately
 * instead of reaching the view models and repository that take it.
 */
package com.mibelor.android.di;

import com.mibelor.android.data.db.AppDatabase;
import com.mibelor.android.data.db.SeasonRunnerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSeasonRunnerDaoFactory implements Factory<SeasonRunnerDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideSeasonRunnerDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SeasonRunnerDao get() {
    // The database is fetched at get time, so building this factory never calls the AppDatabase
    // Provider.
    return provideSeasonRunnerDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSeasonRunnerDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideSeasonRunnerDaoFactory(dbProvider);
  }

  public static SeasonRunnerDao provideSeasonRunnerDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSeasonRunnerDao(db));
  }
}
