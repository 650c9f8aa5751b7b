/*
 * Saves a profile response through UserRepository and compares member type, leave status and PIM
 * flag before and after the save; any change clears AppUserRepository's last success time.
 * saveProfile and saveProfileData pass straight through to updateUserData.
 */
package app.util;

import java.util.Objects;

import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Stores a get_profile response. When it changes what the app-user API reports (member type,
 * leave status, PIM flag), the app-user API's last success time is cleared so the next check
 * sends the new values.
 */
public final class UserDataHelper {

    private UserDataHelper() {
    }

    public static void updateUserData(UserRepository userRepository, AppUserRepository appUserRepository,
            GetProfileResponse response, boolean shouldGetMemberType) {
        // The old values must be read before saveProfileResponse overwrites them.
        String memberType = userRepository.getMemberType();
        String leaveStatus = userRepository.getLeaveStatus();
        boolean pimFlg = userRepository.hasPimFlg();

        userRepository.saveProfileResponse(response, shouldGetMemberType);

        // Objects.equals treats two nulls as equal, so a value that stays unset is no change. A
        // change from null to a value does count: a first profile that sets the member type clears
        // the time.
        if (!Objects.equals(memberType, userRepository.getMemberType())
                || !Objects.equals(leaveStatus, userRepository.getLeaveStatus())
                || pimFlg != userRepository.hasPimFlg()) {
            appUserRepository.deleteLastSuccessTime();
        }
    }

    public static void saveProfile(UserRepository userRepository, AppUserRepository appUserRepository,
            GetProfileResponse response, boolean shouldGetMemberType) {
        updateUserData(userRepository, appUserRepository, response, shouldGetMemberType);
    }

    public static void saveProfileData(UserRepository userRepository, AppUserRepository appUserRepository,
            GetProfileResponse response, boolean shouldGetMemberType) {
        updateUserData(userRepository, appUserRepository, response, shouldGetMemberType);
    }
}
