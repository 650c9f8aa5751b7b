/*
 * Maps the server environment keys release, test_k1 and test_k3 to base URLs passed through
 * ServerSetting.url; initPaths looks keys up here.
 */
package app.lola;

import java.util.HashMap;
import java.util.Map;

import jp.zenrador.myponta.common.ServerSetting;

abstract class ServerUrls {
  static final Map SERVER_URLS = new HashMap<>();
  
  static {
    SERVER_URLS.put("release", ServerSetting.url("https://assets.lola.example/res/LOLa/resources/Android/"));
    SERVER_URLS.put("test_k1", ServerSetting.url("https://test.assets.lola.example/res/LOLa/resources/Android/"));
    SERVER_URLS.put("test_k3", ServerSetting.url("https://test.assets.lola.example/res/LOLa/resources/Android/"));
  }
}
