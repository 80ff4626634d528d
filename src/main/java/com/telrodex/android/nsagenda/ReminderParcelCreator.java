/*
 * Rebuilds Reminder objects from a Parcel for Android's Parcelable machinery. The untyped
 * createFromParcel and newArray overrides only forward to the typed helpers, which call the
 * Reminder(Parcel) constructor or allocate an empty array of the requested size.
 */
package com.telrodex.android.nsagenda;

import android.os.Parcel;
import android.os.Parcelable;

/**************************************************************************
 * Generate Reminder object from Parcel data (Parcel.Creator implementation)
 **************************************************************************/
final class ReminderParcelCreator implements Parcelable.Creator
{
    public Reminder parseReminder(Parcel p) {return new Reminder(p);}
    public Reminder[] newReminderArray(int size) {return new Reminder[size];}

    @Override
    public Object createFromParcel(Parcel p) {return parseReminder(p);}

    @Override
    public Object[] newArray(int size) {return newReminderArray(size);}
}
