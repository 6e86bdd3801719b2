/*
 * Enumerates three scopes an export can cover: all, future-only, season-only.
 */
package com.mibelor.android.ui

enum class ExportMode {
    ALL, FUTURE_ONLY, SEASON_ONLY
}
