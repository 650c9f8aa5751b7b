/*
 * Static helpers that classify the device and the running environment: whether a package is
 * installed, enabled, a system app or hosts the core content provider, which model or role
 * applies, and whether background data is allowed. They also format error codes and hash alias
 * strings. isALMLStatic is the shared test built from package presence and model names, and isCore
 * and getFirstPriorityDisabledParents build on it. The only state is the fixed model exclusion
 * list, and lookups that fail return false or an empty value.
 */
package com.lanretix.android.ast.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Button;

import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreInfo;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.ast.client.astmode.AstMode;
import com.lanretix.android.ast.client.common.BuildInfo;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.loginstatus.ParentStatus;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Util {
  private static final String ASTCORE_PROVIDER = "com.lanretix.android.ast.ASTaCore.internal.aSTContentProvider";
  
  /**
   * Models that isauPhone rejects even when the market package is present; the static block fills
   * it once with a single model.
   */
  private static final List<String> AU_PHONE_EXCLUSION_LIST;
  
  private static final String AST_PACKAGE = "com.lanretix.android.auoneidsetting";
  
  private static final String BRAVOVEL_ID_ACCOUNT_TYPE_AST = "com.lanretix.ast.auoneid";
  
  private static final String BRAVOVEL_ID_ACCOUNT_TYPE_MARKET = "com.lanretix.market.auoneid";
  
  private static final String FIRST_PRIORITY_PARENT_1 = "com.lanretix.market";
  
  private static final String FIRST_PRIORITY_PARENT_2 = "com.lanretix.cs.app001";
  
  private static final String MODEL_NAME_AST21 = "AST21";
  
  private static final String MODEL_NAME_MEDIA_PAD_M1 = "MediaPad M1 8.0";
  
  private static final String MODEL_NAME_SHV48 = "SHV48";
  
  private static final String MODEL_NAME_XOOM = "MZ604";
  
  private static final String MODEL_NAME_XPERIA_TABLET_Z_SGP311 = "SGP311";
  
  private static final String PACKAGE_NAME_AU_MARKET = "com.lanretix.market";
  
  private static final String TEST_ENVIRONMENT_K1 = "test_k1";
  
  private static final String TEST_ENVIRONMENT_K3 = "test_k3";
  
  static {
    AU_PHONE_EXCLUSION_LIST = new ArrayList<String>();
    AU_PHONE_EXCLUSION_LIST.add("SHV48");
  }
  
  /**
   * Each byte becomes two lowercase hex digits, and Formatter adds 256 to a negative Byte, so
   * {0x0a, -1} gives "0aff" and a 32-byte SHA-256 digest gives 64 characters. A null array gives
   * "".
   */
  public static String bytes2hexString(byte[] bytes) {
    if (bytes == null)
      return ""; 
    StringBuilder stringBuilder = new StringBuilder();
    int length = bytes.length;
    for (int i = 0; i < length; i++)
      stringBuilder.append(String.format("%02x", new Object[] { Byte.valueOf(bytes[i]) })); 
    return stringBuilder.toString();
  }
  
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null)
      try {
        closeable.close();
      } catch (IOException iOException) {} 
  }
  
  /**
   * SHA-256 over the alias's UTF-8 bytes, returned as lowercase hex. A null alias makes getBytes
   * throw NullPointerException, and a missing algorithm returns "".
   */
  public static String getAuIdAliasHash(String alias) {
    MessageDigest messageDigest;
    try {
      messageDigest = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      LogUtil.printStackTrace(noSuchAlgorithmException);
      return "";
    } 
    String hash = "";
    try {
      byte[] digest = messageDigest.digest(alias.getBytes("UTF-8"));
      hash = bytes2hexString(digest);
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      LogUtil.printStackTrace(unsupportedEncodingException);
    } 
    return hash;
  }
  
  // Legacy hash format: the raw digest decoded as UTF-8 text; below API 24 every '\r' becomes '\n'
  public static String getAuIdAliasHashForVersion0(String alias) {
    MessageDigest messageDigest;
    try {
      messageDigest = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      LogUtil.printStackTrace(noSuchAlgorithmException);
      return "";
    } 
    String hash = "";
    try {
      // Raw digest bytes are usually not valid UTF-8, so the decoder substitutes replacement
      // characters and the text cannot be turned back into the digest; it only compares equal to
      // strings made by this same method on the same side of API 24.
      String digestText = new String(messageDigest.digest(alias.getBytes("UTF-8")), "UTF-8");
      if (Build.VERSION.SDK_INT < 24) {
        char[] chars = digestText.toCharArray();
        // Replacements go into a copy while the loop reads the original; the one-character string
        // comparison matches exactly the char '\r'.
        char[] replaced = (char[])chars.clone();
        for (int i = 0; i < chars.length; i++) {
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append(chars[i]);
          if (stringBuilder.toString().equals("\r"))
            replaced[i] = '\n'; 
        } 
        digestText = String.valueOf(replaced);
      } 
      hash = digestText;
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      LogUtil.printStackTrace(unsupportedEncodingException);
    } 
    return hash;
  }
  
  /**
   * Returns the name of the first account of either bravovel ID type, in getAccounts order. It gives
   * "" if there is none, the name is null, or access is denied.
   */
  public static String getAuidAliasForALML(Context context) {
    String alias = "";
    try {
      Account[] accounts = AccountManager.get(context).getAccounts();
      int length = accounts.length;
      for (int i = 0; i < length; i++) {
        Account account = accounts[i];
        if (account.type.equals("com.lanretix.ast.auoneid") || account.type.equals("com.lanretix.market.auoneid")) {
          if (account.name == null)
            return alias; 
          return account.name;
        } 
      } 
    } catch (SecurityException securityException) {
      alias = "";
    } 
    return alias;
  }
  
  /**
   * Joins the result's internal code with the last core result code: internal code "E1" and core
   * code 5 give "E1-5". With no LoginManager instance or no stored core result, the internal code
   * comes back alone. result must not be null.
   */
  public static String getErrorForGA(auIdLogin.ASTResult result) {
    String errorCode = result.getInternalCode();
    LoginManager loginManager = LoginManager.getInstance();
    if (loginManager != null) {
      aSTCoreResult coreResult = loginManager.getLastASTCoreResult();
      LogUtil.d("#debug#", "Util.getErrorForGA()  #-- coreResult = " + coreResult);
      if (coreResult != null)
        errorCode = errorCode.concat("-").concat(String.valueOf(coreResult.getCode())); 
    } 
    return errorCode;
  }
  
  /**
   * Code 42 gives "ASTEASY-42".
   */
  public static String getErrorForGAEasyLogin(int code) {
    StringBuilder stringBuilder = new StringBuilder("ASTEASY-");
    stringBuilder.append(String.valueOf(code));
    return stringBuilder.toString();
  }
  
  /**
   * Returns display labels, not package names, of the two first-priority parent apps that are
   * installed but disabled. Devices that fail isauPhone or pass isALMLStatic get an empty list.
   */
  public static ArrayList<String> getFirstPriorityDisabledParents(Context context) {
    ArrayList<String> disabledParents = new ArrayList<String>();
    if (!isauPhone(context))
      return disabledParents; 
    if (isALMLStatic(context))
      return disabledParents; 
    String[] appName = new String[1];
    boolean marketEnabled = isFirstPriorityParentEnabledAndGetName(context, "com.lanretix.market", appName);
    String marketName = appName[0];
    // The one-slot array is shared by both lookups. Without this reset, a second-app lookup that
    // fails after its installed check would leave the market label in the slot and list it under
    // the wrong app.
    appName[0] = "";
    boolean csAppEnabled = isFirstPriorityParentEnabledAndGetName(context, "com.lanretix.cs.app001", appName);
    String csAppName = appName[0];
    // Both enabled or absent gives an empty list; a disabled market app labelled "Store" with the
    // second app absent gives ["Store"].
    if (marketEnabled && csAppEnabled)
      return disabledParents; 
    if (!marketEnabled && isStringValid(marketName))
      disabledParents.add(marketName); 
    if (!csAppEnabled && isStringValid(csAppName))
      disabledParents.add(csAppName); 
    return disabledParents;
  }
  
  public static boolean isALMLStatic(Context context) {
    boolean result;
    // Checks run in order: settings package, then model AST21, then market-as-ALML, stopping at
    // the first true.
    if (isPackageInstalled(context, "com.lanretix.android.auoneidsetting") || isModelNameAST21() || isAuMarketAppAsALML(context)) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  /**
   * On success it writes the label into appName[0] (the caller passes a one-element array) and
   * returns the enabled flag; an unknown package returns false and leaves the slot untouched.
   */
  public static boolean isAppEnabledAndGetName(Context context, String packageName, String[] appName) {
    PackageManager packageManager = context.getPackageManager();
    try {
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      appName[0] = applicationInfo.loadLabel(packageManager).toString();
      return applicationInfo.enabled;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      LogUtil.printStackTrace(nameNotFoundException);
      return false;
    } 
  }
  
  public static boolean isAstCoreMode(Context context) {
    boolean result;
    if (AstMode.getInstance().getAstMode(context).equals(auIdLogin.ASTMode.CORE_MODE)) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  /**
   * MZ604 qualifies outright; the MediaPad and SGP311 models qualify only when the market package
   * carries the system flag; any other model gives false.
   */
  private static boolean isAuMarketAppAsALML(Context context) {
    if (isModelNameXoom())
      return true; 
    if (isModelNameMediaPadM1() || isModelNameXperiaTabletZSGP311()) {
      return isSystemApp(context, "com.lanretix.market");
    } 
    return false;
  }
  
  /**
   * The rule depends on API level. On 23 it is false with no active network or a BLOCKED state; on
   * 24 and above it is false only when the active network is metered and Data Saver restricts this
   * app; below 23 it is true. A null context or missing service gives false.
   */
  public static boolean isBackgroundCommEnabled(Context context) {
    if (context == null)
      return false; 
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    if (connectivityManager == null)
      return false; 
    if (23 == Build.VERSION.SDK_INT) {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo == null)
        return false; 
      LogUtil.d("#debug3#", "M getDetailedState=" + networkInfo.getDetailedState());
      if (networkInfo.getDetailedState().equals(NetworkInfo.DetailedState.BLOCKED)) {
        LogUtil.d("#debug3#", "M isBackgroundCommEnabled=false");
        return false;
      } 
      LogUtil.d("#debug3#", "M isBackgroundCommEnabled=true");
    } else {
      if (24 <= Build.VERSION.SDK_INT) {
        // 3 = RESTRICT_BACKGROUND_STATUS_ENABLED (Data Saver on for this app)
        if (connectivityManager.isActiveNetworkMetered() && 
          3 == connectivityManager.getRestrictBackgroundStatus()) {
          LogUtil.d("#debug3#", "N <= isBackgroundCommEnabled=false");
          return false;
        } 
        LogUtil.d("#debug3#", "N <= isBackgroundCommEnabled=true");
      } 
      return true;
    } 
    return true;
  }
  
  /**
   * Matches by the provider's class name in the target package's manifest, not by authority; a
   * null context, an empty name or an unknown package gives false.
   */
  public static boolean isContentProviderExist(Context context, String packageName) {
    if (context == null || !isStringValid(packageName))
      return false; 
    PackageManager packageManager = context.getPackageManager();
    try {
      // 8 = PackageManager.GET_PROVIDERS
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 8);
      if (packageInfo != null) {
        ProviderInfo[] providers = packageInfo.providers;
        if (providers != null) {
          providers = packageInfo.providers;
          int length = providers.length;
          for (int i = 0; i < length; i++) {
            ProviderInfo providerInfo = providers[i];
            if (providerInfo.name.equals("com.lanretix.android.ast.ASTaCore.internal.aSTContentProvider"))
              return true; 
          } 
        } 
      } 
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {}
    return false;
  }
  
  public static boolean isCore(Context context) {
    // Not ALML means core. An ALML device is still core when the mode is CORE_MODE or the manifest
    // role matches, and because of short-circuiting the mode is looked up only on ALML devices.
    return !isALMLStatic(context) || isAstCoreMode(context) || isCoreInALMLByManifest(context);
  }
  
  public static boolean isCoreInALMLByManifest(Context context) {
    return ASTCoreOptionalFeature.isCoreInALML(context);
  }
  
  /**
   * A package that is not installed counts as enabled, so only an installed but disabled app
   * yields false; appName is filled only for installed packages.
   */
  public static boolean isFirstPriorityParentEnabledAndGetName(Context context, String packageName, String[] appName) {
    boolean result;
    if (!isPackageInstalled(context, packageName) || 
      isAppEnabledAndGetName(context, packageName, appName)) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  private static boolean isModelNameAST21() {
    return BuildInfo.isModelName("AST21");
  }
  
  private static boolean isModelNameMediaPadM1() {
    return BuildInfo.isModelName("MediaPad M1 8.0");
  }
  
  private static boolean isModelNameXoom() {
    return BuildInfo.isModelName("MZ604");
  }
  
  private static boolean isModelNameXperiaTabletZSGP311() {
    return BuildInfo.isModelName("SGP311");
  }
  
  public static boolean isPackageInstalled(Context context, String packageName) {
    if (context == null || !isStringValid(packageName))
      return false; 
    PackageManager packageManager = context.getPackageManager();
    try {
      // Flag 1 is GET_ACTIVITIES; only whether the lookup throws matters here.
      packageManager.getPackageInfo(packageName, 1);
      return true;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      return false;
    } 
  }
  
  public static boolean isParentSelf(Context context) {
    return ParentStatus.getInstance().getRoleType(context).equals(ParentStatus.RoleType.PARENT_SELF);
  }
  
  public static boolean isPermissionAcquired(Context context, String permission) {
    // 0 is PERMISSION_GRANTED. Below API 23 this returns false for every permission, and a null or
    // empty permission also gives false.
    return (isStringValid(permission) && Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(permission) == 0);
  }
  
  public static boolean isStringValid(String value) {
    boolean result;
    if (value != null && value.length() != 0) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public static boolean isSystemApp(Context context, String packageName) {
    if (context == null || !isStringValid(packageName))
      return false; 
    // Scans every installed application, so cost grows with the number of apps; a match needs both
    // the FLAG_SYSTEM bit and the exact package name.
    for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(0)) {
      // 0x1 = ApplicationInfo.FLAG_SYSTEM
      if ((applicationInfo.flags & 0x1) == 1 && applicationInfo.packageName.equals(packageName))
        return true; 
    } 
    return false;
  }
  
  /**
   * True when the core build mode is "test_k1" or "test_k3"; an aSTCoreException while reading it
   * gives false.
   */
  public static boolean isTestEnvironment(Context context) {
    boolean isK1;
    try {
      aSTCoreInfo coreInfo = new aSTCoreInfo(context);
      if (coreInfo.getBuildMode().equals("test_k1")) {
        isK1 = true;
      } else {
        isK1 = false;
      } 
      return (isK1 || coreInfo.getBuildMode().equals("test_k3")) ? true : false;
    } catch (aSTCoreException aSTCoreException) {
      LogUtil.printStackTrace(aSTCoreException);
      return false;
    } 
  }
  
  public static boolean isauPhone(Context context) {
    boolean result;
    // Build.MODEL is compared exactly against the exclusion list, and the market package's
    // presence is the only positive test.
    if (!AU_PHONE_EXCLUSION_LIST.contains(Build.MODEL) && isPackageInstalled(context, "com.lanretix.market")) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public static void showDialogInAllCapsFalse(AlertDialog dialog) {
    // show comes first because getButton returns null until the dialog is created; -2 is the
    // negative button and -1 the positive one, and the neutral button keeps its default caps.
    dialog.show();
    Button button = dialog.getButton(-2);
    if (button != null)
      button.setAllCaps(false); 
    button = dialog.getButton(-1);
    if (button != null)
      button.setAllCaps(false); 
  }
}
