/*
 * Starts interstitial, banner and rewarded ad loads for one ad unit. The constructor builds an
 * AdManager from the ad unit id and shares it with each loader and with the AdInstance assigned to
 * a. Each load method creates a loader and hands a Runnable to l_2.a, and that Runnable calls
 * load. Interstitial and rewarded loaders are put into b under the slot's key only when their load
 * reports onAdLoaded. Banner loads pass no listener and are never put into b.
 */
package ads.unity;

import scarloader.BannerAdLoader;
import scarloader.InterstitialAdLoader;
import scarloader.RewardedAdLoader;
import scarsignal.AdInstance;
import scarconfig.AdConfig;
import scarlistener.AdLoadListener;
import scarlistener.AdSlot;
import scarmanager.AdManager;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f;
import com.unity3d.scar.adapter.common.g;
import com.unity3d.scar.adapter.common.h;
import com.unity3d.scar.adapter.common.i;
import com.unity3d.scar.adapter.common.k;
import com.unity3d.scar.adapter.common.l_2;

public class UnityScarAdapter extends k implements f {
    private AdManager adManager;

    public UnityScarAdapter(d_2 parent, String adUnitId) {
        super(parent);

        // This single AdManager goes to every loader created below, so all loads from this adapter
        // share the configuration built from adUnitId.
        adManager = new AdManager(new AdConfig(adUnitId));
        a = new AdInstance(adManager);
    }

    @Override
    public void e(final Context context, final AdSlot slot, h listener) {
        InterstitialAdLoader loader = new InterstitialAdLoader(context, adManager, slot, d, listener);
        l_2.a(new Runnable() {

            @Override
            public void run() {
                loader.load(new AdLoadListener() {

                    @Override
                    public void onAdLoaded() {
                        // The put happens only inside onAdLoaded, so this code adds nothing under
                        // the slot's key for a load that never reports success.
                        b.put(slot.getKey(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void f(
            Context context,
            RelativeLayout parentView,
            AdSlot slot,
            int width,
            int height,
            g listener) {
        BannerAdLoader loader =
                new BannerAdLoader(
                        context, parentView, adManager, slot, width, height, d, listener);

        l_2.a(new Runnable() {

            @Override
            public void run() {
                // With a null listener there is no success callback, so unlike the interstitial
                // and rewarded paths the banner loader is not recorded in b.
                loader.load(null);
            }
        });
    }

    @Override
    public void g(Context context, AdSlot slot, i listener) {
        RewardedAdLoader loader = new RewardedAdLoader(context, adManager, slot, d, listener);
        l_2.a(new Runnable() {

            @Override
            public void run() {
                loader.load(new AdLoadListener() {

                    @Override
                    public void onAdLoaded() {
                        // The rule is the same as on the interstitial path: only a load that
                        // reports onAdLoaded records the loader under slot.getKey().
                        b.put(slot.getKey(), loader);
                    }
                });
            }
        });
    }
}
