/*
 * Abstract Entry subclass whose constructor passes its field value straight to Entry.
 */
package wrappers;

public abstract class Wrapper2 extends Entry {

    public Wrapper2(Object fieldValue) {
        super(fieldValue);
    }
}
