/*
 * Sends one switch action to Home Assistant when the view model is created from saved-state
 * arguments, then shows the switch name, the action and whether the request is pending, succeeded
 * or failed.
 */
package dev.galvotix.widgetglance.deeplink

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.viewModel
import dev.galvotix.widgetglance.usecase.postHaSwitchAction
import kotlinx.coroutines.launch

class DeepLinkScreenViewModel(application: Application, val arguments: SavedStateHandle) : AndroidViewModel(application) {
  val accepted = mutableStateOf<Boolean?>(null)

  init {
    val entityId: String? = arguments["entityId"]
    val action: String? = arguments["action"]
    // If either argument is missing nothing is sent, so accepted stays null and the screen keeps
    // showing Sending.
    if (entityId != null && action != null) {
      viewModelScope.launch { accepted.value = postHaSwitchAction(application, entityId, action) }
    }
  }
}

@Composable
fun DeepLinkScreen(model: DeepLinkScreenViewModel = viewModel()) {
  Column {
    Text(model.arguments["switchName"] ?: "")
    Text(model.arguments["action"] ?: "")
    Text(when (model.accepted.value) { true -> "Done"; false -> "Failed"; null -> "Sending" })
  }
}
