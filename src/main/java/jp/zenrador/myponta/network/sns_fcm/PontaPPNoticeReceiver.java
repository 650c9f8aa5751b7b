/*
 * Receives the notice SDK's broadcasts. A notice is pushed only when
 * LoginHelper.isNotificationTarget is true for the injected repository, and every click is
 * accepted. onReceive runs injection before the SDK's own handling, so userRepository is set
 * before the callbacks use it.
 */
package jp.zenrador.myponta.network.sns_fcm;

import android.content.Context;
import android.content.Intent;

import jp.co.evvetro.ppsdk.notice.PPNotice;
import jp.co.evvetro.ppsdk.notice.PPNoticeReceiver;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.login.LoginHelper;

public class PontaPPNoticeReceiver extends PPNoticeReceiver {

    /**
     * Package-private so that PontaPPNoticeReceiverInjector can set it during
     * AndroidInjection.inject in onReceive.
     */
    UserRepository userRepository;

    /* broadcast on PUSH clicked */
    @Override
    public boolean noticeDidClick(Context context, PPNotice ppNotice) {
        // Returning true tells the SDK the click was accepted, with no extra handling here.
        return true;
    }

    /* broadcast notification to display on PUSH received */
    @Override
    public boolean noticeWillPush(Context context, PPNotice ppNotice, String receiverName) {
        //通知対象のユーザーであればtrueを返しプッシュ通知を行う
        if (LoginHelper.isNotificationTarget(userRepository))
            return true;
        // Returns false for users who are not notification targets, and the notice is then not
        // pushed.
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 依存性の注入
        dagger.android.AndroidInjection.inject(this, context);
        // Must run after injection, because the SDK callbacks reached from here read
        // userRepository.
        super.onReceive(context, intent);
    }

}
