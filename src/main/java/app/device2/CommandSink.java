/*
 * Outbound device channel: named commands with payloads, raw bytes and status polls.
 */
package app.device2;

public interface CommandSink {
    void sendCommand(String command, String payload);

    void write(byte[] data);

    void requestStatus();
}
