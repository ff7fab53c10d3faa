package app.database;

import app.sqlite.DatabaseProvider;

public abstract class AbstractCallbackHolder implements DatabaseProvider, ProviderSource {
}
