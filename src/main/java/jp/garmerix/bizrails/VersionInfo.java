/*
 * Reports the installed app's version as versionName, a dot, then versionCode; for example, "1.2"
 * and 15 give "1.2.15". Any failure, such as the package not being found, yields an empty string.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class VersionInfo {
  public static String getStrings(Context c) {
    try {
      PackageInfo packageInfo = c.getPackageManager().getPackageInfo("jp.garmerix.bizrails", PackageManager.GET_META_DATA);
      StringBuilder sb = new StringBuilder();
      sb.append(packageInfo.versionName).append('.').append(packageInfo.versionCode);
      return sb.toString();
    } catch (Exception e) {
    }
    return "";
  }
}
