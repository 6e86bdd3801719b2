package com.mibelor.android

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mibelor.android.data.db.AppDatabase
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the real MainActivity with MibeLorApplication's Hilt graph and the on-disk Room database,
 * driven the way a user drives it. [db] is a second connection to the same file, for seeding data
 * before [launch] and for reading back what the app stored. Native graphics, with real draw
 * traversals (pom.xml), lay out a dialog's window as a device does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
abstract class ScreenTestBase {
    @get:Rule
    val rule = createEmptyComposeRule()

    val db: AppDatabase by lazy {
        Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "mibelor.db").build()
    }

    lateinit var scenario: ActivityScenario<MainActivity>

    fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun close() {
        if (::scenario.isInitialized) scenario.close()
    }

    /** The start of a yyyy-MM-dd day in the device's zone, as the Races screen stores dates. */
    fun day(iso: String) = LocalDate.parse(iso).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    fun <T> db(block: suspend AppDatabase.() -> T): T = runBlocking { db.block() }

    fun await(condition: () -> Boolean) = rule.waitUntil(10_000, condition)

    fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String, substring: Boolean = false) = await { shown(text, substring) }

    fun waitGone(text: String, substring: Boolean = false) = await { !shown(text, substring) }

    /** Clicks the [index]th node showing [text] once it is there and enabled. */
    fun click(text: String, index: Int = 0) {
        await {
            val nodes = rule.onAllNodesWithText(text).fetchSemanticsNodes()
            nodes.size > index && SemanticsProperties.Disabled !in nodes[index].config
        }
        rule.onAllNodesWithText(text)[index].performClick()
    }

    fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    }

    fun tab(label: String) {
        rule.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
    }

    /** Replaces the text of the field found by its label or its current text. */
    fun type(field: String, text: String) {
        waitFor(field)
        rule.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)
    }
}
