package app.database;

import app.sqlite.DatabaseProvider;

public interface ProviderSource {
    DatabaseProvider getProvider();
}
