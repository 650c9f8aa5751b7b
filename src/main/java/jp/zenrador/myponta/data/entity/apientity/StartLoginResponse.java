/*
 * Response that carries a cookie string and a URL, each read through its getter.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class StartLoginResponse extends ApiResponse {
  private String cookie;
  @SuppressWarnings("unused")
  private String url;

  public String getCookie() {
    return cookie;
  }

  public String getUrl() {
    return this.url;
  }
}
