/*
 * Builds a RunnerStatsViewModel from a RunnerDao, RaceDao and SplitDao supplied by three
 * providers; get resolves them and forwards them to newInstance, which calls the constructor.
 * create is the entry point for the graph, and newInstance can be used directly when the DAOs are
 * already in hand.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RunnerStatsViewModel_Factory implements Factory<RunnerStatsViewModel> {
  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  public RunnerStatsViewModel_Factory(Provider<RunnerDao> runnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SplitDao> splitDaoProvider) {
    this.runnerDaoProvider = runnerDaoProvider;
    this.raceDaoProvider = raceDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
  }

  @Override
  public RunnerStatsViewModel get() {
    // The order is RunnerDao, RaceDao, SplitDao to match the constructor; the types differ, so a
    // swap fails to compile.
    return newInstance(runnerDaoProvider.get(), raceDaoProvider.get(), splitDaoProvider.get());
  }

  public static RunnerStatsViewModel_Factory create(Provider<RunnerDao> runnerDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<SplitDao> splitDaoProvider) {
    return new RunnerStatsViewModel_Factory(runnerDaoProvider, raceDaoProvider, splitDaoProvider);
  }

  public static RunnerStatsViewModel newInstance(RunnerDao runnerDao, RaceDao raceDao,
      SplitDao splitDao) {
    return new RunnerStatsViewModel(runnerDao, raceDao, splitDao);
  }
}
