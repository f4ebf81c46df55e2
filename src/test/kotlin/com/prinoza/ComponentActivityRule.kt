package com.prinoza

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Registers androidx.activity.ComponentActivity, which createComposeRule() starts, with
 * Robolectric's package manager: the app's manifest does not declare it. Put it outside the
 * compose rule (a lower order).
 */
class ComponentActivityRule : ExternalResource() {
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}
