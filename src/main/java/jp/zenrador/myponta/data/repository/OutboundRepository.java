/*
 * Keeps the most recently set outbound list in a lazily created process-wide instance, so that
 * callers of getInstance share one list.
 */
package jp.zenrador.myponta.data.repository;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.OutboundListItem;

/**
 * アウトバウンドのデータを保持するリポジトリ
 */
public class OutboundRepository {
    private static OutboundRepository INSTANCE = null;
    private List<OutboundListItem> mOutboundList;

    public static OutboundRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OutboundRepository();
        }
        return INSTANCE;
    }

    public List<OutboundListItem> getOutboundList() {
        return mOutboundList;
    }

    public boolean isOutboundListEmpty() {
        // CollectionUtils.isEmpty treats null as empty, so this returns true before
        // setOutboundList is first called and also after null is passed to it.
        return CollectionUtils.isEmpty(mOutboundList);
    }

    public void setOutboundList(List<OutboundListItem> mOutboundList) {
        this.mOutboundList = mOutboundList;
    }
}
