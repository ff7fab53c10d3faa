package sdk;

import config.ConnectionConfig;

/** The login settings handed to the RTCM SDK's init: the connection config it logs in with. */
public final class AuthParams {
    public ConnectionConfig config;
}
