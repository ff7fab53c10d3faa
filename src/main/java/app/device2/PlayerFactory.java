package app.device2;

import android.content.Context;

public interface PlayerFactory {
    VideoPlayer createPlayer(Context ctx);

    VideoSession getSettings();
}
