/*
 * Creates a RacesViewModel from a single RaceDao: create wraps a provider, get resolves it, and
 * newInstance builds straight from a DAO.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.RaceDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RacesViewModel_Factory implements Factory<RacesViewModel> {
  private final Provider<RaceDao> raceDaoProvider;

  public RacesViewModel_Factory(Provider<RaceDao> raceDaoProvider) {
    this.raceDaoProvider = raceDaoProvider;
  }

  @Override
  public RacesViewModel get() {
    // The provider is queried on each get rather than cached.
    return newInstance(raceDaoProvider.get());
  }

  public static RacesViewModel_Factory create(Provider<RaceDao> raceDaoProvider) {
    return new RacesViewModel_Factory(raceDaoProvider);
  }

  public static RacesViewModel newInstance(RaceDao raceDao) {
    return new RacesViewModel(raceDao);
  }
}
