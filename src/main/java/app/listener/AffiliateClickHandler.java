/*
 * A single-method callback that receives the AffiliateItem behind the tapped card or banner.
 */
package app.listener;

import jp.zenrador.myponta.data.entity.apientity.AffiliateItem;

/**
 * Told when an affiliate card or banner in the collect-points list is tapped.
 */
public interface AffiliateClickHandler {

    void onClick(AffiliateItem item);
}
