/*
 * Shows a full-screen dialog for one room's agent settings. AgentsScreen holds the selected room
 * id and an integer revision, and reads the policy, action log, delegations, identity card and
 * purchase availability from TernStore.client again whenever either of them changes.
 * agentsListContent draws these as lazy list items and gets state back only through the getter and
 * setter lambdas it is given. Those lambdas let clicks read the current room and let the parent
 * own the confirmation dialogs. Every write goes straight to the client and then bumps the
 * revision, which is how the screen refreshes. Quiet-hour times are edited as HH:MM text and
 * turned into minutes past midnight, with -1 meaning off.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.AgentCustody
import com.prinoza.R
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import java.util.TimeZone
import uniffi.tern_mobile.AgentActionView
import uniffi.tern_mobile.AgentDelegationView
import uniffi.tern_mobile.AgentIdentityCard
import uniffi.tern_mobile.AgentLimitsView
import uniffi.tern_mobile.AgentMode
import uniffi.tern_mobile.AgentPolicyView
import uniffi.tern_mobile.PurchaseAvailability
import uniffi.tern_mobile.SpaceView

/**
 * What my agents can do: a full-screen dialog with the agent policy of a
 * room, the assistant identity lifecycle, and the revoke confirmations.
 */
@Composable
fun AgentsScreen(
    initialSpaceId: String? = null,
    onClose: () -> Unit,
) {
    val colors = TernTheme.colors
    // The room list is collected with the lifecycle; it feeds the room chips and the fallback for
    // the first selected room.
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // Starts on the caller's room, else the first room, else the empty string; an empty id makes
    // every room-scoped read below give null or an empty list.
    var spaceId by remember { mutableStateOf(initialSpaceId ?: rooms.firstOrNull()?.id.orEmpty()) }
    // Revision counter: every remember keyed on it runs its client call again when it is
    // incremented, so bumping it is the only way the screen refreshes.
    var rev by remember { mutableIntStateOf(0) }
    var error by remember { mutableStateOf<String?>(null) }
    var confirmRevoke by remember { mutableStateOf(false) }
    // Names the identity dialog to show: "delegate", "rotate", or anything else, which means
    // revoke; null hides the dialog.
    var lifecycle by remember { mutableStateOf<String?>(null) }
    var showPurchase by remember { mutableStateOf(false) }

    // A failed policy read puts its message in the banner and leaves view null, so the list shows
    // only the banner, the room chips and the not-set-up line.
    val view = remember(rev, spaceId) {
        if (spaceId.isEmpty()) null
        else runCatching { TernStore.client.agentPolicy(spaceId) }.onFailure { error = it.message }.getOrNull()
    }
    // Fetches up to 200 actions for all rooms and is keyed only on rev, because the list filters
    // them by the selected room when it draws.
    val actions = remember(rev) { runCatching { TernStore.client.agentActions(200u) }.getOrDefault(emptyList()) }
    val delegations = remember(rev, spaceId) {
        if (spaceId.isEmpty()) emptyList()
        else runCatching { TernStore.client.agentDelegations(spaceId) }.getOrDefault(emptyList())
    }
    val card = remember(rev, spaceId) {
        if (spaceId.isEmpty()) null
        else runCatching { TernStore.client.agentIdentityCard(spaceId) }.getOrNull()
    }
    val availability = remember(rev, spaceId) {
        if (spaceId.isEmpty()) null
        else runCatching { TernStore.client.purchaseAvailability(spaceId) }.getOrNull()
    }

    /** Run a mutation, set the error banner, and bump the revision. */
    fun act(action: () -> Unit) {
        // Success clears the banner and failure shows the exception's message; either way rev is
        // incremented, so every read above runs again and shows what the client now holds.
        val r = runCatching { action() }
        if (r.isSuccess) error = null
        r.exceptionOrNull()?.let { error = it.message }
        rev++
    }

    // Editable mirrors of the policy (fall back to defaults when there is none).
    val quietOn = remember(view) { mutableStateOf((view?.limits?.quietStartMinute ?: -1) >= 0) }
    // The defaults when no limit is stored are 22:00 to 07:00 (1320 and 420 minutes), 30 actions
    // an hour and 60 seconds of cooling-off.
    val quietStart = remember(view) { mutableStateOf(minuteText(view?.limits?.quietStartMinute ?: 22 * 60)) }
    val quietEnd = remember(view) { mutableStateOf(minuteText(view?.limits?.quietEndMinute ?: 7 * 60)) }
    val velocity = remember(view) { mutableStateOf((view?.limits?.velocityMax ?: 30u).toString()) }
    val cooling = remember(view) { mutableStateOf((view?.limits?.coolingOffSeconds ?: 60u).toString()) }

    // usePlatformDefaultWidth = false lets the dialog take the whole screen instead of the
    // platform's dialog width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top chrome: back arrow + title.
        Row(
            Modifier.padding(horizontal = TernSpace.s2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onClose) {
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_dev_chevron_left_24),
                    contentDescription = "Back",
                    tint = colors.text,
                )
            }
            Text(
                text = "What my agents can do",
                color = colors.text,
                style = TernTheme.type.titleLarge,
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = TernSpace.gutter, vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
        ) {
        // The room id and revision go down as lambdas, so handlers read the value current when
        // they fire, not the one captured at composition.
        agentsListContent(
            view = view, actions = actions, error = error, colors = colors, rooms = rooms,
            spaceId = { spaceId }, setSpaceId = { spaceId = it }, rev = { rev }, bumpRev = { rev++ },
            quietOn = quietOn, quietStart = quietStart, quietEnd = quietEnd,
            velocity = velocity, cooling = cooling,
            delegations = delegations, card = card, availability = availability,
            setLifecycle = { lifecycle = it }, setShowPurchase = { showPurchase = it },
            setConfirmRevoke = { confirmRevoke = it },
        )
        }
    }
    }

    // Closing the purchase screen bumps rev, so purchase availability and the action log are read
    // again.
    if (showPurchase) {
        PurchaseScreen(spaceId = spaceId, onClose = { showPurchase = false; rev++ })
    }
    lifecycle?.let { which ->
        val (title, detail, verb) = when (which) {
            "delegate" -> Triple(
                "Give the assistant its own identity in this room?",
                "Your key will sign a 30-day certificate for a new key the assistant holds, and the assistant joins this room's encryption as its own member. Everyone in the room can see it is yours.",
                "Delegate",
            )
            "rotate" -> Triple(
                "Rotate the assistant's key?",
                "The current certificate is revoked and a fresh key and certificate are issued. Use this if you think the assistant's key was exposed.",
                "Rotate",
            )
            else -> Triple(
                "Revoke the assistant's identity?",
                "The certificate is killed and the assistant is removed from this room's encryption. Always allowed.",
                "Revoke",
            )
        }
        // The context is read here because composition locals can only be read during composition,
        // not inside the onClick callback.
        val actx = LocalContext.current
        AlertDialog(
            onDismissRequest = { lifecycle = null },
            confirmButton = {
                TextButton(onClick = {
                    runCatching {
                        // Rotate and revoke go through act, so their errors land in the banner and
                        // rev is bumped; the dialog closes right after the click whatever the
                        // outcome.
                        when (which) {
                            // Delegation needs a step-up proof from the configured provider first.
                            "delegate" -> {
                                // Without a configured domain, the throw is caught by the
                                // surrounding runCatching and its message goes to the banner, and
                                // no proof is requested.
                                val domain = TernStore.client.sessionInfo().authentikDomain
                                    ?: throw IllegalStateException("keys never leave this device — no credential provider configured")
                                // In the callback, perr is "error: " plus phrase's result when
                                // that is non-null, otherwise failureClass(). The check inside act
                                // throws with perr when perr starts with "error: ", so
                                // agentDelegate runs only otherwise and the banner shows the
                                // failure text.
                                Step.requestProof(actx, domain) { tok ->
                                    val perr = phrase(tok, reason = "tern.agent.delegate")?.let { "error: $it" }
                                        ?: TernStore.client.failureClass()
                                    act { check(!perr.startsWith("error: ")) { perr }; TernStore.client.agentDelegate(spaceId) }
                                }
                            }
                            "rotate" -> act { TernStore.client.agentRotate(spaceId) }
                            else -> act { TernStore.client.agentRevoke(spaceId) }
                        }
                    }.onFailure { error = it.message }
                    lifecycle = null
                }) { Text(verb, color = if (which == "delegate") colors.accent else colors.danger) }
            },
            dismissButton = {
                TextButton(onClick = { lifecycle = null }) { Text("Cancel") }
            },
            title = { Text(title) },
            text = { Text(detail) },
        )
    }
    // Room-wide stop: confirming calls agentRevoke for the selected room through act, which
    // refreshes and reports errors the same way as other writes.
    if (confirmRevoke) {
        AlertDialog(
            onDismissRequest = { confirmRevoke = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmRevoke = false
                    act { TernStore.client.agentRevoke(spaceId) }
                }) { Text("Revoke", color = colors.danger) }
            },
            dismissButton = {
                TextButton(onClick = { confirmRevoke = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Stop every agent in this room?") },
        )
    }
}

/**
 * The agents list: the room, what its agents may do, quiet hours and limits, what they did here,
 * the assistant's keys and identity, purchases, and stopping them all. Changes are written at
 * once and re-read through [bumpRev].
 */
fun LazyListScope.agentsListContent(
    view: AgentPolicyView?,
    actions: List<AgentActionView>,
    error: String?,
    colors: TernColors,
    rooms: List<SpaceView>,
    spaceId: () -> String,
    setSpaceId: (String) -> Unit,
    rev: () -> Int,
    bumpRev: () -> Unit,
    quietOn: MutableState<Boolean>,
    quietStart: MutableState<String>,
    quietEnd: MutableState<String>,
    velocity: MutableState<String>,
    cooling: MutableState<String>,
    delegations: List<AgentDelegationView>,
    card: AgentIdentityCard?,
    availability: PurchaseAvailability?,
    setLifecycle: (String) -> Unit,
    setShowPurchase: (Boolean) -> Unit,
    setConfirmRevoke: (Boolean) -> Unit,
) {
    // The screen-level banner sits above the room chips whenever the last read or write failed.
    error?.let { e -> item { ErrorBanner(colors, e) } }
    item {
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(TernSpace.s1)) {
            // Tapping a chip changes the room id, and every room-scoped read in AgentsScreen is
            // keyed on it.
            rooms.forEach { r -> FilterChip(selected = r.id == spaceId(), onClick = { setSpaceId(r.id) }, label = { Text(r.name) }) }
        }
    }
    // With no policy the function returns early, so the capabilities, limits, history, keys,
    // identity and purchase items are not shown at all.
    if (view == null) {
        item { Text("Not set up — off", color = colors.textMuted, style = TernTheme.type.bodySmall) }
        return
    }
    item { SectionHeader("What they may do here") }
    // Keyed by capability id, so each row keeps its own modeError across recompositions.
    items(view.capabilities, key = { it.id }) { cap ->
        var modeError by remember { mutableStateOf<String?>(null) }
        Column {
            modeError?.let { e -> ErrorBanner(colors, e) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(cap.id, color = colors.text, style = TernTheme.type.bodyMedium, modifier = Modifier.weight(1f))
                Text(if (cap.mode == AgentMode.ACT) "Acts" else "Suggests", color = colors.textMuted, style = TernTheme.type.labelSmall)
                // The switch state comes from the fetched mode, not from local state. After
                // bumpRev reads the policy again, a rejected change snaps back and its message
                // shows above the row.
                Switch(checked = cap.mode == AgentMode.ACT, onCheckedChange = { on ->
                    modeError = runCatching { TernStore.client.setAgentMode(spaceId(), cap.id, if (on) AgentMode.ACT else AgentMode.SUGGEST) }
                        .exceptionOrNull()?.let { it.message ?: it.toString() }
                    bumpRev()
                })
            }
        }
    }
    item {
        var saveError by remember { mutableStateOf<String?>(null) }
        Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s1)) {
            SectionHeader("Quiet hours and limits")
            saveError?.let { e -> ErrorBanner(colors, e) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Quiet hours", color = colors.text, style = TernTheme.type.bodyMedium, modifier = Modifier.weight(1f))
                // Toggling only edits the mirror; nothing is written until Save.
                Switch(checked = quietOn.value, onCheckedChange = { quietOn.value = it })
            }
            if (quietOn.value) {
                SheetField(quietStart.value, { quietStart.value = it }, "From (HH:MM)")
                SheetField(quietEnd.value, { quietEnd.value = it }, "Until (HH:MM)")
            }
            SheetField(velocity.value, { velocity.value = it }, "Actions at most, per hour")
            SheetField(cooling.value, { cooling.value = it }, "Cooling-off, in seconds")
            // Quiet hours off are sent as -1; on, both times must read as HH:MM.
            val start = if (quietOn.value) parseMinute(quietStart.value) else -1
            val end = if (quietOn.value) parseMinute(quietEnd.value) else -1
            // Both must parse as unsigned integers after trimming, so blank text or negative text
            // such as "-5" gives null and disables Save.
            val most = velocity.value.trim().toUIntOrNull()
            val wait = cooling.value.trim().toUIntOrNull()
            // Enabled only when quiet hours are off or both times parsed, and both numbers parsed,
            // so most and wait are non-null whenever onClick runs.
            TextButton(
                enabled = (!quietOn.value || (start >= 0 && end >= 0)) && most != null && wait != null,
                onClick = {
                    saveError = runCatching {
                        // The current UTC offset in minutes, daylight saving included: UTC+05:30
                        // gives 19,800,000 ms / 60,000 = 330.
                        val offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
                        // Quiet hours are written first; if that call throws, the limits are not
                        // sent and the message becomes saveError. The limits call sends the same
                        // start and end again.
                        TernStore.client.setQuietHours(spaceId(), start, end, offset)
                        TernStore.client.setAgentLimits(AgentLimitsView(start, end, most!!, wait!!))
                    }.exceptionOrNull()?.let { it.message ?: it.toString() }
                    bumpRev()
                },
            ) { Text("Save") }
        }
    }
    item { SectionHeader("What they did here") }
    // Filtered against the current room, so switching rooms needs no new fetch of the action log.
    val here = actions.filter { it.spaceId == spaceId() }
    if (here.isEmpty()) item { Text("Nothing yet.", color = colors.textMuted, style = TernTheme.type.bodySmall) }
    items(here) { a ->
        Column {
            Text(a.summary, color = colors.text, style = TernTheme.type.bodyMedium)
            Text(whenText(a.atMs), color = colors.textMuted, style = TernTheme.type.labelSmall)
        }
    }
    item {
        // Re-read with every change, so an unlock shows at once.
        val custody = remember(rev()) { runCatching { TernStore.client.agentCustodyStatus() }.getOrNull() }
        val ctx = LocalContext.current
        Column {
            SectionHeader("The assistant's keys")
            Text(AgentCustody.where(), color = colors.textMuted, style = TernTheme.type.labelSmall)
            // A failed custody read gives null and is shown as locked.
            Text(
                if (custody?.unlocked == true) "Unlocked until ${whenText(custody.untilMs)}" else "Locked",
                color = colors.text, style = TernTheme.type.bodyMedium,
            )
            // The unlock callback bumps rev, which re-keys the custody read above so the new state
            // shows.
            TextButton(onClick = { AgentCustody.unlock(ctx, "Unlock the assistant's keys") { bumpRev() } }) { Text("Unlock") }
        }
    }
    item {
        Column {
            SectionHeader("The assistant's identity")
            // card is null both when there is no identity and when its read failed; either way
            // Delegate is offered.
            if (card == null) {
                Text("It has no identity of its own in this room.", color = colors.textMuted, style = TernTheme.type.bodySmall)
                TextButton(onClick = { setLifecycle("delegate") }) { Text("Delegate") }
            } else {
                LabelledRow("Key", card.fingerprint, mono = true)
                Row {
                    TextButton(onClick = { setLifecycle("rotate") }) { Text("Rotate") }
                    // Passes "revoke", which the identity dialog in AgentsScreen handles in its
                    // else branch.
                    TextButton(onClick = { setLifecycle("revoke") }) { Text("Revoke identity", color = colors.danger) }
                }
            }
        }
    }
    // One line per certificate for this room, keyed by id, showing its expiry and whether it was
    // revoked.
    items(delegations, key = { it.id }) { d ->
        Text(
            "Certificate until ${whenText(d.expiresMs)}" + if (d.revoked) " · revoked" else "",
            color = colors.textMuted, style = TernTheme.type.labelSmall,
        )
    }
    item {
        Column {
            SectionHeader("Purchases")
            availability?.let {
                // When purchases are unavailable, the reason text from the client is shown as it
                // is.
                Text(if (it.available) "The assistant can buy for this room." else it.reason, color = colors.textMuted, style = TernTheme.type.bodySmall)
            }
            TextButton(onClick = { setShowPurchase(true) }) { Text("Purchase") }
            // Raises the confirmRevoke dialog, which AgentsScreen owns and draws.
            TextButton(onClick = { setConfirmRevoke(true) }) { Text("Revoke all agents", color = colors.danger) }
        }
    }
}

/**
 * Formats minutes past midnight as HH:MM and clamps negatives to zero: 1320 gives "22:00" and -1
 * gives "00:00".
 */
private fun minuteText(m: Int): String {
    val total = m.coerceAtLeast(0)
    return "%02d:%02d".format(total / 60, total % 60)
}

/** Parse an "HH:MM" string to minutes-past-midnight, or -1 if invalid. */
private fun parseMinute(s: String): Int {
    // Missing minutes count as zero and parts after the second are ignored: "7" gives 420, "07:30"
    // and "07:30:15" give 450, and "24:00" or "7:75" give -1.
    val parts = s.trim().split(":")
    val h = parts.getOrNull(0)?.toIntOrNull() ?: return -1
    val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
    return if (h in 0..23 && m in 0..59) h * 60 + m else -1
}
