/*
 * Holds process-wide objects: a preferences repository over the "settings" DataStore, and a flow
 * that emits a Ktor HTTP client built from the stored auth token and base URL. Callers get a
 * client through provideHaHttpClient, which suspends until both settings exist.
 */
package dev.galvotix.widgetglance

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.datastore.preferences.preferencesDataStore
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.bearerAuth
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

class MyApplication : Application() {
  val preferencesRepository by lazy { PreferencesRepository(getDataStore(this)) }

  val haHttpClientFlow: Flow<HttpClient> by lazy {
    // combine re-runs whenever either setting changes, so each change yields a new client; pairs
    // with a null side are dropped by filterNotNull.
    preferencesRepository.haAuthTokenFlow()
      .combine(preferencesRepository.haBaseUrlFlow()) { haAuthToken, haBaseUrl ->
        if (haAuthToken != null && haBaseUrl != null) {
          createHaHttpClient(haAuthToken, haBaseUrl)
        } else {
          null
        }
      }.filterNotNull()
  }
}

suspend fun Context.provideHaHttpClient(): HttpClient {
  // The cast throws ClassCastException unless the manifest registers MyApplication as the
  // application class.
  return (applicationContext as MyApplication).haHttpClientFlow.first()
}

private val Context.settingsDataStore by preferencesDataStore("settings")

fun getDataStore(context: Context) = context.settingsDataStore

fun createHaHttpClient(haAuthToken: String, haBaseUrl: String) = HttpClient(Android) {
  // Non-2xx responses throw instead of returning normally.
  expectSuccess = true
  defaultRequest {
    url(haBaseUrl)
    bearerAuth(haAuthToken)
  }
  install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
}

fun logd(message: String) = Log.d("WidgetGlance", message)
