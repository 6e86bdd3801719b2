package com.mibelor.android.di

import javax.inject.Qualifier

/** Qualifier for the IO-bound [CoroutineDispatcher] provided by [DispatchersModule]. */
@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class IoDispatcher
