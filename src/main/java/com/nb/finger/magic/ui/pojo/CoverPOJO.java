/*
 * Holds a cover image's location and pixel size; toString prints all three fields on one line.
 */
package com.nb.finger.magic.ui.pojo;

import androidx.annotation.Keep;

@Keep
public class CoverPOJO {
    public String url;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "CoverPOJO{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
