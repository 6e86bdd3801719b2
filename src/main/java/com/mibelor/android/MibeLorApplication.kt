package com.mibelor.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MibeLorApplication : Application()
