package app.adapter;

import androidx.customview.widget.ViewDragHelper;

import app.action.SheetAnimationHelper;
import app.stream.BaseClient;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetInternals;
import com.selrevio.imagetransmission.log.Logcat;

import osd.StatusResponse;

/**
 * A deferred task whose kind picks what target is:
 * <ul>
 * <li>kind 25: the bottom-sheet settle poster ({@link SheetAnimationHelper} mode 3), run on the
 *     next animation frame;</li>
 * <li>kind 18: the wireless RC parser's OSD worker ({@link StatusResponse}): takes each OSD frame
 *     off the worker's queue until stopped or interrupted;</li>
 * <li>kind 28: a {@link BaseClient} whose server connect runs on the executor, since it blocks.</li>
 * </ul>
 */
public final class ConnectTask implements Runnable {
    public final int kind;
    public final Object target;

    public ConnectTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25: {
                SheetAnimationHelper helper = (SheetAnimationHelper) target;
                // Cleared first, so another settle pass can be posted from here on.
                helper.posted = false;
                BottomSheetBehavior<?> behavior = (BottomSheetBehavior<?>) helper.owner;
                ViewDragHelper dragHelper = BottomSheetInternals.dragHelper(behavior);
                // While the drag helper is still settling, settling continues toward lastValue;
                // otherwise a sheet still settling (state 2) takes lastValue as its state.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    helper.postSettle(helper.lastValue);
                } else if (behavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    BottomSheetInternals.setStateInternal(behavior, helper.lastValue);
                }
                return;
            }
            case 18: {
                StatusResponse worker = (StatusResponse) target;
                worker.thread = Thread.currentThread();
                try {
                    while (!worker.stopped && !Thread.currentThread().isInterrupted()) {
                        byte[] frame = worker.queue.take();
                        // The byte layout of an OSD frame is not shown anywhere in the code, so no
                        // IOSDInfoListener callback can be filled from it; the frame is only taken
                        // off the queue, so the queue does not grow while the link runs.
                        Logcat.d("WirelessRCParser", "osd frame: " + frame.length + " bytes, listener: " + worker.osdListener);
                    }
                } catch (InterruptedException e) {
                    Logcat.d("WirelessRCParser", "osd worker interrupted");
                }
                worker.thread = null;
                return;
            }
            case 28: {
                BaseClient client = (BaseClient) target;
                BaseClient.connectServer(client, (String) client.address.host, client.address.port);
                return;
            }
        }
    }
}
