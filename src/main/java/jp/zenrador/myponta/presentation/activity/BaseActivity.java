/*
 * Abstract base for the app's screens. onCreate restores presenter state from a saved bundle, lets
 * the subclass supply the layout and toolbar, turns the toolbar into the action bar, can block
 * screenshots, and passes the launch intent to the presenter. sActivity and sPauseFlag are static
 * and are updated in onCreate, onResume and onPause; the push service reads them to decide whether
 * the app is in the foreground. The navigation helpers put fragments into fragmentContainer and
 * use the fragment's simple class name as both its tag and its back-stack name, so that later pops
 * can find entries by class.
 */
package jp.zenrador.myponta.presentation.activity;

import app.util.AppUtils;
import app.util.UrlLauncher;
import app.util.AnalyticsLogger;
import app.util.DebugLog;

import analytics.FirebaseEventLogger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.HashMap;
import java.util.List;

import jp.zenrador.myponta.data.entity.settingjson.OtherLink;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointEntryFragment;
import jp.zenrador.myponta.presentation.fragment.CouponDetailFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;

import res.ColorIds;
import app.res.DrawableIds;
import res.ResourceIds;
import app.res.DimenIds;

import app.login.LoginHelper;

import app.presenter.ResearchDataSource;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends DaggerAppCompatActivity {
	/**
	 * Set by BaseActivity_MembersInjector. DaggerAppCompatActivity runs injection inside
	 * super.onCreate, so this field may only be used after that call.
	 */
	ResearchDataSource mPresenter;
	/**
	 * Refers to the most recently created or resumed instance, because onCreate and onResume both
	 * assign it.
	 */
	private static BaseActivity sActivity;
	private static boolean sPauseFlag;
	/**
	 * Each key must match between saveOnMemoryDataIfNeed and restoreOnMemoryDataIfNeed, or the
	 * restored value comes back as null or false.
	 */
	private final static String KEY_URL_LIST_SETTING = "key_url_list_setting";
	private final static String KEY_UL_CONTENT_MAP = "key_ul_content_map";
	private final static String KEY_DATE = "key_date";
	private final static String KEY_IW_ORIGIN_URL = "key_iw_origin_url";
	private final static String KEY_OTHER_LINK = "key_other_link";
	private final static String KEY_IS_APP_REVIEW_ACTIVE = "key_is_app_review_active";
	private final static String KEY_IW_CHANNEL = "key_iw_channel";

	//=============================================================================================
	// Activityライフサイクル
	//=============================================================================================
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bundle exists only when the activity is being recreated, so a fresh launch starts from
		// the presenter's own state.
		if (savedInstanceState != null) {
			restoreOnMemoryDataIfNeed(savedInstanceState);
		}

		//Global変数・Activityの取得
		sActivity = this;
		DebugLog.log(this.getClass().getSimpleName(), "onCreate");
		//Layoutの設定
		setContentView(getContentView());

		//====================================================
        // Cookieの設定
		//====================================================
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(
				"https://point.recruit.co.jp/",
				cookieManager.getCookie("https://point.recruit.co.jp/"));
		//====================================================

    	//====================================================
		// ToolbarをActionbarとして設定
    	//====================================================
    	setSupportActionBar(getToolbar());

    	// ActionbarのUpボタン有効化
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	// getSupportActionBar is non-null here only because setSupportActionBar has just been
    	// given the subclass's toolbar, so getToolbar must not return null.
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	
		preventScreenShots();
		// Runs after injection and state restore, so the presenter already holds the restored
		// settings when it reads the intent.
		mPresenter.handleIntentSettings(getIntent());
		mPresenter.handleNotificationIntent(this, getIntent());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read through getPauseFlag by MyFirebaseMessagingService to treat the app as not visible.
		sPauseFlag = true;
		DebugLog.log(this.getClass().getSimpleName(), "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		sPauseFlag = false;
		DebugLog.log(this.getClass().getSimpleName(), "onResume");
		AnalyticsLogger.getInstance().setActivity(this);
		sActivity = this;
		FirebaseEventLogger.getInstance(this).setPushPermission(AppUtils.areNotificationsEnabled(this));
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		saveOnMemoryDataIfNeed(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.log(this.getClass().getSimpleName(), "onStop");
	}

	/**
	 * スクショを防ぐ
	 */
	private void preventScreenShots() {
		// When initPreferenceManager returns true, FLAG_SECURE is not set and screenshots stay
		// allowed.
		if (AppUtils.initPreferenceManager(this)) return;
	       getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
			        WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * トップではない画面のFragment化
	 * @param fragment 各画面のFragment
	 */
	void addFragmentScreenChanged(Fragment fragment){
		// The simple class name is both the back-stack name and the tag. closeCouponDetailFragment
		// depends on this when it pops to CouponTabFragment's name.
		String tag = fragment.getClass().getSimpleName();
		getSupportFragmentManager()
				.beginTransaction()
				.addToBackStack(tag)
				.add(ResourceIds.fragmentContainer, fragment, tag)
				.commit();
	}


	/**
	 * If a coupon detail or bonus-entry fragment is attached, pops every back-stack state above
	 * the CouponTabFragment entry. Flag 0 keeps that entry itself.
	 */
	protected void closeCouponDetailFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof CouponDetailFragment || fragment instanceof CouponBonusPointEntryFragment) {
				getSupportFragmentManager().popBackStack(CouponTabFragment.class.getSimpleName(), 0);
				break;
			}
		}
	}

	/**
	 * メインの各画面のFragment化
	 * @param screen 画面遷移先
	 */
	void defaultScreenChanged(Object screen){
		// screen must be a Fragment, a Uri or a Class. Any other type fails with a
		// ClassCastException in the last branch.
		if (screen instanceof Fragment) {
			// Replaces the container when the user is logged out and the target is not a
			// maintenance screen, or when the user is logged in and the target is one of four main
			// screens. Anything else is added on top. For example, logged in with HomeFragment
			// replaces; logged in with CouponTabFragment adds.
			if ((!LoginHelper.isRidOrAuLoggedIn(this)
					&& !(screen instanceof MaintenanceNoticeFragment)
					&& !(screen instanceof TemporaryMemberMaintenanceNoticeFragment)) ||
					(LoginHelper.isRidOrAuLoggedIn(this)
							&& (screen instanceof HomeFragment
							|| screen instanceof LMCPartnerListFragment
							|| screen instanceof StorePontaPointFragment
							|| screen instanceof UsePontaPointFragment))) {
				// Coupon detail pages are cleared before the replace, so they do not remain on the
				// back stack under the new main screen.
				closeCouponDetailFragment();
				getSupportFragmentManager()
						.beginTransaction()
						.addToBackStack(screen.getClass().getSimpleName())
						.replace(ResourceIds.fragmentContainer, (Fragment) screen ,screen.getClass().getSimpleName())
						.commit();
			} else {
				getSupportFragmentManager()
						.beginTransaction()
						.addToBackStack(screen.getClass().getSimpleName())
						.add(ResourceIds.fragmentContainer, (Fragment) screen, screen.getClass().getSimpleName())
						.commit();
			}
		} else if (screen instanceof Uri) {
			UrlLauncher.openUri((Uri)screen, this);
		} else {
			// Starts the activity by class name inside this app's package.
			String className = ((Class)screen).getName();
			startActivity(
					new Intent().setClassName(
					getApplicationContext(),
					className));        	
		}
	}

    /**
     * デバッグメニューの起動
     */
    private boolean onDebugMenuLongClick(View v){
    	defaultScreenChanged(DebugMenuActivity.class);
    	return false;
    }
    
    protected abstract AppBarLayout getAppBarLayout();
    protected abstract View getContentView();
	protected abstract Toolbar getToolbar();

	protected BaseFragment mTopFragment;
	
	/**
	 * Toolbarのshadowを消す
	 */
	public void hideToolbarShadow() {
		// Returns early once the activity is destroyed, so its views are not touched after
		// destruction.
		if (isDestroyed()) return;
		getAppBarLayout().setElevation(0);
	}
	
	/**
	 * Toolbarのshadowを再表示
	 */
	public void showToolbarShadow() {
		if (isDestroyed()) return;
		getAppBarLayout().setElevation(getResources().getDimension(DimenIds.toolbarElevation));
	}

    /**
     * Tooltbarのbottom lineを消す
     */
    public void hideToolbarBottomLine() {
		if (isDestroyed()) return;
        // Clearing the drawable first replaces the bottom-line drawable with a plain background
        // color.
        getToolbar().setBackground(null);
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, ColorIds.toolbarBackground));
    }

    /**
     * Toolbarのbottom lineを再表示
     */
    public void showToolbarBottomLine() {
		if (isDestroyed()) return;
        getToolbar().setBackground(ContextCompat.getDrawable(this, DrawableIds.toolbarBottomLine));
    }

	/**
	 * Static accessors for the push service, which has no activity reference of its own.
	 */
	public static BaseActivity getActivity() { return sActivity; }
	public static boolean getPauseFlag() { return sPauseFlag; }

	/**
	 * 保存済みのDataを復元する。
	 * @param savedInstanceState 保存済みの復元可能データ。
	 */
	private void restoreOnMemoryDataIfNeed(Bundle savedInstanceState) {
		// Reverses saveOnMemoryDataIfNeed key for key. Keys missing from the bundle give null, or
		// false for the boolean.
		mPresenter.setUrlListSetting(savedInstanceState.getString(KEY_URL_LIST_SETTING));
		mPresenter.setCommonJsonInfo(
				(HashMap) savedInstanceState.getSerializable(KEY_UL_CONTENT_MAP),
				savedInstanceState.getString(KEY_DATE),
				savedInstanceState.getString(KEY_IW_ORIGIN_URL));
		mPresenter.setOtherLink((OtherLink) savedInstanceState.getSerializable(KEY_OTHER_LINK));
		mPresenter.setAppReviewActive(savedInstanceState.getBoolean(KEY_IS_APP_REVIEW_ACTIVE));
		mPresenter.setIwChannel(savedInstanceState.getString(KEY_IW_CHANNEL));
	}

	/**
	 * 復元可能に保存できるDataを保存する。
	 * @param outState 保存先。
	 */
	private void saveOnMemoryDataIfNeed(@NonNull Bundle outState) {
		// Called before super.onSaveInstanceState, so these entries are written into the same
		// bundle that the framework saves.
		outState.putString(KEY_URL_LIST_SETTING, mPresenter.getUrlListSettingJson());
		outState.putSerializable(KEY_UL_CONTENT_MAP, mPresenter.getUlContentMap());
		outState.putString(KEY_DATE, mPresenter.getDate());
		outState.putString(KEY_IW_ORIGIN_URL, mPresenter.getIwOriginUrl());
		outState.putSerializable(KEY_OTHER_LINK, mPresenter.getOtherLink());
		outState.putBoolean(KEY_IS_APP_REVIEW_ACTIVE, mPresenter.isAppReviewActive());
		outState.putString(KEY_IW_CHANNEL, mPresenter.getIwChannel());
	}

	@Override
	public void finish() {
		// Every finishing subclass resets this static BaseFragment flag.
		BaseFragment.isDisplayingMaintenanceScreen = false;
		super.finish();
	}

	void replaceFragmentScreenChanged(Fragment fragment, boolean addToBackStack) {
		String tag = fragment.getClass().getSimpleName();
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		// Without addToBackStack, pressing Back does not undo this replace.
		if (addToBackStack) tx.addToBackStack(tag);
		tx.replace(ResourceIds.fragmentContainer, fragment, tag)
				.commit();
	}
}
