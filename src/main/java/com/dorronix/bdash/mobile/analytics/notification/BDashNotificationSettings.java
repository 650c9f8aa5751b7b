/*
 * An Android settings screen lets the user turn push notifications on or off and toggle their
 * sound and vibration, all backed by the BDashNotification singleton. onCreate applies an optional
 * theme, builds a progress dialog, colours the toolbar, loads current states into three checkboxes
 * and registers stateListener; onDestroy dismisses the dialog and unregisters the listener.
 * Tapping the enable box shows the dialog and calls registerForceNotification or
 * cancelNotification, and the listener callbacks later hide it and, on failure, put the box back
 * to currentUse. The sound and vibration boxes write straight through with no progress feedback.
 */
package com.dorronix.bdash.mobile.analytics.notification;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronix.bdash.mobile.analytics.R;
import com.dorronix.bdash.mobile.analytics.util.LogUtil;

public class BDashNotificationSettings extends AppCompatActivity {

  /**
   * インテントのテーマ指定キー
   */
  public static final String EXTRA_THEME = "theme";

  /**
   * Height in dp, scaled by screen density before Lollipop; at density 2.0 this gives 116 px.
   */
  private static final int ACTION_BAR_SIZE = 58;

  /**
   * Milliseconds that onEnable, onDisable and onFCMErrorNotInitialized wait before touching the
   * UI; onError does not wait.
   */
  private static final int DEBUG_DELAY_TIME = 300;

  LinearLayout toolBar;
  ProgressDialog progress;

  /**
   * onEnable ticks the enable box only while this is true, then clears it.
   */
  boolean isCallService;

  /**
   * Checked state of the enable box before the latest tap, the negation of its new state, used to
   * restore the box when enabling fails.
   */
  boolean currentUse;

  private static boolean isLollipop() {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
  }

  /**
   * Bound to the looper of the thread that constructs the activity, so the delayed runnables below
   * run there.
   */
  Handler handler = new Handler();

  /**
   * Receives results of register and cancel calls; added in onCreate and removed in onDestroy so
   * callbacks stop once the screen is gone.
   */
  BDashNotification.NotificationStateListener stateListener
      = new BDashNotification.NotificationStateListener() {
    @Override public void onFCMStart() {
      LogUtil.printDebug("onFCMStart");
    }

    @Override public void onEnable() {
      LogUtil.printDebug("onEnable");
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          if (progress.isShowing()) {
            progress.dismiss();
          }

          // Guards the tick so only an enable the flag marks reaches the box.
          if (isCallService) {
            CheckBox enableSwitch
                = (CheckBox) findViewById(R.id.com_dorronix_bdash_mobile_check_enable);
            enableSwitch.setChecked(true);

            isCallService = false;
          }
        }
      }, DEBUG_DELAY_TIME);
    }

    @Override public void onFCMErrorNotInitialized() {
      LogUtil.printDebug("onFCMErrorNotInitialized");
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          if (progress.isShowing()) {
            progress.dismiss();
          }

          // Registration could not start, so the box reverts to the state it had before the tap.
          CheckBox enableSwitch
              = (CheckBox) BDashNotificationSettings
              .this.findViewById(R.id.com_dorronix_bdash_mobile_check_enable);
          enableSwitch.setChecked(currentUse);
        }
      }, DEBUG_DELAY_TIME);

    }

    @Override public void onError(final int type, final Throwable error) {
      LogUtil.printDebug("onError");
      // Unlike the other callbacks, this posts at once with no delay.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          if (progress.isShowing()) {
            progress.dismiss();
          }

          CheckBox enableSwitch
              = (CheckBox) findViewById(R.id.com_dorronix_bdash_mobile_check_enable);
          enableSwitch.setChecked(currentUse);

          // error type 0: FCM error
          if (type == 0) {
            // Toast failures are swallowed so the stack trace below still prints.
            try {
              Resources res = getResources();

              String errorMessage
                  = res.getString(R.string.com_dorronix_bdash_mobile_notification_fcm_error);

              Toast.makeText(
                  BDashNotificationSettings.this, errorMessage, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) { // NOP
            }
          }

          if (error != null) {
            error.printStackTrace();
          }
        }
      });
    }

    @Override public void onDisable() {
      LogUtil.printDebug("onDisable");
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          if (progress.isShowing()) {
            progress.dismiss();
          }
        }
      }, DEBUG_DELAY_TIME);
    }
  };

  /**
   * Shows the connecting dialog on the UI thread unless it is already up, so repeated taps do not
   * stack calls to show.
   */
  private void showProgress() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (!progress.isShowing()) {
          Resources res = getResources();
          String text = res.getString(R.string.com_dorronix_bdash_mobile_notification_connecting);
          progress.setMessage(text);
          progress.show();

          // On Lollipop and later the dialog is widened to 85% of screen width; a 1080 px screen
          // gives 918 px.
          if (isLollipop()) {
            DisplayMetrics metrics = new DisplayMetrics();
            BDashNotificationSettings.this.
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int maxWidth = (int) (metrics.widthPixels * 0.85);
            progress.getWindow().setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
          }
        }
      }
    });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Intent intent = getIntent();
    // setTheme runs before setContentView so the layout inflates with the requested theme;
    // failures keep the default theme.
    final int theme = intent.getIntExtra(EXTRA_THEME, -1);
    if (theme != -1) {
      try {
        this.setTheme(theme);
      } catch (Throwable th) {
        // NOP
      }
    }

    if (isLollipop()) {
      progress = new ProgressDialog(this, R.style.BDashSDK_Theme_Progress);
    } else {
      progress = new ProgressDialog(this, R.style.BDashSDK_Theme_Progress_PrevLollipop);
    }
    // Returning true consumes search and back, so the user cannot dismiss the dialog while a
    // request is pending.
    progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
      }
    });

    setContentView(R.layout.com_dorronix_bdash_mobile_notification);

    toolBar = (LinearLayout) findViewById(R.id.toolbar);

    // Reads colorPrimary from the active theme, including one set from the intent, to paint the
    // custom toolbar.
    TypedArray a
        = getTheme().obtainStyledAttributes(new int[] { R.attr.colorPrimary });
    if (a != null) {
      LogUtil.printDebug(">>has array");
      // setBackground exists from API 16; older versions use the deprecated setBackgroundDrawable.
      if (android.os.Build.VERSION.SDK_INT >= 16) {
        toolBar.setBackground(a.getDrawable(0));
      } else {
        //noinspection deprecation
        toolBar.setBackgroundDrawable(a.getDrawable(0));
      }
    } else {
      LogUtil.printDebug(">>null array");
    }

    // Before Lollipop the toolbar gets an explicit minimum height in pixels.
    if (!isLollipop()) {
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int actionBarHeight = (int) (ACTION_BAR_SIZE * metrics.density);
      toolBar.setMinimumHeight(actionBarHeight);
    }

    // Registered before the enable box is wired, so callbacks from its first tap reach this
    // screen.
    BDashNotification.getInstance(getApplicationContext()).addStateListener(stateListener);

    CheckBox enableSwitch
        = (CheckBox) findViewById(R.id.com_dorronix_bdash_mobile_check_enable);
    boolean isEnable
        = BDashNotification.getInstance(getApplicationContext()).isRegisterNotification();
    enableSwitch.setChecked(isEnable);
    enableSwitch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final CheckBox enableSwitch = (CheckBox) v;
        final boolean value = enableSwitch.isChecked();

        // For example, a tap that checks the box gives value true and currentUse false, so an
        // error unchecks it again.
        BDashNotificationSettings.this.currentUse = !value;

        try {
          showProgress();
          // The box has already flipped when onClick runs, so value is the state the user asked
          // for.
          if (value) { //ON
            BDashNotification.getInstance(getApplicationContext()).registerForceNotification();
          } else {
            BDashNotification.getInstance(getApplicationContext()).cancelNotification();
          }
        } catch (Exception e) {
          // NOP
        }
      }
    });

    CheckBox soundSwitch = (CheckBox) findViewById(R.id.com_dorronix_bdash_mobile_check_sound);
    // Sound and vibration boxes start from the singleton's stored flags and save each tap
    // immediately.
    boolean isEnableSound = BDashNotification.getInstance(getApplicationContext()).isEnableSound();
    soundSwitch.setChecked(isEnableSound);
    soundSwitch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final boolean isChecked = ((CheckBox) v).isChecked();
        try {
          BDashNotification.getInstance(getApplicationContext()).setEnableSound(isChecked);
        } catch (Exception ignore) {
          // NOP
        }
      }
    });

    CheckBox vibSwitch = (CheckBox) findViewById(R.id.com_dorronix_bdash_mobile_check_vib);
    boolean isEnableVib
        = BDashNotification.getInstance(getApplicationContext()).isEnableVibration();
    vibSwitch.setChecked(isEnableVib);
    vibSwitch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final boolean isChecked = ((CheckBox) v).isChecked();
        try {
          BDashNotification.getInstance(getApplicationContext()).setEnableVibration(isChecked);
        } catch (Exception ignore) {
          // NOP
        }
      }
    });

    setTitle(R.string.com_dorronix_bdash_mobile_notification_title);

    // Tapping anywhere on the toolbar acts like the back key.
    toolBar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        BDashNotificationSettings.this.onBackPressed();
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // A dialog still showing is dismissed before the activity goes away so its window is not
    // leaked.
    if (progress != null) {
      if (progress.isShowing()) {
        progress.dismiss();
      }
    }
    BDashNotification.getInstance(getApplicationContext()).removeStateListener(stateListener);
  }
}
