/*
 * Passes map location changes to a LocationButtonView by calling its for_ method, and only does so
 * while that view reports an attached map.
 */
package app.maps.ui;

import android.location.Location;

import com.naver.maps.map.NaverMap;
import com.naver.maps.map.widget.LocationButtonView;

public final class LocationButtonListener implements NaverMap.OnLocationChangeListener {
    public final LocationButtonView view;

    public LocationButtonListener(LocationButtonView view) {
        this.view = view;
    }

    @Override
    public final void onLocationChange(Location location) {
        // Ignores updates while the view has no map attached.
        if (view.getMap() == null) {
            return;
        }
        view.for_();
    }
}
