/*
 * Declares a type whose self method returns a SelfReturning instance.
 */
package coroutines2;

public interface SelfReturning {

    SelfReturning self();
}
