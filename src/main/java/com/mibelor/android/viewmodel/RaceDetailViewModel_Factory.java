/*
 * Builds a RaceDetailViewModel by taking a RaceDao, RunnerDao and SplitDao from three injected
 * providers and passing them to its constructor in that order. The graph gets the factory from
 * create and calls get, while newInstance serves callers that already hold the DAOs.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RaceDetailViewModel_Factory implements Factory<RaceDetailViewModel> {
  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  public RaceDetailViewModel_Factory(Provider<RaceDao> raceDaoProvider,
      Provider<RunnerDao> runnerDaoProvider, Provider<SplitDao> splitDaoProvider) {
    this.raceDaoProvider = raceDaoProvider;
    this.runnerDaoProvider = runnerDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
  }

  @Override
  public RaceDetailViewModel get() {
    // Each call queries all three providers afresh and caches nothing, so whether DAOs are shared
    // depends only on how those providers are bound.
    return newInstance(raceDaoProvider.get(), runnerDaoProvider.get(), splitDaoProvider.get());
  }

  public static RaceDetailViewModel_Factory create(Provider<RaceDao> raceDaoProvider,
      Provider<RunnerDao> runnerDaoProvider, Provider<SplitDao> splitDaoProvider) {
    return new RaceDetailViewModel_Factory(raceDaoProvider, runnerDaoProvider, splitDaoProvider);
  }

  public static RaceDetailViewModel newInstance(RaceDao raceDao, RunnerDao runnerDao,
      SplitDao splitDao) {
    return new RaceDetailViewModel(raceDao, runnerDao, splitDao);
  }
}
