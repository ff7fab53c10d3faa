/*
 * Feeds simulated GPS fixes through Robolectric's location manager into a LocationLiveData with a
 * 20 m accuracy limit, and checks the quality tier that each emitted LocationInfo gets. It also
 * checks that when GPS is disabled, constructing one starts the location source settings screen.
 */
package app.route

import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.location.LocationInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 24 (measuring a field by walking its corners with the phone) rests on the GPS fix quality. */
@RunWith(RobolectricTestRunner::class)
class LocationLiveDataTest {
    @Test
    fun theFixQualityFollowsTheAccuracyTiers() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val manager = app.getSystemService(LocationManager::class.java)
        // The provider must be enabled, or the constructor opens the settings instead, as the
        // second test shows.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // accuracy limit 20 m, as LocationBaseFragment's default "phoneAccuracy"
        val live = LocationLiveData(app, 20)
        val seen = ArrayList<LocationInfo>()
        live.observeForever { seen += it }
        // one fix every 3 s, 1 m apart (the updates are asked for every 2 s or 0.5 m)
        floatArrayOf(1.5f, 20f, 60f, 90f).forEachIndexed { i, accuracy ->
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            // Each fix is 0.00001 degrees of latitude (about 1 m) past the last and is stamped
            // with the current clocks, so it clears the time and distance thresholds for updates.
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 31.0 + i * 0.00001; longitude = 121.0; this.accuracy = accuracy
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // Runs the posted delivery so the observer sees this fix before the next one arrives.
            ShadowLooper.idleMainLooper()
        }
        // Against the 20 m limit, accuracies of 1.5, 20, 60 and 90 m give qualities 3, 2, 1 and 0,
        // so a finer accuracy gives a higher tier.
        assertEquals(listOf(3, 2, 1, 0), seen.map { it.quality })
        // The first fix's latitude comes through unchanged.
        assertEquals(31.0, seen[0].lat, 0.0)
    }

    @Test
    fun withGpsOffTheLocationSettingsOpen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        LocationLiveData(app, 20)
        // The settings screen must have been started as an activity with this action.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).nextStartedActivity.action)
    }
}
