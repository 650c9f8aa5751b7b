package app.lola;

import java.util.HashMap;
import java.util.Map;

abstract class ServerUrls {
  static final Map SERVER_URLS = new HashMap<>();
  
  static {
    // Keys are the serverEnv values accepted by getResult; both test entries share one host.
    SERVER_URLS.put("release", "https://assets.lola.example/res/LOLa/resources/Android/");
    SERVER_URLS.put("test_k1", "https://test.assets.lola.example/res/LOLa/resources/Android/");
    SERVER_URLS.put("test_k3", "https://test.assets.lola.example/res/LOLa/resources/Android/");
  }
}
