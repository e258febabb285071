/*
 * Holds the shared battery tip text, a title and a description, plus a TextType telling observers
 * which of the two changed last. Each setter stores its value, sets the type and notifies
 * observers with no argument. setAction maps a charging phase to one of three fixed descriptions
 * and passes it through setDescription.
 */
package com.jalmelio.orex.orig.battery.saver;

import java.util.Observable;

public class BatteryTipModel extends Observable {
    public static String className = BatteryTipModel.class.getName();
    public TextType textType;
    public enum ActionType{
        BATTERY_FAST_BUTON_ACTION,
        BATTERY_NORMAL_BUTTON_ACTION,
        BATTERY_SLOW_BUTTON_ACTION
    }
    public enum TextType{
        BATTERY_DES_TEXT,
        BATTERY_BUTTON_ACTION_TEXT
    }
    public String description;
    public static BatteryTipModel instance;
    public String title;

    public static BatteryTipModel getInstance(){
        if (instance == null){
            instance = new BatteryTipModel();
        }
        return instance;
    }

    public String getTitle(){
        return title;
    }

    public String getDescription(){
        return description;
    }

    public TextType getTextType(){
        return textType;
    }

    /**
     * A description sets BATTERY_BUTTON_ACTION_TEXT and a title sets BATTERY_DES_TEXT, following
     * setTextType's mapping.
     */
    public void setDescription(String description){
        this.description = description;
        setTextType(false);
        setChanged();
        notifyObservers();
    }

    public void setTitle(String title){
        this.title = title;
        setTextType(true);
        setChanged();
        notifyObservers();
    }

    /**
     * An action matching no branch, such as null, keeps the previous description, yet observers
     * are still notified.
     */
    public void setAction(ActionType actionType){
        if (actionType == ActionType.BATTERY_FAST_BUTON_ACTION){
            description = "电量低于80%时，以最快速度为手机充电";
        }else if (actionType == ActionType.BATTERY_NORMAL_BUTTON_ACTION){
            description = "电池即将充满时，电流逐渐减弱确保完全充满";
        }else if (actionType == ActionType.BATTERY_SLOW_BUTTON_ACTION){
            description = "充满后，继续小电流充电10分钟，延长电池寿命";
        }

        setDescription(description);
    }

    public void setTextType(boolean isDes){
        if (isDes){
            textType = TextType.BATTERY_DES_TEXT;
        }else {
            textType = TextType.BATTERY_BUTTON_ACTION_TEXT;
        }
    }
}
