/*
 * Supplies SeasonDao to Dagger by resolving the AppDatabase Provider on each get and passing the
 * database to DatabaseModule.provideSeasonDao. The static provideSeasonDao runs that result
 * through Preconditions.checkNotNullFromProvides, so a null DAO throws immediately rather than
 * reaching consumers.
 */
package com.mibelor.android.di;

import com.mibelor.android.data.db.AppDatabase;
import com.mibelor.android.data.db.SeasonDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSeasonDaoFactory implements Factory<SeasonDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideSeasonDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SeasonDao get() {
    // The database is fetched at get time, so building this factory never calls the AppDatabase
    // Provider.
    return provideSeasonDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSeasonDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideSeasonDaoFactory(dbProvider);
  }

  public static SeasonDao provideSeasonDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSeasonDao(db));
  }
}
