/*
 * Registers SeasonsViewModel with Hilt. BindsModule maps its class key to the view model in the
 * ViewModel component, and KeyModule lists the same key in a key set of the activity-retained
 * component.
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

public final class SeasonsViewModel_HiltModules {
  /**
   * Private constructor; the class only groups the modules.
   */
  private SeasonsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SeasonsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SeasonsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SeasonsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A constant true marker; the class key is the useful part.
      return true;
    }
  }
}
