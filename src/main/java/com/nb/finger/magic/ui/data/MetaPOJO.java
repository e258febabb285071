package com.nb.finger.magic.ui.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MetaPOJO {
  public int total;
  public int pages;
  public int page;
  public int start;
  public int limit;
  @SerializedName("total_found") public int totalFound;

  /**
   * 是否还有更多
   */
  public boolean hasMore() {
    // More pages remain while page is below pages; for example, page 2 of 5 gives true, and page
    // 5 of 5 or page 1 of 0 gives false.
    return page < pages;
  }

  @Override public String toString() {
    return new StringBuilder().append("MetaPOJO{")
        .append("total=")
        .append(total)
        .append(", pages=")
        .append(pages)
        .append(", page=")
        .append(page)
        .append(", start=")
        .append(start)
        .append(", limit=")
        .append(limit)
        .append(", totalFound=")
        .append(totalFound)
        .append('}')
        .toString();
  }
}
