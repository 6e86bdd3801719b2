/*
 * Connects content URIs to ImportExportRepository: each method opens a stream through the content
 * resolver, hands it to the repository and returns the repository's Boolean result. The work runs
 * on Dispatchers.IO, and use closes the stream afterwards, even if the repository throws.
 */
package com.mibelor.android.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.SeasonEntity
import com.mibelor.android.data.repo.ImportExportRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltViewModel
class ImportExportViewModel @Inject constructor(
    private val repo: ImportExportRepository
) : ViewModel() {

    suspend fun importFromUri(
        ctx: Context,
        uri: Uri,
        progress: (Double) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        ctx.contentResolver.openInputStream(uri).use { input ->
            input ?: return@withContext false
            repo.importFromStream(input, progress)
        }
    }

    suspend fun exportToUri(ctx: Context, uri: Uri): Boolean = withContext(Dispatchers.IO) {
        ctx.contentResolver.openOutputStream(uri).use { output ->
            output ?: return@withContext false
            repo.exportToStream(output)
        }
    }

    // 選択対象を指定してエクスポート
    suspend fun exportToUriFiltered(
        ctx: Context,
        uri: Uri,
        racesFilter: ((RaceEntity) -> Boolean)? = null,
        seasonsFilter: ((SeasonEntity) -> Boolean)? = null
    ): Boolean = withContext(Dispatchers.IO) {
        // Follows the same open-and-close path as exportToUri, and passes both optional predicates
        // on to the repository by name, unchanged.
        ctx.contentResolver.openOutputStream(uri).use { output ->
            output ?: return@withContext false
            repo.exportToStream(output, racesFilter = racesFilter, seasonsFilter = seasonsFilter)
        }
    }
}
