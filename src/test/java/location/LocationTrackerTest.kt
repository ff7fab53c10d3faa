/*
 * Checks that LocationTracker, started in an activity that holds no location permissions, requests
 * them and does not start tracking.
 */
package location

import com.ixdenix.ags.ui.EmptyActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L5: the map's location tracker without the location permissions asks for them and tracks nothing. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackerTest {
    @Test
    fun withoutPermissionItAsksAndDoesNotTrack() {
        // A plain activity built under Robolectric has no permissions granted, so startTracking
        // must take the request path.
        val activity = Robolectric.buildActivity(EmptyActivity::class.java).create().get()
        val tracker = LocationTracker(activity)
        tracker.startTracking(null)
        // Robolectric's activity shadow records the last permission request, with its request code
        // and its permission array.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(9527, asked.requestCode)
        // The request must list exactly the tracker's own permissions, in the same order.
        assertArrayEquals(LocationTracker.locationPermissions, asked.requestedPermissions)
        assertFalse(tracker.tracking)
    }
}
