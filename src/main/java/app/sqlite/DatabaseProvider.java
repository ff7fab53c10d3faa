package app.sqlite;

/** Marker of objects that give access to the app database (see app.database.ProviderSource). */
public interface DatabaseProvider {
}
