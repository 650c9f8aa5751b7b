/*
 * Callbacks that a Custom Tabs service connection forwards on connect and disconnect.
 */
package app.util;

import androidx.browser.customtabs.CustomTabsClient;

public interface CustomTabsCallback2 {

    void onDisconnected();

    void onConnected(CustomTabsClient client);
    
}
