/*
 * Collects details of each active SIM when built with a Context, and offers separate on-demand
 * lookups of the line number and of whether the SIM operator name matches one of two fixed names.
 * On API 22 and up it reads every active SubscriptionInfo into one SimInfo each; below that it
 * builds a single SimInfo from TelephonyManager. After loading, the list is written to the debug
 * log. The no-argument constructor leaves the list null, while getPhoneNumber and isKddiOperator
 * query TelephonyManager directly and work on either kind of instance.
 */
package com.lanretix.android.ast.client.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretix.android.ast.client.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *   <pre>
 *
 *                 SIM情報
 *
 *   </pre>
 */
public class MobileNetworkOperatorSimInfo {

	/*------------------------------------------------------------------------
	 * Constants
	 *------------------------------------------------------------------------*/
	private static final String KDDI_OPERATOR = "KDDI";
	/**
	 * Both names are matched exactly and case-sensitively by isKddiOperator, so the SIM operator
	 * name must equal one of them character for character.
	 */
	private static final String KDDI_OPERATOR2 = "au";

	/**
	 *   <pre>
	 *		SIM情報
	 *   </pre>
	 */
	private ArrayList<SimInfo> mSimInfo;

	/**
	 * Leaves mSimInfo null and loads nothing; printSimInfo tolerates that null, and the two public
	 * lookup methods never touch the list.
	 */
	public MobileNetworkOperatorSimInfo() {
	}

	/**
	 *   <pre>
	 *		コンストラクタ
	 *   </pre>
	 */
	public MobileNetworkOperatorSimInfo(Context context) {
		// The list must exist before loadSimInfo runs, because that method adds entries to it and
		// returns early on several paths.
		mSimInfo = new ArrayList<>();
		loadSimInfo(context);
	}


	/**
	 * Turns a null CharSequence into an empty string, so the carrier and display name fields of
	 * each SimInfo are never null.
	 */
	private String charSequenceToString(CharSequence sequence) {
		return (sequence == null) ? ("") : (sequence.toString());
	}

	private TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@SuppressLint("HardwareIds")
	private void loadSimInfo(Context context) {

		try {
			// SubscriptionManager exists from API 22; older devices take the else branch and get a
			// single entry with only number, country ISO, MCC and MNC filled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

				SubscriptionManager man = null;

				// From API 28 the manager is fetched as a system service; earlier versions use the
				// static from() factory.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					man = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
				} else {
					man = SubscriptionManager.from(context);
				}

				// A null manager, like a null subscription list below, returns before
				// printSimInfo, so nothing is logged and the list stays empty.
				if (man == null) {
					return;
				}

				List<SubscriptionInfo> info = man.getActiveSubscriptionInfoList();

				if (info == null) {
					return;
				}

				for (SubscriptionInfo si : info) {
					SimInfo simInfo = new SimInfo();
					simInfo.mCarrierName	= charSequenceToString(si.getCarrierName());
					simInfo.mCountryIso	= si.getCountryIso();
					simInfo.mDataRoaming	= si.getDataRoaming();
					simInfo.mDisplayName	= charSequenceToString(si.getDisplayName());
					simInfo.mIccId		= si.getIccId();
					simInfo.mIconTint	= si.getIconTint();
					// From API 29 MCC and MNC arrive as strings and are parsed; a null or
					// non-numeric string becomes 0 through stringToInt, and parsing drops leading
					// zeros, so an MNC of "05" is stored as 5.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						simInfo.mMcc		= stringToInt(si.getMccString());
						simInfo.mMnc		= stringToInt(si.getMncString());
					} else {
						simInfo.mMcc		= si.getMcc();
						simInfo.mMnc		= si.getMnc();
					}
					simInfo.mNumber		= si.getNumber();
					simInfo.mSimSlotIndex	= si.getSimSlotIndex();
					simInfo.mSubscriptionId	= si.getSubscriptionId();
					mSimInfo.add(simInfo);
				}
			}
			else {
				// SubscriptionManagerが使えない場合はTelephonyManagerから取得する
				SimInfo simInfo = new SimInfo();
				simInfo.mNumber		= getTelephonyManager(context).getLine1Number();
				simInfo.mCountryIso	= getTelephonyManager(context).getSimCountryIso();

				// The network operator string holds the MCC digits followed by the MNC digits; for
				// "12345" the first three give MCC 123 and the rest give MNC 45. An empty or null
				// string leaves both fields unset.
				String generalOperator = getTelephonyManager(context).getNetworkOperator();
				if (!TextUtils.isEmpty(generalOperator)) {
					simInfo.mMcc        = stringToInt(generalOperator.substring(0, 3));
					simInfo.mMnc        = stringToInt(generalOperator.substring(3));
				}
				mSimInfo.add(simInfo);
			}
		} catch (SecurityException ex) {
			// Entries added before a SecurityException stay in the list, and printSimInfo still
			// runs after this catch.
			LogUtil.printStackTrace(ex);
		}

		printSimInfo();
	}

	private void printSimInfo() {

		if (mSimInfo == null) {
			return;
		}

		LogUtil.d("#debug#", "MobileNetworkOperatorSimInfo.printSimInfo() "
				+ " mSimInfo size : " + mSimInfo.size());
		LogUtil.d("#debug#", " ------------------------------------------------");

		for (SimInfo s : mSimInfo) {
			LogUtil.d("#debug#", "     #-- SubscriptionId = " + s.mSubscriptionId);
			LogUtil.d("#debug#", "     #-- SimSlotIndex   = " + s.mSimSlotIndex);
			LogUtil.d("#debug#", "     #-- CarrierName    = " + s.mCarrierName);
			LogUtil.d("#debug#", "     #-- Number         = " + s.mNumber);
			LogUtil.d("#debug#", "     #-- Mcc            = " + s.mMcc);
			LogUtil.d("#debug#", "     #-- Mnc            = " + s.mMnc);
			LogUtil.d("#debug#", "     #-- CountryIso     = " + s.mCountryIso);
			LogUtil.d("#debug#", "     #-- DataRoaming    = " + s.mDataRoaming);
			LogUtil.d("#debug#", "     #-- DisplayName    = " + s.mDisplayName);
			LogUtil.d("#debug#", "     #-- IccId          = " + s.mIccId);
			LogUtil.d("#debug#", "     #-- IconTint       = " + s.mIconTint);
			LogUtil.d("#debug#", " ------------------------------------------------");
		}
	}

	/**
	 * Any value Integer.parseInt rejects, including null, gives 0, so a returned 0 cannot be told
	 * apart from a real zero.
	 */
	private int stringToInt(String value) {

		int intValue = 0;

		try {
			intValue = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			LogUtil.printStackTrace(e);
		}

		return intValue;

	}

	/**
	 *   <pre>
	 *		SIM情報から、電話番号を取得する
	 *   </pre>
	 *
	 * @return 電話番号。権限がない場合はnull
	 */
	@SuppressLint("HardwareIds")
	public String getPhoneNumber(Context context) {
		String strPhoneNumber = null;

		try {
			// Each call asks TelephonyManager afresh instead of reading the loaded list; a missing
			// permission yields null rather than an exception.
			strPhoneNumber = getTelephonyManager(context).getLine1Number();
		}
		catch(SecurityException dSE) {
			LogUtil.printStackTrace(dSE);
			// 権限が与えられていないので
			// 電話番号を取得する事ができない
			strPhoneNumber = null;
		}
		return strPhoneNumber;
	}



	/**
	 *   <pre>
	 *
	 *	SIM情報の取得
	 *
	 *   </pre>
	 *
	 * @return true: KDDI との契約
	 *         false: KDDI 契約でない
	 */
	public boolean isKddiOperator(Context context) {
		// Starts true and turns false unless the operator name is non-null and equals one of the
		// two constants; a name of "AU" or an empty name gives false.
		boolean	bRet		= true;
		TelephonyManager tm	= getTelephonyManager(context);
		String	strOpName	= tm.getSimOperatorName();


		if(!(strOpName != null &&
			(strOpName.equals(KDDI_OPERATOR) ||
			strOpName.equals(KDDI_OPERATOR2)))){
				bRet = false;
		}

		return bRet;
	}
}
