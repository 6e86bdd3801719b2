/*
 * Builds RaceAssignViewModel for Hilt from Providers of the race, runner, split and season-runner
 * DAOs. The constructor and create only store the Providers. Each get resolves all four in that
 * order and passes the results to newInstance, which calls the view model constructor directly, so
 * every get returns a new view model. The order starts with race, unlike
 * MaintenanceViewModel_Factory. Each slot has a distinct type, so the compiler rejects a swapped
 * argument.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SeasonRunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RaceAssignViewModel_Factory implements Factory<RaceAssignViewModel> {
  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  private final Provider<SeasonRunnerDao> seasonRunnerDaoProvider;

  public RaceAssignViewModel_Factory(Provider<RaceDao> raceDaoProvider,
      Provider<RunnerDao> runnerDaoProvider, Provider<SplitDao> splitDaoProvider,
      Provider<SeasonRunnerDao> seasonRunnerDaoProvider) {
    this.raceDaoProvider = raceDaoProvider;
    this.runnerDaoProvider = runnerDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
    this.seasonRunnerDaoProvider = seasonRunnerDaoProvider;
  }

  @Override
  public RaceAssignViewModel get() {
    // If any Provider throws, construction stops there and the remaining Providers are not asked.
    return newInstance(raceDaoProvider.get(), runnerDaoProvider.get(), splitDaoProvider.get(), seasonRunnerDaoProvider.get());
  }

  public static RaceAssignViewModel_Factory create(Provider<RaceDao> raceDaoProvider,
      Provider<RunnerDao> runnerDaoProvider, Provider<SplitDao> splitDaoProvider,
      Provider<SeasonRunnerDao> seasonRunnerDaoProvider) {
    return new RaceAssignViewModel_Factory(raceDaoProvider, runnerDaoProvider, splitDaoProvider, seasonRunnerDaoProvider);
  }

  /**
   * Builds the view model from DAOs the caller already holds, with no Provider involved. The
   * parameter order must match the RaceAssignViewModel constructor.
   */
  public static RaceAssignViewModel newInstance(RaceDao raceDao, RunnerDao runnerDao,
      SplitDao splitDao, SeasonRunnerDao seasonRunnerDao) {
    return new RaceAssignViewModel(raceDao, runnerDao, splitDao, seasonRunnerDao);
  }
}
