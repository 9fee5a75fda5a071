/*
 * Stores the Home Assistant base URL and auth token in a preferences DataStore, exposing each as a
 * flow that emits null until set, and writes both in one edit.
 */
package dev.galvotix.widgetglance

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.*
import kotlinx.coroutines.flow.map

private val haAuthTokenKey = stringPreferencesKey("ha_auth_token")
private val haBaseUrlKey = stringPreferencesKey("ha_base_url")

class PreferencesRepository(private val dataStore: DataStore<Preferences>) {
  fun haAuthTokenFlow() = dataStore.data.map { it[haAuthTokenKey] }

  fun haBaseUrlFlow() = dataStore.data.map { it[haBaseUrlKey] }

  suspend fun setHaConnection(haBaseUrl: String, haAuthToken: String) = dataStore.edit {
    it[haBaseUrlKey] = haBaseUrl
    it[haAuthTokenKey] = haAuthToken
  }
}
