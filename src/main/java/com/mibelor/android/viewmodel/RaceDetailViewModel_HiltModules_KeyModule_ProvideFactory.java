/*
 * Supplies the true value for RaceDetailViewModel's key-set entry; get boxes what
 * KeyModule.provide returns.
 */
package com.mibelor.android.viewmodel;

import dagger.internal.Factory;

public final class RaceDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RaceDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RaceDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is built on the first create call under class-init locking, so all
   * callers share one stateless factory.
   */
  private static final class InstanceHolder {
    private static final RaceDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RaceDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
