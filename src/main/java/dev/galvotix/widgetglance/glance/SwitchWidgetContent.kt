/*
 * Renders the switch widget from its Glance preferences state: a switch showing the stored on flag
 * and label, and a Refresh button, both running callbacks that receive the stored entity ID.
 */
package dev.galvotix.widgetglance.glance

import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.*
import androidx.glance.*
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.Switch
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Column

val entityIdPreferencesKey = stringPreferencesKey("entity_id")
val switchLabelPreferencesKey = stringPreferencesKey("switch_label")

@Composable
fun SwitchWidgetContent() {
  val state = currentState<Preferences>()
  // An unset entity ID is passed as an empty string rather than left out of the parameters.
  val parameters = actionParametersOf(entityIdKey to (state[entityIdPreferencesKey] ?: ""))
  Column {
    Switch(
      state[booleanPreferencesKey("is_on")] ?: false,
      actionRunCallback<SwitchClickAction>(parameters),
      text = state[switchLabelPreferencesKey] ?: ""
    )
    Button("Refresh", actionRunCallback<RefreshClickAction>(parameters))
  }
}
