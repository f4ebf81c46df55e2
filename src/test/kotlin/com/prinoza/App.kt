package com.prinoza

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The app started from its launcher icon (or with [intent]): MainActivity, on the store as the
 * test left it. Notifications were allowed earlier, so their one-time ask stays away.
 */
fun startApp(intent: Intent? = null): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    // Frames are drawn as soon as asked: Robolectric's paused clock would hold a relayout that a
    // change from another thread (a download's progress) asks for, and Compose would never idle.
    ShadowChoreographer.setFrameDelay(Duration.ZERO)
    return ActivityScenario.launch(intent ?: Intent(app, MainActivity::class.java))
}

/** The bottom bar's tab [name]. */
fun ComposeTestRule.tab(name: String) = onNode(isSelectable() and hasText(name))

/** An intent reaching the running app, as the system hands it to its singleTask activity. */
fun ActivityScenario<MainActivity>.deliver(intent: Intent) = onActivity {
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent)
}
