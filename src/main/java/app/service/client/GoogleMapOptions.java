/*
 * Carries a get-service request to the service broker as a parcelable. The constructor fills all
 * fourteen public fields, and both writing and reading go through TypedParcelCreator:
 * writeToParcel hands the object to its static writer, and its kind-17 creator rebuilds instances.
 * The fields are public and not final, so a caller can still change any of them after construction
 * and before the request is written.
 */
package app.service.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import app.map.options.TypedParcelCreator;
import parcel.ParcelableBase;

/**
 * The request sent to the service broker to get a service: versions, the calling package, the
 * account and its scopes, extras and the features on each side. Written by
 * {@link TypedParcelCreator#writeToParcel}, read back by its kind 17.
 */
public final class GoogleMapOptions extends ParcelableBase {

    /**
     * The raw TypedParcelCreator is cast without a check, so kind 17 must stay the kind whose read
     * builds this class; otherwise the mismatch only shows when a read result is used.
     */
    public static final Parcelable.Creator<GoogleMapOptions> CREATOR = (Parcelable.Creator) new TypedParcelCreator(17);

    /** Scopes of a request that names none. */
    public static final Scope[] defaultScopes = new Scope[0];
    /** Features of a request that names none. */
    public static final Feature[] defaultFeatures = new Feature[0];

    public int compatibilityMarker;
    public int contentRange;
    public int gzipContentRange;
    public String appVersionCandidate;
    public IBinder baseUrlCandidate;
    public Scope[] appServiceSignatureCandidates;
    public Bundle appVersionRequestHeaders;
    public Account scopedStorageInfo;
    public Feature[] optionalNativeCandidateFeatures;
    public Feature[] requiredNativeCandidateFeatures;
    public boolean ensureAtLeastOneLoaderRequired;
    public int gmsCoreServerVersion;
    public boolean useLegacyLiteFeatures;
    public String currentAppVersion;

    /**
     * Each argument is stored as given, so arrays, the Bundle and the Account are shared with the
     * caller, and later changes to them show up when the request is written.
     */
    public GoogleMapOptions(int compatibilityMarker, int contentRange, int gzipContentRange, String appVersionCandidate,
            IBinder baseUrlCandidate, Scope[] appServiceSignatureCandidates, Bundle appVersionRequestHeaders,
            Account scopedStorageInfo, Feature[] optionalNativeCandidateFeatures, Feature[] requiredNativeCandidateFeatures,
            boolean ensureAtLeastOneLoaderRequired, int gmsCoreServerVersion, boolean useLegacyLiteFeatures,
            String currentAppVersion) {
        this.compatibilityMarker = compatibilityMarker;
        this.contentRange = contentRange;
        this.gzipContentRange = gzipContentRange;
        this.appVersionCandidate = appVersionCandidate;
        this.baseUrlCandidate = baseUrlCandidate;
        this.appServiceSignatureCandidates = appServiceSignatureCandidates;
        this.appVersionRequestHeaders = appVersionRequestHeaders;
        this.scopedStorageInfo = scopedStorageInfo;
        this.optionalNativeCandidateFeatures = optionalNativeCandidateFeatures;
        this.requiredNativeCandidateFeatures = requiredNativeCandidateFeatures;
        this.ensureAtLeastOneLoaderRequired = ensureAtLeastOneLoaderRequired;
        this.gmsCoreServerVersion = gmsCoreServerVersion;
        this.useLegacyLiteFeatures = useLegacyLiteFeatures;
        this.currentAppVersion = currentAppVersion;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The field layout lives in TypedParcelCreator next to its kind-17 reader, so a field
        // added here must be added to both sides in the same order and ids.
        TypedParcelCreator.writeToParcel(this, dest, flags);
    }
}
