/*
 * Contract for objects that report whether an error occurred and give its detail text.
 */
package jp.zenrador.myponta.data.entity.apientity;

public interface WebApiErrorChecker {
  boolean isError();

  String getErrorDetail();
}
