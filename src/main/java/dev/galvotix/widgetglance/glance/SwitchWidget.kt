/*
 * Declares the Glance widget and the receiver that hosts it. Each provideGlance call logs the
 * widget id and renders SwitchWidgetContent.
 */
package dev.galvotix.widgetglance.glance

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.provideContent
import dev.galvotix.widgetglance.logd

class SwitchWidget : GlanceAppWidget() {
  override suspend fun provideGlance(context: Context, id: GlanceId) {
    logd("SwitchWidget provideGlance GlanceId $id")
    provideContent { SwitchWidgetContent() }
  }
}

class SwitchWidgetReceiver : GlanceAppWidgetReceiver() {
  /**
   * The receiver hands widget events to this instance.
   */
  override val glanceAppWidget = SwitchWidget()
}
