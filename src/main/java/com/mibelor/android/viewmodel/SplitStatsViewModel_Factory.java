/*
 * Builds a SplitStatsViewModel from a RunnerDao, RaceDao, SeasonRunnerDao and SplitDao, each held
 * behind a provider. The graph gets the factory from create and calls get for each view model; get
 * resolves all four and passes them to newInstance, which calls the constructor in that same
 * order. newInstance also serves callers that already have the DAOs.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SeasonRunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplitStatsViewModel_Factory implements Factory<SplitStatsViewModel> {
  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<SeasonRunnerDao> seasonRunnerDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  public SplitStatsViewModel_Factory(Provider<RunnerDao> runnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider,
      Provider<SplitDao> splitDaoProvider) {
    // Only providers are kept; DAOs are resolved later, inside get.
    this.runnerDaoProvider = runnerDaoProvider;
    this.raceDaoProvider = raceDaoProvider;
    this.seasonRunnerDaoProvider = seasonRunnerDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
  }

  @Override
  public SplitStatsViewModel get() {
    // The order RunnerDao, RaceDao, SeasonRunnerDao, SplitDao matches the constructor; since the
    // types differ, a swap would not compile.
    return newInstance(runnerDaoProvider.get(), raceDaoProvider.get(), seasonRunnerDaoProvider.get(), splitDaoProvider.get());
  }

  public static SplitStatsViewModel_Factory create(Provider<RunnerDao> runnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider,
      Provider<SplitDao> splitDaoProvider) {
    return new SplitStatsViewModel_Factory(runnerDaoProvider, raceDaoProvider, seasonRunnerDaoProvider, splitDaoProvider);
  }

  public static SplitStatsViewModel newInstance(RunnerDao runnerDao, RaceDao raceDao,
      SeasonRunnerDao seasonRunnerDao, SplitDao splitDao) {
    return new SplitStatsViewModel(runnerDao, raceDao, seasonRunnerDao, splitDao);
  }
}
