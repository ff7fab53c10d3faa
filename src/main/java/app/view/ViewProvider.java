package app.view;

import android.view.View;

/**
 * Provides a view
 */
public interface ViewProvider {

    /**
     * Returns the view provided by this object.
     *
     * @return the provided view
     */
    View getView();

}
