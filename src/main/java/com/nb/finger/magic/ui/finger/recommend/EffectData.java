/*
 * Holds a JSON reply of online effects as a list and a meta block with a next string, and here
 * Meta is Serializable like its outer class.
 */
package com.nb.finger.magic.ui.finger.recommend;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.nb.finger.magic.ui.finger.pojo.OnlineEffectPojo;

import java.io.Serializable;
import java.util.List;

@Keep
public class EffectData implements Serializable {
    @SerializedName("list") public List<OnlineEffectPojo> list;
    @Keep
    public class Meta implements Serializable {
      @SerializedName("next") public String next;
    }
    @SerializedName("meta") public Meta meta;
}
