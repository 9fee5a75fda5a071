/*
 * Refreshes a switch widget from the remote entity state. It fetches the state for the entity id
 * in the action parameters, saves whether it equals "on" under the same "is_on" key that
 * SwitchClickAction writes, and then redraws the widget.
 */
package dev.galvotix.widgetglance.glance

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import dev.galvotix.widgetglance.logd
import dev.galvotix.widgetglance.usecase.getHaSwitchState

class RefreshClickAction : ActionCallback {
  override suspend fun onAction(
      context: Context,
      glanceId: GlanceId,
      parameters: ActionParameters
  ) {
    val entityId =
        parameters[entityIdKey]
            ?: throw IllegalArgumentException("Add $entityIdKey parameter in the ActionParameters.")
    // If the fetch returns null, the method stops here, so the stored value and the display stay
    // unchanged.
    val state = getHaSwitchState(context, entityId) ?: return
    logd("RefreshClickAction state $state")

    // Any state other than exactly "on" is saved as false.
    val isOn = state == "on"

    updateAppWidgetState(context, glanceId) {
      it[booleanPreferencesKey("is_on")] = isOn
    }
    SwitchWidget().update(context, glanceId)
  }
}
