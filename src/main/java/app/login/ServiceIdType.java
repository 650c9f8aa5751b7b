/*
 * Gives each ID kind a fixed string through getValue(), with NONE holding an empty string; there
 * is no lookup from string to constant.
 */
package app.login;

import androidx.annotation.NonNull;

/**
 * IDの種別
 */
public enum ServiceIdType {
  RID_AUID("R_auID"),
  OLBID("OLBID"),
  OLAID("OLAID"),
  NONE("");

  private final String value;

  ServiceIdType(String value) {
    this.value = value;
  }

  @NonNull
  public String getValue() {
    return value;
  }

}
