package dev.galvotix.widgetglance

import android.content.Context
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.first

/**
 * Suspends until both the auth token and base URL are stored, then returns the client built from
 * them. Casting assumes the application class is MyApplication.
 */
suspend fun Context.provideHaHttpClient(): HttpClient {
  return (applicationContext as MyApplication).haHttpClientFlow.first()
}
