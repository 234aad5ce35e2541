package com.fentalix.util;

/**
 * Selects the output of TimeFormatter.formatTime; the comments show its shape.
 */
public enum TimeFormat {

	/*e.g. 17 : 11*/
	EHourMinute,   
	/** e.g. 07/10 Sat*/
	EMonthDateWeek, 
	/*date*/
	EDate,          
	/*month*/
	EMonth,         
	/** year,month,date*/
	EYearMonthDay,  
}
