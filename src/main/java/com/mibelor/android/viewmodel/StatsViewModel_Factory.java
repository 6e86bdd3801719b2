/*
 * Builds StatsViewModel instances for Dagger. Four DAO providers are stored at construction, and
 * each get() resolves all four and hands them to newInstance, which calls the StatsViewModel
 * constructor. create only wraps the providers; nothing is resolved until get().
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SeasonRunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsViewModel_Factory implements Factory<StatsViewModel> {
  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<SeasonRunnerDao> seasonRunnerDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  public StatsViewModel_Factory(Provider<RunnerDao> runnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider,
      Provider<SplitDao> splitDaoProvider) {
    this.runnerDaoProvider = runnerDaoProvider;
    this.raceDaoProvider = raceDaoProvider;
    this.seasonRunnerDaoProvider = seasonRunnerDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
  }

  @Override
  public StatsViewModel get() {
    // Providers are asked again on every call, so each get() builds a new view model; whether the
    // DAOs are shared depends on how the providers are scoped.
    return newInstance(runnerDaoProvider.get(), raceDaoProvider.get(), seasonRunnerDaoProvider.get(), splitDaoProvider.get());
  }

  public static StatsViewModel_Factory create(Provider<RunnerDao> runnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider,
      Provider<SplitDao> splitDaoProvider) {
    return new StatsViewModel_Factory(runnerDaoProvider, raceDaoProvider, seasonRunnerDaoProvider, splitDaoProvider);
  }

  /**
   * Takes DAOs that are already resolved, so it can build the view model without providers; the
   * argument order must match the StatsViewModel constructor.
   */
  public static StatsViewModel newInstance(RunnerDao runnerDao, RaceDao raceDao,
      SeasonRunnerDao seasonRunnerDao, SplitDao splitDao) {
    return new StatsViewModel(runnerDao, raceDao, seasonRunnerDao, splitDao);
  }
}
