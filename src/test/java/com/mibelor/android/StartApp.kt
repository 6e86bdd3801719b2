package com.mibelor.android

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.view.captureToBitmapAsync
import java.io.File
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The README's start command (not part of the test run): launches MainActivity, prints the texts
 * of the screen it opens on and saves a screenshot of it as target/start-screen.png.
 */
@Config(qualifiers = "w411dp-h891dp")
class StartApp : ScreenTestBase() {
    @Test
    fun start() {
        launch()
        waitFor("Add Runner")
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println(it.text) }
        val png = File("target/start-screen.png")
        lateinit var decor: View
        scenario.onActivity { decor = it.window.decorView }
        val shot = decor.captureToBitmapAsync()
        while (!shot.isDone) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        png.outputStream().use { shot.get().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }
}
