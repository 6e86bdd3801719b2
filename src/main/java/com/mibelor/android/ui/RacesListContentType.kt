package com.mibelor.android.ui

import com.mibelor.android.data.db.RaceEntity

/**
 * Maps a list index to the content type of the race at that index.
 */
class RacesListContentType(
  private val contentType: (RaceEntity) -> Any?,
  private val items: List<RaceEntity>,
) : (Int) -> Any? {
  /**
   * index must be within items, or the lookup throws IndexOutOfBoundsException.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
