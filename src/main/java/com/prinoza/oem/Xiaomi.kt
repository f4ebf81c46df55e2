/*
 * Reads this app's background-start, show-when-locked and autostart modes on the vendor skin, and
 * opens that skin's permission and battery screens. Detecting the skin from system properties
 * gates every read: when neither property is set, opMode, autostartMode and read return null
 * without querying AppOps. read gathers the three modes into a State, whose derived properties
 * turn raw modes into grants. The intent builders return ordered candidates ending in the stock
 * app-details screen. firstResolvable returns the first candidate that resolves, while openFirst
 * also launches it and moves on whenever resolving or starting fails.
 */
package com.prinoza.oem

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings

/**
 * Xiaomi / MIUI / HyperOS. Verdicts come from AppOps checkOp codes:
 *   10021 = BG_START_ACTIVITY, 10020 = SHOW_WHEN_LOCKED, 10008 = AUTO_START.
 * Read-only; settings screens are reached through [openFirst]/[firstResolvable]
 * fallback chains rather than single direct intents.
 */
object Xiaomi {

    data class State(
        val skin: String?,
        val popupMode: Int?,          // 10021 BG_START_ACTIVITY
        val lockMode: Int?,           // 10020 SHOW_WHEN_LOCKED
        val autostartMode: Int?,      // getApplicationAutoStart, opMode fallback
    ) {
        val popup: ReadinessRules.Grant get() = ReadinessRules.grantOf(popupMode)
        val lock: ReadinessRules.Grant get() = ReadinessRules.grantOf(lockMode)
        val autostartOp: ReadinessRules.Grant get() = ReadinessRules.grantOf(autostartMode)
        /**
         * Either denial alone blocks the call screen; the autostart grant plays no part here.
         */
        val callScreenBlocked: Boolean get() = popup == ReadinessRules.Grant.DENIED || lock == ReadinessRules.Grant.DENIED
        fun line(): String = "bg=${ReadinessRules.modeName(popupMode)} lock=${ReadinessRules.modeName(lockMode)} auto=${ReadinessRules.modeName(autostartMode)}"
    }

    const val OP_AUTO_START = 10008
    const val OP_SHOW_WHEN_LOCKED = 10020
    const val OP_BACKGROUND_START_ACTIVITY = 10021

    private const val SECURITY_CENTER = "com.miui.securitycenter"
    private const val POWER_KEEPER = "com.miui.powerkeeper"

    /** HyperOS reports "HyperOS x.y"; MIUI reports "MIUI x.y"; null on stock Android. */
    val skin: String? by lazy {
        // The HyperOS property is checked first, so a device reporting both gets the HyperOS
        // label. Being lazy, the value is computed once per process; a raw " 1.0 " is trimmed by
        // systemProperty and becomes "HyperOS 1.0".
        systemProperty("ro.mi.os.version.name")?.let { "HyperOS $it" }
            ?: systemProperty("ro.miui.ui.version.name")?.let { "MIUI $it" }
    }

    /**
     * Every reader below checks this first, so stock Android never reaches the reflective AppOps
     * calls.
     */
    val hasXiaomiPermissions: Boolean get() = skin != null

    /**
     * This is a reflective call to the hidden SystemProperties.get. Any reflection failure, a
     * blank value or a whitespace-only value all yield null, so callers can treat null as "not
     * set".
     */
    fun systemProperty(name: String): String? = runCatching {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, name) as? String
    }.getOrNull()?.trim()?.takeIf { it.isNotEmpty() }

    fun opMode(ctx: Context, op: Int): Int? {
        if (!hasXiaomiPermissions) return null
        return runCatching {
            val appOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // The hidden checkOpNoThrow is invoked with the vendor op code, this process's uid and
            // package. A missing method, a failed cast or a security error becomes null instead of
            // throwing.
            AppOpsManager::class.java.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
            ).invoke(appOps, op, Process.myUid(), ctx.packageName) as Int
        }.getOrNull()
    }

    /** Hidden-API read, then the AUTO_START op as fallback. */
    fun autostartMode(ctx: Context): Int? {
        if (!hasXiaomiPermissions) return null
        val viaAppOpsUtils = runCatching {
            Class.forName("android.miui.AppOpsUtils")
                .getDeclaredMethod("getApplicationAutoStart", Context::class.java, String::class.java)
                .invoke(null, ctx, ctx.packageName) as Int
        }.getOrNull()
        // Only ALLOWED or IGNORED from the hidden helper are taken as final. Any other result,
        // such as MODE_DEFAULT or null from a failed call, falls back to reading the AUTO_START
        // op.
        return if (viaAppOpsUtils == AppOpsManager.MODE_ALLOWED || viaAppOpsUtils == AppOpsManager.MODE_IGNORED) {
            viaAppOpsUtils
        } else {
            opMode(ctx, OP_AUTO_START)
        }
    }

    /**
     * Each call performs fresh reads, so a State reflects settings at that moment; only skin is
     * cached.
     */
    fun read(ctx: Context): State? {
        if (!hasXiaomiPermissions) return null
        return State(
            skin = skin,
            popupMode = opMode(ctx, OP_BACKGROUND_START_ACTIVITY),
            lockMode = opMode(ctx, OP_SHOW_WHEN_LOCKED),
            autostartMode = autostartMode(ctx),
        )
    }

    /** Security-center permission editor candidates, then app details. */
    fun permissionEditorIntents(ctx: Context): List<Intent> = listOf(
        Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName(SECURITY_CENTER, "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", ctx.packageName),
        Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName(SECURITY_CENTER, "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
            .putExtra("extra_pkgname", ctx.packageName),
        Intent("miui.intent.action.APP_PERM_EDITOR")
            .setPackage(SECURITY_CENTER)
            .putExtra("extra_package_uid", Process.myUid())
            .putExtra("extra_pkgname", ctx.packageName),
        appDetails(ctx),
    )

    /** Autostart: MIUI Autostart manager → intent action → editor → app details. */
    fun autostartIntents(ctx: Context): List<Intent> = listOf(
        Intent().setClassName(SECURITY_CENTER, "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT),
    ) + permissionEditorIntents(ctx)

    /**
     * Battery & power: hidden-apps config action (package/label extras) → powerkeeper
     * HiddenAppsConfigActivity → power hide-mode app list → app details.
     */
    fun batterySaverIntents(ctx: Context): List<Intent> {
        // If loading the label throws, a fixed default label is sent instead, so the extras are
        // still filled.
        val appLabel = runCatching { ctx.applicationInfo.loadLabel(ctx.packageManager).toString() }.getOrDefault("Tern")
        return listOf(
            Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY")
                .putExtra("package_name", ctx.packageName)
                .putExtra("package_label", appLabel),
            Intent().setClassName(POWER_KEEPER, "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                .putExtra("package_name", ctx.packageName)
                .putExtra("package_label", appLabel),
            Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST")
                .addCategory(Intent.CATEGORY_DEFAULT),
            appDetails(ctx),
        )
    }

    // MARK: - Navigation helpers

    fun appDetails(ctx: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${ctx.packageName}"))

    /**
     * This neither adds flags nor launches. It returns null for an empty list or when no candidate
     * resolves, and a resolve that throws counts as unresolvable.
     */
    fun firstResolvable(ctx: Context, candidates: List<Intent>): Intent? = candidates.firstOrNull { intent ->
        runCatching { intent.resolveActivity(ctx.packageManager) != null }.getOrDefault(false)
    }

    fun openFirst(ctx: Context, candidates: List<Intent>): Boolean {
        for (intent in candidates) {
            if (!runCatching { intent.resolveActivity(ctx.packageManager) != null }.getOrDefault(false)) continue
            // A non-Activity context needs NEW_TASK to start an activity. The flag is added to the
            // caller's Intent object in place.
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A start that throws, for example when the target is not exported, falls through to
            // the next candidate.
            if (runCatching { ctx.startActivity(intent) }.isSuccess) return true
        }
        // The result is false when the list is empty or every candidate failed to resolve or
        // start.
        return false
    }
}
