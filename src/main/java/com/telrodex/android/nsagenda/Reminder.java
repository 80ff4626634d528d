/*
 * One reminder, one field per ReminderColumns column. It travels as a Parcelable between the main
 * screen, the editor, the alarm screen and the lists; writeToParcel and Reminder(Parcel) carry
 * every field in the same order.
 */
package com.telrodex.android.nsagenda;

import android.os.Parcel;
import android.os.Parcelable;

public class Reminder implements Parcelable
{
	/**
	 * Android looks up this static field by name to rebuild a Reminder from a Parcel.
	 */
	public static final Parcelable.Creator<Reminder> CREATOR = new ParcelCreator();

	/**
	 * id is a boxed Long, so a reminder can have none. It goes through writeValue and readValue,
	 * which keep null, where writeLong could not.
	 */
	public Long id;
	public int action;
	public String actionContact;
	public String actionSubject;
	public String actionMessage;
	public String actionAttachment;
	public int alarm;
	public int color;
	public long date;
	public long dateTo;
	/**
	 * hour and minute are boxed too and may be null; they travel with writeValue and readValue for
	 * the same reason.
	 */
	public Integer hour;
	public Integer minute;
	public String image;
	public int insistent;
	public String message;
	public int preAlarm;
	public int priority;
	public int repeatMonday;
	public int repeatTuesday;
	public int repeatWednesday;
	public int repeatThursday;
	public int repeatFriday;
	public int repeatSaturday;
	public int repeatSunday;
	public int repeatTimes;
	public int repeatType;
	public String ringtone;
	public int status;
	public int vibration;
	public int int1;
	public int int2;
	public int int3;
	public String string1;
	public String string2;
	public String string3;
	public long long1;
	public long long2;

	/**
	 * Leaves every field at its Java default: null for the strings and boxed values, 0 for the
	 * primitives.
	 */
	public Reminder()
	{
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A Parcel stores no field
	 * names, so adding, removing or moving a field in one method but not the other shifts every
	 * later value.
	 */
	public Reminder(Parcel in)
	{
		// readValue returns Object, hence the cast; an id written as null comes back as null.
		id = (Long) in.readValue(Long.class.getClassLoader());
		action = in.readInt();
		actionContact = in.readString();
		actionSubject = in.readString();
		actionMessage = in.readString();
		actionAttachment = in.readString();
		alarm = in.readInt();
		color = in.readInt();
		date = in.readLong();
		dateTo = in.readLong();
		hour = (Integer) in.readValue(Integer.class.getClassLoader());
		minute = (Integer) in.readValue(Integer.class.getClassLoader());
		image = in.readString();
		insistent = in.readInt();
		message = in.readString();
		preAlarm = in.readInt();
		priority = in.readInt();
		repeatMonday = in.readInt();
		repeatTuesday = in.readInt();
		repeatWednesday = in.readInt();
		repeatThursday = in.readInt();
		repeatFriday = in.readInt();
		repeatSaturday = in.readInt();
		repeatSunday = in.readInt();
		repeatTimes = in.readInt();
		repeatType = in.readInt();
		ringtone = in.readString();
		status = in.readInt();
		vibration = in.readInt();
		int1 = in.readInt();
		int2 = in.readInt();
		int3 = in.readInt();
		string1 = in.readString();
		string2 = in.readString();
		string3 = in.readString();
		long1 = in.readLong();
		long2 = in.readLong();
	}

	@Override
	public int describeContents()
	{
		// 0 tells Android the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The string fields may be null, since writeString stores null and readString gives it
		// back.
		out.writeValue(id);
		out.writeInt(action);
		out.writeString(actionContact);
		out.writeString(actionSubject);
		out.writeString(actionMessage);
		out.writeString(actionAttachment);
		out.writeInt(alarm);
		out.writeInt(color);
		out.writeLong(date);
		out.writeLong(dateTo);
		out.writeValue(hour);
		out.writeValue(minute);
		out.writeString(image);
		out.writeInt(insistent);
		out.writeString(message);
		out.writeInt(preAlarm);
		out.writeInt(priority);
		out.writeInt(repeatMonday);
		out.writeInt(repeatTuesday);
		out.writeInt(repeatWednesday);
		out.writeInt(repeatThursday);
		out.writeInt(repeatFriday);
		out.writeInt(repeatSaturday);
		out.writeInt(repeatSunday);
		out.writeInt(repeatTimes);
		out.writeInt(repeatType);
		out.writeString(ringtone);
		out.writeInt(status);
		out.writeInt(vibration);
		out.writeInt(int1);
		out.writeInt(int2);
		out.writeInt(int3);
		out.writeString(string1);
		out.writeString(string2);
		out.writeString(string3);
		out.writeLong(long1);
		out.writeLong(long2);
	}
}
