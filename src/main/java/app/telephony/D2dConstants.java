/*
 * Abstract Binder that also implements D2dService; transactionBase is 0.
 */
package app.telephony;

import android.os.Binder;

public abstract class D2dConstants extends Binder implements D2dService {
    public static final int transactionBase = 0;


}
