/*
 * Stand-in for the old app (package com.prinoza, another program on the phone), as its handover
 * provider answers HandoverImport: [LegacyApp.install] installs it at a versionCode, and its store
 * is a real client's directory, counted and served file by file.
 */
package stubs.legacy

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.prinoza.move.Handover
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import uniffi.tern_mobile.TernClient

/**
 * Serves the handover calls from the directory install sets: each call opens a client there, where
 * "freeze" pauses and "complete" unpauses and records keepFiles, then returns the pause state,
 * space and general-message counts, the fingerprint, and the relative file list with total bytes;
 * openFile serves files read-only.
 */
class LegacyApp : ContentProvider() {
    companion object {
        lateinit var dir: File
        var paused = false
        /** keepFiles, once told the move completed. */
        var completed: Boolean? = null

        fun install(ctx: Context, versionCode: Long, store: File) {
            dir = store
            paused = false
            completed = null
            shadowOf(ctx.packageManager).installPackage(PackageInfo().apply {
                packageName = Handover.LEGACY_PACKAGE
                longVersionCode = versionCode
                versionName = "0.$versionCode.0"
            })
            Robolectric.setupContentProvider(LegacyApp::class.java, Handover.LEGACY_PACKAGE + ".handover")
        }
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle = TernClient(dir.path).use { c ->
        val spaces = if (c.isConfigured()) c.spaces() else emptyList()
        when (method) {
            "freeze" -> paused = true
            "complete" -> { paused = false; completed = extras!!.getBoolean("keepFiles") }
        }
        val files = dir.walk().filter { it.isFile }.toList()
        Bundle().apply {
            putBoolean("paused", paused)
            putInt("spaces", spaces.size)
            putInt("messages", spaces.sumOf { c.channelMessages(it.id, "general").size })
            putString("fingerprint", if (c.isConfigured()) c.myIdentityCard().fingerprint else "")
            putStringArrayList("files", ArrayList(files.map { it.relativeTo(dir).path }))
            putLong("bytes", files.sumOf { it.length() })
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(dir, uri.pathSegments.drop(1).joinToString("/")), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
