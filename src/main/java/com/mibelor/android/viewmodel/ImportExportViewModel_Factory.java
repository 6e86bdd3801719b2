/*
 * Builds ImportExportViewModel for Hilt from a Provider of ImportExportRepository. Each get
 * resolves the repository and passes it to newInstance, so every call returns a new view model.
 * Whether the repository is shared depends on the Provider.
 */
package com.mibelor.android.viewmodel;

import com.mibelor.android.data.repo.ImportExportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImportExportViewModel_Factory implements Factory<ImportExportViewModel> {
  private final Provider<ImportExportRepository> repoProvider;

  public ImportExportViewModel_Factory(Provider<ImportExportRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ImportExportViewModel get() {
    // The repository is resolved only here, so building the factory never calls its Provider.
    return newInstance(repoProvider.get());
  }

  public static ImportExportViewModel_Factory create(
      Provider<ImportExportRepository> repoProvider) {
    return new ImportExportViewModel_Factory(repoProvider);
  }

  public static ImportExportViewModel newInstance(ImportExportRepository repo) {
    return new ImportExportViewModel(repo);
  }
}
