/*
 * Gson holder for the category list response: the JSON "list" array maps to OnlineCategoryPojo
 * entries, and toString prints them.
 */
package com.nb.finger.magic.ui.finger.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.nb.finger.magic.ui.finger.online.OnlineCategoryPojo;

import java.util.List;

/**
 * 包含分类列表数据
 * {@link #list} 分类数据列表
 */
@Keep
public class CategoryData {

    @SerializedName("list")
    public List<OnlineCategoryPojo> list;

    @Override
    public String toString() {
        return "CategoryData{" +
                "list=" + list +
                '}';
    }
}
