package app.scope;

/**
 * The receiver a scoped lambda is invoked on (the scope of a composable or layout block); the
 * lambdas that ignore their receiver take it as this type.
 */
public interface LambdaReceiver {
}
