package app.database;

import app.sqlite.DatabaseProvider;

public abstract class AbstractCallbackBase implements DatabaseProvider, ProviderSource {
}
