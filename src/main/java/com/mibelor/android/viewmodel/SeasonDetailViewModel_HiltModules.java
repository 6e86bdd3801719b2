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
public final class SeasonDetailViewModel_HiltModules {
  private SeasonDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts SeasonDetailViewModel into the ViewModel map under its class key, so lookup by class
     * finds it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SeasonDetailViewModel.class)
    public abstract ViewModel binds(SeasonDetailViewModel vm);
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
    @LazyClassKey(SeasonDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
