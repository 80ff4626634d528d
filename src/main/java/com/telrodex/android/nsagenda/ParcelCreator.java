package com.telrodex.android.nsagenda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Reminder objects from a Parcel, delegating all field reading to the
 * Reminder constructor.
 */
final class ParcelCreator implements Parcelable.Creator<Reminder>
{

    public Reminder createFromParcel(Parcel source)
    {
        return new Reminder(source);
    }

    public Reminder[] newArray(int size)
    {
        return new Reminder[size];
    }
}
