package com.mibelor.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This is only a holder for the two modules, and the private constructor stops it from being
 * instantiated.
 */
public final class RaceDetailViewModel_HiltModules {
  private RaceDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class key, so a lookup by class finds
     * it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RaceDetailViewModel.class)
    public abstract ViewModel binds(RaceDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the key matters, marking this class as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RaceDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
