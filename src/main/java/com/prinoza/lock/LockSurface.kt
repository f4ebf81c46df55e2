package com.prinoza.lock

/** What the app may show: everything, the lock screen, or only the call in progress. */
enum class LockSurface { APP, LOCK, CALL_ONLY }
