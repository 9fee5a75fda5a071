/*
 * Activity that shows HomeScreen wrapped in WidgetGlanceTheme and a full-screen Surface filled
 * with the theme's background colour.
 */
package dev.galvotix.widgetglance

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import dev.galvotix.widgetglance.screens.HomeScreen
import dev.galvotix.widgetglance.ui.theme.WidgetGlanceTheme

class MainActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setContent makes this Compose tree the activity's content view, replacing any view layout,
    // and is called after super.onCreate so the activity is set up first.
    setContent {
      WidgetGlanceTheme {
        // A surface container using the 'background' color from the theme
        Surface(
          modifier = Modifier.fillMaxSize(),
          color = MaterialTheme.colorScheme.background
        ) {
          HomeScreen()
        }
      }
    }
  }
}
