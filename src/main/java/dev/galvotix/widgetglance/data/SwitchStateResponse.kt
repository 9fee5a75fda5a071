/*
 * Carries one string state that kotlinx.serialization can encode and decode.
 */
package dev.galvotix.widgetglance.data

import kotlinx.serialization.Serializable

@Serializable
data class SwitchStateResponse(
  val state: String
)
