package jp.co.evvetro.ppsdk.notice.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

/**
 * Broadcastの結果コードを受け取るレシーバーです。
 * 結果コードが -1 の場合、 ResultCodeReceiver クラスのメンバ変数である success を true に設定します。
 * なお、結果コードが -1 以外の場合、 success は初期値である false のままです。
 */
public final class ResultCodeReceiver extends BroadcastReceiver {
	public boolean success;
	/**
	 * Holds a single count: the first broadcast releases waiters, and later broadcasts cannot
	 * block them again.
	 */
	public final CountDownLatch latch = new CountDownLatch(1);

	@Override
	public final void onReceive(Context context, Intent intent) {
		getResultCode();
		if (getResultCode() == Activity.RESULT_OK) {
			success = true;
		}
		// success is set before the count-down, so a thread returning from await() sees its final
		// value.
		latch.countDown();
	}
}
