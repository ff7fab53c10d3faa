/*
 * Holds a version, an Account, a session id and a GoogleSignInAccount, and writes them to a Parcel
 * as one headed block of four numbered fields; CREATOR handles the reverse direction through a
 * shared TypedParcelCreator.
 */
package app.service.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;
import app.map2.ViewUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import parcel.ParcelableBase;

public final class AccountRequest extends ParcelableBase {

    public static final Parcelable.Creator<AccountRequest> CREATOR = (Parcelable.Creator) new TypedParcelCreator(12);

    public final int version;
    public final Account account;
    public final int sessionId;
    public final GoogleSignInAccount signInAccount;

    public AccountRequest(int version, Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field numbers 1 to 4 tie each value to its slot. Each int field gets a header with size
        // 4, matching the four bytes writeInt puts out, and endHeader closes the block opened
        // here.
        int header = ViewUtils.beginHeader(dest, 20293);
        ViewUtils.writeHeader(dest, 1, 4);
        dest.writeInt(this.version);
        ViewUtils.writeParcelable(dest, 2, this.account, flags);
        ViewUtils.writeHeader(dest, 3, 4);
        dest.writeInt(this.sessionId);
        ViewUtils.writeParcelable(dest, 4, this.signInAccount, flags);
        ViewUtils.endHeader(dest, header);
    }
}
