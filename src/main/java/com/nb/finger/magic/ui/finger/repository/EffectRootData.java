/*
 * Gson model of an effect list response: the effects under "list" and a "next" string inside
 * "meta". @Keep stops shrinking from removing or renaming these classes and fields.
 */
package com.nb.finger.magic.ui.finger.repository;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.nb.finger.magic.ui.finger.pojo.EffectPojo;

import java.io.Serializable;
import java.util.List;

@Keep
public class EffectRootData implements Serializable {
    @SerializedName("list") public List<EffectPojo> list;
    /**
     * Meta is an inner class, not static, so each Meta belongs to an EffectRootData instance.
     */
    @Keep
    public class Meta implements Serializable {
      @SerializedName("next") public String next;
    }
    @SerializedName("meta") public Meta meta;
}
