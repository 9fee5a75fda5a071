/*
 * Builds a one-route navigation graph that shows DeepLinkScreen, also reached from matching https
 * links.
 */
package dev.galvotix.widgetglance.deeplink

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink

@Composable
fun DeepLinkNavHost() {
  val navController = rememberNavController()
  NavHost(navController, startDestination = "switch_action") {
    composable(
      "switch_action",
      deepLinks =
      listOf(
        navDeepLink { uriPattern = "https://deeplink.example/{entityId}/{action}?switch_name={switchName}" },
      )
    ) {
      DeepLinkScreen()
    }
  }
}
