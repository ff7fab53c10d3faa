/*
 * Runnable posted to a Handler to deliver one boolean event. Modes 0 to 3 are owned by a
 * ListenerStub: they log the value and call the matching AirControlCallback method on the stub's
 * ControllerState. Mode 4 is owned by a G_2: it moves the NaverMap camera when value is false and
 * then clears the G_2's new_ field.
 */
package aircontrol;

import android.graphics.PointF;
import android.util.Log;

import com.naver.maps.map.G_2;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.e_2;
import com.naver.maps.map.CameraUpdateParams;

public final class ListenerNotifier implements Runnable {
    /**
     * 0 is recording status, 1 camera ready, 2 capture ready and 3 onUartReady; 4 and any other
     * value take the map path.
     */
    public final int mode;
    public final Object owner;
    /**
     * Not final, unlike the other fields, so it can change between construction and run.
     */
    public boolean value;

    public ListenerNotifier(ListenerStub owner, boolean value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        switch (this.mode) {
            case 0:
                ListenerStub se0 = (ListenerStub) this.owner;
                boolean _recording = this.value;
                Log.d("AirController", "onVideoRecordingStatusChanged:" + _recording);
                ((ControllerState) se0.owner).callback.onVideoRecordingStatusChanged(_recording);
                return;
            case 1:
                ListenerStub se1 = (ListenerStub) this.owner;
                boolean _ready = this.value;
                Log.d("AirController", "onCameraReady:" + _ready);
                ((ControllerState) se1.owner).callback.onCameraReady(_ready);
                return;
            case 2:
                ListenerStub se2 = (ListenerStub) this.owner;
                boolean _ready2 = this.value;
                Log.d("AirController", "onCaptureReady:" + _ready2);
                ((ControllerState) se2.owner).callback.onCaptureReady(_ready2);
                return;
            case 3:
                ListenerStub se3 = (ListenerStub) this.owner;
                boolean _ready3 = this.value;
                Log.d("AirController", "onUartReady:" + _ready3);
                ((ControllerState) se3.owner).callback.onUartReady(_ready3);
                return;
            default:
                if (!this.value) {
                    G_2 mapControl = (G_2) this.owner;
                    NaverMap naverMap = mapControl.if_;
                    // The point sits at half of the map's catch_() and else_() and becomes for_ of
                    // the update passed to moveCamera.
                    PointF center = new PointF(mapControl.if_.catch_() / 2, naverMap.else_() / 2);
                    PointF pivot = CameraUpdate.this_;
                    CameraUpdateParams params = new CameraUpdateParams();
                    params.try_ = -1;
                    params.new_ = Double.NaN;
                    CameraUpdate update = new e_2(0, params);
                    update.for_ = center;
                    update.if_ = null;
                    naverMap.moveCamera(update);
                    // Cleared only after moveCamera returns, so if that call throws, the field
                    // keeps its value.
                    mapControl.new_ = null;
                    return;
                }
                return;
        }
    }

    /**
     * Map-mode constructor: mode 4 with value false, so run performs the camera move unless value
     * is changed first.
     */
    public ListenerNotifier(G_2 owner) {
        this.mode = 4;
        this.owner = owner;
        this.value = false;
    }
}
