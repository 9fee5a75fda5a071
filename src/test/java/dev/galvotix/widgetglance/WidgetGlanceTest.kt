/*
 * Exercises the app end to end under Robolectric against a local Home Assistant stub process that
 * prints its port and serves two switches. Tests cover configuring a widget, saving settings and
 * then following a deep link, and widget refresh and toggle clicks. Helpers bind a shadow widget
 * to the receiver and poll state while idling the main looper.
 */
package dev.galvotix.widgetglance

import android.app.Activity.RESULT_OK
import android.appwidget.*
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.*
import android.net.Uri
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.*
import androidx.glance.*
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.*
import androidx.glance.appwidget.state.*
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import dev.galvotix.widgetglance.deeplink.DeepLinkActivity
import dev.galvotix.widgetglance.glance.*
import dev.galvotix.widgetglance.usecase.getHaSwitchState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private const val TOKEN = "test-token"
private val isOn = booleanPreferencesKey("is_on")

// A widget click starts a Glance session that can't render here and keeps later screens busy: widget tests run last.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class WidgetGlanceTest {
  @get:Rule val compose = createEmptyComposeRule()
  private val app: MyApplication = ApplicationProvider.getApplicationContext()
  // JUnit creates one instance per test, so each test gets a fresh stub, destroyed after it.
  private val stub = ProcessBuilder("python3", "stubs/ha_stub.py", "0", TOKEN, "switch.lamp=on", "switch.fan=off").start()
  private val baseUrl = "http://127.0.0.1:${stub.inputStream.bufferedReader().readLine()}/"
  private lateinit var glanceId: GlanceId

  @After
  fun stopStub() = stub.destroy()

  private fun lampState() = runBlocking { getHaSwitchState(app, "switch.lamp") }

  private fun widgetState() = runBlocking { SwitchWidget().getAppWidgetState<Preferences>(app, glanceId) }

  private fun shows(text: String) = runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess

  // Polls up to 200 times, 50 ms apart, giving a condition about ten seconds before the test
  // fails; idling the looper lets work posted to the main thread run between checks.
  private fun waitFor(condition: () -> Boolean) {
    repeat(200) {
      if (condition()) return
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(50)
    }
    fail("timed out")
  }

  // Stores the stub as the connection, initializes WorkManager before any Glance work runs,
  // registers the widget ID with the shadow manager and resolves its Glance ID for later state
  // reads.
  private fun bindWidget(appWidgetId: Int) = runBlocking {
    app.preferencesRepository.setHaConnection(baseUrl, TOKEN)
    AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(appWidgetId, AppWidgetProviderInfo().apply {
      provider = ComponentName(app, SwitchWidgetReceiver::class.java)
    })
    glanceId = GlanceAppWidgetManager(app).getGlanceIdBy(appWidgetId)
  }

  @Test
  fun configureStoresPickedEntityOnly() {
    bindWidget(7)
    val activity = buildActivity(WidgetConfigureActivity::class.java, Intent().putExtra(EXTRA_APPWIDGET_ID, 7)).setup().get()
    // Saving with an empty entity field must show the prompt and leave the widget state without an
    // entity.
    compose.onNodeWithText("Save").performClick()
    waitFor { shows("Enter an entity ID") }
    assertEquals(null, widgetState()[entityIdPreferencesKey])
    compose.onNodeWithText("Switch Label").performTextInput("Desk Lamp")
    compose.onNodeWithText("Entity ID").performTextInput("l")
    waitFor { shows("switch.lamp") }
    compose.onNodeWithText("switch.lamp").performClick()
    compose.onNodeWithText("Save").performClick()
    waitFor { activity.isFinishing }
    assertEquals(RESULT_OK, shadowOf(activity).resultCode)
    assertEquals(7, shadowOf(activity).resultIntent.getIntExtra(EXTRA_APPWIDGET_ID, 0))
    assertEquals("switch.lamp", widgetState()[entityIdPreferencesKey])
    assertEquals("Desk Lamp", widgetState()[switchLabelPreferencesKey])
  }

  @Test
  fun savedSettingsServeTheDeepLink() {
    buildActivity(MainActivity::class.java).setup()
    compose.onNodeWithText("Base URL").performTextReplacement(baseUrl)
    compose.onNodeWithText("Auth Token").performTextReplacement(TOKEN)
    compose.onNodeWithText("Save").performClick()
    // Waits until the save coroutine has written the base URL, so the deep link request finds a
    // stored connection.
    waitFor { runBlocking { app.preferencesRepository.haBaseUrlFlow().first() == baseUrl } }
    // The link carries entity switch.lamp, action turn_off and name Desk Lamp; success shows Done
    // and leaves the stub's lamp off.
    val link = Uri.parse("https://deeplink.example/switch.lamp/turn_off?switch_name=Desk%20Lamp")
    buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
    waitFor { shows("Done") }
    assertTrue(shows("Desk Lamp"))
    assertEquals("off", lampState())
  }

  private fun widget(entityId: String, on: Boolean, text: String): View = runBlocking {
    bindWidget(10)
    updateAppWidgetState(app, glanceId) {
      it[switchLabelPreferencesKey] = "Desk Lamp"
      it[entityIdPreferencesKey] = entityId
      it[isOn] = on
    }
    val views = ArrayList<View>()
    // Composes the widget into RemoteViews, inflates them into a frame and returns the single view
    // showing the given text.
    SwitchWidget().compose(app, glanceId).apply(app, FrameLayout(app)).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
    views.single()
  }

  @Test
  fun widgetRefreshReadsStateAndKeepsItForUnknownEntity() {
    val refresh = widget("switch.fan", true, "Refresh")
    // A refresh for an entity the stub does not know must leave the stored on flag as it was.
    runBlocking { RefreshClickAction().onAction(app, glanceId, actionParametersOf(entityIdKey to "switch.gone")) }
    assertEquals(true, widgetState()[isOn])
    refresh.performClick()
    // Clicking Refresh for switch.fan, off in the stub, must replace the stored true with false.
    waitFor { widgetState()[isOn] == false }
  }

  @Test
  fun widgetShowsStateAndSwitchTurnsEntityOff() {
    val switch = widget("switch.lamp", true, "Desk Lamp") as Switch
    assertTrue(switch.isChecked)
    switch.performClick()
    // The click must turn the lamp off both in the widget state and in the stub.
    waitFor { widgetState()[isOn] == false && lampState() == "off" }
  }
}
