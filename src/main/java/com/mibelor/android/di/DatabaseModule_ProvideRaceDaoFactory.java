/*
 * Supplies RaceDao to Dagger by resolving the AppDatabase Provider on each get and handing the
 * database to DatabaseModule.provideRaceDao. The static provideRaceDao wraps that call in
 * Preconditions.checkNotNullFromProvides, so a null DAO throws at once instead of reaching
 * consumers.
 */
package com.mibelor.android.di;

import com.mibelor.android.data.db.AppDatabase;
import com.mibelor.android.data.db.RaceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRaceDaoFactory implements Factory<RaceDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideRaceDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RaceDao get() {
    // The database is fetched at get time, so building this factory never calls the AppDatabase
    // Provider.
    return provideRaceDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideRaceDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideRaceDaoFactory(dbProvider);
  }

  public static RaceDao provideRaceDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRaceDao(db));
  }
}
