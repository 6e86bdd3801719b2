/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, so get always yields true for
 * ImportExportViewModel's key-set entry. It is stateless, so create returns one lazily built
 * shared instance.
 */
package com.mibelor.android.viewmodel;

import dagger.internal.Factory;

public final class ImportExportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImportExportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImportExportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ImportExportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImportExportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
