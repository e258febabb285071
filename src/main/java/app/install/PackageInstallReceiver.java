/*
 * Reacts to two kinds of broadcast: a package being added or replaced, and a connectivity change.
 * For an install event it asks the ModloadManager for completed download records, and that
 * ModloadManager must be a DownloadManager for the cast to succeed. It passes each record whose
 * package name matches and whose status is 5 to DownloadUtils.handleTask with "install". When the
 * Wi-Fi network reports CONNECTED it asks DownloadService to resume downloads.
 */
package app.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalmelio.sdk.modload.DownloadService;

import app.download.model.DownloadInfo;
import app.modload.download.DownloadManager;
import app.modload.download.ModloadManager;
import app.util.DownloadUtils;

import java.util.List;

public class PackageInstallReceiver extends BroadcastReceiver {

    /**
     * Time in milliseconds of the last accepted install event, checked against the 2000 ms window
     * below.
     */
    public long time = 0; // 安装延迟
    /** The package of that event. */
    public String lastPkgName;

    public ModloadManager taskSource;

    public PackageInstallReceiver(ModloadManager taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For these actions the data string has the form "package:<name>", and substring(8) drops
        // the eight characters of "package:", e.g. "package:com.example.app" gives
        // "com.example.app".
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ||
                Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            //得到该安装包的包名
            String pkgName = intent.getDataString().substring(8);

            // 防止短时间内多次触发
            if (System.currentTimeMillis() - time < 2000 && pkgName.equals(lastPkgName)) {
                return;
            }
            // An event for the same package within 2000 ms of the last one is dropped, and the
            // stamp is set before the null check.
            time = System.currentTimeMillis();
            lastPkgName = pkgName;

            if (pkgName == null) {
                return;
            }
            DownloadUtils.log("install received package======>" + pkgName);

            List<DownloadInfo> list = ((DownloadManager) taskSource)
                    .queryCompleted();

            // Several completed records may share one package, and each one that matches is handed
            // on.
            for (int i = 0; i < list.size(); i++) {
                if (pkgName.equals(list.get(i).pkgName) && list.get(i).status == 5) {
                    DownloadUtils.handleTask("install",context,list.get(i));
                }
            }
        }else if(ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())){
        	// Any exception from the connectivity lookup is swallowed, so the broadcast always
        	// returns normally.
        	try{
            	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            	if(null == manager){
            		return;
            	}
            	NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            	NetworkInfo mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            	NetworkInfo.State wifiState = null;
            	if(wifiInfo != null){
            		wifiState = wifiInfo.getState();
            	}
            	if(mNetworkInfo != null){
            		mNetworkInfo.getState();
            	}
        		
            	if(null != wifiState && NetworkInfo.State.CONNECTED == wifiState){
            		DownloadService.resumeDownloads(context);            		
            	}
        	}catch(Exception e){}
        }
    }
}
