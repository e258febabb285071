/*
 * Gathers device and app details into one object. Build fields are read when the object is built,
 * while version data, install time and telephony ids stay at their defaults (null, 0, -1) until
 * loadPackageInfo or loadTelephonyInfo is called with a Context. readMacAddress returns the
 * address from the kernel's network files without storing it in macAddress. Holder gives one
 * shared instance, created when Holder is first touched.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zeus.api.utils.DeviceEntity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {

  //手机imei/meiid
  public String deviceId;
  //手机imsi
  public String subscriberId;
  //手机mac地址
  public String macAddress;
  public String androidId;

  public String extra = "";
  //版本号///
  public int versionCode;

  //版本名称///
  public String versionName;

  //安装时间///
  public long firstInstallTime = -1;

  //配置///
  public DeviceEntity entity;
  //类型///
  public String model = Build.MODEL;
  //Android系统版本///
  public String osVersion = Build.VERSION.RELEASE;

  //厂商///
  public String manufacturer = Build.MANUFACTURER;
  //SDK
  public int sdkVersion = Build.VERSION.SDK_INT;

  public DeviceInfo() {

  }

  /**
   * The JVM initializes Holder only on first access, so INSTANCE is created lazily and exactly
   * once.
   */
  public static class Holder {
    public static final DeviceInfo INSTANCE = new DeviceInfo();
  }

  public final void loadPackageInfo(Context context) {

    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo;
    try {
      // Flags 0 asks for the basic package record only, which is enough for version and install
      // time.
      packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
      versionName = packageInfo.versionName;
      firstInstallTime = packageInfo.firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      // If the package lookup fails, versionCode, versionName and firstInstallTime keep their
      // earlier values.
      e.printStackTrace();
    }
  }

  /**
   * Any exception, such as a SecurityException when the phone permission is missing, is swallowed,
   * leaving deviceId and subscriberId as they were.
   */
  @SuppressLint("MissingPermission") public final void loadTelephonyInfo(Context context) {
    try {
      TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
      if (tm != null) {
        deviceId = tm.getDeviceId();
        subscriberId = tm.getSubscriberId();
      }
    } catch (Exception ignored) {
    }
  }

  public final String readMacAddress() {
    FileReader fstream;
    try {
      fstream = new FileReader("/sys/class/net/wlan0/address");
    } catch (FileNotFoundException e) {
      try {
        // Falls back to the wired interface when there is no wlan0 entry; if neither exists the
        // method ends with "".
        fstream = new FileReader("/sys/class/net/eth0/address");
      } catch (FileNotFoundException e1) {
        fstream = null;
      }
    }
    if (fstream != null) {
      BufferedReader in = null;
      try {
        in = new BufferedReader(fstream, 1024);
        // Returns the file's first line, or null if the file is empty; the finally block still
        // closes the readers first.
        return in.readLine();
      } catch (IOException ignore) {
      } finally {
        try {
          fstream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (in != null) {
          try {
            in.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    // Reached when neither file opens or reading throws an IOException.
    return "";
  }
}
