/*
 * Selects how a URL is opened, from a string code via fromValue.
 */
package app.login;

import androidx.annotation.NonNull;

public enum UrlOpenMode {
  /**
   * WebView内で開く
   */
  WEBVIEW("0"),
  /**
   * 外部ブラウザで開く
   */
  BROWSER("1"),
  /**
   * ホワイトリストチェックに任せる
   */
  CHECK_WHITELIST("check_whitelist"),
  ;

  private final String value;

  UrlOpenMode(final String value) {
    this.value = value;
  }

  @NonNull
  public static UrlOpenMode fromValue(@NonNull final String value) {
    for (UrlOpenMode mode : UrlOpenMode.values()) {
      if (mode.value.equals(value)) {
        return mode;
      }
    }
    // Exact match only: "0" gives WEBVIEW, "1" gives BROWSER, and anything else, such as "2",
    // falls back to CHECK_WHITELIST.
    return CHECK_WHITELIST;
  }
}
