package com.prinoza.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

@Composable
fun InviteQrDialog(roomName: String, code: String, older: Boolean = false, onClose: () -> Unit) {
    val c = TernTheme.colors
    // Keyed on both the room name and the code, so the QR is rebuilt only when either changes, not
    // on every recomposition.
    val bmp = remember(roomName, code) { qrBitmap(inviteLinkFor(code, roomName)) }
    // Dismissing and Close both call onClose, so the caller decides whether the dialog stays
    // shown.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        title = { Text(roomName) },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (older) {
                    Text(
                        "This is an older room: anyone with its invite can read it. " +
                            "To share safely, make a new room.",
                        modifier = Modifier.padding(bottom = TernSpace.s2),
                        color = c.danger,
                        style = TernTheme.type.bodyMedium,
                    )
                }
                // qrBitmap can return null. The dialog then shows only the warning and the spoken
                // code, so the invite can still be shared.
                bmp?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = "Invite QR",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                Text(
                    "Scan with any phone camera to open the invite. Code, to read out: $code",
                    color = c.textMuted,
                    style = TernTheme.type.labelSmall,
                )
            }
        },
    )
}
