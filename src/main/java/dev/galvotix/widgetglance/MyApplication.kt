package dev.galvotix.widgetglance

import android.app.Application
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class MyApplication : Application() {
  val preferencesRepository by lazy { PreferencesRepository(getDataStore(this)) }

  /**
   * A new client is built each time the token or URL changes. Emissions where either value is null
   * are dropped, so collectors only ever see a fully configured client.
   */
  val haHttpClientFlow: Flow<HttpClient> by lazy {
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
