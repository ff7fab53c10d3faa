package app.database;

import android.os.IInterface;

public interface InvalidationService extends IInterface {

    /**
     * replace turns each '$' into '.'; both ends must use this exact token.
     */
    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

}
