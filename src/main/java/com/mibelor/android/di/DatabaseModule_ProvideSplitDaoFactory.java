/*
 * Supplies SplitDao to Dagger by resolving the AppDatabase Provider on each get and passing the
 * database to DatabaseModule.provideSplitDao. The static provideSplitDao runs that result through
 * Preconditions.checkNotNullFromProvides, so a null DAO throws immediately rather than reaching
 * consumers.
 */
package com.mibelor.android.di;

import com.mibelor.android.data.db.AppDatabase;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSplitDaoFactory implements Factory<SplitDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideSplitDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SplitDao get() {
    // The database is fetched at get time, so building this factory never calls the AppDatabase
    // Provider.
    return provideSplitDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSplitDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideSplitDaoFactory(dbProvider);
  }

  public static SplitDao provideSplitDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSplitDao(db));
  }
}
