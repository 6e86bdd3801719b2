/*
 * Registers RunnerViewModel with Hilt. BindsModule, installed in the ViewModel component, maps its
 * class key to the view model, and KeyModule, installed in the activity-retained component, adds
 * the key to a key set.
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

public final class RunnerViewModel_HiltModules {
  /**
   * Not instantiable; it serves only as a container for the modules.
   */
  private RunnerViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RunnerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RunnerViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RunnerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed true; the entry's key carries the information.
      return true;
    }
  }
}
