// Stand-in for the RC maker's FPV SDK camera control (com.galbedex.fpvlibrary), which can't be had:
// keeps the camera and LED state the app switches; the device protocol behind it is not known.
package com.galbedex.fpvlibrary.serial;

public class SerialPortControl {
    private final SerialPortConnection connection;
    private boolean attachedCamera;
    private boolean ledOn;

    public SerialPortControl(SerialPortConnection connection) {
        this.connection = connection;
    }

    public void switch2AttachedCamera() {
        attachedCamera = true;
    }

    public void switch2FrontCamera() {
        attachedCamera = false;
    }

    public void toggleLED() {
        ledOn = !ledOn;
    }
}
