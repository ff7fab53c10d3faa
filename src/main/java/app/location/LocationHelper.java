/*
 * Static pass-throughs to LocationManager for the GNSS hardware year, the GNSS model name and
 * whether location is enabled. Each call forwards directly, so a null manager throws
 * NullPointerException.
 */
package app.location;

import android.location.LocationManager;

public abstract class LocationHelper {

  public static int getGnssYearOfHardware(LocationManager locationManager) {
    return locationManager.getGnssYearOfHardware();
  }

  public static String getGnssHardwareModelName(LocationManager locationManager) {
    return locationManager.getGnssHardwareModelName();
  }

  public static boolean isLocationEnabled(LocationManager locationManager) {
    return locationManager.isLocationEnabled();
  }
}
