package app.dispatch2;

/**
 * A member of the reflection model read from class metadata; StateSource adds what it was read
 * from (the proto message, its name resolver and type table).
 */
public interface FlightMarker {
}
