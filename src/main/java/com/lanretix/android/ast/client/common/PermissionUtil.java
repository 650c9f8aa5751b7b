/*
 * Static helpers for runtime permissions: judging request results, filtering out granted
 * permissions, choosing the phone permission by API level, checking one grant, and checking
 * whether this app's manifest declares a permission. Below API 23 the grant checks treat every
 * permission as granted, because runtime grants only exist from that level.
 */
package com.lanretix.android.ast.client.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lanretix.android.ast.client.LogUtil;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 *
 *                 Permission Utilities
 *
 *******************************************************************************
 */
@TargetApi(23)
public class PermissionUtil
{

	/**
	 *   <pre>
	 * requestPermissionsのリクエスト結果から、許可されたかを判断する
	 *   </pre>
	 * @param grantResults リクエスト結果
	 * @return true: 要求されたPermissionが全て許可
	 * 		   false: 要求されたPermissionの内１つでも拒否
	 */
	public static boolean allGranted(@NonNull int[] grantResults) {
		// An empty results array yields true, and the loop stops at the first entry that is not
		// granted.
		boolean allGranted = true;
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				allGranted = false;
				break;
			}
		}
		return allGranted;
	}

	/**
	 *   <pre>
	 * 許可されていないPermission配列を取得
	 * Apiレベルが23より小さい場合は許可されているはずなので空配列を返す
	 *   </pre>
	 * @param context
	 * @param permissions パーミッション配列
	 * @return 許可されていないPermission配列
	 */
	public static String[] getDeniedPermissions(Context context, String[] permissions) {
		List<String> result = new ArrayList<>();
		// Below API 23 the loop is skipped and the returned array is empty; otherwise denied
		// permissions keep their input order, and duplicates in the input stay duplicated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					result.add(permission);
				}
			}
		}
		return result.toArray(new String[0]);
	}

	/**
	 *   <pre>
	 * 電話機能権限をOS-Versionによって、決定値を返す。
	 *   </pre>
	 * @return 電話機能権限名
	 */
	public static String getPhonePermissionName() {
		// Below API 30 this returns READ_PHONE_STATE, and from API 30 on READ_PHONE_NUMBERS.
		if( android.os.Build.VERSION_CODES.R > android.os.Build.VERSION.SDK_INT ) {
			return Manifest.permission.READ_PHONE_STATE;
		}
		return Manifest.permission.READ_PHONE_NUMBERS;
	}

	/**
	 *   <pre>
	 *		パーミッションが許可されているか
	 *   </pre>
	 * @return true: 許可されている／Api Level23より小さい場合、常に許可されている
	 * 		   false: 拒否されている
	 */
	public static boolean isGrantedPermission(Context context, String Permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return (context.checkSelfPermission(Permission) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * パーミッションをアプリケーションがリクエストしているか
	 */
	public static boolean isRequestPermissionFromApplication(Context context, String permission) {
		try {
			// Reads the permissions declared in this app's own manifest, not the runtime grant
			// state; matching is exact string equality, and a package lookup failure is only
			// logged and gives false.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;
			// パーミッションを1つも宣言していない場合はnull
			if (permissions == null) {
				return false;
			}
			for (String grantPermission : permissions) {
				if (grantPermission.equals(permission)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}
}
