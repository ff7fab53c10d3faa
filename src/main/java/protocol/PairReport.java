package protocol;

/**
 * Message 33: two floats are read to advance; the delivered report carries nothing.
 */
public final class PairReport {

}
