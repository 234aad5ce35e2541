/*
 * Reads the default display's size in pixels and renders the current local time as zero-padded
 * strings, reading Calendar afresh on each call. formatHourMinute picks its pattern by an int code
 * and formatTime by a TimeFormat value; both start from null and return it when no case matches.
 */
package com.fentalix.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;

public final class TimeFormatter {
	public static int getScreenHeight(Context context) {	
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = windowManager.getDefaultDisplay();  		
		return display.getHeight();
	}
	
	public static int getScreenWidth(Context context) {	
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = windowManager.getDefaultDisplay();  		
		return display.getWidth();
	}
	/**
	 * Only code 0 is handled, giving 24-hour time with spaces around the colon, as in 09 : 05.
	 */
	public static String formatHourMinute(int format) {	
		String timeString = null;
		Calendar calendar = Calendar.getInstance();
		switch (format) {
		case 0:
			String minuteText;
			String hourText;
			String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
			// Pads single digits only: hour 9 becomes 09, while 17 stays as it is.
			if (hour.length() == 1) {
				hourText = "0" + hour;
			}
			else hourText = hour;
			String minute = Integer.toString(calendar.get(Calendar.MINUTE));
			if (minute.length() == 1) {
				minuteText = "0" + minute;
			} else {
				minuteText = minute;
			}
			timeString = hourText + " : " + minuteText ;
			break;
		default:
			break;
		}
		
		return timeString;
	}
	
	public static String formatTime(TimeFormat format) {	
		String timeString = null;
		Calendar calendar = Calendar.getInstance();
		switch (format) {
		case EYearMonthDay:
			String year = Integer.toString(calendar.get(Calendar.YEAR));	
			// Calendar months count from 0, so adding 1 turns January's 0 into 1, which is then
			// padded to 01.
			String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
			if (month.length() == 1) {
				month = "0" + month;
			}
			String date = Integer.toString(calendar.get(Calendar.DATE));
			if (date.length() == 1) {
				date = "0" + date;
			}
			// Year, then the padded month and day, joined by slashes.
			timeString = year + "/" + month + "/" + date;
			break;
		case EMonthDateWeek:			
			String monthText = Integer.toString(calendar.get(Calendar.MONTH) + 1);
			if (monthText.length() == 1) {
				monthText = "0" + monthText;
			}
			String dateText = Integer.toString(calendar.get(Calendar.DATE));
			if (dateText.length() == 1) {
				dateText = "0"+dateText;
			}
			String weekday = "";
			// Calendar numbers weekdays from Sunday as 1 to Saturday as 7; each maps to a
			// three-letter English name.
			switch(calendar.get(Calendar.DAY_OF_WEEK)){
			case 2:weekday = "Mon"; break;
			case 3:weekday = "Tue"; break;
			case 4:weekday = "Wed"; break;
			case 5:weekday = "Thu"; break;
			case 6:weekday = "Fri"; break;
			case 7:weekday = "Sat"; break;
			case 1:weekday = "Sun"; break;
			}
			// Month and day are joined by a slash, with two spaces before the weekday.
			timeString = monthText + '/' + dateText + "  " + weekday;
			break;		
		case EMonth:
			String month2 = Integer.toString(calendar.get(Calendar.MONTH) + 1);
			if (month2.length() == 1) {
				month2 = "0" + month2;
			}
			timeString = month2;
			break;
		case EDate:
			String date2 = Integer.toString(calendar.get(Calendar.DATE));
			if (date2.length() == 1) {
				date2 = "0" + date2;
			}			
			timeString = date2;
			break;
		// Builds the same text as formatHourMinute with code 0.
		case EHourMinute:
			String minuteText2;
			String hourText2;	
			String hour2 = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
			if (hour2.length() == 1) {
				hourText2 = "0" + hour2;
			}
			else hourText2 = hour2;
			String minute2 = Integer.toString(calendar.get(Calendar.MINUTE));
			if (minute2.length() == 1) {
				minuteText2 = "0" + minute2;
			} else {
				minuteText2 = minute2;
			}		
			timeString = hourText2 + " : " + minuteText2 ;
			break;	
		default:
			break;
		}
		
		return timeString;
	}
}
