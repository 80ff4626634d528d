/*
 * Names the SQLite table and columns that store reminders, and lists every column in one array for
 * queries that want whole rows.
 */
package com.telrodex.android.nsagenda;

/**************************************************************
 * Database table definition to represent Reminder object
 **************************************************************/
public class ReminderColumns
{
	/**
	 * Each value is the literal column name in the reminder table. AlarmScheduler looks up hour,
	 * minute, id and prealarm by these strings through Cursor.getColumnIndex, so changing a string
	 * without changing the table makes those lookups miss the column.
	 */
	static public String columnId = "_id", columnColor = "color", columnMessage = "message", columnDate = "date",
			columnDateTo = "dateto", columnHour = "hh", columnMinute = "mm", columnPreAlarm = "prealarm",
			columnRepeatType = "rep_type", columnRepeatTimes = "rep_times", columnRepeatMonday = "rep_lun",
			columnRepeatTuesday = "rep_mar", columnRepeatWednesday = "rep_mer", columnRepeatThursday = "rep_gio",
			columnRepeatFriday = "rep_ven", columnRepeatSaturday = "rep_sab", columnRepeatSunday = "rep_dom",
			columnAction = "action", columnActionContact = "action_contact", columnActionSubject = "action_subject",
			columnActionMessage = "action_msg", columnActionAttachment = "action_attachment", columnImage = "image",
			columnPriority = "priority", columnAlarm = "alarm", columnVibration = "vibration",
			columnInsistent = "insistent", columnRingtone = "ringtone", columnStatus = "status",
			columnInt1 = "int1", columnInt2 = "int2", columnInt3 = "int3", columnString1 = "string1",
			columnString2 = "string2", columnString3 = "string3", columnLong1 = "long1", columnLong2 = "long2";

	/**
	 * Table name used by the delete in DeleteConfirmListener and, alongside the column names, by
	 * the other database code.
	 */
	static public String reminderTableName = "TableReminder";

	/**
	 * A query that passes this array as its projection gets the columns back in this order. A
	 * column added to the names above is returned by such queries only once it is also listed
	 * here.
	 */
	static public String[] allColumns = new String[]
	 {
		columnId, columnColor, columnMessage, columnDate, columnDateTo, columnHour, columnMinute, columnPreAlarm,
		columnRepeatType, columnRepeatTimes, columnRepeatMonday, columnRepeatTuesday, columnRepeatWednesday,
		columnRepeatThursday, columnRepeatFriday, columnRepeatSaturday, columnRepeatSunday,
		columnAction, columnActionContact, columnActionSubject, columnActionMessage, columnActionAttachment, columnImage,
		columnPriority, columnAlarm, columnVibration, columnInsistent, columnRingtone, columnStatus, columnInt1,
		columnInt2, columnInt3, columnString1, columnString2, columnString3, columnLong1, columnLong2
	 };
}
