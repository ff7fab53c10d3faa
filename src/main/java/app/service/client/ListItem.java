package app.service.client;

import android.os.IInterface;

/**
 * The account accessor of a resolved account ("com.google.android.gms.common.internal.IAccountAccessor"),
 * local or a proxy of a remote one.
 */
public interface ListItem extends IInterface {
}
