package com.lanretix.android.ast.client.common;

import android.os.Build;

import com.lanretix.android.ast.client.LogUtil;

/**
 *	ビルド情報の取得
 *
 */
public class BuildInfo {

	/**
	 *   <pre>
	 *		端末モデルチェック
	 *   </pre>
	 * @return true: 対応端末
	 *  	   false: 未対応端末
	 */
	public static boolean isModelName(String name) {
		// Exact, case-sensitive match against Build.MODEL; a null name never matches.
		return (name != null) && name.equals(Build.MODEL);
	}

	/**
	 *   <pre>
	 *		Android SDK_INT チェック
	 *   </pre>
	 * @return true: TargetSDK_INT以上
	 *  	   false: TargetSDK_INT未満
	 */
	public static boolean isSdkVersionOverICS() {
		LogUtil.d("#debug#", "BuildInfo.isSdkVersionOverICS()" + "  #-- Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);

		// SDK_INT
		boolean ret = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

		return ret;
	}


	/**
	 *   <pre>
	 * 対応ABIか判断する
	 *   </pre>
	 * @return true: 対応ABI
	 *  	   false: 未対応ABI
	 */
	public static boolean isSupportedABI(String abi) {
		boolean ret = false;

		if (abi == null) {
			return false;
		}

		// SUPPORTED_ABIS exists from Lollipop; a listed ABI counts when it begins with the given
		// prefix, so "arm64" matches "arm64-v8a".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String str[] = Build.SUPPORTED_ABIS;
			for (String s : str) {
				if (s.startsWith(abi)) {
					ret = true;
					break;
				}
			}
		} else {
			// Before Lollipop only the two legacy fields are available, and here the given abi
			// must begin with one of them.
			if (abi.startsWith(Build.CPU_ABI)
			||  abi.startsWith(Build.CPU_ABI2)) {
				ret = true;
			}
		}
		return ret;
	}


}
