/*
 * Formats instants given in milliseconds since the epoch into locale-specific time, date and
 * date-time strings with java.text.DateFormat, and turns a count of seconds into a zero-padded
 * hours:minutes:seconds label. Each method builds its own formatter on every call, so the methods
 * share no state.
 */
package com.hp.sgmgr.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeHelper {
    
    public static String getCurrentTime(long time,Locale locale)
    {
        // Date(long) reads the argument as milliseconds since the epoch.
        Date today = new Date(time);
        String result = null;
        DateFormat formatter = null;
            formatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
            result = formatter.format(today);
        return result;
    }   
    
    public static String getCurrentDate(long time,Locale locale)
    {
    	Date today = new Date(time);
        String result = null;
        DateFormat formatter = null;
        formatter = DateFormat.getDateInstance(DateFormat.FULL, locale);
        result = formatter.format(today);
        return result;
    }
    public static String getCurrentDateAndTime(Locale locale) 
    { 
    	// The no-argument Date captures the current JVM clock, so two calls give different
    	// results.
    	Date today = new Date();      
        String result = null;
        DateFormat formatter = null;
            
        formatter = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, locale);
        result = formatter.format(today);
        return (result);
    } 
    public static String getCurrentDateAndTime(long secs,Locale locale) 
    { 
    	// The value goes straight to Date(long), which reads it as milliseconds since the epoch.
    	Date today = new Date(secs);      
        String result = null;
        DateFormat formatter = null;
            
        formatter = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, locale);
        result = formatter.format(today);
        return (result);
    }   
    public static String convertSecondsToString(long time)
    {
        StringBuffer szLabelBuffer = new StringBuffer(10);
        long hours = 0, minutes = 0, seconds = 0;

        // Example: 3725 gives hours 1, minutes 2, seconds 5, giving "01:02:05"; hours of 100 or
        // more print in full with no cap.
        hours = time / 3600;
        minutes = (time - (hours * 3600)) / 60;
        seconds = time - (hours * 3600) - (minutes * 60);

        szLabelBuffer.setLength(0);
        if (hours < 10)
        {
            szLabelBuffer.append("0");
        }
        szLabelBuffer.append(hours + ":");
        if (minutes < 10)
        {
            szLabelBuffer.append("0");
        }
        szLabelBuffer.append(minutes + ":");
        if (seconds < 10)
        {
            szLabelBuffer.append("0");
        }
        szLabelBuffer.append(seconds);
        return szLabelBuffer.toString();
    }

}
