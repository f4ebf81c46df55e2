package com.prinoza

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.update.UpdateServer

/**
 * The start command (README), not one of the tests: MainActivity started as a person starts it,
 * here under Robolectric with the core's stand-in and the download server's (the start checks for
 * an update). Each screen it shows is printed (its texts) and saved as target/start/<step>.png:
 * the first start, setup with the name given by -Dstart.name, the Chats and You tabs, and both
 * again after the activity is recreated.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    private val updates = UpdateServer().also { freshStore() }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = updates.close()

    @Test
    fun start() {
        show("1-first-start")
        compose.onNode(hasSetTextAction()).performTextInput(System.getProperty("start.name") ?: "Ada")
        compose.onNodeWithText("Continue").performClick()
        show("2-chats")
        compose.onNodeWithText("You").performClick()
        show("3-you")
        compose.activityRule.scenario.recreate()
        show("4-recreated-chats")
        compose.onNodeWithText("You").performClick()
        show("5-recreated-you")
    }

    private fun show(step: String) {
        compose.waitForIdle()
        println("== $step")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap(::texts).forEach { println("   $it") }
        val view = compose.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        File("target/start").mkdirs()
        File("target/start/$step.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.ifEmpty { null }) +
            node.children.flatMap(::texts)
}
