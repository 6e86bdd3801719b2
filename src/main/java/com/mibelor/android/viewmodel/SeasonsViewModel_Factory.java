/*
 * Creates a SeasonsViewModel from one SeasonDao: create wraps the provider, get resolves it on
 * each call, and newInstance builds directly from a given DAO.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.db.SeasonDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeasonsViewModel_Factory implements Factory<SeasonsViewModel> {
  private final Provider<SeasonDao> seasonDaoProvider;

  public SeasonsViewModel_Factory(Provider<SeasonDao> seasonDaoProvider) {
    this.seasonDaoProvider = seasonDaoProvider;
  }

  @Override
  public SeasonsViewModel get() {
    // No DAO is cached; every get asks the provider again.
    return newInstance(seasonDaoProvider.get());
  }

  public static SeasonsViewModel_Factory create(Provider<SeasonDao> seasonDaoProvider) {
    return new SeasonsViewModel_Factory(seasonDaoProvider);
  }

  public static SeasonsViewModel newInstance(SeasonDao seasonDao) {
    return new SeasonsViewModel(seasonDao);
  }
}
