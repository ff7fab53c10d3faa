package config;

/**
 * How the RTCM SDK logs in to the correction service: [mode] 1 with the account key and secret,
 * 2 with the device key and secret; then the key ([host]), the secret ([mount]), the device id
 * ([user]) and the device type ([password]), the fields RtcmCallback fills from the RTK account.
 * [kind] is the config kind (4, the login config).
 */
public final class ConnectionConfig {
    public final int kind;
    public int mode;
    public String host;
    public String mount;
    public String user;
    public String password;

    public ConnectionConfig(int kind) {
        this.kind = kind;
    }
}
