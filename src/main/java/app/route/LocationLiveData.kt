/*
 * Publishes GPS fixes as LiveData, turning each fix into a location record with a quality grade,
 * and asks for updates only while the LiveData has active observers.
 */
package app.route

import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.lifecycle.LiveData
import app.location.LocationInfo as NativeLocation

class LocationLiveData(application: Application, val accuracyLimit: Int) : LiveData<NativeLocation>(), LocationListener {

  val locationManager: LocationManager = (application.getApplicationContext().getSystemService("location") as LocationManager)

  val provider: String = "gps"

  /**
   * When GPS is off at construction, the location settings screen is opened from the application
   * context.
   */
  init {
    if (locationManager.isProviderEnabled(provider) == false) {
      Intent("android.settings.LOCATION_SOURCE_SETTINGS").let {
        it.addFlags(268435456)
        application.startActivity(it)
      }
    }
  }


  protected override fun onActive() {
    locationManager.requestLocationUpdates(provider, 2000L, 0.5f, this)
  }

  override fun onFlushComplete(i: Int) {}

  override fun onLocationChanged(location: Location) {
    // postValue lets fixes arrive from any thread. Grades: accuracy up to 2 gives 3, up to
    // accuracyLimit gives 2, under 90 gives 1, and anything else gives 0; with accuracyLimit 10,
    // an accuracy of 6 gives 2.
    postValue(NativeLocation(
        location.getLatitude(),
        location.getLongitude(),
        location.getAltitude(),
        if (location.getAccuracy() <= 2.0f) 3
        else if (location.getAccuracy() <= accuracyLimit) 2
        else if (location.getAccuracy() < 90.0f) 1
        else 0,
        NativeLocation.Bridge(extra = location.getAccuracy())
      )
    )
  }

  override fun onProviderDisabled(provider: String) {}

  override fun onProviderEnabled(provider: String) {}

  protected override fun onInactive() {
    locationManager.removeUpdates(this)
  }
}
