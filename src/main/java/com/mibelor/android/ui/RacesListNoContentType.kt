package com.mibelor.android.ui

/**
 * Default content type of the races list: every item gets `null`.
 */
object RacesListNoContentType : (Any?) -> Any? {
  /**
   * Every row returns null, so all rows share one type and can be reused for each other.
   */
  override fun invoke(item: Any?): Any? = null
}
