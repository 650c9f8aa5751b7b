/*
 * Static file and network helpers behind the button image update: HTTP GET with retries, streaming
 * to disk with a sync, SHA-256 of a file, JSON parsing, recursive delete, and unzip with a
 * containment check. Most helpers log and return null or false on failure instead of throwing;
 * openStreamWithRetry throws IOException and unzip throws IOException or SecurityException.
 * readJson, writeStreamToFile and unzip close the stream they are given.
 */
package app.lola;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.logging.DeviceInfo;
import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileUtils {
  /**
   * A plain string prefix test on canonical paths; e.g. target /files/x with an entry resolving to
   * /files/y returns false.
   */
  static boolean isInsideDir(String targetDirPath, String entryPath) {
    if (!entryPath.startsWith(targetDirPath)) {
      Logger.logWarning("ZipPathTraversal error. targetDirCanonicalPath:" + targetDirPath + ", zipFileEntryCanonicalPath:" + entryPath);
      return false;
    } 
    return true;
  }
  
  /**
   * Null is allowed and close failures are swallowed, so it can run in finally blocks after
   * partial setup.
   */
  static void closeQuietly(Closeable closeable) {
    Logger.logEntry("");
    if (closeable != null)
      try {
        closeable.close();
      } catch (IOException e) {} 
    Logger.logEnd("");
  }
  
  static void deletePath(String path) {
    Logger.logEntry("");
    if (!DeviceInfo.isNotEmpty(path)) {
      Logger.logEnd("");
      return;
    } 
    deleteRecursively(new File(path));
    Logger.logEnd("");
  }
  
  /**
   * Children are deleted before their directory because File.delete does not remove a non-empty
   * directory; listFiles returns null on an I/O error, and then only the directory itself is
   * tried.
   */
  private static void deleteRecursively(File file) {
    Logger.logEntry("");
    if (!file.exists()) {
      Logger.logEnd("");
      return;
    } 
    if (file.isFile()) {
      file.delete();
    } else if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null)
        for (File child : files)
          deleteRecursively(child);  
      file.delete();
    } 
    Logger.logEnd("");
  }
  
  /**
   * Returns null after disconnecting on any IOException, including HTTP error statuses that make
   * getInputStream throw; timeouts are in milliseconds and the connection is wrapped by Firebase
   * Performance instrumentation.
   */
  private static InputStream openStreamOnce(String url, int connectTimeout, int readTimeout) {
    Logger.logEntry("url:" + url);
    if (!DeviceInfo.isNotEmpty(url)) {
      Logger.logEnd("null");
      return null;
    } 
    HttpURLConnection httpURLConnection = null;
    InputStream inputStream = null;
    try {
      httpURLConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
      httpURLConnection.setReadTimeout(readTimeout);
      httpURLConnection.setConnectTimeout(connectTimeout);
      httpURLConnection.setRequestMethod("GET");
      httpURLConnection.setDoInput(true);
      httpURLConnection.connect();
      inputStream = httpURLConnection.getInputStream();
    } catch (IOException e) {
      Logger.logError(e);
      if (httpURLConnection != null)
        httpURLConnection.disconnect(); 
    } 
    Logger.logEnd("");
    return inputStream;
  }
  
  static InputStream openStreamWithRetry(String url, int connectTimeout, int readTimeout, int retryCount) throws IOException {
    Logger.logEntry("url:" + url);
    if (!DeviceInfo.isNotEmpty(url)) {
      Logger.logEnd("null");
      return null;
    } 
    InputStream inputStream = null;
    int i;
    // Tries back to back with no delay; a retryCount of zero, or every try failing, ends in
    // IOException.
    for (i = 0; i < retryCount; i++) {
      inputStream = openStreamOnce(url, connectTimeout, readTimeout);
      if (inputStream != null)
        break; 
    } 
    if (inputStream == null)
      throw new IOException(); 
    Logger.logEnd("");
    return inputStream;
  }
  
  static String computeSha256(String fileName) {
    Logger.logEntry("fileName:" + fileName);
    if (!DeviceInfo.isNotEmpty(fileName)) {
      Logger.logEnd("null");
      return null;
    } 
    InputStream inputStream = null;
    String hash = null;
    try {
      inputStream = openFileStream(fileName);
      if (inputStream != null) {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[8192];
        while (true) {
          int read = inputStream.read(buffer);
          if (read > 0) {
            messageDigest.update(buffer, 0, read);
            continue;
          } 
          // BigInteger drops leading zero bytes, so the hex is left-padded to 64 digits; e.g. a
          // digest starting 0x0a gives 63 digits from toString and one zero is added. Letters come
          // out lowercase.
          BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
          hash = bigInteger.toString(16);
          hash = String.format("%64s", new Object[] { hash }).replace(' ', '0');
          break;
        } 
      } else {
        Logger.logEnd("null");
        return null;
      } 
    } catch (NoSuchAlgorithmException|IOException e) {
      Logger.logWarning(e.getMessage());
    } finally {
      closeQuietly(inputStream);
    } 
    Logger.logEnd("hash:" + hash);
    return hash;
  }
  
  /**
   * Returns null for an empty path or a file that can't be opened; the caller owns and closes the
   * stream.
   */
  static InputStream openFileStream(String path) {
    Logger.logEntry("");
    FileInputStream fileInputStream = null;
    if (!DeviceInfo.isNotEmpty(path)) {
      Logger.logEnd("null");
      return null;
    } 
    try {
      fileInputStream = new FileInputStream(new File(path));
    } catch (IOException e) {
      Logger.logError(e);
    } 
    Logger.logEnd("");
    return fileInputStream;
  }
  
  /**
   * Decodes the whole stream as UTF-8 and parses it as one JSON object; anything else yields null.
   */
  static JSONObject readJson(InputStream inputStream) {
    Logger.logEntry("");
    if (inputStream == null) {
      Logger.logEnd("null");
      return null;
    } 
    InputStreamReader reader = null;
    JSONObject json = null;
    try {
      char[] buffer = new char[1024];
      reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
      StringBuilder stringBuilder = new StringBuilder();
      while (true) {
        int read = reader.read(buffer);
        if (read > 0) {
          stringBuilder.append(buffer, 0, read);
          continue;
        } 
        json = new JSONObject(stringBuilder.toString());
        break;
      } 
    } catch (IOException|JSONException e) {
      Logger.logError(e);
    } finally {
      closeQuietly(inputStream);
      closeQuietly(reader);
    } 
    Logger.logEnd("jsonObject:" + json);
    return json;
  }
  
  static boolean unzip(InputStream inputStream, String targetDir) throws IOException {
    Logger.logEntry("targetDir:" + targetDir);
    if (inputStream == null || !DeviceInfo.isNotEmpty(targetDir)) {
      Logger.logEnd("false");
      return false;
    } 
    ZipInputStream zipInputStream = new ZipInputStream(inputStream);
    try {
      while (true) {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        if (zipEntry != null) {
          // Each entry name is resolved against targetDir and canonicalized before writing, so
          // names with .. or symbolic links are checked where they actually land.
          File file = new File(targetDir + "/" + zipEntry.getName());
          if (isInsideDir((new File(targetDir)).getCanonicalPath(), file.getCanonicalPath())) {
            // Directory entries are skipped; folders are created on demand from each file's
            // parent.
            if (zipEntry.isDirectory())
              continue; 
            String parent = file.getParent();
            if (parent != null) {
              File parentDir = new File(parent);
              if (!parentDir.exists() && !parentDir.mkdirs()) {
                Logger.logEnd("false");
                return false;
              } 
            } 
            // An existing file with the same name is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            try {
              while (true) {
                int read = zipInputStream.read(buffer);
                if (read != -1) {
                  fileOutputStream.write(buffer, 0, read);
                  continue;
                } 
                break;
              } 
            } finally {
              closeQuietly(fileOutputStream);
            } 
            continue;
          } 
          // An entry outside targetDir aborts the whole extraction; files already written stay in
          // place.
          throw new SecurityException();
        } 
        zipInputStream.closeEntry();
        break;
      } 
    } finally {
      closeQuietly(zipInputStream);
    } 
    Logger.logEnd("true");
    return true;
  }
  
  static boolean writeStreamToFile(InputStream inputStream, String path) {
    Logger.logEntry("");
    if (inputStream == null || !DeviceInfo.isNotEmpty(path)) {
      Logger.logEnd("false");
      return false;
    } 
    // Rejects a path with no parent folder or one naming an existing directory, then creates
    // missing parent folders.
    File file = new File(path);
    String parent = file.getParent();
    if (parent == null) {
      Logger.logEnd("false");
      return false;
    } 
    File parentDir = new File(parent);
    if (file.isDirectory()) {
      Logger.logEnd("false");
      return false;
    } 
    if (!parentDir.exists() && !parentDir.mkdirs()) {
      Logger.logEnd("false");
      return false;
    } 
    boolean success = false;
    FileOutputStream fileOutputStream = null;
    try {
      // Truncates any existing file at the path.
      fileOutputStream = new FileOutputStream(new File(path));
      byte[] buffer = new byte[1024];
      while (true) {
        int read = inputStream.read(buffer);
        if (read >= 0) {
          fileOutputStream.write(buffer, 0, read);
          continue;
        } 
        break;
      } 
      // flush plus sync forces the bytes to storage before success is reported, so a hash computed
      // right after sees the full file.
      fileOutputStream.flush();
      fileOutputStream.getFD().sync();
      success = true;
    } catch (IOException e) {
      Logger.logError(e);
    } finally {
      closeQuietly(fileOutputStream);
      closeQuietly(inputStream);
    } 
    Logger.logEnd("" + success);
    return success;
  }
}
