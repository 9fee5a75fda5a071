/*
 * Wraps two Home Assistant REST calls: reading a switch's state string, null on any failure, and
 * posting a switch service such as turn_off, true only if the request completed without throwing.
 */
package dev.galvotix.widgetglance.usecase

import android.content.Context
import dev.galvotix.widgetglance.data.SwitchStateResponse
import dev.galvotix.widgetglance.provideHaHttpClient
import io.ktor.client.call.body
import io.ktor.client.request.*
import io.ktor.http.*

suspend fun getHaSwitchState(context: Context, entityId: String) = runCatching {
  context.provideHaHttpClient().get("api/states/$entityId").body<SwitchStateResponse>().state
}.getOrNull()

suspend fun postHaSwitchAction(context: Context, entityId: String, action: String) = runCatching {
  context.provideHaHttpClient().post("api/services/switch/$action") {
    contentType(ContentType.Application.Json)
    setBody(mapOf("entity_id" to entityId))
  }
}.isSuccess
