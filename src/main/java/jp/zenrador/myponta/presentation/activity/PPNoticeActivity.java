/*
 * A pass-through screen that sets no content view: on each resume it hands the launching Intent to
 * PPNoticeManager.onNoticeClick and then finishes itself.
 */
package jp.zenrador.myponta.presentation.activity;

import dagger.android.support.DaggerAppCompatActivity;

import jp.co.evvetro.ppsdk.notice.PPNoticeManager;

public class PPNoticeActivity extends DaggerAppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();

        // 通知開封時のIntentをSDKに渡して処理させる
        PPNoticeManager.onNoticeClick(getIntent(), getApplicationContext());

        // このactivityの役目は終了
        finish();
    }
}
