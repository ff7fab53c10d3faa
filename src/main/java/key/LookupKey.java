package key;

/** A key that a Resolver or an annotation owner looks up (for example a qualified name). */
public interface LookupKey {
}
