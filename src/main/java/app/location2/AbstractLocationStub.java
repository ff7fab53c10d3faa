/*
 * Base for binder stubs that implement p_2; its constructor passes null and 0 to StubBinder.
 */
package app.location2;

import binder.StubBinder;

public abstract class AbstractLocationStub extends StubBinder
		implements com.google.android.gms.location.p_2 {

	public static final int CODE = 0;

	protected AbstractLocationStub() {
		super(null,0);
	}
}
