/*
 * Lets the user edit and save the Home Assistant base URL and auth token: stored values are loaded
 * once into local state, the fields edit that state, and Save writes both back through the
 * repository.
 */
package dev.galvotix.widgetglance.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.platform.LocalContext
import dev.galvotix.widgetglance.MyApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
fun HomeScreen() {
  val repository = (LocalContext.current.applicationContext as MyApplication).preferencesRepository
  val scope = rememberCoroutineScope()
  val baseUrl = remember { mutableStateOf("") }
  val authToken = remember { mutableStateOf("") }
  // Only the first emitted value is read, so later changes to the stored settings do not refresh
  // the fields; unset values show as empty text.
  LaunchedEffect(repository) {
    baseUrl.value = repository.haBaseUrlFlow().first() ?: ""
    authToken.value = repository.haAuthTokenFlow().first() ?: ""
  }

  Column {
    Text("Home Assistant")
    OutlinedTextField(baseUrl.value, { baseUrl.value = it }, label = { Text("Base URL") }, singleLine = true)
    OutlinedTextField(authToken.value, { authToken.value = it }, label = { Text("Auth Token") }, singleLine = true)
    Button(onClick = { scope.launch { repository.setHaConnection(baseUrl.value, authToken.value) } }) {
      Text("Save")
    }
  }
}
