/*
 * Shows the app's Compose UI: when the activity is created, it renders MibeLorApp inside a
 * Material theme and surface.
 */
package com.mibelor.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import com.mibelor.android.ui.MibeLorApp
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_MainActivity base class, which extends ComponentActivity and injects
 * this activity.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Surface {
                    MibeLorApp()
                }
            }
        }
    }
}
