/*
 * Shows a single-line text field with the given suggestions listed beneath it as clickable text;
 * the caller owns both the query and the list, so any filtering happens outside.
 */
package dev.galvotix.widgetglance.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AutoCompleteText(
  query: String,
  onQueryChanged: (String) -> Unit,
  onItemSelected: (String) -> Unit,
  modifier: Modifier,
  label: @Composable () -> Unit,
  suggestions: List<String>,
) {
  Column(modifier) {
    OutlinedTextField(query, onQueryChanged, label = label, singleLine = true)
    suggestions.forEach { Text(it, Modifier.clickable { onItemSelected(it) }) }
  }
}
