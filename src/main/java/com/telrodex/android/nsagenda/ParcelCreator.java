package com.telrodex.android.nsagenda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds EventParcelable objects from a Parcel, delegating all field reading to the
 * EventParcelable constructor.
 */
final class ParcelCreator implements Parcelable.Creator<EventParcelable>
{

    public EventParcelable createFromParcel(Parcel source)
    {
        return new EventParcelable(source);
    }

    public EventParcelable[] newArray(int size)
    {
        return new EventParcelable[size];
    }
}
