/*
 * Builds a user agent string from injected client and device values plus screen metrics read at
 * call time. buildUserAgent collects the values in a list whose order must match the format
 * specifiers. When isClientLibrary is set, it also appends the host app's package name, label and
 * version, looked up through PackageManager. Failed lookups fall back to "Unknown" instead of
 * throwing.
 */
package com.telvarix.android.core.infrastructure.service.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.telvarix.android.core.application.ForApplication;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.TextValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

public final class UserAgentBuilder {

  private final Context context;
  private final String clientName;
  private final String clientVersion;
  private final String androidVersion;
  private final String deviceManufacturer;
  private final String deviceModel;
  private final boolean isClientLibrary;
  private final String localeInformation;

  @Inject
  UserAgentBuilder(@ForApplication Context context, @Named("clientName") String clientName,
                   @Named("clientVersion") String clientVersion,
                   @Named("isClientLibrary") boolean isClientLibrary,
                   @Named("androidVersion") String androidVersion,
                   @Named("deviceManufacturer") String deviceManufacturer,
                   @Named("deviceModel") String deviceModel,
                   @Named("localeInformation") String localeInformation) {
    this.androidVersion = androidVersion;
    this.clientName = clientName;
    this.clientVersion = clientVersion;
    this.context = context;
    this.deviceManufacturer = deviceManufacturer;
    this.deviceModel = deviceModel;
    this.isClientLibrary = isClientLibrary;
    this.localeInformation = localeInformation;
  }

  /**
   * Returns the application label, or "Unknown" when the lookup fails or the label is null, empty
   * or rejected by TextValidator.isValid.
   */
  private String getApplicationName() {
    final String unknown = "Unknown";
    PackageManager pm = context.getPackageManager();
    ApplicationInfo ai = null;

    try {
      ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
      CharSequence response = pm.getApplicationLabel(ai);

      if (StringUtils.isNullOrEmpty(response) || !TextValidator.isValid(response)) {
        return unknown;
      }
      else {
        return response.toString();
      }
    }
    catch (final PackageManager.NameNotFoundException e) {
      return unknown;
    }
  }

  private String getPackageName() {
    return context.getPackageName();
  }

  /**
   * Formats the version as versionName(versionCode). For example, 3.1.0 and 42 give 3.1.0(42). An
   * empty versionName gives Unknown(42), and a null PackageInfo gives Unknown(Unknown).
   */
  private String getVersionString() {
    final String unknown = "Unknown";
    final String appVersionString;

    PackageInfo pi = getPackageInfo();

    if (null == pi) {
      appVersionString = String.format(Locale.US, "%s(%s)", unknown, unknown);
    }
    else {
      String versionName = unknown;
      String versionCode = unknown;

      if (!StringUtils.isNullOrEmpty(pi.versionName)) {
        versionName = pi.versionName;
      }

      versionCode = String.valueOf(pi.versionCode);
      appVersionString = String.format(Locale.US, "%s(%s)", versionName, versionCode);
    }

    return appVersionString;
  }

  /**
   * Returns null instead of throwing when the package is not found, and getVersionString checks
   * for that null.
   */
  private PackageInfo getPackageInfo() {
    PackageInfo pi = null;
    PackageManager pm = context.getPackageManager();

    try {
      pi = pm.getPackageInfo(context.getPackageName(), 0);
    }
    catch (final PackageManager.NameNotFoundException e) {
      return pi;
    }

    return pi;
  }

  public String buildUserAgent() {
    // A capacity of 9 fits the base values; the client-library branch adds three more and the list
    // grows.
    List<Object> params = new ArrayList<Object>(9);

    params.add(clientName);
    params.add(clientVersion);
    params.add(deviceManufacturer);
    params.add(deviceModel);

    // widthPixels and heightPixels are ints, to suit %d, and density is a float, to suit %.2f.
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    params.add(metrics.widthPixels);
    params.add(metrics.heightPixels);
    params.add(metrics.density);

    params.add(androidVersion);
    params.add(localeInformation);

    String pattern;
    if(isClientLibrary) {
      params.add(getPackageName());
      params.add(getApplicationName());
      params.add(getVersionString());
      // Twelve specifiers: the base nine plus the package name, label and version, joined by
      // slashes.
      pattern = "%s/%s (%s, %s, %dx%d@%.2f; Android %s; %s; %s/%s/%s)";
    }
    else {
      pattern = "%s/%s (%s, %s, %dx%d@%.2f; Android %s; %s)";
    }

    // Locale.US keeps the density separator a dot whatever the device locale. Too few values, or a
    // value of the wrong type for its specifier, makes String.format throw.
    String userAgent = String.format(Locale.US, pattern, params.toArray());
    return userAgent;
  }
}
