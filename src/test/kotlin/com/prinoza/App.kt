package com.prinoza

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.prinoza.ui.theme.ternBaseColors
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSigningInfo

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

/**
 * Whether [node] is drawn on the light theme's accent, as a badge's pill is: the window is drawn
 * whole (needs native graphics) and the node's bounds are looked at. Drawn outside a frame, the
 * window keeps asking for frames, so from here on they wait for the clock, as they do by default.
 */
fun ActivityScenario<MainActivity>.showsOnTheAccent(node: SemanticsNodeInteraction): Boolean {
    val accent = ternBaseColors(false).accent.toArgb()
    val at = node.fetchSemanticsNode().boundsInWindow
    var found = false
    onActivity {
        val view = it.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        view.draw(Canvas(shot))
        found = (at.left.toInt() until at.right.toInt()).any { x ->
            (at.top.toInt() until at.bottom.toInt()).any { y -> shot.getPixel(x, y) == accent }
        }
    }
    return found
}

/** An intent reaching the running app, as the system hands it to its singleTask activity. */
fun ActivityScenario<MainActivity>.deliver(intent: Intent) = onActivity {
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent)
}

/**
 * Robolectric 4.18.1 cannot read an archive's signers (README): the file a download checks ([part],
 * in the cache) is declared with what Robolectric parses from the release's bytes (package,
 * versionCode) and the signer of the installed [pkg]. The copy parsed is a new file each time:
 * Robolectric keeps what it parsed from a path.
 */
fun signedAs(pkg: String, apk: ByteArray, part: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val signer = SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("7e57"))) }
    val pm = shadowOf(app.packageManager)
    pm.getInternalMutablePackageInfo(pkg).signingInfo = signer
    val copy = File.createTempFile("release", ".apk", app.filesDir).apply { writeBytes(apk) }
    val info = app.packageManager.getPackageArchiveInfo(copy.path, 0)!!.apply { signingInfo = signer }
    pm.setPackageArchiveInfo(File(app.cacheDir, part).path, info)
}
