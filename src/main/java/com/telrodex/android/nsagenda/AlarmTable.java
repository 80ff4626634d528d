/*
 * Names the alarm table and its columns as strings for SQL built elsewhere. allColumns gathers all
 * eleven names in one fixed order, and DatabaseHelper.onOpen indexes the reminder-id column.
 */
package com.telrodex.android.nsagenda;

public class AlarmTable
{

	public static String columnId = "__id";
	public static String columnReminderId = "id_reminder";
	public static String columnRepYearStart = "rep_year_start";
	public static String columnRepStart = "rep_start";
	public static String columnRepEnd = "rep_end";
	public static String columnRepInterval = "rep_interval";
	public static String columnRepDay = "rep_day";
	public static String columnRepMonth = "rep_month";
	public static String columnRepYear = "rep_year";
	public static String columnRepWeek = "rep_week";
	public static String columnRepWeekday = "rep_weekday";
	public static String tableName = "TableAlarm";
	/**
	 * Any query using this array as its projection returns columns in exactly this order.
	 */
	public static String allColumns[] = { 
		columnId, 
		columnReminderId, 
		columnRepYearStart, 
		columnRepStart, 
		columnRepEnd, 
		columnRepInterval, 
		columnRepDay, 
		columnRepMonth, 
		columnRepYear, 
		columnRepWeek, 
		columnRepWeekday 
	};

}
