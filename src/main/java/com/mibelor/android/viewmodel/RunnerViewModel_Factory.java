/*
 * Builds a RunnerViewModel from a RunnerDao, SplitDao and SeasonRunnerDao held as providers. The
 * graph obtains the factory via create, then calls get for each new view model; get resolves all
 * three providers and hands the DAOs to newInstance. newInstance also works alone for callers with
 * ready DAOs.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SeasonRunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RunnerViewModel_Factory implements Factory<RunnerViewModel> {
  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  private final Provider<SeasonRunnerDao> seasonRunnerDaoProvider;

  public RunnerViewModel_Factory(Provider<RunnerDao> runnerDaoProvider,
      Provider<SplitDao> splitDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider) {
    this.runnerDaoProvider = runnerDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
    this.seasonRunnerDaoProvider = seasonRunnerDaoProvider;
  }

  @Override
  public RunnerViewModel get() {
    // Providers are read on every get, in constructor order RunnerDao, SplitDao, SeasonRunnerDao,
    // and nothing is kept between calls.
    return newInstance(runnerDaoProvider.get(), splitDaoProvider.get(), seasonRunnerDaoProvider.get());
  }

  public static RunnerViewModel_Factory create(Provider<RunnerDao> runnerDaoProvider,
      Provider<SplitDao> splitDaoProvider, Provider<SeasonRunnerDao> seasonRunnerDaoProvider) {
    return new RunnerViewModel_Factory(runnerDaoProvider, splitDaoProvider, seasonRunnerDaoProvider);
  }

  public static RunnerViewModel newInstance(RunnerDao runnerDao, SplitDao splitDao,
      SeasonRunnerDao seasonRunnerDao) {
    return new RunnerViewModel(runnerDao, splitDao, seasonRunnerDao);
  }
}
