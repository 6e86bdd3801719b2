/*
 * Builds ImportExportRepository objects for the Dagger graph from six Providers: runner, season,
 * season-runner, race and split DAOs plus a CoroutineDispatcher. The constructor and create only
 * store the Providers, and nothing is resolved until get. Each get call then pulls one value from
 * every Provider and passes them to newInstance, which calls the repository constructor. The
 * factory caches nothing, so every get produces a new repository object, while the DAOs and
 * dispatcher inside it are whatever the Providers return.
 */
package com.mibelor.android.data.repo;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SeasonDao;
import com.mibelor.android.data.db.SeasonRunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ImportExportRepository_Factory implements Factory<ImportExportRepository> {
  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<SeasonDao> seasonDaoProvider;

  private final Provider<SeasonRunnerDao> seasonRunnerDaoProvider;

  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  /**
   * Supplies the dispatcher passed to the repository as its io argument. Only its type is fixed
   * here, not which dispatcher it is.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  public ImportExportRepository_Factory(Provider<RunnerDao> runnerDaoProvider,
      Provider<SeasonDao> seasonDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SplitDao> splitDaoProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.runnerDaoProvider = runnerDaoProvider;
    this.seasonDaoProvider = seasonDaoProvider;
    this.seasonRunnerDaoProvider = seasonRunnerDaoProvider;
    this.raceDaoProvider = raceDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public ImportExportRepository get() {
    // Providers are asked in parameter order, and if one throws, construction stops there and no
    // repository is made.
    return newInstance(runnerDaoProvider.get(), seasonDaoProvider.get(), seasonRunnerDaoProvider.get(), raceDaoProvider.get(), splitDaoProvider.get(), ioProvider.get());
  }

  /**
   * Static route to the constructor. Each call returns a new factory rather than a shared one.
   */
  public static ImportExportRepository_Factory create(Provider<RunnerDao> runnerDaoProvider,
      Provider<SeasonDao> seasonDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SplitDao> splitDaoProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new ImportExportRepository_Factory(runnerDaoProvider, seasonDaoProvider, seasonRunnerDaoProvider, raceDaoProvider, splitDaoProvider, ioProvider);
  }

  /**
   * Builds the repository from values the caller already holds, with no Provider involved.
   */
  public static ImportExportRepository newInstance(RunnerDao runnerDao, SeasonDao seasonDao,
      SeasonRunnerDao seasonRunnerDao, RaceDao raceDao, SplitDao splitDao,
      CoroutineDispatcher io) {
    return new ImportExportRepository(runnerDao, seasonDao, seasonRunnerDao, raceDao, splitDao, io);
  }
}
