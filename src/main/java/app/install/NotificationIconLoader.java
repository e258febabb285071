/*
 * Loads a notification icon bitmap from the local file that DownloadUtils maps a URL to. It falls
 * back to DownloadUtils' default icon when the URL is empty, the file is absent or decoding fails.
 * The constructor gets the system NotificationManager from the given context.
 */
package app.install;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.util.DownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NotificationIconLoader {

	public Map<String, NotificationCompat.Builder> builders = new HashMap<String, NotificationCompat.Builder>();
	public Context context;
	public NotificationManager notificationManager;

	public NotificationIconLoader(Context context){
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
    public Bitmap loadIcon(String url) {
        // Stays null on any read or decode failure, so the default-icon fallback below applies; it
        // is cast to Bitmap only on return.
        Object icon = null;
        if (!TextUtils.isEmpty(url)) {
            String path = DownloadUtils.getFilePath(url);
            File file = new File(path);
            FileInputStream stream=null;
            
            if (file.exists()) {
                try {
                	stream = new FileInputStream(new File(
                			path));
                    // decodeStream returns null for data it cannot decode, which also ends in the
                    // default icon.
                    icon = BitmapFactory.decodeStream(stream);
                    DownloadUtils.log("read bitmap from file===>"+icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally{
                	// Closing in finally keeps a decode exception from leaving the file stream
                	// open; an error from close itself is ignored.
                	if(stream!=null){
						try {
							stream.close();
						} catch (IOException e) {
						}
					}
                }
            }
        }
        DownloadUtils.log("get notification icon===>"+icon);
        if (null == icon) {
            icon = DownloadUtils.getDefaultIcon(context);
        }
        return (Bitmap) icon;
    }

}
