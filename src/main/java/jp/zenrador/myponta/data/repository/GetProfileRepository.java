/*
 * Copies the fields of a profile API response into the UserRepository instance obtained from the
 * given context, one setter call per field, converting only the PIM flag on the way.
 */
package jp.zenrador.myponta.data.repository;

import android.content.Context;
import android.text.TextUtils;

import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;

/**
 * Repository for Get profile
 */

public class GetProfileRepository {

    /**
     * Copies each profile field into the UserRepository singleton.
     */
    public static void save(Context context, GetProfileResponse responseData){

        UserRepository userRepository = UserRepository.getInstance(context);
        userRepository.setSegmentInfo(responseData.getSegmentInfo());
        userRepository.setServiceStopStatus(responseData.getServiceStopStatus());
        userRepository.setLeaveStatus(responseData.getLeaveStatus());
        userRepository.setLeaveCancel(responseData.getLeaveCancel());
        userRepository.setCurrentPoint(responseData.getCurrentPoints());
        // Only the exact text "true" stores true; null, "True" or any other text stores false.
        userRepository.setPimFlg(TextUtils.equals(responseData.getPimFlg(), "true"));
        userRepository.setCardlessFlag(responseData.isCardless());
        userRepository.setPidType(responseData.getType());
        userRepository.setLoginStatus(responseData.getAuthType());
    }
}
