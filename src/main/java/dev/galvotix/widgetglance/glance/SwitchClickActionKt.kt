@file:JvmName("SwitchClickActionKt")

package dev.galvotix.widgetglance.glance

import androidx.glance.action.ActionParameters

/**
 * Both click actions read the entity id under this key; callers must set it with the same name and
 * String type.
 */
val entityIdKey = ActionParameters.Key<String>("EntityIdKey")
