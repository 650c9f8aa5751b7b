/*
 * Maps launch condition strings to enum constants, with INVALID_VALUE as the fallback when no
 * string matches.
 */
package app.login;

import androidx.annotation.NonNull;

/**
 * 遷移条件であるキーをvalueに持つ。
 */
public enum LaunchSource {
  /**
   * ステータス選択への遷移条件
   */
  PONTASTATUS_SELECT("startapi"),

  /**
   * 新規ログインへの遷移条件
   */
  SELECT_RECRUIT_KDDI_LOGIN("start4"),

  /**
   * 該当する遷移条件がない(不適合な値)
   */
  INVALID_VALUE("invalid_value"),
  ;

  private final String value;

  LaunchSource(final String value) {
    this.value = value;
  }

  /**
   * 渡した文字列に対し、本列挙型から値を取り出す<br>
   * 取り出せないときは、不適合の値をかえす
   *
   * @param value 対応する文字列
   * @return 適切な列挙型の値 or 指定されていない場合、不適合な値
   */
  @NonNull
  public static LaunchSource fromValue(@NonNull final String value) {
    // Exact, case-sensitive match on each stored string: "start4" gives the second constant,
    // "Start4" gives INVALID_VALUE, and "invalid_value" itself also returns INVALID_VALUE.
    for (LaunchSource launchSource : LaunchSource.values()) {
      if (launchSource.value.equals(value)) {
        return launchSource;
      }
    }
    // 指定されていない、該当するものがない
    return INVALID_VALUE;
  }

}
