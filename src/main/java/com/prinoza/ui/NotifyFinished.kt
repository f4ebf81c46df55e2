package com.prinoza.ui

// Suspend body that just reports the import as finished.
internal suspend fun notifyFinished(f: () -> Unit) { f() }
