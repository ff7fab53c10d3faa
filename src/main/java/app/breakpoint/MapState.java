/*
 * Process-wide static slots for the map screen: single references to an SDK delegate, a recycler
 * view and the activity, plus raw shared collections, of which only cache is a concurrent map.
 */
package app.breakpoint;

import app.drone.MainMapActivity;
import app.log2.TeamGroupDelegate;

import com.ixdenix.api.widget.ClickableRecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MapState {
    public static TeamGroupDelegate sdkManager;
    public static ClickableRecyclerView recyclerView;
    public static MainMapActivity sessionHolder;
    public static final ArrayList listeners = new ArrayList();
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
    public static final ArrayList pending = new ArrayList();
}
