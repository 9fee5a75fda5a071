/*
 * Builds the Compose screen for configuring a switch widget, where the user enters a label and
 * picks an entity ID from suggestions. Every field reads from and writes straight back to state
 * held by one WidgetConfigureScreenViewModel. Save hands the hosting activity to the model's
 * finish method.
 */
package dev.galvotix.widgetglance.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import dev.galvotix.widgetglance.WidgetConfigureActivity
import dev.galvotix.widgetglance.composables.AutoCompleteText

@Composable
fun WidgetConfigureScreen(model: WidgetConfigureScreenViewModel = viewModel()) {
  val context = LocalContext.current
  val focusManager = LocalFocusManager.current

  Scaffold(
    snackbarHost = { SnackbarHost(model.snackbarHostState) },
  ) { innerPadding ->
    Column(
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Center,
      modifier = Modifier
        .padding(innerPadding)
        .fillMaxSize()
        // tapping outside the fields dismisses the keyboard
        .pointerInput(Unit) {
          // The Unit key means the tap detector is not restarted when the screen recomposes.
          detectTapGestures(onTap = {
            focusManager.clearFocus()
          })
        }
    ) {
      Text("Configure Switch Widget")
      SwitchLabel(model)
      SelectEntity(model)

      // The screen must be hosted by WidgetConfigureActivity, or this cast throws
      // ClassCastException.
      Button(onClick = { model.finish(context as WidgetConfigureActivity) }) {
        Text("Save")
      }
    }
  }
}

@Composable
fun SelectEntity(model: WidgetConfigureScreenViewModel = viewModel()) {
  val focusManager = LocalFocusManager.current

  // Typing and picking a suggestion both write the same entityIdTextField, so a selection
  // overwrites the typed text. Picking also clears focus, as an outside tap does.
  AutoCompleteText(
    query = model.entityIdTextField.collectAsState().value,
    onQueryChanged = { model.entityIdTextField.value = it },
    onItemSelected = {
      model.entityIdTextField.value = it
      focusManager.clearFocus()
    },
    modifier = Modifier.widthIn(0.dp, 300.dp),
    label = { Text("Entity ID") },
    suggestions = model.entitySuggestions.value
  )
}

@Composable
fun SwitchLabel(model: WidgetConfigureScreenViewModel = viewModel()) {
  // singleLine stops Enter from putting line breaks into the label.
  OutlinedTextField(
    value = model.switchLabel.value,
    onValueChange = { model.switchLabel.value = it },
    modifier = Modifier.width(300.dp),
    label = { Text("Switch Label") },
    singleLine = true,
  )
}
