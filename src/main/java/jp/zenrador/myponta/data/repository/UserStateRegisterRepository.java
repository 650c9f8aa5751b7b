/*
 * Builds the request entities for the user-state registration and user-deletion calls from values
 * held by UserRepository. It also manages the stored hash OLB PID that decides whether the
 * deletion call is due. saveHashOlbPid writes that hash, needsUserDeleteApiRequest and
 * createUserDeleteRequest read it, and setUserDeleteComplete clears it, so one deletion flow runs
 * them in that order. Each create method returns null instead of a request when a required
 * identifier is missing, so callers must check for null before sending.
 */
package jp.zenrador.myponta.data.repository;

import app.api.HashUtils;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ErrorLogger;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;

public class UserStateRegisterRepository {
    /**
     * Source of every identifier, point value, login check and flag read below; this class keeps
     * no state of its own.
     */
    private final UserRepository mUserRepository;
    /**
     * Used only for the notification-permission check in createUserStateRegisterRequest.
     */
    private final Context mContext;

    public UserStateRegisterRepository(Context context, UserRepository userRepository) {
        mContext = context;
        mUserRepository = userRepository;
    }

    /**
     * リクエスト用ウェブ会員削除情報
     */
    public UserDeleteRequest createUserDeleteRequest() {
        //ハッシュOLBID取得
        String hashOlbPid = mUserRepository.getHashOlbPid();
        // Reads the hash stored by saveHashOlbPid instead of computing one, so a null return here
        // means nothing usable was stored.
        if (AppUtils.isBlank(hashOlbPid)) {
            DebugLog.log(getClass().getSimpleName(), "仮会員のハッシュPID取得に失敗しました");
            return null;
        }
        //uuid取得
        String uuid = mUserRepository.getPublicUUID();
        if (AppUtils.isBlank(uuid)) {
            DebugLog.log(getClass().getSimpleName(), "uuidの取得に失敗しました");
            return null;
        }

        return new UserDeleteRequest(hashOlbPid, uuid);
    }

    public UserDeleteRequest createUserDeleteRequestOnOla() {
        //ハッシュPID生成
        String hashPid = AppUtils.hashedPid(mUserRepository);
        // Here the hash is computed on the spot, and only a null result is rejected, not a blank
        // one as in createUserDeleteRequest.
        if (hashPid == null) {
            DebugLog.log(getClass().getSimpleName(), "OLA会員のハッシュPID生成に失敗しました");
            return null;
        }
        //uuid取得
        String uuid = mUserRepository.getPublicUUID();
        if (AppUtils.isBlank(uuid)) {
            DebugLog.log(getClass().getSimpleName(), "uuidの取得に失敗しました");
            return null;
        }

        return new UserDeleteRequest(hashPid, uuid);
    }

    /**
     * リクエスト用会員状態情報
     */
    public UserStateRegisterRequest createUserStateRegisterRequest(@Nullable PontaResearchSurveyResponse.ResearchMemberStatus memberStatus) {
        //ハッシュPID生成
        String hashOlbPid = AppUtils.hashedPid(mUserRepository);
        // A null hash ends the build with no debug log, unlike the uuid check below.
        if (hashOlbPid == null) return null;
        //uuid取得
        String uuid = mUserRepository.getPublicUUID();
        if (AppUtils.isBlank(uuid)) {
            DebugLog.log(getClass().getSimpleName(), "uuidの取得に失敗しました");
            return null;
        }
        //保有ポイント（整数に変換できなければ0）
        int pontaPoint = 0;
        // A non-numeric or null point value is sent as 0 instead of failing the request; for
        // example "1,200" throws NumberFormatException at the comma and yields 0.
        try {
            pontaPoint = Integer.parseInt(mUserRepository.getCurrentPoint());
        } catch (NumberFormatException ignored) { }
        //会員種別ID
        String logonUserClass = "";
        // The checks run in this order and the first match wins, so a user seen as both RID and
        // OLB logged in is sent as RID; with no match the class stays the empty string.
        if (LoginHelper.isRidLoggedIn(mUserRepository)) {
            logonUserClass = UserStateRegisterRequest.UserClass.RID.getName();
        } else if (LoginHelper.isAuLoggedIn(mUserRepository)) {
            logonUserClass = UserStateRegisterRequest.UserClass.AU_ID.getName();
        } else if (LoginHelper.isOlbLoggedIn(mUserRepository)) {
            logonUserClass = UserStateRegisterRequest.UserClass.OLBID.getName();
        } else if (LoginHelper.isOlaLoggedIn(mUserRepository)) {
            logonUserClass = UserStateRegisterRequest.UserClass.OLAID.getName();
        }
        //通知出力可否
        boolean canNotify = AppUtils.areNotificationsEnabled(mContext);
        //デバイストークン（プッシュ送信の宛先。通知出力不可の場合はトークンの取得不要）
        String deviceToken = "";
        // With notifications off the token is never read and an empty string is sent.
        if (canNotify) { deviceToken = mUserRepository.getSnsDeviceToken(); }
        //PIMフラグ(OLBログイン時以外に送信)
        boolean pimFlg = false;
        // Always false while the OLB login check is true, whatever hasPimFlg holds.
        if (!LoginHelper.isOlbLoggedIn(mUserRepository)) { pimFlg = mUserRepository.hasPimFlg(); }
        return new UserStateRegisterRequest(
                hashOlbPid,
                uuid,
                pontaPoint,
                memberStatus,
                "6.27.1",
                Build.VERSION.RELEASE,
                Build.MODEL,
                logonUserClass,
                pimFlg,
                canNotify,
                deviceToken,
                mUserRepository.getMemberType(),
                mUserRepository.getRidDisconnectDate(),
                mUserRepository.getAuidDisconnectDate()
        );
    }

    /**
     * 仮会員削除API要リクエストかハッシュOLBIDの有無でチェック
     * @return　trueならウェブ会員削除APIリクエスト
     */
    public boolean needsUserDeleteApiRequest() {
        String hashOlbPid = mUserRepository.getHashOlbPid();
        // Uses the same blank test as createUserDeleteRequest, so true here means that method will
        // pass its hash check.
        return !AppUtils.isBlank(hashOlbPid);
    }

    /**
     * ハッシュOLBIDセット
     */
    public void saveHashOlbPid() {
        try {
            // The hex SHA-256 digest of the OLB PID is stored, not the PID itself.
            String hashOlbPid = HashUtils.sha256Hex(mUserRepository.getOlbPid());
            mUserRepository.setHashOlbPid(hashOlbPid);
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable, the error is logged and the previously stored hash stays
            // as it was.
            ErrorLogger.logException(e);
            DebugLog.log(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * ユーザ削除完了パラメータセット
     */
    public void setUserDeleteComplete() {
        // Sets the stored hash to null, the value that needsUserDeleteApiRequest and
        // createUserDeleteRequest test, to mark deletion as done.
        mUserRepository.setHashOlbPid(null);
    }
}
