package com.prinoza

/**
 * Each test stands for a fresh start of the app: the store singleton is closed again, so that
 * TernStore.init opens it for this test's application and files, as a new process would.
 */
fun freshStore() {
    // The phone's Keystore, which holds the key that wraps the store's key.
    stubs.keystore.StubKeyStore.install()
    for (name in listOf("started", "appCtx", "client")) {
        TernStore::class.java.getDeclaredField(name).apply { isAccessible = true }
            .set(null, if (name == "started") false else null)
    }
    // The call manager starts again with the store, on this test's application; the old one's
    // once-a-second audio tick ends with it, as the old process's would.
    CallManager::class.java.getDeclaredField("appCtx").apply { isAccessible = true }.set(null, null)
    (CallManager::class.java.getDeclaredField("ticker").apply { isAccessible = true }.get(null) as java.util.Timer?)?.cancel()
    // So does App Lock: its settings are read again from this test's application.
    AppLockController::class.java.getDeclaredField("machine").apply { isAccessible = true }.set(null, null)
    // The core calls back into the observers of this test's sandbox: a test class in another
    // sandbox (another graphics mode) may have registered its own since.
    uniffi.tern_mobile.uniffiCallbackInterfaceSpaceObserver.register(uniffi.tern_mobile.UniffiLib.INSTANCE)
    // FileProvider reads its roots (this test's cache and files folders) again.
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    // A new process installs its crash log again, for this test's files.
    CrashLog::class.java.getDeclaredField("installed").apply { isAccessible = true }.set(null, false)
    // Compose's main-thread dispatcher is a process singleton: work it had posted as the last test
    // ended went with that test's main looper, and it would wait for that post for ever (a state
    // changed outside composition, a tap's, would never be applied again). It runs that work now.
    (androidx.compose.ui.platform.AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback")
        .apply { isAccessible = true }
        .get(androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]) as Runnable).run()
    // Nothing is asked of a new process's screens yet, and none is showing.
    TernStore.visible = false
    TernStore.chatsShowing = false
    TernStore.openRoomRequest.value = null
    TernStore.openChatRequest.value = null
    TernStore.openChatsRequest.value = false
    RoomStore.pendingJoinCode.value = null
    // Nor has it a move from the old app under way or done.
    @Suppress("UNCHECKED_CAST")
    (com.prinoza.move.HandoverImport::class.java.getDeclaredField("_phase").apply { isAccessible = true }.get(null)
        as kotlinx.coroutines.flow.MutableStateFlow<Any>).value = com.prinoza.move.HandoverImport.Phase.Idle
}
