/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, so get always yields true for
 * FocusedViewModel's key-set entry. The factory is stateless, so create returns one lazily built
 * shared instance.
 */
package com.mibelor.android.viewmodel;

import dagger.internal.Factory;

/**
 * The stateless factory is shared through the holder below, and get boxes the constant result.
 */
public final class FocusedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FocusedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FocusedViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FocusedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FocusedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
