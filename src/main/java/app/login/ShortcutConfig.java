/*
 * Holds mutable static settings for shortcut downloads. shortcutDir is computed once from
 * mDownloadDir at class load, giving "download/shortcut".
 */
package app.login;

public abstract class ShortcutConfig {
	public static String mDownloadDir = "download";
	public static String shortcutDir = mDownloadDir + "/shortcut";
	public static String imagePathFormat = "assets/shortcut/img/%s.tar";
	/**
	 * 604800 equals 7 × 24 × 3600.
	 */
	public static long cacheDuration = 604800;  // 1週間
	public static String homeFolder = "home";
	public static String emptyUuid = "00000000-0000-0000-0000-000000000000";
}
