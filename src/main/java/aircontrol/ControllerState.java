/*
 * Shared by the connection, which sets service, and by ListenerStub, which needs callback and
 * handler set before events arrive.
 */
package aircontrol;

import airservice.AirControlService;

import android.content.Context;
import android.os.Handler;

public final class ControllerState {
    public ControllerServiceConnection connection;
    public Context context;
    public AirControlService service;
    public ListenerStub listenerStub;
    public AirControlCallback callback;
    public Handler handler;
}
