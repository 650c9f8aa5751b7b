/*
 * Request holder for endpoint, subscription, topic and token values used in push-notification
 * calls. Each constructor fills only the fields for one kind of call and passes null to the base
 * request, so every other field stays null. There are no setters, so values are fixed at
 * construction; response and ErrorCode are not assigned anywhere in this class.
 */
package jp.zenrador.myponta.data.entity.apientity;

import java.util.Map;

public class SNSApiItems extends ApiRequest {
  private String endpointArn;
  private String response;
  private String ErrorCode;
  private String subscriptionArn;
  private String customUserData;
  private String platformApplicationArn;
  private String token;
  private String topicArn;
  private String protocols;
  private Map<String, Object> attributes;
  
  /**
   * Takes the subscription first and the endpoint second, the reverse of the field order above.
   */
  public SNSApiItems(String subscriptionArn, String endpointArn) {
    super(null);
    this.subscriptionArn = subscriptionArn;
    this.endpointArn = endpointArn;
  }
  
  public SNSApiItems(String endpointArn, Map<String, Object> attributes) {
    super(null);
    this.endpointArn = endpointArn;
    this.attributes = attributes;
  }

  /**
   * customUserData comes first in the parameters but is stored second, so callers must keep this
   * order.
   */
  public SNSApiItems(String customUserData, String token, String platformApplicationArn, String protocols, String topicArn) {
    super(null);
    this.token = token;
    // Stores the value with a prefix: "abc" becomes "uuid=abc", and a null input becomes
    // "uuid=null".
    this.customUserData = "uuid="+customUserData;
    this.platformApplicationArn = platformApplicationArn;
    this.protocols = protocols;
    this.topicArn = topicArn;
  }
  
  public SNSApiItems(String endpointArn) {
      super(null);
      this.endpointArn = endpointArn;
  }

public Map<String, Object> getAttributes() {
	return attributes;
}

public String getCustomUserData() {
	return customUserData;
}

public String getEndpointArn() {
	return endpointArn;
}

public String getErrorCode() {
	return ErrorCode;
}

public String getPlatformApplicationArn() {
	return platformApplicationArn;
}

public String getProtocols() {
    return protocols;
}

public String getResponse() {
    return response;
}

public String getSubscriptionArn() {
	return subscriptionArn;
}

public String getToken() {
	return token;
}

public String getTopicArn() {
	return topicArn;
}
}
