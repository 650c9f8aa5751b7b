/*
 * Declares result callbacks for ad lookups: an error for operation settings, an error carrying a
 * code for ad info, and finished results as a string-keyed map of ad images, a list of ad
 * positions, or an icon URL with its image.
 */
package app.callback;

import java.util.List;
import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;

public interface AdView extends BaseView {
    void onErrorGetOpeSetting();
    void onErrorGetAdInfo(String errorCode);
    void onFinishGetKoruliAd(Map<String, KoruliAdImage> affiliateInfo);
    void onFinishGetAdPosition(List<KoruliAdItem> adPositionList);
    void onFinishGetAdInfo(String iconUrl, KoruliAdImage adImage);
}
