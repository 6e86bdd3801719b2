/*
 * Builds a SeasonDetailViewModel from four DAOs (SeasonDao, RaceDao, RunnerDao and
 * SeasonRunnerDao), each drawn from its own provider. create wraps the providers into a factory,
 * get resolves all four and forwards them to newInstance, and newInstance invokes the constructor
 * with the same argument order.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;
import com.mibelor.android.data.db.RunnerDao;
import com.mibelor.android.data.db.SeasonDao;
import com.mibelor.android.data.db.SeasonRunnerDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeasonDetailViewModel_Factory implements Factory<SeasonDetailViewModel> {
  private final Provider<SeasonDao> seasonDaoProvider;

  private final Provider<RaceDao> raceDaoProvider;

  private final Provider<RunnerDao> runnerDaoProvider;

  private final Provider<SeasonRunnerDao> seasonRunnerDaoProvider;

  public SeasonDetailViewModel_Factory(Provider<SeasonDao> seasonDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<RunnerDao> runnerDaoProvider,
      Provider<SeasonRunnerDao> seasonRunnerDaoProvider) {
    // Only the providers are stored; no DAO is resolved until get runs.
    this.seasonDaoProvider = seasonDaoProvider;
    this.raceDaoProvider = raceDaoProvider;
    this.runnerDaoProvider = runnerDaoProvider;
    this.seasonRunnerDaoProvider = seasonRunnerDaoProvider;
  }

  @Override
  public SeasonDetailViewModel get() {
    // Each get resolves all four providers anew, so the DAOs a view model receives depend on the
    // bindings behind them.
    return newInstance(seasonDaoProvider.get(), raceDaoProvider.get(), runnerDaoProvider.get(), seasonRunnerDaoProvider.get());
  }

  public static SeasonDetailViewModel_Factory create(Provider<SeasonDao> seasonDaoProvider,
      Provider<RaceDao> raceDaoProvider, Provider<RunnerDao> runnerDaoProvider,
      Provider<SeasonRunnerDao> seasonRunnerDaoProvider) {
    return new SeasonDetailViewModel_Factory(seasonDaoProvider, raceDaoProvider, runnerDaoProvider, seasonRunnerDaoProvider);
  }

  public static SeasonDetailViewModel newInstance(SeasonDao seasonDao, RaceDao raceDao,
      RunnerDao runnerDao, SeasonRunnerDao seasonRunnerDao) {
    // The parameter types are all distinct, so a reordering fails to compile instead of miswiring.
    return new SeasonDetailViewModel(seasonDao, raceDao, runnerDao, seasonRunnerDao);
  }
}
