/*
 * Formats the date and time for the battery screen from a shared singleton. setDate stores a
 * timestamp, formats its month and day in the cached locale and notifies observers.
 * getDateWithWeekday and formatTime read that stored date, while getCurrentDateText and
 * getCurrentTime format the present moment. Chinese output is adjusted so the day is followed by 日
 * and the weekday uses 周 in place of 星期.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;

public class DateModel extends Observable {

    public static String className = DateModel.class.getName();
    public static DateModel instance;
    /**
     * The value language_default makes getLocale take the system language.
     */
    public String language = "language_default";
    public Locale locale;
    public SimpleDateFormat dateFormat;
    public String dateText;
    public Date date;


    public static DateModel getInstance(){
        if (instance == null){
            instance = new DateModel();
        }
        return instance;
    }

    /**
     * Needs setDate first, since dateText and date are null until then. Each call appends a
     * weekday to the stored dateText, which only setDate rebuilds.
     */
    public String getDateWithWeekday(){
        if (dateText.contains("月") && !dateText.contains("日")){
            dateText += "日";
        }
        dateFormat = new SimpleDateFormat(" EEE", getLocale());
        String week = dateFormat.format(date);
        dateText+=week;
        if (dateText.contains("星期")){
            dateText=dateText.replace("星期", "周");
        }
        return dateText;
    }

    public String getCurrentDateText(){
        Date datetime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("MMMdd", getLocale());
        String resultStr = sdf.format(datetime);
        if (resultStr.contains("月") && !resultStr.contains("日")){
            resultStr = resultStr + "日";
        }
        sdf = new SimpleDateFormat(" EEE", getLocale());
        resultStr += sdf.format(datetime);
        if (resultStr.contains("星期")){
            resultStr=resultStr.replace("星期", "周");
        }
        return resultStr;
    }

    /**
     * Built once and cached, so later changes to language or to the system locale do not reach it.
     * The Locale has a language but no country part.
     */
    public Locale getLocale(){
        if(locale == null){
            String tmpLanguage = language;
            if ("language_default".equalsIgnoreCase(tmpLanguage)) {
                Configuration config = Resources.getSystem().getConfiguration();
                tmpLanguage = config.locale.getLanguage();
            }
            locale = new Locale(tmpLanguage);
        }
        return locale;
    }

    public void setDate(long dateLong){
        date = new Date(dateLong);
        dateFormat = new SimpleDateFormat("MMMdd", getLocale());
        dateText = dateFormat.format(date);
        setChanged();
        notifyObservers();
    }

    public String formatTime(Context context) {

        // Needs setDate first. With a 24-hour setting, 14:05 prints as 14:05; otherwise it prints
        // as 2:05, with no AM/PM marker.
        if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat sdf24 = new SimpleDateFormat("H:mm");
            return sdf24.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
            return sdf.format(date);
        }

    }

    public String getCurrentTime(Context context){
        Date datetime = new Date(System.currentTimeMillis());
        if (DateFormat.is24HourFormat(context)) {//24小时格式
            SimpleDateFormat sdf24 = new SimpleDateFormat("H:mm");
            return sdf24.format(datetime);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
            return sdf.format(datetime);
        }
    }
}
