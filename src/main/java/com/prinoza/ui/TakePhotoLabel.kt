package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/** Take-photo item label. */
internal fun TakePhotoLabel(colors: TernColors): @Composable () -> Unit = {
        // Fixed label text, tinted with the theme's text colour.
        Text("Take a photo", color = colors.text)
}
