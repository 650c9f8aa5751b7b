package jp.zenrador.myponta.data.repository;

import android.content.Context;
import android.text.TextUtils;

import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;

/**
 * Repository for Get profile
 */

public class GetProfileRepository {

    /**
     * Copies each profile field into the UserRepository singleton; the pid type is the only value
     * set without a context.
     */
    public static void save(Context context, GetProfileResponse responseData){

        UserRepository userRepository = UserRepository.getInstance();
        userRepository.setSegmentInfo(context, responseData.getSegmentInfo());
        userRepository.setServiceStopStatus(context, responseData.getServiceStopStatus());
        userRepository.setLeaveStatus(context, responseData.getLeaveStatus());
        userRepository.setLeaveCancel(context, responseData.getLeaveCancel());
        userRepository.setCurrentPoint(context, responseData.getCurrentPoints());
        // Only the exact lowercase string "true" sets the flag. Null or any other text stores
        // false.
        userRepository.setPimFlg(context, TextUtils.equals(responseData.getPimFlg(), "true"));
        userRepository.setCardlessFlag(context, responseData.isCardless());
        userRepository.setPidType(responseData.getType());
        userRepository.setLoginStatus(context, responseData.getAuthType());
    }
}
