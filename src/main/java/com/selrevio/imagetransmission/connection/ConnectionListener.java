package com.selrevio.imagetransmission.connection;

/**
 * Told when an image-transmission link comes up or goes down. The argument is the connection
 * type that changed (the wireless clients report 2).
 */
public interface ConnectionListener {
    void onConnected(int connectionType);

    void onDisconnected(int connectionType);
}
