package u5;

/**
 * Marker argument of the constructor through which {@link InstanceHolder} creates the RTCM SDK
 * manager singleton; it carries nothing.
 */
public final class HolderAccess {
    private HolderAccess() {
    }
}
