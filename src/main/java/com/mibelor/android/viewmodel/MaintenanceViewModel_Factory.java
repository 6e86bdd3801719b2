/*
 * Builds MaintenanceViewModel for Hilt from Providers of the runner, season-runner, race and split
 * DAOs. The constructor and create store the Providers without resolving them. Each get asks all
 * four in that order and passes the results to newInstance, which calls the view model constructor
 * directly, so every get returns a fresh view model. The argument order here differs from
 * RaceAssignViewModel_Factory even though the DAO types overlap. Each slot has its own type, so a
 * mismatch fails to compile rather than swapping DAOs.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SeasonRunnerDao;
import com.mibelor.android.data.db.SplitDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaintenanceViewModel_Factory implements Factory<MaintenanceViewModel> {
  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<SeasonRunnerDao> seasonRunnerDaoProvider;

  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<SplitDao> splitDaoProvider;

  public MaintenanceViewModel_Factory(Provider<RunnerDao> runnerDaoProvider,
      Provider<SeasonRunnerDao> seasonRunnerDaoProvider, Provider<RaceDao> raceDaoProvider,
      Provider<SplitDao> splitDaoProvider) {
    this.runnerDaoProvider = runnerDaoProvider;
    this.seasonRunnerDaoProvider = seasonRunnerDaoProvider;
    this.raceDaoProvider = raceDaoProvider;
    this.splitDaoProvider = splitDaoProvider;
  }

  @Override
  public MaintenanceViewModel get() {
    // If any Provider throws, no view model is built and the Providers after it are not asked.
    return newInstance(runnerDaoProvider.get(), seasonRunnerDaoProvider.get(), raceDaoProvider.get(), splitDaoProvider.get());
  }

  public static MaintenanceViewModel_Factory create(Provider<RunnerDao> runnerDaoProvider,
      Provider<SeasonRunnerDao> seasonRunnerDaoProvider, Provider<RaceDao> raceDaoProvider,
      Provider<SplitDao> splitDaoProvider) {
    return new MaintenanceViewModel_Factory(runnerDaoProvider, seasonRunnerDaoProvider, raceDaoProvider, splitDaoProvider);
  }

  /**
   * Builds the view model from DAOs the caller already holds, with no Provider involved. The
   * parameter order must match the MaintenanceViewModel constructor.
   */
  public static MaintenanceViewModel newInstance(RunnerDao runnerDao,
      SeasonRunnerDao seasonRunnerDao, RaceDao raceDao, SplitDao splitDao) {
    return new MaintenanceViewModel(runnerDao, seasonRunnerDao, raceDao, splitDao);
  }
}
