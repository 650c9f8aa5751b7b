/*
 * Relays ad image events to the barcode dialog. Transition checks go to canTransitionNow and app
 * links to the parent callback. A completed or failed load re-checks ad visibility and cancels the
 * loading timeout on the main thread.
 */
package app.dialog;

import app.util.AppUtils;

import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

class KoruliAdImageListener implements KoruliAdImageView.AdEventListener {
    final BarcodeDialogFragment fragment;

    KoruliAdImageListener(BarcodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canTransition() {
        return fragment.canTransitionNow();
    }

    @Override
    public void onAppLink(String appLink) {
        fragment.getCallback().onKoruliAdToAppLink(appLink);
    }

    @Override
    public void onComplete() {
        AppUtils.runOnMainThread(() -> {
            if (fragment.binding != null) fragment.updateBarcodeVisibility();
            if (fragment.handler != null) fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        });
    }

    @Override
    public void onErrorLoadImage() {
        onComplete();
    }
}
