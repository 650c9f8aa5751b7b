/*
 * Two outcomes of the setting fetch: success passes the GpaSettingJson, while failure passes
 * nothing.
 */
package app.listener;

import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;

/**
 * The tab host's green Ponta action button, told by the point screens whether its setting was
 * fetched, so the host shows the button with the setting's image or hides it.
 */
public interface CardlessCallback {

    void onGpaSettingObtained(GpaSettingJson gpaSettingJson);

    void onGpaSettingFailure();
}
