/*
 * Maps screen keys from JSON to lists of ad items. getScreenAdContents looks up one screen by its
 * enum's string key and returns only the entries that have both fields filled.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KoruliAdSetting extends HashMap<String, ArrayList<KoruliAdItem>> {

    /**
     * Always returns a new list, which is empty for a null key or an absent screen, so callers can
     * change it without touching the map.
     */
    public List<KoruliAdItem> getScreenAdContents(KoruliAdKey key) {
        final List<KoruliAdItem> contents = new ArrayList<>();
        if (key == null || get(key.getValue()) == null) {
            return contents;
        }

        for (KoruliAdItem item : get(key.getValue())) {
            // Entries missing either field are skipped; for example, items with position "1" and
            // frame_id "" and with position "2" and frame_id "a" yield only the second.
            if (AppUtils.isBlank(item.position)) {
                continue;
            }

            if (AppUtils.isBlank(item.frameId)) {
                continue;
            }

            contents.add(item);
        }

        return contents;
    }

    /**
     * Each constant's value is the JSON key under which that screen's items are stored.
     */
    public enum KoruliAdKey {

        BARCODE("barcode_screen"),
        HOME("home_screen"),
        SAVE("save_screen"),
        USE("use_screen"),
        COUPON("coupon_screen"),
        MYRANK("myrank_screen");

        KoruliAdKey(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }
}
