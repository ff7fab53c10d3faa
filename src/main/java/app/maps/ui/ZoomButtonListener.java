/*
 * Click listener that calls ZoomControlView.for_ on its view, passing 1 when mode is 0 and 2 for
 * any other mode.
 */
package app.maps.ui;

import android.view.View;

import com.naver.maps.map.widget.ZoomControlView;

public final class ZoomButtonListener implements View.OnClickListener {
    public final ZoomControlView zoomView;

    public final int mode;

    public ZoomButtonListener(ZoomControlView zoomView, int mode) {
        this.mode = mode;
        this.zoomView = zoomView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ZoomControlView.for_(zoomView, 1);
                break;
            }
            // Any mode other than 0, such as 1 or -1, takes this branch.
            default: {
                ZoomControlView.for_(zoomView, 2);
                break;
            }
        }
    }
}
