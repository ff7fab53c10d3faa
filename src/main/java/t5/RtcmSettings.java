package t5;

/**
 * What RtcmSDKManager.init hands to its worker (WeakHandler type 9, message 0) for
 * JNIWrapper.initSDK: the service mode (1 or 2) and the caster's host, mount point, user and
 * password.
 */
public final class RtcmSettings {
    public int mode;
    public String host;
    public String mountPoint;
    public String user;
    public String password;
}
