package dev.galvotix.widgetglance

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.galvotix.widgetglance.screens.WidgetConfigureScreen
import dev.galvotix.widgetglance.ui.theme.WidgetGlanceTheme

internal val lambda1: @Composable () -> Unit = @Composable {
      WidgetConfigureScreen()
    }

internal val lambda2: @Composable () -> Unit = @Composable {
      Surface(
        modifier = Modifier
          .fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = lambda1
      )
    }

/**
 * The nesting runs theme, then a full-size background surface, then the configure screen. The
 * three lambdas are kept as top-level values so the same instances are reused on each composition.
 */
internal val lambda3: @Composable () -> Unit = @Composable {
      WidgetGlanceTheme(
        content = lambda2
      )
    }
