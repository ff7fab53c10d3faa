/*
 * Implements both o_2 and l_2, and either callback, for_ or if_, sets the ZoomControlView's while_
 * field back to 0.
 */
package app.maps.ui;

import com.naver.maps.map.l_2;
import com.naver.maps.map.o_2;
import com.naver.maps.map.widget.ZoomControlView;

public final class ZoomResetListener implements o_2, l_2 {
    public final ZoomControlView view;

    public ZoomResetListener(ZoomControlView view) {
        this.view = view;
    }

    @Override
    public void for_() {
        view.while_ = 0;
    }

    @Override
    public void if_() {
        view.while_ = 0;
    }
}
