/*
 * Supplies RunnerDao to Dagger by resolving the AppDatabase Provider on each get and passing the
 * database to DatabaseModule.provideRunnerDao. The static provideRunnerDao runs that result
 * through Preconditions.checkNotNullFromProvides, so a null DAO throws immediately rather than
 * reaching consumers.
 */
package com.mibelor.android.di;

import com.mibelor.android.data.db.AppDatabase;
import com.mibelor.android.data.db.RunnerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRunnerDaoFactory implements Factory<RunnerDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideRunnerDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RunnerDao get() {
    // The database is fetched at get time, so building this factory never calls the AppDatabase
    // Provider.
    return provideRunnerDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideRunnerDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideRunnerDaoFactory(dbProvider);
  }

  public static RunnerDao provideRunnerDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRunnerDao(db));
  }
}
