/*
 * Fallback content-type lambda that ignores its argument and always returns null.
 */
package com.mibelor.android.ui

private val SplitStatsItemDefaultContentType: (Any?) -> Nothing? = { null }
