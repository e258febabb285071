/*
 * Holds the single shared battery state (percent, a three-band level and a charging flag) and
 * notifies observers whenever a setter runs. ProgressReceiver feeds it the percent on each change
 * and sets charging when its full alarm fires. Observers get no argument and must read the
 * getters.
 */
package com.jalmelio.orex.orig.battery.saver;

import com.beldalin.operob.o.Olog;

import java.util.Observable;

public class BatteryStatusModel extends Observable {
    public static String className = BatteryStatusModel.class.getName();
    public enum PercentLevel{
        BATTERY_PERCENT_UNDER_80,
        BATTERY_PERCENT_UNDER_100,
        BATTERY_PERCENT_EQUAL_100
    }
    public PercentLevel status;
    /**
     * Starts at UNDER_80 while status starts null, so a first reading below 80 raises no band
     * notification.
     */
    public PercentLevel notifiedStatus=PercentLevel.BATTERY_PERCENT_UNDER_80;
    public int percent;
    public boolean charging;

    public static BatteryStatusModel instance;

    public static synchronized BatteryStatusModel getInstance(){
        if (instance == null){
            instance = new BatteryStatusModel();
        }
        return instance;
    }

    public PercentLevel getStatus(){
        Olog.privateLog("batterycharge", "process status ----->get status" + status);
        return status;
    }

    public int getPercent(){
        Olog.privateLog("batterycharge", "process status ----->get percent" + percent);
        return percent;
    }

    public boolean isCharging(){
        return charging;
    }

    public void setPercent(int aPercent) {
        Olog.privateLog("batterycharge", "process status ----->set percent" + aPercent);
        this.percent = aPercent;
        updateStatus(aPercent);
        setChanged();
        notifyObservers();
    }

    /**
     * Values above 100 match no branch and leave status as it was. A band crossing, say 79 to 85,
     * sets UNDER_100 and notifies here, and setPercent then notifies again, so observers get two
     * calls for it.
     */
    public void updateStatus(int percent) {
        if (percent < 80) {
            this.status = PercentLevel.BATTERY_PERCENT_UNDER_80;
        } else if (percent >= 80 && percent < 100) {
            this.status = PercentLevel.BATTERY_PERCENT_UNDER_100;
        } else if (percent == 100) {
            this.status = PercentLevel.BATTERY_PERCENT_EQUAL_100;
        }
        if (notifiedStatus != status) {
            notifiedStatus=status;
            setChanged();
            notifyObservers();
        }
    }

    public void setCharging(boolean value){
        charging = value;
        setChanged();
        notifyObservers();
    }
}
