/*
 * Holds one download task, with taskKey as its identity: equals and hashCode use only the key, so
 * two instances with the same key count as one task in sets and maps. The nested Builder fills an
 * instance and derives the key, timestamp and file suffix when build is called.
 */
package app.download.model;

import android.text.TextUtils;

import app.exception.CodedException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DownloadInfo implements Serializable {

    public String taskKey = "";
    public long createAt;

    public int supportRanges;
    public String uri = "";
    public String path = "";

    public long size;
    public long progress;

    public int status;
    public CodedException error;

    public String extra = "";

    public String pkgName = "";


    public String title = "";
    public String icon = "";
    public boolean withNotify = true;
    public boolean autoInstall = true;
    public String suffix = "";
    public int level = 0;
    public List<ThreadInfo> threads;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DownloadInfo.class != obj.getClass()) {
            return false;
        }
        // TextUtils.equals treats two null keys as equal.
        return TextUtils.equals(taskKey, ((DownloadInfo) obj).taskKey);
    }

    @Override
    public int hashCode() {
        // Throws if taskKey is null, so a key set from a null column breaks hashing.
        return taskKey.hashCode();
    }

    public static final class Builder {
        public DownloadInfo info;
        public String namePrefix = "";
        public String extra = "";

        public Builder() {
            info = new DownloadInfo();
        }

        /**
         * Example: namePrefix "p" with pkgName "com.x" gives the key "pcom.x" followed by the date
         * as yyyy-MM-dd, so it stays the same for the whole day. With no prefix the uri is the
         * key, so two builds for the same uri are equal tasks.
         */
        public DownloadInfo build() {
            if (TextUtils.isEmpty(info.uri)) {
                throw new CodedException(0, "uri cannot be null.");
            }
            info.createAt = System.currentTimeMillis();
            if (!TextUtils.isEmpty(namePrefix)) {
                info.taskKey = namePrefix + info.pkgName +
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            } else {
                info.taskKey = info.uri;
            }
            // Any package name forces the suffix to "apk" and overwrites a suffix set earlier.
            if (!TextUtils.isEmpty(info.pkgName)) {
                info.suffix = "apk";
            }

            TextUtils.isEmpty(extra);
            // The builder's extra always replaces info.extra, even when it is empty.
            info.extra = extra;
            return info;
        }
    }
}
