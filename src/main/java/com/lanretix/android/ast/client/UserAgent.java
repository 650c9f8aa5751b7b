/*
 * Builds a user-agent style identification string from the library info, the device model or
 * product name, the Android release and the app's package name. init computes a prefix and a
 * suffix once and keeps them in static fields; getUA then splices an optional "via" segment
 * between them, so init must run before any getUA call.
 */
package com.lanretix.android.ast.client;

import android.content.Context;
import android.os.Build;

import com.lanretix.android.ast.ASTaCore.aSTCore;

public class UserAgent {
  /**
   * A null prefix doubles as the "not yet initialised" marker that init tests.
   */
  private static String UA_PREFIX = null;
  
  private static String UA_SUFFIX = null;
  
  private UserAgent() {}
  
  /**
   * A null or empty via adds nothing; otherwise it becomes "via X; ". With a prefix ending "L; M1;
   * Android 13; ", via "app" and package "p.q" the result ends "L; M1; Android 13; via app; p.q;
   * )". Before init, UA_PREFIX is null and concat throws NullPointerException.
   */
  public static String getUA(String via) {
    if (via == null || "".equals(via)) {
      via = "";
    } else {
      StringBuilder stringBuilder = new StringBuilder("via ");
      stringBuilder.append(via);
      stringBuilder.append("; ");
      via = stringBuilder.toString();
    } 
    return UA_PREFIX.concat(via).concat(UA_SUFFIX);
  }
  
  public static void init(Context context) {
    // Only the first call computes the parts, so a later call with a different context does not
    // change the suffix.
    if (UA_PREFIX == null) {
      setUAPrefix();
      setUASuffix(context);
    } 
  }
  
  private static void setUAPrefix() {
    String libraryInfo = aSTCore.getLibraryInfo();
    String device = Build.MODEL;
    // The device segment falls back from model to product name to a fixed "ISSeries; " when both
    // are null or empty.
    if (device != null && !"".equals(device)) {
      device = Build.MODEL;
      StringBuilder modelBuilder = new StringBuilder(String.valueOf(device));
      modelBuilder.append("; ");
      device = modelBuilder.toString();
    } else {
      device = Build.PRODUCT;
      if (device == null || "".equals(device)) {
        device = "ISSeries; ";
      } else {
        device = Build.PRODUCT;
        StringBuilder productBuilder = new StringBuilder(String.valueOf(device));
        productBuilder.append("; ");
        device = productBuilder.toString();
      } 
    } 
    String release = Build.VERSION.RELEASE;
    String osVersion;
    // A null release gives "Android; ", while an empty one still takes the other branch and gives
    // "Android ; ".
    if (release == null) {
      osVersion = "Android; ";
    } else {
      StringBuilder stringBuilder = new StringBuilder("Android ");
      stringBuilder.append(release);
      stringBuilder.append("; ");
      osVersion = stringBuilder.toString();
    } 
    // The prefix is the fixed opening text, then library info, "; ", the device segment and the OS
    // segment, each segment already ending in "; ".
    libraryInfo = libraryInfo.concat("; ");
    String info = libraryInfo.concat(device);
    StringBuilder infoBuilder = new StringBuilder(String.valueOf(info));
    infoBuilder.append(osVersion);
    info = infoBuilder.toString();
    StringBuilder prefixBuilder = new StringBuilder("aST-KDDI ( ");
    prefixBuilder.append(info);
    UA_PREFIX = prefixBuilder.toString();
  }
  
  private static void setUASuffix(Context context) {
    String packageName;
    // A null context or package name leaves the suffix as " )" alone; package "p.q" gives "p.q;
    // )".
    if (context == null) {
      packageName = null;
    } else {
      packageName = context.getPackageName();
    } 
    String suffix;
    if (packageName == null) {
      suffix = "";
    } else {
      StringBuilder stringBuilder = new StringBuilder(String.valueOf(packageName));
      stringBuilder.append(";");
      suffix = stringBuilder.toString();
    } 
    StringBuilder suffixBuilder = new StringBuilder(String.valueOf(suffix));
    suffixBuilder.append(" )");
    UA_SUFFIX = suffixBuilder.toString();
  }
}
