// STAND-IN (not part of the app) for the H12 Pro remote controller's MCU on its serial port
// (/dev/ttyHS1; the RC-link setting rcsdk.link.rcDev points the app at this stand-in's
// pseudo-terminal, made as DroneSim's air-link port is). It speaks the RC SDK's serial frames as
// the SDK's ConnectionSession decodes them: 0x55 0xAA | command | length | body | XOR of all bytes
// before. Asked for its channel settings (0xA2) it answers 0xE2 with its 16 channels, channel n
// carrying key mapping n (range 1000..2000, centre 1500); asked for its channel values (0xB1) it
// answers them (16 values, two bytes each, big-endian); asked for its stick mode (0xA9) it answers
// its mode. Its keys are named by the labels it is given, mapping n by label n - 1 (the RC SDK's key
// name table the app reads the mappings with). Every channel rests at 1500; a key the pilot presses
// (press: a button pressed, a roller turned) goes to 2000 for PRESS_MS and back. Every frame in and
// out is written to stdout.
package stubs.dronesim;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class RcPort {
    /** How long a pressed key (or a turned roller) stays at its high end. */
    public static final int PRESS_MS = 1000;
    private final String[] labels;
    private final int[] channels = new int[16];
    private final Process relay;
    private final OutputStream out;
    private final String path;

    /** Starts the RC on a new pseudo-terminal; its keys are named by labels (mapping n: labels[n - 1]). */
    public RcPort(String[] labels) throws IOException {
        this.labels = labels;
        Arrays.fill(channels, 1500);
        relay = new ProcessBuilder("python3", "-c", DroneSim.PTY_RELAY).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        InputStream in = relay.getInputStream();
        out = relay.getOutputStream();
        StringBuilder name = new StringBuilder();
        for (int c; (c = in.read()) > 0 && c != '\n'; ) name.append((char) c);
        path = name.toString();
        note("serial port " + path);
        Thread t = new Thread(() -> read(in), "rc-port");
        t.setDaemon(true);
        t.start();
    }

    /** The terminal the app opens as the RC's serial port. */
    public String path() { return path; }

    /** The channel (1..16) whose key the labels name (with or without the label's type digit), or 0. */
    public int channel(String key) {
        for (int i = 0; i < labels.length && i < channels.length; i++) {
            if (labels[i].equals(key) || labels[i].substring(1).equals(key)) return i + 1;
        }
        return 0;
    }

    /** The pilot presses the key (or turns the roller): its channel goes high for PRESS_MS. */
    public void press(String key) {
        int ch = channel(key);
        if (ch == 0) throw new IllegalArgumentException("the RC has no key " + key);
        set(ch, 2000);
        note("key " + key + " (channel " + ch + ") pressed");
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(PRESS_MS);
            } catch (InterruptedException e) {
                return;
            }
            set(ch, 1500);
            note("key " + key + " (channel " + ch + ") released");
        }, "rc-key");
        t.setDaemon(true);
        t.start();
    }

    private synchronized void set(int channel, int value) { channels[channel - 1] = value; }

    private void read(InputStream in) {
        byte[] frame = new byte[260];
        int have = 0;
        try {
            for (int b; (b = in.read()) >= 0; ) {
                // resynchronise on the header; the length byte says where the frame ends
                if (have == 0 && b != 0x55 || have == 1 && b != 0xAA) { have = b == 0x55 ? 1 : 0; continue; }
                frame[have++] = (byte) b;
                if (have < 4 || have < 5 + (frame[3] & 0xff)) continue;
                have = 0;
                if (xor(frame, 4 + (frame[3] & 0xff)) != frame[4 + (frame[3] & 0xff)]) { note("<= frame with a bad checksum dropped"); continue; }
                answer(frame[2] & 0xff);
            }
        } catch (IOException e) {
            note("serial port: " + e);
        }
    }

    private void answer(int command) throws IOException {
        // the channel values are asked for five times a second: only the other commands are written out
        if (command != 0xB1) note(String.format("<= command 0x%02X", command));
        byte[] body;
        switch (command) {
            case 0xA2:   // channel settings: mapping, min/10, centre/10, max/10, not reversed
                body = new byte[16 * 5];
                for (int i = 0; i < 16; i++) {
                    body[i * 5] = (byte) (i + 1);
                    body[i * 5 + 1] = 100;
                    body[i * 5 + 2] = (byte) 150;
                    body[i * 5 + 3] = (byte) 200;
                    body[i * 5 + 4] = 1;
                }
                command = 0xE2;
                break;
            case 0xB1:   // channel values
                body = new byte[32];
                synchronized (this) {
                    for (int i = 0; i < 16; i++) {
                        body[i * 2] = (byte) (channels[i] >> 8);
                        body[i * 2 + 1] = (byte) channels[i];
                    }
                }
                break;
            case 0xA9:   // stick mode: both flags clear
                body = new byte[2];
                break;
            default:
                return;
        }
        byte[] reply = new byte[5 + body.length];
        reply[0] = 0x55;
        reply[1] = (byte) 0xAA;
        reply[2] = (byte) command;
        reply[3] = (byte) body.length;
        System.arraycopy(body, 0, reply, 4, body.length);
        reply[reply.length - 1] = xor(reply, reply.length - 1);
        synchronized (out) {
            out.write(reply);
            out.flush();
        }
        if (command != 0xB1) note(String.format("=> command 0x%02X, %d bytes", command, body.length));
    }

    private static byte xor(byte[] data, int len) {
        byte sum = 0;
        for (int i = 0; i < len; i++) sum ^= data[i];
        return sum;
    }

    private static void note(String line) {
        System.out.println("[rc] " + line);
    }
}
