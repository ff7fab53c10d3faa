/*
 * Single Parcelable.Creator serving five types, chosen by type: 0 LocationUpdateRequest, 1
 * RequestOptions, 2 LocationUpdateRequest2, 3 GeofencingRequest, and any other value StatusResult.
 * Each branch reads the object header to get its end position, then loops reading a field header
 * per field. It dispatches on the field id held in the header's low 16 bits and skips ids it does
 * not list. After the loop it calls finishHeader with the end position and then builds the object.
 * Fields missing from the parcel keep the defaults set before the loop.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import app.service.client.ClientKey;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class ParcelCreator implements Parcelable.Creator
{
    /**
     * Any value other than 0 to 3 falls through to the StatusResult branch in both
     * createFromParcel and newArray.
     */
    public final int type;

    public ParcelCreator(int type)
    {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        switch (this.type)
        {
            case 0:
                // readHeader returns the position where this object's data ends, and the loop
                // below runs until the parcel reaches it.
                int end = ToastUtils.readHeader(parcel);
                int version = 0;
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                PendingIntent pendingIntent = null;
                String firstText = null;
                String secondText = null;
                while (parcel.dataPosition() < end)
                {
                    int header = parcel.readInt();
                    // The char cast keeps the low 16 bits of the header, which hold the field id.
                    // The full header is still passed to the read helpers.
                    switch ((char)header)
                    {
                        case 1:
                        {
                            version = ToastUtils.readInt(parcel, header);
                            break;
                        }
                        case 2:
                        {
                            firstBinder = ToastUtils.readBinder(parcel, header);
                            break;
                        }
                        case 3:
                        {
                            secondBinder = ToastUtils.readBinder(parcel, header);
                            break;
                        }
                        case 4:
                        {
                            pendingIntent = (PendingIntent) ToastUtils.readParcelable(parcel, header, PendingIntent.CREATOR);
                            break;
                        }
                        case 5:
                        {
                            firstText = ToastUtils.readString(parcel, header);
                            break;
                        }
                        case 6:
                        {
                            secondText = ToastUtils.readString(parcel, header);
                            break;
                        }
                        default:
                        {
                            // Ids not listed here go to skipUnknownField instead of ending the
                            // loop, so a parcel carrying extra field ids is still read.
                            ToastUtils.skipUnknownField(parcel, header);
                            break;
                        }
                    }
                }
                // finishHeader is given the end position taken from the header before the loop.
                ToastUtils.finishHeader(parcel, end);
                return new LocationUpdateRequest(version, firstBinder, secondBinder, pendingIntent, firstText, secondText);

            case 1:
                int requestEnd = ToastUtils.readHeader(parcel);
                LocationRequest locationRequest = null;
                ArrayList list = null;
                String firstRequestText = null;
                String secondRequestText = null;
                // Fields absent from the parcel keep these defaults: Long.MAX_VALUE for field 14,
                // false for the flags, and null for the request, list and strings.
                long longValue = Long.MAX_VALUE;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                while (parcel.dataPosition() < requestEnd)
                {
                    int requestHeader = parcel.readInt();
                    switch ((char)requestHeader)
                    {
                        case 1:
                        {
                            locationRequest = (LocationRequest) ToastUtils.readParcelable(parcel, requestHeader, LocationRequest.CREATOR);
                            break;
                        }
                        case 5:
                        {
                            list = ToastUtils.readParcelableList(parcel, requestHeader, ClientKey.CREATOR);
                            break;
                        }
                        case 8:
                        {
                            firstFlag = ToastUtils.readBoolean(parcel, requestHeader);
                            break;
                        }
                        case 9:
                        {
                            secondFlag = ToastUtils.readBoolean(parcel, requestHeader);
                            break;
                        }
                        case 10:
                        {
                            firstRequestText = ToastUtils.readString(parcel, requestHeader);
                            break;
                        }
                        case 11:
                        {
                            thirdFlag = ToastUtils.readBoolean(parcel, requestHeader);
                            break;
                        }
                        case 12:
                        {
                            fourthFlag = ToastUtils.readBoolean(parcel, requestHeader);
                            break;
                        }
                        case 13:
                        {
                            secondRequestText = ToastUtils.readString(parcel, requestHeader);
                            break;
                        }
                        case 14:
                        {
                            longValue = ToastUtils.readLong(parcel, requestHeader);
                            break;
                        }
                        default:
                        {
                            ToastUtils.skipUnknownField(parcel, requestHeader);
                            break;
                        }
                    }
                }
                ToastUtils.finishHeader(parcel, requestEnd);
                // The constructor arguments follow field id order: 1, 5, 8, 9, 10, 11, 12, 13, 14.
                return new RequestOptions(locationRequest, list, firstFlag, secondFlag, firstRequestText, thirdFlag, fourthFlag, secondRequestText, longValue);

            case 2:
                int updateEnd = ToastUtils.readHeader(parcel);
                RequestOptions options = null;
                IBinder listenerBinder = null;
                IBinder callbackBinder = null;
                PendingIntent updateIntent = null;
                String tag = null;
                IBinder fusedBinder = null;
                // When field 1 is absent, priority defaults to 1, whereas version in the type 0
                // branch defaults to 0.
                int priority = 1;
                while (parcel.dataPosition() < updateEnd)
                {
                    int updateHeader = parcel.readInt();
                    switch ((char)updateHeader)
                    {
                        case 1:
                        {
                            priority = ToastUtils.readInt(parcel, updateHeader);
                            break;
                        }
                        case 2:
                        {
                            options = (RequestOptions) ToastUtils.readParcelable(parcel, updateHeader, RequestOptions.CREATOR);
                            break;
                        }
                        case 3:
                        {
                            listenerBinder = ToastUtils.readBinder(parcel, updateHeader);
                            break;
                        }
                        case 4:
                        {
                            updateIntent = (PendingIntent) ToastUtils.readParcelable(parcel, updateHeader, PendingIntent.CREATOR);
                            break;
                        }
                        case 5:
                        {
                            callbackBinder = ToastUtils.readBinder(parcel, updateHeader);
                            break;
                        }
                        case 6:
                        {
                            fusedBinder = ToastUtils.readBinder(parcel, updateHeader);
                            break;
                        }
                        case 8:
                        {
                            tag = ToastUtils.readString(parcel, updateHeader);
                            break;
                        }
                        default:
                        {
                            ToastUtils.skipUnknownField(parcel, updateHeader);
                            break;
                        }
                    }
                }
                ToastUtils.finishHeader(parcel, updateEnd);
                // The argument order differs from the field ids. The callback binder from field 5
                // comes before the PendingIntent from field 4, matching the constructor's
                // parameter order rather than the wire order.
                return new LocationUpdateRequest2(priority, options, listenerBinder, callbackBinder, updateIntent, fusedBinder, tag);

            case 3:
                int identityEnd = ToastUtils.readHeader(parcel);
                ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
                // When field 8 is absent the ClientIdentity gets the empty RegularImmutableList instead
                // of null.
                List itemList = RegularImmutableList.EMPTY;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                GeofencingRequest clientIdentity = null;
                while (parcel.dataPosition() < identityEnd)
                {
                    int identityHeader = parcel.readInt();
                    switch ((char)identityHeader)
                    {
                        case 1:
                        {
                            firstInt = ToastUtils.readInt(parcel, identityHeader);
                            break;
                        }
                        case 2:
                        {
                            secondInt = ToastUtils.readInt(parcel, identityHeader);
                            break;
                        }
                        case 3:
                        {
                            firstString = ToastUtils.readString(parcel, identityHeader);
                            break;
                        }
                        case 4:
                        {
                            secondString = ToastUtils.readString(parcel, identityHeader);
                            break;
                        }
                        case 5:
                        {
                            thirdInt = ToastUtils.readInt(parcel, identityHeader);
                            break;
                        }
                        case 6:
                        {
                            thirdString = ToastUtils.readString(parcel, identityHeader);
                            break;
                        }
                        case 7:
                        {
                            // Field 7 is decoded as a nested GeofencingRequest through
                            // GeofencingRequest.CREATOR.
                            clientIdentity = (GeofencingRequest) ToastUtils.readParcelable(parcel, identityHeader, GeofencingRequest.CREATOR);
                            break;
                        }
                        case 8:
                        {
                            itemList = ToastUtils.readParcelableList(parcel, identityHeader, com.google.android.gms.common.Feature.CREATOR);
                            break;
                        }
                        default:
                        {
                            ToastUtils.skipUnknownField(parcel, identityHeader);
                            break;
                        }
                    }
                }
                ToastUtils.finishHeader(parcel, identityEnd);
                // The constructor takes its arguments in a different order from the field ids. It
                // expects field 6's string before field 5's int, and the list from field 8 before
                // the nested request from field 7.
                return new GeofencingRequest(firstInt, secondInt, firstString, secondString, thirdString, thirdInt, itemList, clientIdentity);

            default:
                int statusEnd = ToastUtils.readHeader(parcel);
                Status status = null;
                while (parcel.dataPosition() < statusEnd)
                {
                    int statusHeader = parcel.readInt();
                    // Only field 1 is read in this branch. Every other id is skipped, and status
                    // stays null when field 1 is missing.
                    if ((char)statusHeader != 1)
                    {
                        ToastUtils.skipUnknownField(parcel, statusHeader);
                    } else
                    {
                        status = (Status) ToastUtils.readParcelable(parcel, statusHeader, Status.CREATOR);
                    }
                }
                ToastUtils.finishHeader(parcel, statusEnd);
                return new StatusResult(status);
        }
    }

    @Override
    public final Object[] newArray(int size)
    {
        // The type-to-class mapping mirrors createFromParcel, so arrays match the objects each
        // creator builds.
        switch (this.type)
        {
            case 0:
                return new LocationUpdateRequest[size];

            case 1:
                return new RequestOptions[size];

            case 2:
                return new LocationUpdateRequest2[size];

            case 3:
                return new GeofencingRequest[size];
        }
        return new StatusResult[size];
    }
}
