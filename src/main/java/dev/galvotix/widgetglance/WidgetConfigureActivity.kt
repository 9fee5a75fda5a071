package dev.galvotix.widgetglance

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class WidgetConfigureActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setResult(RESULT_CANCELED)
    setContent(content = lambda3)
  }
}
