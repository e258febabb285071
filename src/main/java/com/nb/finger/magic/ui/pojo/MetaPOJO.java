package com.nb.finger.magic.ui.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MetaPOJO {
    public int total;
    public int pages;
    public int page;
    public int start;
    public int limit;

    @SerializedName("total_found")
    public int totalFound;

    /**
     * 是否还有更多列表可以加载
     */
    public boolean hasMore(){
        // More pages remain while the current page is below the page count. For example, page 3 of
        // 5 gives true, and page 5 of 5 or page 1 of 0 gives false.
        return page < pages;
    }

    @Override
    public String toString() {
        return "MetaPOJO{" +
                "total=" + total +
                ", pages=" + pages +
                ", page=" + page +
                ", start=" + start +
                ", limit=" + limit +
                ", totalFound=" + totalFound +
                '}';
    }
}
