package airservice;

import android.os.IInterface;

/** The air unit's control service, com.fishsemi.aircontrol.IAirControlService. */
public interface AirControlService extends IInterface {
}
