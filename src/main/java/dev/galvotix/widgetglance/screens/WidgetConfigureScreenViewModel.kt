/*
 * Backs the widget configuration screen: it fetches all switch entity IDs once and filters them
 * against the entity field as it changes. On finish it saves the chosen entity and label into the
 * widget's Glance state, redraws the widget and returns RESULT_OK with the widget ID to the host.
 */
package dev.galvotix.widgetglance.screens

import android.app.*
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Intent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.lifecycle.*
import dev.galvotix.widgetglance.*
import dev.galvotix.widgetglance.glance.*
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.*

class WidgetConfigureScreenViewModel(application: Application) : AndroidViewModel(application) {
  val snackbarHostState = SnackbarHostState()
  val entityIdTextField = MutableStateFlow("")
  val switchLabel = mutableStateOf("")
  val entitySuggestions = mutableStateOf(emptyList<String>())

  init {
    viewModelScope.launch {
      // Any failure fetching or parsing the states, including an entry without entity_id, yields
      // an empty list, so no suggestions ever appear.
      val switches = runCatching {
        application.provideHaHttpClient().get("api/states").body<List<JsonObject>>()
          .map { it["entity_id"]!!.jsonPrimitive.content }.filter { it.startsWith("switch.") }
      }.getOrDefault(emptyList())
      // Substring match: typing "l" against switch.lamp and switch.fan suggests only switch.lamp;
      // an empty field suggests every switch.
      entityIdTextField.collect { text -> entitySuggestions.value = switches.filter { text in it } }
    }
  }

  fun finish(activity: WidgetConfigureActivity) {
    val entityId = entityIdTextField.value
    viewModelScope.launch {
      // Blank input only shows a snackbar; no state is written and the activity stays open with
      // its canceled result.
      if (entityId.isBlank()) {
        snackbarHostState.showSnackbar("Enter an entity ID")
        return@launch
      }
      val appWidgetId = activity.intent.getIntExtra(EXTRA_APPWIDGET_ID, 0)
      val glanceId = GlanceAppWidgetManager(activity).getGlanceIdBy(appWidgetId)
      updateAppWidgetState(activity, glanceId) {
        it[entityIdPreferencesKey] = entityId
        it[switchLabelPreferencesKey] = switchLabel.value
      }
      SwitchWidget().update(activity, glanceId)
      activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_APPWIDGET_ID, appWidgetId))
      activity.finish()
    }
  }
}
