/*
 * Activity that shows the deep-link navigation host full-screen inside the app theme.
 */
package dev.galvotix.widgetglance.deeplink

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import dev.galvotix.widgetglance.ui.theme.WidgetGlanceTheme

class DeepLinkActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // Android's activity lifecycle requires calling super first.
    super.onCreate(savedInstanceState)
    setContent {
      WidgetGlanceTheme {
        // The full-size Surface paints the theme background behind every destination the host
        // shows.
        Surface(
          modifier = Modifier.fillMaxSize(),
          color = MaterialTheme.colorScheme.background
        ) {
          DeepLinkNavHost()
        }
      }
    }
  }
}
