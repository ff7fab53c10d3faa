package app.adapter;

/**
 * The parts of a stream address: the url without credentials, the user name and password taken
 * out of it, the host and port (554 by default), and the file name logs and statistics use.
 */
public final class RtspAddress {
    public Object url;
    public Object username;
    public Object password;
    public Object host;
    public int port;
    public Object fileName;

    @Override
    public String toString() {
        return "RtspAddress{url=" + url + ", host=" + host + ", port=" + port + "}";
    }
}
