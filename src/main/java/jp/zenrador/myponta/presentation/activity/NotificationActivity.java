/*
 * Acts as a trampoline for notification launches. On every resume it cancels any leftover auth
 * process, gives its intent to NotificationIntentHandler2 for tracking and routing, and schedules
 * stopSdk on the AuPayController. It then starts MainActivity in a new task and finishes. The
 * launch flags depend on whether any app task looks like it still holds a Custom Tab auth
 * activity.
 */
package jp.zenrador.myponta.presentation.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import dagger.android.support.DaggerAppCompatActivity;

import jp.zenrador.myponta.common.AuIdLoginManager;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;

import app.login.AuPayController;

import app.presenter.NotificationIntentHandler2;

/**
 * Notification起動用Activity。<BR>
 */
public class NotificationActivity extends DaggerAppCompatActivity {

  /**
   * Set by NotificationActivity_MembersInjector before onResume uses it.
   */
  AuPayController mAuPayManager;
  NotificationIntentHandler2 mPresenter;

  /**
   * Notificationからの遷移時のアクティビティスタックを整合性をもって再構築する。<BR>
   *
   */
  private void startup(final Context context) {
    // An explicit launcher intent for MainActivity, so it starts the same way a launcher tap
    // would.
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setClassName(context.getPackageName(), MainActivity.class.getName());

    // au認証のCustomTabActivityが残っている場合は、MainActivityより上を破棄して起動する
    if (!isRemainingAuAuthActivity()) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    } else {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    context.startActivity(intent);
    // Finishing right after the start keeps this activity out of the back stack.
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // au認証処理中のフラグが残っている場合は認証をキャンセルし、フラグを戻す
    if (BaseFragment.isInAuAuthProcess) {
      AuIdLoginManager auIdLoginManager = new AuIdLoginManager(null, null);
      auIdLoginManager.cancelInForeground();
      BaseFragment.setAuAuthTokenFlag(false);
    }

    Intent notificationIntent = getIntent();
    mPresenter.trackNotificationIntent(notificationIntent);
    mPresenter.handleNotificationIntent(this, notificationIntent);

    // The Handler binds to the main looper, so stopSdk runs 6 ms later, after startup has already
    // started MainActivity and called finish.
    new Handler().postDelayed(() -> mAuPayManager.stopSdk(), 6);
    startup(NotificationActivity.this);
  }

  private boolean isRemainingAuAuthActivity() {
    // Returns true when any of the app's tasks has exactly 3 activities and a top activity whose
    // class name contains "CustomTabActivity"; a task with 2 activities never matches.
    ActivityManager activityManager = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));

    for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
      ActivityManager.RecentTaskInfo recentTaskInfo = appTask.getTaskInfo();
      if (recentTaskInfo.numActivities == 3
          && recentTaskInfo.topActivity != null
          && recentTaskInfo.topActivity.getClassName().contains("CustomTabActivity")) {
        return true;
      }
    }

    return false;
  }
}
