/*
 * Builds FocusedViewModel for Hilt from Providers of the race, runner and split DAOs. The
 * constructor and create only store the Providers. Each get call resolves all three in that order
 * and passes them to newInstance, which calls the view model constructor, so every get returns a
 * new FocusedViewModel. No state is shared between calls beyond what the Providers themselves
 * return.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FocusedViewModel_Factory implements Factory<FocusedViewModel> {
  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  public FocusedViewModel_Factory(Provider<RaceDao> raceDaoProvider,
      Provider<RunnerDao> runnerDaoProvider, Provider<SplitDao> splitDaoProvider) {
    this.raceDaoProvider = raceDaoProvider;
    this.runnerDaoProvider = runnerDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
  }

  @Override
  public FocusedViewModel get() {
    // If a Provider throws, no view model is built and the later Providers are not asked.
    return newInstance(raceDaoProvider.get(), runnerDaoProvider.get(), splitDaoProvider.get());
  }

  public static FocusedViewModel_Factory create(Provider<RaceDao> raceDaoProvider,
      Provider<RunnerDao> runnerDaoProvider, Provider<SplitDao> splitDaoProvider) {
    return new FocusedViewModel_Factory(raceDaoProvider, runnerDaoProvider, splitDaoProvider);
  }

  /**
   * Builds the view model from DAOs the caller already holds, with no Provider involved.
   */
  public static FocusedViewModel newInstance(RaceDao raceDao, RunnerDao runnerDao,
      SplitDao splitDao) {
    return new FocusedViewModel(raceDao, runnerDao, splitDao);
  }
}
