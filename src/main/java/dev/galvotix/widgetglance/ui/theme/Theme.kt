/*
 * Applies the default Material 3 theme, with no custom colors or typography, to the given content.
 */
package dev.galvotix.widgetglance.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun WidgetGlanceTheme(content: @Composable () -> Unit) {
  MaterialTheme(content = content)
}
