/*
 * Builds a login-start request from an endpoint, apid, provider and CSRF token, with osType fixed
 * to "Android" and the provider stored as its wire string.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class StartLoginRequest extends ApiRequest {
  private String providerId;
  private String osType;
  private String apid;
  private String csrfToken;

  public StartLoginRequest(String endPoint, String apid,  ProviderID providerID, String csrfToken) {
    super(endPoint);
    // A null providerID throws NullPointerException here; for example PSK is stored as "PSK" and
    // MEMBER_WEB as "MemberWeb".
    this.providerId = providerID.getProviderId();
    this.osType = "Android";
    this.csrfToken = csrfToken;
    this.apid = apid;
  }

  public enum ProviderID {
    RECRUIT("Recruit"),
    MEMBER_WEB("MemberWeb"),
    PERSONAL("Personal"),
    PSK("PSK");

    private String providerId;
    ProviderID(String providerId) {
      this.providerId = providerId;
    }
    private String getProviderId() {
      return this.providerId;
    }
  }
}
