package com.lanretix.android.ast.client.resource;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.login.LoginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * クライアントリソース用のヘルパークラス.<br>
 * Helper class for the client resource
 */
final class ResourceUtil {

    /**
     * 指定パス内のファイル群を削除する.<br>
     * File group deletion of a specified path.<br>
     *
     * @param dirPath ファイル群の親ディレクトリパス / File group of parent directory path
     */
    static void deleteFiles(String dirPath) {

        if (!Util.isStringValid(dirPath)) {
            return;
        }

        // ディレクトリも含めて再帰的に削除
        // Deletion in a recursive way including directory.
        deleteFilesRecursive(new File(dirPath));
    }

    /**
     * ファイル群の再帰的削除を行う.<br>
     * Do deletion in a recursive way of file groups.<br>
     *
     * @param target 対象ファイル / Target file
     */
    private static void deleteFilesRecursive(File target) {

        if (!target.exists()) {
            return;
        }
        if (target.isFile()) {
            target.delete();
        } else if (target.isDirectory()) {
            // Children go first because a directory can only be deleted once it is empty. Delete
            // results are ignored, so leftovers are possible.
            for (File file : target.listFiles()) {
                deleteFilesRecursive(file);
            }
            target.delete();
        }
    }

    /**
     * HttpURLConnectionを介したダウンロード.<br>
     * Download through HttpURLConnection.<br>
     *
     * @param strUrl HTTPS URL
     * @param connectTimeout connect timeout(msec)
     * @param readTimeout read timeout(msec)
     * @return InputStream or null if error
     */
    private static InputStream download(String strUrl, int connectTimeout, int readTimeout) {

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;

        try {
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setRequestMethod("GET"); //GETリクエストを設定
            urlConnection.setDoInput(true);

            urlConnection.connect(); //接続

            // The connection stays open behind the returned stream. It is released only when the
            // caller closes that stream.
            inputStream = urlConnection.getInputStream(); //レスポンスの受信データを取得
        } catch (IOException e) {
            LogUtil.printStackTrace(e);

            inputStream = null;
            // On failure the connection is dropped here, since no stream is handed back to close
            // it.
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }

        return inputStream;
    }

    /**
     * ダウンロード.<br>
     * IOExceptionを外部に状況を通知する点以外は、download()と同じ.<br>
     * Download.<br>
     * Except notifying the situation outside for IOException, same as download().<br>
     *
     * @param Url HTTPS URL
     * @param connectTimeout connect timeout(msec)
     * @param readTimeout read timeout(msec)
     * @param retryCount retry count
     * @return InputStream or null if no download url and exception otherwise(in case downloading was unsuccessful on
     *     all of downloading retries)
     */
    static InputStream downloadUrl(String Url, int connectTimeout, int readTimeout, int retryCount)
        throws IOException {

        // null only means no URL was given; a failed download throws instead, so callers can tell
        // the two apart.
        if (!Util.isStringValid(Url)) {
            return null;
        }

        InputStream inputStream = null;
        // retryCount is the total number of attempts, not extra tries. Zero or a negative value
        // makes no attempt and ends in the IOException below.
        for (int i = 0; i < retryCount; ++i) {
            inputStream = download(Url, connectTimeout, readTimeout);
            if (null != inputStream) {
                break;
            }
        }

        // リトライ回数繰り返しても取得できなかった場合は、例外として通知
        // Throw an exception when the stream could not be acquired after all retries.
        if (null == inputStream) {
            throw new IOException();
        }
        return inputStream;
    }

    /**
     * リソースのダウンロード先URL生成.<br>
     * 端末のビルドモードに応じて受信先を変える.<br>
     * リリースビルド時は本番サーバから、それ以外はテストサーバから受信する.<br>
     * Make the resource download url.<br>
     * Change receipt destination according to terminal build mode.<br>
     * Do reception from the production server for release build, otherwise from the test server.<br>
     *
     * @param context Context
     * @return リソースのダウンロード先URL / Resource download url
     */
    static String getResourceUrl(Context context) {

        String buildMode = LoginManager.getBuildMode(context);
        // A missing or empty build mode counts as release and uses the production server. Any
        // other non-"release" value uses the test server.
        return (Util.isStringValid(buildMode) && !buildMode.equals("release"))
            ? "https://test.api.example/aCore/normal/ver_9/resources"
            : "https://api.example/aCore/normal/ver_9/resources";
    }

    /**
     * バージョンアップが必要かのチェック.<br>
     * case1)現在のバージョンが無効 : 新しいバージョンが有効なフォーマットであれば「バージョンアップが必要」<br>
     * case2)現在のバージョンが有効 : 新しいバージョンが有効なフォーマットで、かつ現在のバージョンより大きければ「バージョンアップが必要」<br>
     * (現在のバージョンが無効なフォーマットであれば「バージョンアップが必要」)<br>
     * Version-up requirement check.<br>
     * Case1) the current version is invalid... "Version-up is needed" if a new version has a valid format
     * Case2) the current version is valid... "Version-up is needed" if a new version has a valid format and is
     * bigger than the current one (also when the current version has an invalid format)<br>
     *
     * @param presVersion 現在のバージョン / The current version
     * @param newVersion  新しいバージョン / A new version
     * @return バージョンアップの要否. true:必要 false:不要
     * Necessity of version-up True (is necessary) False (is not necessary)
     */
    static boolean isVersionUpNeeded(String presVersion, String newVersion) {

        // A blank or malformed new version never triggers an update, whatever the current version
        // is.
        if (!Util.isStringValid(newVersion)) {
            return false;
        }

        String newVer = versionFormatCheck(newVersion);
        if (newVer == null) {
            return false;
        }

        // 現在のバージョンが無効であれば、ここで判定終了
        // Terminate the judgement here when the current version is invalid.
        if (!Util.isStringValid(presVersion)) {
            // Any well-formed new version replaces a missing current version.
            return true;
        }

        String presVer = versionFormatCheck(presVersion);
        // 現在のバージョンが無効なフォーマットであれば、ここで判定終了
        // Terminate the judgement when the current version has an invalid format.
        if (presVer == null) {
            return true;
        }

        // Both strings come from versionFormatCheck, so text order matches numeric order while
        // every part is within 0..9999. Equal versions return false.
        return (newVer.compareToIgnoreCase(presVer) > 0);
    }

    /**
     * ファイルを読込みInputStreamを返す.<br>
     * Return InputStream by reading a file.<br>
     *
     * @param path ファイルパス
     *             File path
     * @return 生成したInputStreamインスタンス
     * Instance of InputStream
     */
    static InputStream readFile(String path) {

        if (!Util.isStringValid(path)) {
            return null;
        }

        InputStream inputStream = null;
        try {
            // The caller owns the returned stream and must close it. A missing or unreadable file
            // gives null.
            inputStream = new FileInputStream(new File(path));
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        return inputStream;
    }

    /**
     * ストリームからJSONオブジェクトを生成.<br>
     * Generate JSONObject from InputStream.<br>
     *
     * @param inputStream 設定ファイルのInputStream for InputStream of config file
     * @return 設定ファイルのJSONオブジェクト JSONObject of config file
     */
    static JSONObject readJson(InputStream inputStream) {

        if (null == inputStream) {
            return null;
        }

        Reader reader = null;
        JSONObject json = null;
        try {
            // 取得データをJSON形式に変換
            // Conversion of acquisition data into JSON format.
            reader = new InputStreamReader(inputStream, "UTF-8");
            char[] buffer = new char[1024];
            StringBuilder stringBuilder = new StringBuilder();
            int num;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0 before
            // then.
            while (0 < (num = reader.read(buffer))) {
                stringBuilder.append(buffer, 0, num);
            }
            // Malformed JSON or a read error gives null, not an exception.
            json = new JSONObject(stringBuilder.toString());
        } catch (IOException | JSONException e) {
            LogUtil.printStackTrace(e);
        } finally {
            // The passed-in stream is always closed here, even on failure, so callers must not
            // reuse it.
            Util.closeQuietly(inputStream);
            Util.closeQuietly(reader);
        }

        return json;
    }

    /**
     * リソースファイル群のzip展開に合わせたリソースファイルの置き場所変更.<br>
     * Relocation of resource files following zip expansion of resource file group.<br>
     *
     * @param dirPath 探す対象となるリソースディレクトリ / Resource directory to find
     * @param destPath 置き場所変更後のパス / Path after relocation
     * @return true:成功 , false:失敗 / true:Success, false:Failure
     */
    static boolean renameFile(String dirPath, String destPath) {

        if (!Util.isStringValid(dirPath) || !Util.isStringValid(destPath)) {
            return false;
        }

        boolean result = false;
        try {
            File dir = new File(dirPath);
            String[] path = new String[1];
            searchDirRecursive(dir, "string", path);
            // 探すディレクトリがない場合
            // When there is no directory to search.
            if (!Util.isStringValid(path[0])) {
                return false;
            }

            File rsc = new File(path[0]);
            // Moves the parent of the "string" directory, not the "string" directory itself, to
            // destPath. renameTo reports failure by returning false.
            result = rsc.renameTo(new File(destPath));
        } catch (SecurityException | NullPointerException e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    /**
     * リソースディレクトリ名の再帰的な取得<br>
     * Acquisition in a recursive way of resource directory name.<br>
     *
     * @param current  探索の現在ディレクトリ / Current directory of searching
     * @param rename   見つける予定の対象ディレクトリ名 / Target directory name which finding plans
     * @param pathName 見つかったディレクトリの親ディレクトリパス(戻り値) / Parent path of the found directory (output)
     * @return true:見つかった , false:見つからなかった / true:Found, false:Not found
     */
    private static boolean searchDirRecursive(File current, String rename, String[] pathName) {

        if (!current.exists() || !current.isDirectory()) {
            return false;
        }

        // The starting directory itself may match, in which case its own parent is returned.
        if (current.getName().equals(rename)) {
            String path = current.getAbsolutePath();
            // Cuts "/" plus the matched name off the absolute path, leaving the parent, e.g.
            // "/data/res/x/string" gives "/data/res/x". The first match in listFiles order wins.
            pathName[0] = path.substring(0, path.length() - (rename.length() + 1));
            return true;
        }

        for (File dir : current.listFiles()) {
            if (dir.isDirectory() && searchDirRecursive(dir, rename, pathName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * バージョンチェック.<br>
     * 「X.Y.Z」形式の場合、各値を4桁ゼロ埋めで連結した形式に変換する.<br>
     * Version check.<br>
     * Convert "X.Y.Z" into the concatenation of each value zero-padded to 4 digits.<br>
     *
     * @param ver バージョン / Version
     * @return nullでフォーマット異常 / null means the format is invalid
     */
    private static String versionFormatCheck(String ver) {

        try {
            String[] fa = ver.split("\\.", 3);
            Formatter formatter = new Formatter();
            formatter.format("%04d%04d%04d", Integer.parseInt(fa[0]), Integer.parseInt(fa[1]), Integer.parseInt(fa[2]));
            return formatter.toString();
        } catch (NumberFormatException e) {
            LogUtil.printStackTrace(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.printStackTrace(e);
        }

        return null;
    }

    /**
     * ストリームをファイル保存する.<br>
     * Save a stream into a file.<br>
     *
     * @param inputStream リソースファイルのInputStream for downloaded data
     * @param path リソースファイル置き場 resource file path
     * @return true:保存成功 / Save successfully
     */
    static boolean writeFile(InputStream inputStream, String path) {

        if (null == inputStream || !Util.isStringValid(path)) {
            return false;
        }
        File file = new File(path);
        File dir = new File(file.getParent());
        // An existing directory at the target path is refused rather than overwritten.
        if (file.isDirectory()) {
            return false;
        }

        // The result is not checked; a failure to create the directory shows up when the output
        // stream is opened.
        dir.mkdirs();

        int c;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(path));
            final int size = 1024;
            byte[] data = new byte[size];
            // Copies until read returns -1. The input stream is left open for the caller to close.
            while (0 <= (c = inputStream.read(data))) {
                fileOutputStream.write(data, 0, c);
            }
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        } finally {
            Util.closeQuietly(fileOutputStream);
        }
        return true;
    }
}
