/*
 * Single shared marker: any two Sentinel instances are equal and share the class's hash code.
 */
package misc;

public final class Sentinel {

	public static final Sentinel instance = new Sentinel();


	@Override
    public final boolean equals(Object other) {
        return other instanceof Sentinel;
    }


	@Override
    public final int hashCode() {
		return Sentinel.class.hashCode();
    }

}
