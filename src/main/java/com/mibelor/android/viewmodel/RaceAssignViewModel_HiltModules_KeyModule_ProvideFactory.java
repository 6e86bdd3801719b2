/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, so get always yields true for
 * RaceAssignViewModel's key-set entry. It is stateless, so create returns one lazily built shared
 * instance.
 */
package com.mibelor.android.viewmodel;

import dagger.internal.Factory;

public final class RaceAssignViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RaceAssignViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RaceAssignViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RaceAssignViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RaceAssignViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
