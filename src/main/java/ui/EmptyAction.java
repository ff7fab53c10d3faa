/*
 * FrameParser whose frame-completion callback does nothing, so completed frames are ignored.
 */
package ui;

import app.device2.FrameParser;

public final class EmptyAction extends FrameParser {
    @Override
    public final void onFrameComplete() {
    }
}
