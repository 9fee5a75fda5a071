/*
 * Hosts the widget configuration screen: the composable lambdas nest the screen inside a full-size
 * background Surface inside the app theme, and the activity marks its result as canceled before
 * showing them.
 */
package dev.galvotix.widgetglance

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.galvotix.widgetglance.screens.WidgetConfigureScreen
import dev.galvotix.widgetglance.ui.theme.WidgetGlanceTheme

internal val configureScreenContent: @Composable () -> Unit = @Composable {
  WidgetConfigureScreen()
}

internal val configureSurfaceContent: @Composable () -> Unit = @Composable {
  Surface(
    modifier = Modifier
      .fillMaxSize(),
    color = MaterialTheme.colorScheme.background,
    content = configureScreenContent
  )
}

internal val configureActivityContent: @Composable () -> Unit = @Composable {
  WidgetGlanceTheme(
    content = configureSurfaceContent
  )
}

class WidgetConfigureActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Canceled is set first so that leaving without saving reports failure to the widget host; the
    // configure view model replaces it with RESULT_OK on a successful save.
    setResult(RESULT_CANCELED)
    setContent(content = configureActivityContent)
  }
}
