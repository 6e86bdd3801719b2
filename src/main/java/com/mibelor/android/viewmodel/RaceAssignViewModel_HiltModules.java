/*
 * Registers RaceAssignViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule, installed in ViewModelComponent, binds the view model into a ViewModel map keyed by
 * its class. KeyModule, installed in ActivityRetainedComponent, adds the same class key to a key
 * set. Both LazyClassKey values must name the same class.
 */
package com.mibelor.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RaceAssignViewModel_HiltModules {
  /**
   * Only groups the two modules and has no instances.
   */
  private RaceAssignViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RaceAssignViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RaceAssignViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Supplies the key-set entry under the same class key as BindsModule.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RaceAssignViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
