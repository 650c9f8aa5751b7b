/*
 * Answers permission questions for location and notifications in two ways. Some methods ask
 * ContextCompat for the current grant state; the others inspect a map from permission name to
 * granted flag. Most checks branch on the SDK level, because background location is a separate
 * permission from Android 10 (Q) and notifications need a runtime permission from Android 13
 * (TIRAMISU).
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * パーミッションチェックを行います.
 */
public abstract class PermissionChecks {

    /**
     * バックグラウンドでの位置情報取得が許可済みかチェックします.
     *
     * <p>API:29未満では通常の位置情報の許可をチェックします.
     *
     * @param context コンテキスト
     * @return 許可済みの場合true
     */
    public static boolean hasBackgroundLocationPermission(Context context) {
        // From Q onwards only the background permission counts, so a grant for foreground location
        // alone returns false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(
                            context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return hasLocationPermission(context);
        }
    }

    /**
     * 位置情報取得が許可済みかチェックします.
     *
     * @param context コンテキスト
     * @return 精密またはおおよその位置情報が許可済みの場合true
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                                context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 通知許可済みかチェックします.
     *
     * @param context コンテキスト
     * @return 通知許可されている場合true
     */
    public static boolean hasNotificationPermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // API 33未満では通知の実行時許可は不要なため
        return true;
    }

    /**
     * 位置情報関係の許可取得の結果を確認します.
     *
     * @param permissions 許可取得の結果一覧
     * @return API:29以上では、バックグラウンド位置情報の結果が含まれる場合、または精密・おおよその位置情報がともに拒否された場合にtrue. API:29未満では常にtrue
     */
    public static boolean hasLocationPermissionInResults(Map<String, Boolean> permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // For example, {FINE=false, COARSE=false} gives true and {FINE=true, COARSE=false}
            // gives false. Any map with a background entry gives true, whatever that entry's
            // value. Each get runs only after containsKey, so a missing key is never unboxed.
            return permissions.containsKey(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    || (permissions.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)
                            && !permissions.get(Manifest.permission.ACCESS_FINE_LOCATION)
                            && permissions.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)
                            && !permissions.get(Manifest.permission.ACCESS_COARSE_LOCATION));
        } else {
            return true;
        }
    }

    /**
     * 通知関係の許可取得の結果を確認します.
     *
     * @param permissions 許可取得の結果一覧
     * @return 通知の許可取得結果が含まれる場合にtrue
     */
    public static boolean hasNotificationPermissionInResults(Map<String, Boolean> permissions) {
        // Only the presence of the entry matters, so a denied result still returns true.
        return permissions.containsKey(Manifest.permission.POST_NOTIFICATIONS);
    }
}
