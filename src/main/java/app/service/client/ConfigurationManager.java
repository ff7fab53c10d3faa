package app.service.client;

/**
 * Holds the client-telemetry configuration last received (RootTelemetryConfigManager's role);
 * null until one is received, which AvailabilityResultListener counts as reporting enabled.
 */
public final class ConfigurationManager {
    private static ConfigurationManager instance;

    public FlagsHolder config;

    public static synchronized ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }
}
