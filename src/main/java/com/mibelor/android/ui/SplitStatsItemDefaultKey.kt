/*
 * Fallback key lambda that ignores its argument and always returns null.
 */
package com.mibelor.android.ui

private val SplitStatsItemDefaultKey: (Any?) -> Nothing? = { null }
