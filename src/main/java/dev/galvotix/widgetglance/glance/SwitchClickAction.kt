/*
 * Handles a toggle on the switch widget. The new checked value is saved under "is_on" and the
 * widget is redrawn before the turn_on or turn_off request is posted, so the display changes
 * before the request runs. entityIdKey is the parameter key that both action callbacks read.
 */
package dev.galvotix.widgetglance.glance

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.action.ToggleableStateKey
import androidx.glance.appwidget.state.updateAppWidgetState
import dev.galvotix.widgetglance.logd
import dev.galvotix.widgetglance.usecase.postHaSwitchAction

val entityIdKey = ActionParameters.Key<String>("EntityIdKey")

class SwitchClickAction : ActionCallback {
  override suspend fun onAction(
      context: Context,
      glanceId: GlanceId,
      parameters: ActionParameters
  ) {
    // requireNotNull throws IllegalArgumentException when the action is not fired by a toggleable
    // control.
    val checked =
        requireNotNull(parameters[ToggleableStateKey]) {
              "This action should only be called in response to toggleable events"
            }
    val entityId =
        parameters[entityIdKey]
            ?: throw IllegalArgumentException("Add $entityIdKey parameter in the ActionParameters.")
    logd("SwitchClickAction checked $checked glanceId $glanceId")

    updateAppWidgetState(context, glanceId) {
      it[booleanPreferencesKey("is_on")] = checked
    }
    SwitchWidget().update(context, glanceId)

    // For example, checked true posts "turn_on" and checked false posts "turn_off".
    val action = if (checked) "turn_on" else "turn_off"
    postHaSwitchAction(context, entityId, action)
  }
}
