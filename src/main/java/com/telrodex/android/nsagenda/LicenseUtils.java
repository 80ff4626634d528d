/*
 * Helpers for the demo licence. registerDeviceId reports this device's identifier to a remote
 * service without waiting for an answer. isSiteReachable and isLicenseValid start a task and block
 * on its get() until it finishes, so the calling thread waits. isExpired compares now with a fixed
 * moment.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

/***************************************************************************
 * LicenseUtils contains methods for handling Demo-period and expiration
 ***************************************************************************/

public class LicenseUtils
{
	public static void registerDeviceId(Context c)
	{	
		//Get Device Id
		String androidId = Settings.Secure.getString(c.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		// When ANDROID_ID is missing or empty, an identifier is built from the device manufacturer
		// and model.
		if(androidId == null || androidId.equals(""))
			androidId = "xxxx-" +MyApp.deviceManufacturer+ "-" + MyApp.deviceModel + "-xxxx";

		String id;

		try
		{
			// URL-encoded so the identifier can be placed in a query string.
			id = URLEncoder.encode(androidId, "UTF-8");
			// The task's result is not read, so registration failures go unnoticed.
			new HttpGetTask().execute(new String[]{"http://www.vendor.example/xml-evo/getid.php?id=" + id});
		}
		catch (UnsupportedEncodingException e) {e.printStackTrace();}
	}

	public static boolean isExpired()
	{		
		Long now = System.currentTimeMillis();
		
		Calendar cal = Calendar.getInstance();
		// A fixed moment in the device's local time zone; MILLISECOND keeps its current value
		// because this set call does not change it.
		cal.set(2015, Calendar.DECEMBER, 31, 23, 59, 59);

		Long expiryInMillis = cal.getTimeInMillis();
		
		return (now > expiryInMillis);
	}
	
	public static boolean isSiteReachable(Context context)
	{	
		boolean available = false;
		
		try
		{
			//AsyncRequest to test connection
			available = ((String) new PingTask().execute(new String[]{"www.vendor.example"}).get()).equals("true");
		}
		catch (Exception e) { }
		
		return available;
	}	
	
	public static boolean isLicenseValid(Context c)
	{
		String response = "false";
		
		try
		{
			//AsyncRequest to check the demo status
			DemoCheckTask connectHelper = (DemoCheckTask) new DemoCheckTask(c).execute(new String[0]);
			// get() blocks until the task returns its string.
			response = (String) connectHelper.get();
		}
		catch (InterruptedException e) { e.printStackTrace();}
		catch (ExecutionException e) { e.printStackTrace();}
		
		// Only the exact string "true" counts as a valid licence; an interrupted or failed task
		// leaves "false".
		return (response.equals("true"));
	}	
}
