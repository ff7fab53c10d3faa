package app.drone2;

import app.flow.AppComponent;
import app.reflect.RecorderEvent;

/**
 * Mutable record of a route move: route type, start and end events, distance, speed and label.
 */
public final class MoveRouteData {
    public AppComponent routeType;

    public RecorderEvent startPoint;

    public RecorderEvent endPoint;

    public double distance;

    public double speed;

    public String label;
}
