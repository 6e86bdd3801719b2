package com.mibelor.android.ui

import com.mibelor.android.data.db.RaceEntity

/**
 * Maps a list index to the key of the race at that index.
 */
class RacesListKey(
  private val key: (RaceEntity) -> Any,
  private val items: List<RaceEntity>,
) : (Int) -> Any {
  /**
   * Keys must be unique across items, since the lazy list rejects duplicates.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
