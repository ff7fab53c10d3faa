package com.ixdenix.ags.voice

import android.app.Activity
import android.speech.tts.TextToSpeech
import app.blocks.AppState
import app.voice.VoiceService
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.settings.AdvancedSettingsTest
import com.ixdenix.ags.ui.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.dronesim.DroneSim

/**
 * Job 34: the voice prompts. The voice setting is on unless switched off, so the app starts its
 * voice service; a prompt the app posts is handed to the speech engine (Robolectric's shadow
 * records the text instead of speaking). The prompt here is the drone link's 5 s watchdog
 * (ConnectionRecorder's message 1000): once the drone's devices were reported (message 26 sets the
 * drone's dataFlag) and the link then stays silent, it
 * tells the user the system was refreshed.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VoicePromptTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
        DroneSim.ensureRunning().setLinkUp(true)
    }

    @Test
    fun theLinkWatchdogsRefreshPromptIsSpoken() {
        val map = openLinkedMap()
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        TestUser.waitFor("the drone's devices (message 26)") { AppState.idList.value?.spanMap?.takeIf { it.size() == 6 } }
        linkGoesSilent()
        val prompt = map.getString(R.string.toast_system_refresh_complete)
        MapWorkTest.waitFor(10) { engine.lastSynthesizeToFileText == prompt }
        assertEquals(prompt, engine.lastSynthesizeToFileText)
        // the refresh also empties the device list the screens read
        assertEquals(0, AppState.idList.value!!.spanMap.size())
    }

    /** The voice row of the settings page (section 6) switched off: the service stops, nothing is spoken. */
    @Test
    fun voiceSwitchedOffInTheSettingsSpeaksNothing() {
        val map = openLinkedMap()
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        val player = VoiceService.instance!!.player
        AdvancedSettingsTest.openSettings(map, 6)
        Screens.clickText(Screens.screen(map), "Off")
        assertEquals(0, map.getSharedPreferences("appEFT", 0).getInt("voice", 1))
        assertNull(VoiceService.instance)
        assertFalse(player.thread.isAlive)
        linkGoesSilent()
        MapWorkTest.waitFor(7) { false }
        assertNull(engine.lastSynthesizeToFileText)
    }

    private fun openLinkedMap(): Activity {
        TestDrone.start()
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        TestUser.waitFor("the drone link") { AppState.drone }
        return map
    }

    /** The drone's devices reported, then the drone stops sending. */
    private fun linkGoesSilent() {
        DroneSim.ensureRunning().setLinkUp(false)
    }
}
