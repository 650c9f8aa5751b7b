/*
 * Routes the ad loader's callbacks to the presenter as applyKoruliAd calls, one per screen ad
 * position, where a null image hides that slot. Results whose position string builds no enum value
 * are dropped. The timeout, no-ad and position-list callbacks pass null for slots that have
 * nothing to show.
 */
package app.presenter;

import app.util.KoruliAdLoader;

import java.util.Arrays;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment.RankMyselfKoruliAdPosition;

class KoruliAdListener implements KoruliAdLoader.AdCallback {
    final RankMyselfPresenter presenter;

    KoruliAdListener(RankMyselfPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTimeout() {
        // Only slots with no map entry yet are hidden, so images that arrived before the timeout
        // stay on screen.
        Arrays.stream(RankMyselfKoruliAdPosition.values()).forEach(enumArrayAdImages -> {
            boolean containsKey = presenter.adImages.containsKey(enumArrayAdImages);
            if(!containsKey){
                presenter.applyKoruliAd(enumArrayAdImages, null);
            }
        });
    }

    @Override
    public void onAdResult(String position, KoruliAdImage adInfo) {
        RankMyselfKoruliAdPosition enumPosition = RankMyselfKoruliAdPosition.build(position);
        if(enumPosition == null) {
            // 未定義のポジションが含まれている
            return;
        }
        presenter.applyKoruliAd(enumPosition, adInfo);
    }

    @Override
    public void onNoAd() {
        Arrays.stream(RankMyselfKoruliAdPosition.values()).forEach(enumArrayAdImages ->
            presenter.applyKoruliAd(enumArrayAdImages, null)
        );
    }

    @Override
    public void onFinishGetAdPosition(List<KoruliAdItem> items) {
        // Hides each enum position that no configured item builds to; configured positions wait
        // for onAdResult or onTimeout.
        Arrays.stream(RankMyselfKoruliAdPosition.values())
                .filter(enumArrayAdImages -> items.stream().noneMatch(koruliAdItem -> RankMyselfKoruliAdPosition.build(koruliAdItem.position)==enumArrayAdImages))
                .forEach(enumArrayAdImages -> presenter.applyKoruliAd(enumArrayAdImages, null));
    }
}
