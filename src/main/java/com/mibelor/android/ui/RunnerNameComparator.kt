package com.mibelor.android.ui

import com.mibelor.android.data.db.RunnerEntity

class RunnerNameComparator : Comparator<RunnerEntity> {
    // Orders runners by name, ignoring case.
    override fun compare(o1: RunnerEntity, o2: RunnerEntity): Int {
        // Locale-independent lowercasing; names differing only in case compare equal.
        return compareValues(o1.name.lowercase(), o2.name.lowercase())
    }
}
