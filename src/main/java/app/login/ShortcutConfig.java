package app.login;

public abstract class ShortcutConfig {
	public static String mDownloadDir = "download";
	public static String mShortcutDir = mDownloadDir + "/shortcut";
	public static String mImagePathFormat = "assets/shortcut/img/%s.tar";
	/**
	 * Lifetime in seconds: 7 × 24 × 3600 = 604800.
	 */
	public static long mCacheDuration = 604800;  // 1週間
	public static String mHomeFolder = "home";
	public static String mEmptyUUID = "00000000-0000-0000-0000-000000000000";
}
