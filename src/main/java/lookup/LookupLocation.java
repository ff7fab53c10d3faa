package lookup;

/**
 * The place a name is looked up from, passed along with the name to a scope's lookups
 * (ProviderContract, Resolver) and to the lookup record.
 */
public interface LookupLocation {
}
