/*
 * Decides which login button image set to show and keeps it current from a server. getResult reads
 * the locally recorded version and returns a LoginImageButton pointing either at bundled assets
 * (pathType 1) or at a downloaded folder under the app's files directory (pathType 2). It then
 * starts a background thread that fetches latest_version.json, downloads and hash-checks a newer
 * zip, unpacks it and records its version, so new images show up only on a later getResult call.
 * All state lives in the singleton: startLock guards the one-update-at-a-time flag, and
 * versionLock serializes reads and writes of the version file.
 */
package app.lola;

import android.content.Context;

import com.lanretix.android.lola.auIdLoginLOLa;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.logging.DeviceInfo;
import app.logging.Logger;
import jp.zenrador.myponta.common.ServerSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonImageManager {
  private static final ButtonImageManager INSTANCE = new ButtonImageManager();
  
  /**
   * Set while an update thread runs; cleared by cleanupAndReset at the end of every runUpdate
   * path.
   */
  private boolean started = false;
  
  private String dataDir;
  
  private String downloadDir;
  
  private String latestVersionPath;
  
  private String serverUrl;
  
  /**
   * Version in use right now, set by resolveInitialResult and compared with serverVersion by
   * runUpdate, so getResult must resolve it before starting the update.
   */
  private String localVersion;
  
  /**
   * Filled in by fetchLatestVersion from button_version and button_sha256, then read on the update
   * thread.
   */
  private String serverVersion;
  
  private String serverHash;
  
  private final Object startLock = new Object();
  
  private final Object versionLock = new Object();
  
  /**
   * path is relative to the files directory's data folder; e.g. path a000003 gives
   * com_example_android_lola/a000003, the same folder name initPaths uses for dataDir.
   */
  private auIdLoginLOLa.LoginImageButton buildResult(int pathType, String path, String version) {
    Logger.logEntry("");
    auIdLoginLOLa.LoginImageButton result = new auIdLoginLOLa.LoginImageButton();
    result.imageButtonPath = "com_example_android_lola/" + path;
    result.pathType = pathType;
    result.buttonVersion = version;
    Logger.logEnd("imageButtonPath:" + result.imageButtonPath + ", pathType:" + result.pathType);
    return result;
  }
  
  private void downloadAndInstall() {
    Logger.logEntry("");
    // e.g. serverVersion 000004 downloads a000004.zip into downloadDir; extractedDir is then
    // dataDir/a000004, the folder a pathType 2 result for that version points to.
    String zipUrl = this.serverUrl + "a" + this.serverVersion + ".zip";
    String zipPath = this.downloadDir + "/a" + this.serverVersion + ".zip";
    String extractedDir = this.dataDir + "/a" + this.serverVersion;
    InputStream inputStream = null;
    int i = 0;
    try {
      // A hash mismatch counts as a failed attempt; only one attempt is made.
      while (i < 1) {
        // Throws IOException after three failed tries, which the catch below logs.
        inputStream = FileUtils.openStreamWithRetry(zipUrl, 2000, 2000, 3);
        if (!FileUtils.writeStreamToFile(inputStream, zipPath)) {
          Logger.logEnd("false");
          return;
        } 
        String hash = FileUtils.computeSha256(zipPath);
        // The comparison is exact, so the server hash must be lowercase hex like computeSha256's
        // output.
        if (hash != null && hash.equals(this.serverHash))
          break; 
        Logger.logEnd("hash unmatched: server hash=" + this.serverHash + ", calc hash=" + hash);
        FileUtils.deletePath(zipPath);
        i++;
      } 
      if (i == 1)
        return; 
      inputStream = FileUtils.openFileStream(zipPath);
      if (inputStream == null) {
        Logger.logEnd("");
        return;
      } 
      // Entries resolving outside dataDir make unzip throw SecurityException, also logged by the
      // catch.
      if (!FileUtils.unzip(inputStream, this.dataDir)) {
        Logger.logEnd("");
        return;
      } 
      boolean written;
      // Writing under versionLock keeps resolveInitialResult from reading a half-written file. If
      // the new version can't be written the previous one is restored; if that fails too the file
      // is removed, so readLocalVersion returns an empty string and the bundled assets are used.
      synchronized (this.versionLock) {
        written = writeVersionFile(this.serverVersion, this.latestVersionPath);
        if (!written) {
          // Fall back to recording the previous local version.
          FileUtils.deletePath(this.latestVersionPath);
          if (!writeVersionFile(this.localVersion, this.latestVersionPath))
            FileUtils.deletePath(this.latestVersionPath); 
        } 
      } 
      if (!written) {
        FileUtils.deletePath(extractedDir);
        Logger.logEnd("false");
      } 
      return;
    } catch (IOException | SecurityException e) {
      Logger.logError(e);
    } finally {
      FileUtils.closeQuietly(inputStream);
    } 
    Logger.logEnd("");
  }
  
  private boolean fetchLatestVersion() {
    Logger.logEntry("");
    boolean success = false;
    String url = this.serverUrl + "latest_version.json";
    InputStream inputStream = null;
    try {
      inputStream = FileUtils.openStreamWithRetry(url, 2000, 2000, 3);
      if (inputStream == null) {
        Logger.logEnd("false");
        return false;
      } 
      JSONObject json = FileUtils.readJson(inputStream);
      if (json == null) {
        Logger.logEnd("false");
        return false;
      } 
      this.serverVersion = json.getString("button_version");
      this.serverHash = json.getString("button_sha256");
      success = true;
    } catch (IOException|org.json.JSONException e) {
      Logger.logError(e);
    } finally {
      FileUtils.closeQuietly(inputStream);
    } 
    Logger.logEnd("" + success);
    return success;
  }
  
  private void cleanupAndReset() {
    Logger.logEntry("");
    FileUtils.deletePath(this.downloadDir);
    synchronized (this.startLock) {
      this.started = false;
    } 
    Logger.logEnd("");
  }
  
  public static synchronized ButtonImageManager getInstance() {
    return INSTANCE;
  }
  
  private auIdLoginLOLa.LoginImageButton resolveInitialResult() {
    Logger.logEntry("");
    String dataVersion;
    synchronized (this.versionLock) {
      dataVersion = readLocalVersion();
    } 
    // Versions compare as strings, so they must share one width: data version 000003 is greater
    // than 000001 and selects the downloaded folder, while a missing file (empty string) or 000001
    // selects the bundled assets.
    if (dataVersion.equals("") || dataVersion.compareTo("000001") <= 0) {
      Logger.logEnd("[ASSETS] assets/version:000001, data/version:" + dataVersion);
      this.localVersion = "000001";
      return buildResult(1, "a" + this.localVersion, this.localVersion);
    } 
    Logger.logEnd("[DATA] assets/version:000001, data/version:" + dataVersion);
    this.localVersion = dataVersion;
    return buildResult(2, "a" + this.localVersion, this.localVersion);
  }
  
  private void runUpdate() {
    // Clear any zip left over from an earlier run before downloading.
    FileUtils.deletePath(this.downloadDir);
    if (!fetchLatestVersion()) {
      Logger.logDebug("downloadLatestVersionJson failed");
      cleanupAndReset();
      return;
    } 
    // e.g. server 000003 with local 000005 skips the download; only a strictly newer server
    // version is installed.
    if (this.serverVersion.compareTo(this.localVersion) <= 0) {
      Logger.logDebug("localVersion >= serverVersion");
      cleanupAndReset();
      return;
    } 
    downloadAndInstall();
    cleanupAndReset();
  }
  
  private void initPaths(Context context, String serverEnv) {
    Logger.logEntry("");
    String filesDir = context.getFilesDir().getAbsolutePath();
    this.dataDir = filesDir + "/com_example_android_lola";
    this.downloadDir = filesDir + "/com_example_android_lola/download";
    this.latestVersionPath = this.dataDir + "/latest_version.json";
    // Unknown environments fall back to the release URL; file names are appended directly to
    // serverUrl.
    Object envUrl = DeviceInfo.resolveServerEnv(ServerUrls.SERVER_URLS, serverEnv);
    if (envUrl == null) {
      this.serverUrl = ServerSetting.url("https://assets.lola.example/res/LOLa/resources/Android/");
    } else {
      this.serverUrl = String.valueOf(envUrl);
    } 
    Logger.logEnd("");
  }
  
  /**
   * Returns an empty string when the version file is missing, not valid JSON or has no
   * button_version; callers hold versionLock.
   */
  private String readLocalVersion() {
    String version = "";
    Logger.logEntry("");
    InputStream inputStream = FileUtils.openFileStream(this.latestVersionPath);
    if (inputStream == null) {
      Logger.logEnd("");
      return "";
    } 
    JSONObject json = FileUtils.readJson(inputStream);
    if (json == null) {
      Logger.logEnd("");
      return "";
    } 
    try {
      version = json.getString("button_version");
    } catch (org.json.JSONException e) {
      Logger.logError(e);
    } finally {
      FileUtils.closeQuietly(inputStream);
    } 
    Logger.logEnd("version:" + version);
    return version;
  }
  
  private void startUpdate() {
    Logger.logEntry("");
    synchronized (this.startLock) {
      // A second call while an update runs returns without starting another thread.
      if (this.started) {
        Logger.logEnd("RESULT_ALREADY_STARTED");
        return;
      } 
      this.started = true;
    } 
    new Thread(() -> runUpdate()).start();
    Logger.logEnd("");
  }
  
  private boolean writeVersionFile(String version, String path) {
    Logger.logEntry("");
    if (!DeviceInfo.isNotEmpty(version) || !DeviceInfo.isNotEmpty(path)) {
      Logger.logEnd("false");
      return false;
    } 
    // Writes a JSON object holding only button_version, the field readLocalVersion reads back.
    JSONObject json = new JSONObject();
    ByteArrayInputStream inputStream = null;
    try {
      json.put("button_version", version);
      byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
      inputStream = new ByteArrayInputStream(bytes);
      if (!FileUtils.writeStreamToFile(inputStream, path)) {
        Logger.logEnd("false");
        return false;
      } 
    } catch (JSONException e) {
      Logger.logError(e);
      return false;
    } finally {
      FileUtils.closeQuietly(inputStream);
    } 
    Logger.logEnd("true");
    return true;
  }
  
  public auIdLoginLOLa.LoginImageButton getResult(Context context, String serverEnv) {
    Logger.logEntry("");
    // Bad input skips the update entirely and returns the bundled default.
    if (context == null || !DeviceInfo.isNotEmpty(serverEnv)) {
      Logger.logEnd("error");
      return buildResult(1, "a000001", "000001");
    } 
    initPaths(context, serverEnv);
    auIdLoginLOLa.LoginImageButton result = resolveInitialResult();
    startUpdate();
    Logger.logEnd("");
    return result;
  }
}
