/*
 * Sends a one-off HTTP request to a URL on a background thread and reads only the response code,
 * discarding the result. It does nothing unless execute gets a non-null Context and the URL is
 * non-empty. The context supplies the user-agent header.
 */
package app.install;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.util.DownloadUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlPingTask extends AsyncTask<Context, Object, Object> {

	public String url = "";
	public String method = "get";

	public UrlPingTask(String method, String url) {
		this.method = method;
		this.url = url;
	}

	@Override
	public Object doInBackground(Context... params) {
		if (params != null && params.length >= 1 && params[0] != null
				&& !TextUtils.isEmpty(url)) {
			Context context = params[0];
			HttpURLConnection httpConn = null;
			try {

				URL pingUrl = new URL(url.toString());
				httpConn = (HttpURLConnection) pingUrl.openConnection();
				httpConn.setRequestProperty("user-agent",DownloadUtils.getUserAgent(context));
				httpConn.setRequestMethod("GET");

				if ("post".equals(method)) {
					httpConn.setDoOutput(true);
				}
				httpConn.setDoInput(true);
				httpConn.setUseCaches(false);
				// Below API level 8, keep-alive is switched off for the whole process through the
				// http.keepAlive system property.
				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty("http.keepAlive", "false");
				}
				// Reading the response code is what actually sends the request; any failure is
				// ignored and the connection is still disconnected in finally.
				httpConn.getResponseCode();

			} catch (Exception e) {
			} finally {
				if (httpConn != null) {
					httpConn.disconnect();
				}
			}
		}
		return null;
	}
}
