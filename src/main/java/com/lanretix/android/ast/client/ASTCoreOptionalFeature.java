/*
 * Reads optional switches from the running application's own manifest meta-data and turns them
 * into plain values for login and role decisions. Each public getter goes through one of two
 * private readers that fetch the meta-data bundle again on every call, so nothing is cached. The
 * string getters never return null: a failed lookup of the app's own package makes the reader
 * return null, which they map to an empty string.
 */
package com.lanretix.android.ast.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ASTCoreOptionalFeature {
  /**
   * The private constants are meta-data key names; the public ones are values a manifest may
   * assign to those keys.
   */
  private static final String LOGIN_AUTHENTICATION_TYPE = "astacore.login.AUTHENTICATION_TYPE";
  
  public static final String LOGIN_AUTHENTICATION_TYPE_AUTO = "astacore.login.auth_type_auto";
  
  public static final String LOGIN_AUTHENTICATION_TYPE_MANUAL = "astacore.login.auth_type_manual";
  
  private static final String LOGIN_AUTH_SEND_SMS_TYPE = "astacore.login.auth.SEND_SMS_TYPE";
  
  public static final String LOGIN_AUTH_SEND_SMS_TYPE_SEND_SMS_ONESELF = "astacore.login.auth.send_sms_oneself";
  
  private static final String LOGIN_FEATURE_REGISTRATION_ID = "astacore.login.feature.REGISTRATION_ID";
  
  private static final String OIDC_EXTRA_PARAM = "astacore.oidc.extra.param";
  
  private static final String ROLE_TYPE = "astacore.role.TYPE";
  
  public static final String ROLE_TYPE_CORE_IN_AST_ENV = "astacore.role.core_in_ast_env";
  
  // Reads a boolean from the application's manifest meta-data (GET_META_DATA = 128)
  private static boolean getASTCoreParamBoolean(Context context, String key, boolean defaultValue) {
    // A missing meta-data block, a missing key or a non-boolean value gives defaultValue, but a
    // failed package lookup returns false instead, so isEnabledRegistrationID, whose default is
    // true, reports false in that case.
    try {
      Bundle bundle = (context.getPackageManager().getApplicationInfo(context.getPackageName(), 128)).metaData;
      return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      LogUtil.printStackTrace(nameNotFoundException);
      return false;
    } 
  }
  
  // Reads a string from the application's manifest meta-data (GET_META_DATA = 128)
  private static String getASTCoreParamString(Context context, String key, String defaultValue) {
    // Bundle.getString returns defaultValue when the key is absent, maps to null or holds a
    // non-string value, so only the failed package lookup produces null here.
    try {
      Bundle bundle = (context.getPackageManager().getApplicationInfo(context.getPackageName(), 128)).metaData;
      return bundle == null ? defaultValue : bundle.getString(key, defaultValue);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      LogUtil.printStackTrace(nameNotFoundException);
      return null;
    } 
  }
  
  public static String getLoginAuthType(Context context) {
    // An absent key yields the auto type; the empty string appears only when the package lookup
    // failed, and then the result equals neither the auto nor the manual constant.
    String value = getASTCoreParamString(context, "astacore.login.AUTHENTICATION_TYPE", "astacore.login.auth_type_auto");
    if (value == null)
      value = ""; 
    return value;
  }
  
  public static String getOidcExtraParam(Context context) {
    String value = getASTCoreParamString(context, "astacore.oidc.extra.param", "");
    if (value == null)
      value = ""; 
    return value;
  }
  
  public static String getSendSmsType(Context context) {
    String value = getASTCoreParamString(context, "astacore.login.auth.SEND_SMS_TYPE", "");
    if (value == null)
      value = ""; 
    return value;
  }
  
  static boolean isCoreInALML(Context context) {
    // True only on an exact match with the core-in-env role value; an absent key reads as "" and
    // gives false. Util.isCoreInALMLByManifest delegates here.
    String value = getASTCoreParamString(context, "astacore.role.TYPE", "");
    boolean result = false;
    if (value != null)
      result = value.equals("astacore.role.core_in_ast_env"); 
    return result;
  }
  
  public static boolean isEnabledRegistrationID(Context context) {
    return getASTCoreParamBoolean(context, "astacore.login.feature.REGISTRATION_ID", true);
  }
}
