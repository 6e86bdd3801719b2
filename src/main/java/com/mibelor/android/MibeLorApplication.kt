/*
 * Starts Hilt's dependency graph for the app through the generated base class.
 */
package com.mibelor.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MibeLorApplication : Hilt_MibeLorApplication()
