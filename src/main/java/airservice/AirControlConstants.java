package airservice;

import android.os.Binder;

/** Binder-side base of AirControlService; initMarker (0) is the first transaction offset. */
public abstract class AirControlConstants extends Binder implements AirControlService {
    public static final int initMarker = 0;
}
