/*
 * Turns a failed API call into a ResultCode, an enum constant holding up to seven resource ids
 * (labels, message, help, link, icon) and a uuidDeletion flag. The static table resultMap is
 * filled once, at class initialization, with entries keyed by an ErrorKey made of the calling
 * class, the ApiService.ApiMethod and the ErrorCode. resolve parses the raw code string with
 * ErrorCode.fromCode and looks up that exact triple. On a miss it falls back by method: the eleven
 * coupon methods get COUPON_SERVER_ERROR and any other method gets COMMUNICATION_NOT_LOGGED_IN.
 * defaultFor picks a constant from the method alone, and isKidConnectError tests one code.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.api.ApiService;
import app.login.ErrorCode;
import app.res.Strings;

import app.presenter.CouponBonusPointEntryPresenter;
import app.presenter.CouponBonusPointTabPresenter;
import app.presenter.CouponAvailablePresenter;
import app.presenter.CouponCancelPresenter;
import app.presenter.CouponDetailPresenter;
import app.presenter.CouponListPresenter;
import app.presenter.CouponListPresenter3;
import app.presenter.CouponRequestHandler;
import app.presenter.CouponRequestPresenter;
import app.presenter.BaseCouponPresenter;
import app.presenter.DetailUseCase;
import app.presenter.ImportantUseCase;
import app.presenter.KmsAccessPresenter;
import app.presenter.LoginTopPresenter;
import app.presenter.OlaAuthPresenter;
import app.presenter.OlbTogoPresenter;
import app.presenter.PidLinkPresenter;
import app.presenter.ProfilePresenter;
import app.presenter.ProfileRefreshPresenter;
import app.presenter.TemporaryMemberPresenter;
import app.presenter.UuidPublishPresenter;
import app.presenter.WebNavigationPresenter;

import static app.util.ErrorCodeMapper.ResultCode.*;

/**
 * Declared abstract and holding only static members, so it works as a namespace: nothing here
 * needs an instance, and the one table is shared by every caller in the process. The map is
 * private, so mappings can only be added by editing its initializer. Callers go through resolve,
 * defaultFor or isKidConnectError.
 */
public abstract class ErrorCodeMapper {

    /**
     * Each constant is a fixed bundle of resource ids that callers read from its public fields.
     * Constructor arguments are positional: primary label, message, secondary label, tertiary
     * label, help, link, icon. An optional boolean placed after the secondary label sets
     * uuidDeletion. A slot passed as 0 holds no Strings id. Many constants repeat the same ids
     * under different names, so two constants can render alike yet still compare unequal. Callers
     * can therefore branch on the constant itself and not only on its texts.
     */
    public enum ResultCode {

        /**
         * Eight-argument form: the fourth argument, true, sets uuidDeletion, and the four trailing
         * zeros fill tertiary, help, link and icon. The table sends the INVALID_UUID and
         * AUTHORIZED_UUID failures of REQUEST_OTP and PUBLISH_BULKPID in PidLinkPresenter here. It
         * also receives several CHECK_MEMBER_STATE, START_LOGIN and KMS cases,
         * KmsAccessPresenter's OLB_ISSUE_PID EOS4000001 and its KMS_DECRYPT_KEY NUM_406.
         */
        AUTH_DELETE_UUID                                    (Strings.auth_delete_uuid_primary,
                                                                            Strings.auth_delete_uuid_message,
                                                                                                Strings.auth_delete_uuid_secondary,
                                                                                                                    true,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Seven-argument form: only the three auth_logged_in ids are set, and uuidDeletion keeps
         * its default false. It is the catch-all of ProfilePresenter's CHECK_MEMBER_STATE entries.
         * Eleven of that method's twelve listed codes land here; only INVALID_UUID goes to
         * AUTH_LOGGED_IN_DELETE_UUID.
         */
        AUTH_LOGGED_IN                                      (Strings.auth_logged_in_primary,
                                                                            Strings.auth_logged_in_message,
                                                                                                Strings.auth_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Same three ids as AUTH_LOGGED_IN. The only difference is uuidDeletion, set to true
         * through the eight-argument constructor, so code that reads the flag can tell the two
         * apart even though their texts match. The table uses it for INVALID_UUID,
         * UNAUTHORIZED_UUID, LINK_PID_DIFF_ERROR and INVALID_VTKT on profile-related calls.
         */
        AUTH_LOGGED_IN_DELETE_UUID                          (Strings.auth_logged_in_primary,
                                                                            Strings.auth_logged_in_message,
                                                                                                Strings.auth_logged_in_secondary,
                                                                                                                    true,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * One of the few constants that fills the tertiary, help and icon slots; only link stays
         * 0. The table writes it qualified, as ResultCode.CARD_ERROR, next to keys built from
         * ErrorCode.CARD_ERROR, a different type with the same constant name. It is reached from
         * CHECK_MEMBER_STATE in PidLinkPresenter and CouponRequestHandler.
         */
        CARD_ERROR                                          (Strings.card_error_primary,
                                                                            Strings.card_error_message,
                                                                                                Strings.card_error_secondary,
                                                                                                                   Strings.card_error_tertiary,
                                                                                                                               Strings.card_error_help,
                                                                                                                                           0,
                                                                                                                                               Strings.card_error_icon),

        /**
         * No table entry maps to this constant, and neither of resolve's fallbacks returns it. It
         * comes from defaultFor, for GET_INFO, GET_IMPORTANT, GET_SHOP_ALL and the two research
         * methods. COUPON_NETWORK_ERROR and both RANK_*_COMMUNICATION_LOGGED_IN constants reuse
         * its three ids unchanged, so editing one of these strings changes all four.
         */
        COMMUNICATION_LOGGED_IN                             (Strings.communication_logged_in_primary,
                                                                            Strings.communication_logged_in_message,
                                                                                                Strings.communication_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * resolve's general fallback: any (class, method, code) triple missing from the table
         * whose method is not a coupon method ends here. Many entries also choose it explicitly,
         * mostly for INTERNAL_ERROR and UNKNOWN_ERROR on login-side calls. NETWORK_ERROR carries
         * the same three ids, so the two render alike.
         */
        COMMUNICATION_NOT_LOGGED_IN                         (Strings.communication_not_logged_in_primary,
                                                                            Strings.communication_not_logged_in_message,
                                                                                                Strings.communication_not_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Same ids as COMMUNICATION_NOT_LOGGED_IN with uuidDeletion set to true. The table uses it
         * only for PUBLISH_UUID INVALID_UUID, in KmsAccessPresenter, UuidPublishPresenter and
         * OlaAuthPresenter; their other PUBLISH_UUID codes get the variant without the flag.
         */
        COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID             (Strings.communication_not_logged_in_primary,
                                                                            Strings.communication_not_logged_in_message,
                                                                                                Strings.communication_not_logged_in_secondary,
                                                                                                                    true,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Returned only by defaultFor, for the eleven coupon methods, and it borrows the
         * communication_logged_in ids instead of having its own. Keep it apart from
         * COUPON_SERVER_ERROR, which resolve returns for those same methods. Which of the two a
         * caller sees depends on whether it asked defaultFor or resolve.
         */
        COUPON_NETWORK_ERROR                                (Strings.communication_logged_in_primary,
                                                                            Strings.communication_logged_in_message,
                                                                                                Strings.communication_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Message slot is 0, so only the primary and secondary server_error ids are set; SERVER
         * shares them. Every entry keyed by a coupon method maps here, except LEAVE_ERROR and
         * TOGO_LEAVING_ERROR for CouponRequestPresenter. resolve also returns it when a coupon
         * method misses the table.
         */
        COUPON_SERVER_ERROR                                 (Strings.server_error_primary,
                                                                            0,
                                                                                                Strings.server_error_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Sets six of the seven slots, leaving only link at 0. Reached from CHECK_MEMBER_STATE
         * INITIAL_REGISTRATION_ERROR in PidLinkPresenter and CouponRequestHandler.
         * ProfilePresenter maps that same code to AUTH_LOGGED_IN, so the calling class decides
         * which dialog data comes back.
         */
        INITIAL_REGISTERED_MEMBER                           (Strings.initial_registered_member_primary,
                                                                            Strings.initial_registered_member_message,
                                                                                                Strings.initial_registered_member_secondary,
                                                                                                                    Strings.initial_registered_member_tertiary,
                                                                                                                                Strings.initial_registered_member_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.initial_registered_member_icon),

        /**
         * All seven ids are 0 and uuidDeletion is false, so any text for it has to come from the
         * caller, not from these fields. Only CouponRequestHandler's CHECK_MEMBER_STATE
         * INPUT_ERROR maps here. WebNavigationPresenter maps that same code to
         * COMMUNICATION_NOT_LOGGED_IN.
         */
        INPUT_ERROR_DIALOG                                  (0,
                                                                            0,
                                                                                                0,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Three ids. Reached from GET_PROFILE LEAVE_ERROR in ProfilePresenter,
         * CouponDetailPresenter and ProfileRefreshPresenter. It is also reached from LEAVE_ERROR
         * on both CouponRequestPresenter request methods, one of the two coupon cases that does
         * not give COUPON_SERVER_ERROR.
         */
        LEAVE_LOGGED_IN                                     (Strings.leave_logged_in_primary,
                                                                            Strings.leave_logged_in_message,
                                                                                                Strings.leave_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Paired with LEAVE_LOGGED_IN throughout the table: wherever LEAVE_ERROR is mapped,
         * TOGO_LEAVING_ERROR is mapped to this constant right after it, for the same class and
         * method. Keep that pairing when adding a class that handles one of the two codes.
         */
        TOGO_LEAVING_LOGGED_IN                              (Strings.togo_leaving_logged_in_primary,
                                                                            Strings.togo_leaving_logged_in_message,
                                                                                                Strings.togo_leaving_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Sets primary, message, secondary and tertiary, but no help, link or icon. GET_PROFILE
         * DUPLICATE_ERROR maps here in ProfilePresenter, CouponDetailPresenter and
         * ProfileRefreshPresenter. OLA_GET_PROFILE_MEMBER_ID_DUPLICATION has its own ids and no
         * tertiary label.
         */
        MEMBER_ID_DUPLICATION                               (Strings.member_id_duplication_primary,
                                                                            Strings.member_id_duplication_message,
                                                                                                Strings.member_id_duplication_secondary,
                                                                                                                    Strings.member_id_duplication_tertiary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0),

        /**
         * defaultFor's last branch: any method outside its two lists gets this, including a null
         * method, since the == tests simply fail. Its three ids equal
         * COMMUNICATION_NOT_LOGGED_IN's, so the two render alike.
         */
        NETWORK_ERROR                                       (Strings.communication_not_logged_in_primary,
                                                                            Strings.communication_not_logged_in_message,
                                                                                                Strings.communication_not_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * All slots 0. When the table maps a key to NONE, resolve returns null instead of the
         * constant, so that is the way to make resolve report no result. A plain miss never yields
         * null, because resolve falls back to another constant.
         */
        NONE                                                (0,
                                                                            0,
                                                                                                0,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                0),

        /**
         * Fills primary through help but leaves link and icon at 0, unlike CARD_ERROR and
         * STOP_USING_POINTS, which also carry an icon. Chosen for CHECK_MEMBER_STATE
         * REISSUED_ERROR in PidLinkPresenter and CouponRequestHandler.
         */
        REISSUED                                            (Strings.reissued_primary,
                                                                            Strings.reissued_message,
                                                                                                Strings.reissued_secondary,
                                                                                                                    Strings.reissued_tertiary,
                                                                                                                                Strings.reissued_help,
                                                                                                                                            0,
                                                                                                                                                    0),

        /**
         * Passes false explicitly through the eight-argument constructor. Since uuidDeletion
         * already starts false, the outcome equals the seven-argument form. It differs from
         * SERVER_DELETE_UUID only in that flag. It is the target of four of the seven
         * KDDI_AUTH_COMPLETE codes in ImportantUseCase and DetailUseCase: INTERNAL_ERROR,
         * SYSTEM_ERROR, VTKT_ERROR and UNKNOWN_ERROR.
         */
        SERVER                                              (Strings.server_error_primary,
                                                                            Strings.server_error_message,
                                                                                                Strings.server_error_secondary,
                                                                                                                    false,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Server error texts with uuidDeletion true. CHECK_MEMBER_STATE INTERNAL_ERROR,
         * UNKNOWN_ERROR and SYSTEM_ERROR lead here in PidLinkPresenter and CouponRequestHandler.
         * WebNavigationPresenter maps only INTERNAL_ERROR and SYSTEM_ERROR here; with no
         * UNKNOWN_ERROR entry, that code falls back to COMMUNICATION_NOT_LOGGED_IN for it.
         * KDDI_AUTH_COMPLETE INVALID_UUID and INVALID_VTKT also come here.
         */
        SERVER_DELETE_UUID                                  (Strings.server_error_primary,
                                                                            Strings.server_error_message,
                                                                                                Strings.server_error_secondary,
                                                                                                                    true,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Shares the primary and secondary ids with SERVER but takes server_logged_in_message as
         * its message, so only the body text differs.
         */
        SERVER_LOGGED_IN                                    (Strings.server_error_primary,
                                                                            Strings.server_logged_in_message,
                                                                                                Strings.server_error_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Six slots set, link left 0. Mapped from CHECK_MEMBER_STATE STOP_POINT_ERROR in
         * PidLinkPresenter and CouponRequestHandler. The OLA-side EOS5000035_STOP_USING_POINTS and
         * OLA_GET_PROFILE_STOP_USING_POINTS use separate ids and have no message or tertiary
         * label.
         */
        STOP_USING_POINTS                                   (Strings.stop_using_points_primary,
                                                                            Strings.stop_using_points_message,
                                                                                                Strings.stop_using_points_secondary,
                                                                                                                    Strings.stop_using_points_tertiary,
                                                                                                                               Strings.stop_using_points_help,
                                                                                                                                           0,
                                                                                                                                               Strings.stop_using_points_icon),

        /**
         * All ids 0, like INPUT_ERROR_DIALOG, yet resolve returns it as a non-null constant,
         * unlike NONE. It is the target of GET_PROFILE VTKT_ERROR in ProfilePresenter,
         * CouponDetailPresenter and ProfileRefreshPresenter. KDDI_AUTH_COMPLETE VTKT_ERROR maps to
         * SERVER instead.
         */
        VTKT_ERROR                                          (0,
                                                                            0,
                                                                                                0,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Primary, message, secondary, tertiary and help are set; link and icon stay 0. Reached
         * from CHECK_MEMBER_STATE UNSUBSCRIBE_ERROR in PidLinkPresenter and CouponRequestHandler,
         * while ProfilePresenter sends that code to AUTH_LOGGED_IN.
         */
        WITHDRAWAL                                          (Strings.withdrawal_primary,
                                                                            Strings.withdrawal_message,
                                                                                                Strings.withdrawal_secondary,
                                                                                                                    Strings.withdrawal_tertiary,
                                                                                                                               Strings.withdrawal_help,
                                                                                                                                           0,
                                                                                                                                               0),

        /**
         * Three ids, chosen for GET_PROFILE REISSUE_PID_ERROR in ProfilePresenter and
         * ProfileRefreshPresenter. CouponDetailPresenter has no REISSUE_PID_ERROR entry, so for it
         * resolve falls back to COMMUNICATION_NOT_LOGGED_IN.
         */
        REISSUE_PID_LOGGED_IN                               (Strings.reissue_pid_logged_in_primary,
                                                                                Strings.reissue_pid_logged_in_message,
                                                                                                Strings.reissue_pid_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        // Daily Movie Error
        DAILY_MOVIE_UNEXPECTED                              (Strings.unexpected_primary,
                                                                                Strings.unexpected_message,
                                                                                                Strings.unexpected_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Three ids from the communication_interruption family. The _ON_GET_STATUS and
         * _ON_ADD_STAMP variants further down have their own ids, so each of those steps shows its
         * own wording. Tertiary, help, link and icon are 0.
         */
        DAILY_MOVIE_COMMUNICATION_INTERRUPTION              (Strings.communication_interruption_primary,
                                                                                Strings.communication_interruption_message,
                                                                                                Strings.communication_interruption_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Shares the timeout ids with RANK_MYSELF_TIMEOUT and RANK_HISTORY_TIMEOUT. Changing a
         * timeout string therefore changes all three dialogs at once.
         */
        DAILY_MOVIE_TIMEOUT                                 (Strings.timeout_primary,
                                                                                Strings.timeout_message,
                                                                                                Strings.timeout_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * The only constant using the no_adstock ids; three slots are set and the other four are
         * 0.
         */
        DAILY_MOVIE_NO_ADSTOCK                              (Strings.no_adstock_primary,
                                                                                Strings.no_adstock_message,
                                                                                                Strings.no_adstock_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Retry wording tied to the status step; RETRY_ON_ADD_STAMP below is the matching constant
         * for the stamp step, with separate ids.
         */
        DAILY_MOVIE_RETRY_ON_GET_STATUS                     (Strings.retry_on_get_status_primary,
                                                                                Strings.retry_on_get_status_message,
                                                                                                Strings.retry_on_get_status_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Same shape as RETRY_ON_GET_STATUS: primary, message and secondary only, with its own
         * retry_on_add_stamp ids.
         */
        DAILY_MOVIE_RETRY_ON_ADD_STAMP                      (Strings.retry_on_add_stamp_primary,
                                                                                Strings.retry_on_add_stamp_message,
                                                                                                Strings.retry_on_add_stamp_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Uses the app_update ids, which RANK_MYSELF_APP_UPDATE and RANK_HISTORY_APP_UPDATE reuse.
         * All three therefore render the same texts.
         */
        DAILY_MOVIE_APP_UPDATE                              (Strings.app_update_primary,
                                                                                Strings.app_update_message,
                                                                                                Strings.app_update_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * The longest constant name in the enum; its arguments start right after the name with no
         * padding, but positions still map to primary, message and secondary as elsewhere.
         */
        DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_GET_STATUS(Strings.communication_interruption_on_get_status_primary,
                                                                                Strings.communication_interruption_on_get_status_message,
                                                                                                Strings.communication_interruption_on_get_status_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Stamp-step counterpart of the constant above, with its own
         * communication_interruption_on_add_stamp ids and the remaining four slots at 0.
         */
        DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_ADD_STAMP (Strings.communication_interruption_on_add_stamp_primary,
                                                                                Strings.communication_interruption_on_add_stamp_message,
                                                                                                Strings.communication_interruption_on_add_stamp_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        //Not Keep Activities
        DO_NOT_KEEP_ACTIVITIES                              (Strings.do_not_keep_activities_primary,
                                                                                Strings.do_not_keep_activities_message,
                                                                                                Strings.do_not_keep_activities_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Unlike most three-text constants, this one sets help as the fifth argument while
         * tertiary stays 0. It has the same ids in every slot as
         * EOS5000016_PARAMETER_ERROR_AFTER_LOGGED_IN. OlbTogoPresenter maps OLB_TOGO EOS4000001
         * here and OLB_TOGO EOS5000016 to that twin.
         */
        EOS4000001_PARAMETER_ERROR_AFTER_LOGGED_IN          (Strings.parameter_error_after_logged_in_primary,
                                                                                Strings.parameter_error_after_logged_in_message,
                                                                                                Strings.parameter_error_after_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                Strings.parameter_error_after_logged_in_help,
                                                                                                                                            0,
                                                                                                                                                    0),
        /**
         * Reached only through OLB_TOGO_IMPORTANT. Message is 0; help and icon are set.
         * OLB_TOGO_IMPORTANT has entries for EOS4000001 and EOS5000016 only, so any other code on
         * that method falls back to COMMUNICATION_NOT_LOGGED_IN.
         */
        EOS4000001_PARAMETER_ERROR_IMPORTANT                (Strings.parameter_error_important_primary,
                                                                                0,
                                                                                                Strings.parameter_error_important_secondary,
                                                                                                                                0,
                                                                                                                                Strings.parameter_error_important_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.eos4000001_parameter_error_important_icon),

        /**
         * Primary, secondary and icon only. LoginTopPresenter and TemporaryMemberPresenter map
         * GET_PROFILE EOS4000001 here. The same two classes map INVALID_UUID to
         * INVALID_UUID_UUID_PARAMETER_ERROR, which shows the same texts with another icon id.
         */
        EOS4000001_UUID_PARAMETER_ERROR                     (Strings.uuid_parameter_error_primary,
                                                                                0,
                                                                                                Strings.uuid_parameter_error_secondary,
                                                                                                                                0,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    Strings.eos4000001_uuid_parameter_error_icon),
        /**
         * Differs from EOS4000001_UUID_PARAMETER_ERROR only in iconRes. The two GET_PROFILE
         * failures can thus be told apart by icon while their label texts coincide.
         */
        INVALID_UUID_UUID_PARAMETER_ERROR                   (Strings.uuid_parameter_error_primary,
                                                                                0,
                                                                                                Strings.uuid_parameter_error_secondary,
                                                                                                                                0,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    Strings.invalid_uuid_uuid_parameter_error_icon),

        /**
         * EOS5000002 and EOS5000003 on OLB_TOGO map to separate constants whose seven slots hold
         * identical ids, and OLB_TOGO_OTHER_ERROR holds them too. The three constants still
         * compare unequal.
         */
        EOS5000002_UNEXPECTED_ERROR                         (Strings.olb_unexpected_error_primary,
                                                                                Strings.olb_unexpected_error_message,
                                                                                                Strings.olb_unexpected_error_secondary,
                                                                                                                                0,
                                                                                                                                Strings.olb_unexpected_error_help,
                                                                                                                                            0,
                                                                                                                                                    0),
        /**
         * Same slots as EOS5000002_UNEXPECTED_ERROR: primary, message, secondary and help, with
         * tertiary, link and icon at 0.
         */
        EOS5000003_UNEXPECTED_ERROR                         (Strings.olb_unexpected_error_primary,
                                                                                Strings.olb_unexpected_error_message,
                                                                                                Strings.olb_unexpected_error_secondary,
                                                                                                                                0,
                                                                                                                                Strings.olb_unexpected_error_help,
                                                                                                                                            0,
                                                                                                                                                    0),
        /**
         * The ax_member primary, secondary and help ids are shared with E188000000_AX_MEMBER; only
         * iconRes differs. OLB_TOGO EOS5000004 maps here.
         */
        EOS5000004_AX_MEMBER                                (Strings.ax_member_primary,
                                                                                0,
                                                                                                Strings.ax_member_secondary,
                                                                                                                                0,
                                                                                                                                Strings.ax_member_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.eos5000004_ax_member_icon),
        /**
         * Shares the point_suspension texts and help with EOS5000019_POINT_SUSPENSION_SOURCE and
         * differs only by the destination icon. Besides OLB_TOGO EOS5000005, the five codes
         * E174000000 through E178000000 on OLB_TOGO also map here.
         */
        EOS5000005_POINT_SUSPENSION_DESTINATION             (Strings.point_suspension_primary,
                                                                                0,
                                                                                                Strings.point_suspension_secondary,
                                                                                                                                0,
                                                                                                                                Strings.point_suspension_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.point_suspension_destination_icon),
        /**
         * Three ids, reached from OLB_TOGO EOS5000006. It has no help or icon, unlike its
         * EOS5000004 and EOS5000005 neighbours.
         */
        EOS5000006_OUT_OF_HOURS                             (Strings.out_of_hours_primary,
                                                                                Strings.out_of_hours_message,
                                                                                                Strings.out_of_hours_secondary,
                                                                                                                                0,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                0),
        /**
         * KmsAccessPresenter gets this for GET_PROFILE EOS5000014, while LoginTopPresenter and
         * TemporaryMemberPresenter get EOS5000014_AFTER_OLB_LOGGED_IN for the same code, so the
         * calling class alone decides which. Message is 0; help and icon are set.
         */
        EOS5000014_BEFORE_LOGIN_TOP                         (Strings.eos5000014_before_login_top_primary,
                                                                                0,
                                                                                                Strings.eos5000014_before_login_top_secondary,
                                                                                                                                0,
                                                                                                                                Strings.eos5000014_before_login_top_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.eos5000014_before_login_top_icon),
        /**
         * Same shape as EOS5000014_BEFORE_LOGIN_TOP (primary, secondary, help, icon), but every id
         * is its own, so the two can change independently.
         */
        EOS5000014_AFTER_OLB_LOGGED_IN                      (Strings.eos5000014_after_olb_logged_in_primary,
                                                                                0,
                                                                                                Strings.eos5000014_after_olb_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                Strings.eos5000014_after_olb_logged_in_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.eos5000014_after_olb_logged_in_icon),
        /**
         * Three ids. Only KmsAccessPresenter maps GET_PROFILE EOS5000015, so LoginTopPresenter and
         * TemporaryMemberPresenter fall back to COMMUNICATION_NOT_LOGGED_IN for that code.
         */
        EOS5000015_BEFORE_LOGIN_TOP                         (Strings.eos5000015_before_login_top_primary,
                                                                                Strings.eos5000015_before_login_top_message,
                                                                                                Strings.eos5000015_before_login_top_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Slot for slot identical to EOS4000001_PARAMETER_ERROR_AFTER_LOGGED_IN; reached from
         * OLB_TOGO EOS5000016.
         */
        EOS5000016_PARAMETER_ERROR_AFTER_LOGGED_IN          (Strings.parameter_error_after_logged_in_primary,
                                                                                Strings.parameter_error_after_logged_in_message,
                                                                                                Strings.parameter_error_after_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                Strings.parameter_error_after_logged_in_help,
                                                                                                                                            0,
                                                                                                                                                    0),

        /**
         * Same texts and help as EOS4000001_PARAMETER_ERROR_IMPORTANT, but iconRes takes an id of
         * its own. Reached only from OLB_TOGO_IMPORTANT EOS5000016.
         */
        EOS5000016_PARAMETER_ERROR_IMPORTANT                (Strings.parameter_error_important_primary,
                                                                                0,
                                                                                                Strings.parameter_error_important_secondary,
                                                                                                                                0,
                                                                                                                                Strings.parameter_error_important_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.eos5000016_parameter_error_important_icon),

        /**
         * Fills the tertiary slot, the fourth argument, with limit_tertiary, while help, link and
         * icon stay 0, matching MEMBER_ID_DUPLICATION's shape. OLB_TOGO EOS5000017 maps here.
         */
        EOS5000017_LIMIT                                    (Strings.limit_primary,
                                                                                Strings.limit_message,
                                                                                                Strings.limit_secondary,
                                                                                                                                Strings.limit_tertiary,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Three ids, reached from OLB_TOGO EOS5000018.
         */
        EOS5000018_CONTINUOUS_EXECUTION                     (Strings.continuous_execution_primary,
                                                                                Strings.continuous_execution_message,
                                                                                                Strings.continuous_execution_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Point suspension texts with the source icon. Six OLB_TOGO codes lead here: EOS5000019
         * and E157000000 through E161000000.
         */
        EOS5000019_POINT_SUSPENSION_SOURCE                  (Strings.point_suspension_primary,
                                                                                0,
                                                                                                Strings.point_suspension_secondary,
                                                                                                                                0,
                                                                                                                                Strings.point_suspension_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.point_suspension_source_icon),
        /**
         * Three ids; OLB_TOGO EOS5000020 and E162000000 map here.
         */
        EOS5000020_REISSUED_SOURCE                          (Strings.reissued_source_primary,
                                                                                Strings.reissued_source_message,
                                                                                                Strings.reissued_source_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * OLB_TOGO EOS5000021, E165000000 and E167000000 all map here; three ids, the remaining
         * slots 0.
         */
        EOS5000021_WITHDRAWAL_SOURCE                        (Strings.withdrawal_source_primary,
                                                                                Strings.withdrawal_source_message,
                                                                                                Strings.withdrawal_source_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Reached from OLB_TOGO EOS5000022, E179000000, E180000000 and E185000000.
         */
        EOS5000022_REISSUED_DESTINATION                     (Strings.reissued_destination_primary,
                                                                                Strings.reissued_destination_message,
                                                                                                Strings.reissued_destination_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Reached from OLB_TOGO EOS5000023, E182000000 and E184000000.
         */
        EOS5000023_WITHDRAWAL_DESTINATION                   (Strings.withdrawal_destination_primary,
                                                                                Strings.withdrawal_destination_message,
                                                                                                Strings.withdrawal_destination_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * EOS5000024 and EOS5000025 carry identical disconnect ids; each is reached from its own
         * OLB_TOGO code.
         */
        EOS5000024_DISCONNECT_RID                           (Strings.disconnect_primary,
                                                                                Strings.disconnect_message,
                                                                                                Strings.disconnect_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Same disconnect ids as EOS5000024_DISCONNECT_RID; only the constant, and the EOS5000025
         * code that leads to it, differ.
         */
        EOS5000025_DISCONNECT_AUID                          (Strings.disconnect_primary,
                                                                                Strings.disconnect_message,
                                                                                                Strings.disconnect_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Primary, secondary, help and icon; message is 0. Reached from OLB_TOGO EOS5000026.
         */
        EOS5000026_B_MEMBER                                 (Strings.b_member_primary,
                                                                                0,
                                                                                                Strings.b_member_secondary,
                                                                                                                                0,
                                                                                                                                Strings.b_member_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.b_member_icon),
        /**
         * Three ids; OLB_TOGO EOS5000027 and E183000000 map here.
         */
        EOS5000027_KDDI_NOT_REFLECTED                       (Strings.kddi_not_reflected_primary,
                                                                                Strings.kddi_not_reflected_message,
                                                                                                Strings.kddi_not_reflected_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        //TOGO API
        E070000000_CORE_NIGHT_MODE                          (Strings.core_night_mode_primary,
                                                                                Strings.core_night_mode_message,
                                                                                                Strings.core_night_mode_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Same ax_member texts as EOS5000004_AX_MEMBER with its own icon; reached from OLB_TOGO
         * E188000000.
         */
        E188000000_AX_MEMBER                                (Strings.ax_member_primary,
                                                                                0,
                                                                                                Strings.ax_member_secondary,
                                                                                                                                0,
                                                                                                                                Strings.ax_member_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.e188000000_ax_member_icon),
        /**
         * Primary, message, secondary and help are set; tertiary, link and icon are 0. The help
         * argument sits on a line indented like the secondary column, but only position decides
         * the slot: as the fifth argument it becomes helpRes.
         */
        OLB_TOGO_CONCENTRATED_ACCESS                        (Strings.olb_concentrated_access_primary,
                                                                                Strings.olb_concentrated_access_message,
                                                                                                Strings.olb_concentrated_access_secondary,
                                                                                                                                0,
                                                                                                Strings.olb_concentrated_access_help,
                                                                                                                                            0,
                                                                                                                                                    0),
        /**
         * Identical ids to EOS5000002_UNEXPECTED_ERROR and EOS5000003_UNEXPECTED_ERROR: primary,
         * message, secondary and help.
         */
        OLB_TOGO_OTHER_ERROR                                (Strings.olb_unexpected_error_primary,
                                                                                Strings.olb_unexpected_error_message,
                                                                                                Strings.olb_unexpected_error_secondary,
                                                                                                                                0,
                                                                                                                                Strings.olb_unexpected_error_help,
                                                                                                                                            0,
                                                                                                                                                    0),
        // OLA_AUTH
        EOS5000032_WITHDRAWAL                               (Strings.ola_withdrawal_primary,
                                                                                Strings.ola_withdrawal_message,
                                                                                                Strings.ola_withdrawal_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Three ids; OLA_AUTH EOS5000033 maps here.
         */
        EOS5000033_POINT_INTEGRATED_WITHDRAWAL              (Strings.ola_point_integrated_withdrawal_primary,
                                                                                Strings.ola_point_integrated_withdrawal_message,
                                                                                                Strings.ola_point_integrated_withdrawal_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Three ids; OLA_AUTH EOS5000034 maps here.
         */
        EOS5000034_REISSUED                                 (Strings.ola_reissued_primary,
                                                                                Strings.ola_reissued_message,
                                                                                                Strings.ola_reissued_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * The fourth argument is an int 0, not a boolean, so this uses the seven-argument
         * constructor: tertiary 0, help and icon set, message 0. Reached from OLA_AUTH EOS5000035.
         */
        EOS5000035_STOP_USING_POINTS                        (Strings.ola_stop_using_points_primary,
                                                                                0,
                                                                                                Strings.ola_stop_using_points_secondary,
                                                                                                                    0,
                                                                                                                                Strings.ola_stop_using_points_help,
                                                                                                                                            0,
                                                                                                                                                    Strings.ola_stop_using_points_icon),

        /**
         * As with OLB_TOGO_CONCENTRATED_ACCESS, help is the fifth argument despite its
         * indentation, and primary, message and secondary are also set.
         */
        OLA_AUTH_CONCENTRATED_ACCESS                        (Strings.ola_concentrated_access_primary,
                                                                                Strings.ola_concentrated_access_message,
                                                                                                Strings.ola_concentrated_access_secondary,
                                                                                                                                0,
                                                                                                                    Strings.ola_concentrated_access_help,
                                                                                                                                            0,
                                                                                                                                                    0),

        /**
         * Primary, secondary, help and icon; message and tertiary are 0. Its ids are separate from
         * both other stop-using-points constants.
         */
        OLA_GET_PROFILE_STOP_USING_POINTS                   (Strings.ola_get_profile_stop_using_points_primary,
                                                                                0,
                                                                                                Strings.ola_get_profile_stop_using_points_secondary,
                                                                                                                    0,
                                                                                                                                   Strings.ola_get_profile_stop_using_points_help,
                                                                                                                                            0,
                                                                                                                                               Strings.ola_get_profile_stop_using_points_icon),

        /**
         * Primary, message and secondary only; the zero columns that follow are tertiary, help,
         * link and icon.
         */
        OLA_GET_PROFILE_MEMBER_ID_DUPLICATION               (Strings.ola_get_profile_member_id_duplication_primary,
                                                                                Strings.ola_get_profile_member_id_duplication_message,
                                                                                                Strings.ola_get_profile_member_id_duplication_secondary,
                                                                                                                    0,
                                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0),

        /**
         * Reuses the communication_logged_in ids, like COUPON_NETWORK_ERROR and
         * RANK_HISTORY_COMMUNICATION_LOGGED_IN.
         */
        RANK_MYSELF_COMMUNICATION_LOGGED_IN                 (Strings.communication_logged_in_primary,
                                                                                Strings.communication_logged_in_message,
                                                                                                Strings.communication_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Uses the unexpected ids shared with DAILY_MOVIE_UNEXPECTED, RANK_HISTORY_UNEXPECTED and
         * GIFT_CODE_INPUT_UNEXPECTED.
         */
        RANK_MYSELF_UNEXPECTED                              (Strings.unexpected_primary,
                                                                                Strings.unexpected_message,
                                                                                                Strings.unexpected_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * Timeout ids, shared with DAILY_MOVIE_TIMEOUT and RANK_HISTORY_TIMEOUT.
         */
        RANK_MYSELF_TIMEOUT                                 (Strings.timeout_primary,
                                                                                Strings.timeout_message,
                                                                                                Strings.timeout_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * App update ids, shared with DAILY_MOVIE_APP_UPDATE and RANK_HISTORY_APP_UPDATE.
         */
        RANK_MYSELF_APP_UPDATE                              (Strings.app_update_primary,
                                                                                Strings.app_update_message,
                                                                                                Strings.app_update_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * History counterpart of RANK_MYSELF_COMMUNICATION_LOGGED_IN, with identical ids.
         */
        RANK_HISTORY_COMMUNICATION_LOGGED_IN                (Strings.communication_logged_in_primary,
                                                                                Strings.communication_logged_in_message,
                                                                                                Strings.communication_logged_in_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * History counterpart of RANK_MYSELF_UNEXPECTED, with identical ids.
         */
        RANK_HISTORY_UNEXPECTED                             (Strings.unexpected_primary,
                                                                                Strings.unexpected_message,
                                                                                                Strings.unexpected_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * History counterpart of RANK_MYSELF_TIMEOUT, with identical ids.
         */
        RANK_HISTORY_TIMEOUT                                (Strings.timeout_primary,
                                                                                Strings.timeout_message,
                                                                                                Strings.timeout_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),

        /**
         * History counterpart of RANK_MYSELF_APP_UPDATE, with identical ids.
         */
        RANK_HISTORY_APP_UPDATE                             (Strings.app_update_primary,
                                                                                Strings.app_update_message,
                                                                                                Strings.app_update_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Same unexpected ids as the DAILY_MOVIE and RANK constants of that name, so all of them
         * change together.
         */
        GIFT_CODE_INPUT_UNEXPECTED                          (Strings.unexpected_primary,
                                                                                Strings.unexpected_message,
                                                                                                Strings.unexpected_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Primary, message, secondary and help; help is the fifth argument even though it is
         * indented under the secondary column.
         */
        GIFT_CODE_INPUT_CONCENTRATED_ACCESS                 (Strings.gift_code_concentrated_access_primary,
                                                                                Strings.gift_code_concentrated_access_message,
                                                                                                Strings.gift_code_concentrated_access_secondary,
                                                                                                                                0,
                                                                                                Strings.gift_code_concentrated_access_help,
                                                                                                                                            0,
                                                                                                                                                    0),
        /**
         * Three gift_code_error_limit ids; the other four slots are 0.
         */
        GIFT_CODE_INPUT_ERROR_LIMIT                         (Strings.gift_code_error_limit_primary,
                                                                                Strings.gift_code_error_limit_message,
                                                                                                Strings.gift_code_error_limit_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Three gift_code_maintenance ids; the other four slots are 0.
         */
        GIFT_CODE_INPUT_MAINTENANCE                         (Strings.gift_code_maintenance_primary,
                                                                                Strings.gift_code_maintenance_message,
                                                                                                Strings.gift_code_maintenance_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Help is the fifth argument; the zeros around it are tertiary before and link and icon
         * after. PURCHASE_TIMEOUT below has the same shape without help.
         */
        PURCHASE_TIMEOUT_WITH_RETRY                         (Strings.purchase_timeout_with_retry_primary,
                                                                                Strings.purchase_timeout_with_retry_message,
                                                                                                Strings.purchase_timeout_with_retry_secondary,
                                                                                                                                0,
                                                                                                Strings.purchase_timeout_with_retry_help,
                                                                                                            0,
                                                                                                                                                    0),
        /**
         * Three ids, with no help slot, unlike PURCHASE_TIMEOUT_WITH_RETRY.
         */
        PURCHASE_TIMEOUT                                    (Strings.purchase_timeout_primary,
                                                                                Strings.purchase_timeout_message,
                                                                                                Strings.purchase_timeout_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Primary and secondary only; message is 0, as it is for PURCHASE_FORM_LOCK.
         */
        PURCHASE_FORM_LOCK_WITH_WEB_URL                     (Strings.purchase_form_lock_with_web_url_primary,
                                                                                0,
                                                                                                Strings.purchase_form_lock_with_web_url_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * Primary and secondary only, with purchase_form_lock ids distinct from the _WITH_WEB_URL
         * variant.
         */
        PURCHASE_FORM_LOCK                                  (Strings.purchase_form_lock_primary,
                                                                                0,
                                                                                                Strings.purchase_form_lock_secondary,
                                                                                                                                0,
                                                                                                                                            0,
                                                                                                                                                    0,
                                                                                                                                                        0),
        /**
         * The semicolon ends the constant list. Java needs it before an enum declares constructors
         * and fields.
         */
        ;

        /**
         * Assigns the seven ids in argument order and leaves uuidDeletion at its field initializer
         * value, false. Java runs this once per constant while the enum class initializes. The
         * values then stay as set unless something later writes the public fields.
         */
        ResultCode(int primaryLabelRes, int messageRes, int secondaryLabelRes,
                   int tertiaryLabelRes, int helpRes, int linkRes, int iconRes) {
            this.primaryLabelRes = primaryLabelRes;
            this.messageRes = messageRes;
            this.secondaryLabelRes = secondaryLabelRes;
            this.tertiaryLabelRes = tertiaryLabelRes;
            this.helpRes = helpRes;
            this.linkRes = linkRes;
            this.iconRes = iconRes;
        }

        /**
         * Delegates the ids to the seven-argument constructor, then sets uuidDeletion. The flag
         * sits between secondary and tertiary in the argument list. A constant whose fourth
         * argument is true or false resolves here, while an int there selects the other
         * constructor. Field initializers run inside the delegated constructor, before this body,
         * so this assignment overrides the default.
         */
        ResultCode(int primaryLabelRes, int messageRes, int secondaryLabelRes, boolean uuidDeletion,
                   int tertiaryLabelRes, int helpRes, int linkRes, int iconRes) {
            this(primaryLabelRes, messageRes, secondaryLabelRes, tertiaryLabelRes,
                    helpRes, linkRes, iconRes);
            this.uuidDeletion = uuidDeletion;
        }

        /**
         * The fields are public and not final, and callers read them directly without getters.
         * Each enum constant exists once, so a write anywhere would change it for every user.
         */
        public int primaryLabelRes;
        /**
         * 0 in many constants, for example COUPON_SERVER_ERROR, the IMPORTANT variants and the
         * icon-bearing OLB and OLA entries.
         */
        public int messageRes;
        public int secondaryLabelRes;
        /**
         * Set only by CARD_ERROR, INITIAL_REGISTERED_MEMBER, MEMBER_ID_DUPLICATION, REISSUED,
         * STOP_USING_POINTS, WITHDRAWAL and EOS5000017_LIMIT; 0 elsewhere.
         */
        public int tertiaryLabelRes;
        public int helpRes;
        /**
         * Every constant passes 0 here, so no ResultCode carries a link id.
         */
        public int linkRes;
        /**
         * Set for the CARD_ERROR, INITIAL_REGISTERED_MEMBER and STOP_USING_POINTS families and for
         * several EOS and E-coded entries. Constants that share texts often differ only here.
         */
        public int iconRes;
        /**
         * Defaults to false, and only the eight-argument constructor changes it. It is true for
         * AUTH_DELETE_UUID, AUTH_LOGGED_IN_DELETE_UUID, COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID
         * and SERVER_DELETE_UUID. SERVER passes false, which leaves the default.
         */
        public boolean uuidDeletion = false;
    }

    /**
     * Built as an anonymous HashMap subclass whose instance initializer runs every put once,
     * during class initialization. Java finishes that initialization before any other thread can
     * use the class. put replaces the value of an equal key, so if a triple were listed twice the
     * later line would win. After that, the shown code only calls get on the map.
     */
    private static Map<ErrorKey, ResultCode> resultMap = new HashMap<ErrorKey, ResultCode>() {
        {
            // REQUEST_OTP
            put(new ErrorKey(PidLinkPresenter.class,
                    ApiService.ApiMethod.REQUEST_OTP,
                    ErrorCode.INVALID_UUID), AUTH_DELETE_UUID);
            // AUTHORIZED_UUID ends at the same constant as INVALID_UUID on this method, so either
            // code sets uuidDeletion.
            put(new ErrorKey(PidLinkPresenter.class,
                    ApiService.ApiMethod.REQUEST_OTP,
                    ErrorCode.AUTHORIZED_UUID), AUTH_DELETE_UUID);
            // FAILED_ASSIGN_ID, INTERNAL_ERROR and UNKNOWN_ERROR all resolve to
            // COMMUNICATION_NOT_LOGGED_IN. That is also what an unlisted code on this method gets,
            // but listing them fixes their result even if the fallback changes.
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.REQUEST_OTP,
                    ErrorCode.FAILED_ASSIGN_ID), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.REQUEST_OTP,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.REQUEST_OTP,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // PUBLISH_BULKPID
            put(new ErrorKey(PidLinkPresenter.class,
                    ApiService.ApiMethod.PUBLISH_BULKPID,
                    ErrorCode.INVALID_UUID), AUTH_DELETE_UUID);
            // PUBLISH_BULKPID starts like REQUEST_OTP: both UUID errors carry uuidDeletion through
            // AUTH_DELETE_UUID.
            put(new ErrorKey(PidLinkPresenter.class,
                    ApiService.ApiMethod.PUBLISH_BULKPID,
                    ErrorCode.AUTHORIZED_UUID), AUTH_DELETE_UUID);
            // INVALID_OTP only appears on PUBLISH_BULKPID here, and it goes to the plain
            // communication error without uuidDeletion.
            put(new ErrorKey(PidLinkPresenter.class,
                    ApiService.ApiMethod.PUBLISH_BULKPID,
                    ErrorCode.INVALID_OTP), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.PUBLISH_BULKPID,
                    ErrorCode.FAILED_ASSIGN_ID), COMMUNICATION_NOT_LOGGED_IN);
            // DEPLATING_ID is listed for PUBLISH_BULKPID but not for REQUEST_OTP; there, resolve's
            // fallback gives the same COMMUNICATION_NOT_LOGGED_IN.
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.PUBLISH_BULKPID,
                    ErrorCode.DEPLATING_ID), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.PUBLISH_BULKPID,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.PUBLISH_BULKPID,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // KMS_DECRYPT_KEY
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // KMS_CREATE_KEY
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.KMS_CREATE_KEY,
                    ErrorCode.UNKNOWN_ERROR), AUTH_DELETE_UUID);

            // CHECK_MEMBER_STATE
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.INVALID_UUID), AUTH_DELETE_UUID);
            // UNREGISTER_PID is treated like INVALID_UUID here; both lead to AUTH_DELETE_UUID with
            // uuidDeletion true.
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.UNREGISTER_PID), AUTH_DELETE_UUID);
            // INTERNAL_ERROR, UNKNOWN_ERROR and SYSTEM_ERROR use SERVER_DELETE_UUID, which also
            // sets uuidDeletion but shows the server error texts.
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.INTERNAL_ERROR), SERVER_DELETE_UUID);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.UNKNOWN_ERROR), SERVER_DELETE_UUID);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.SYSTEM_ERROR), SERVER_DELETE_UUID);
            // Member-state codes from this point map one to one onto dedicated constants: card,
            // stop points, withdrawal, reissue and initial registration.
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.CARD_ERROR), ResultCode.CARD_ERROR);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.STOP_POINT_ERROR), STOP_USING_POINTS);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.UNSUBSCRIBE_ERROR), WITHDRAWAL);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.REISSUED_ERROR), REISSUED);
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.INITIAL_REGISTRATION_ERROR), INITIAL_REGISTERED_MEMBER);
            // NUM_429 gets the communication error without uuidDeletion, unlike the other failures
            // of this method.
            put(new ErrorKey(PidLinkPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE
                    , ErrorCode.NUM_429), COMMUNICATION_NOT_LOGGED_IN);

            // KMS_CREATE_KEY
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.KMS_CREATE_KEY,
                    ErrorCode.UNKNOWN_ERROR),
                    AUTH_DELETE_UUID);

            // CHECK_MEMBER_STATE
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INPUT_ERROR),
                    INPUT_ERROR_DIALOG);
            // CouponRequestHandler's CHECK_MEMBER_STATE block has the same targets as
            // PidLinkPresenter's, plus INPUT_ERROR mapped to INPUT_ERROR_DIALOG. A change to one
            // block is not copied to the other.
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INVALID_UUID),
                    AUTH_DELETE_UUID);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.UNREGISTER_PID),
                    AUTH_DELETE_UUID);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INTERNAL_ERROR),
                    SERVER_DELETE_UUID);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.UNKNOWN_ERROR),
                    SERVER_DELETE_UUID);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.SYSTEM_ERROR),
                    SERVER_DELETE_UUID);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.CARD_ERROR),
                    ResultCode.CARD_ERROR);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.STOP_POINT_ERROR),
                    STOP_USING_POINTS);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.UNSUBSCRIBE_ERROR),
                    WITHDRAWAL);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.REISSUED_ERROR),
                    REISSUED);
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INITIAL_REGISTRATION_ERROR),
                    INITIAL_REGISTERED_MEMBER);
            // Last CouponRequestHandler entry; other codes on this method fall back to
            // COMMUNICATION_NOT_LOGGED_IN, since CHECK_MEMBER_STATE is not a coupon method.
            put(new ErrorKey(CouponRequestHandler.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE, ErrorCode.NUM_429),
                    COMMUNICATION_NOT_LOGGED_IN);

            // WebNavigationPresenter lists five CHECK_MEMBER_STATE codes. INPUT_ERROR goes to the
            // plain communication error here, not to INPUT_ERROR_DIALOG as it does for
            // CouponRequestHandler.
            put(new ErrorKey(WebNavigationPresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INPUT_ERROR),
                    COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(WebNavigationPresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INVALID_UUID),
                    AUTH_DELETE_UUID);
            // As in the other CHECK_MEMBER_STATE blocks, UNREGISTER_PID sets uuidDeletion through
            // AUTH_DELETE_UUID.
            put(new ErrorKey(WebNavigationPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.UNREGISTER_PID), AUTH_DELETE_UUID);
            // INTERNAL_ERROR and SYSTEM_ERROR use SERVER_DELETE_UUID. Card, points, withdrawal and
            // similar codes are not listed for this class, so they fall back to
            // COMMUNICATION_NOT_LOGGED_IN.
            put(new ErrorKey(WebNavigationPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INTERNAL_ERROR), SERVER_DELETE_UUID);
            put(new ErrorKey(WebNavigationPresenter.class, ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.SYSTEM_ERROR), SERVER_DELETE_UUID);

            // START_LOGIN
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.INVALID_UUID), AUTH_DELETE_UUID);
            // START_LOGIN follows the same split as CHECK_MEMBER_STATE: identity errors set
            // uuidDeletion, while server-side errors do not.
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.UNREGISTER_PID), AUTH_DELETE_UUID);
            // INTERNAL_ERROR and UNKNOWN_ERROR on START_LOGIN end at the plain communication
            // error; nothing is marked for UUID deletion.
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // KMS_DECRYPT_KEY
            put(new ErrorKey(ImportantUseCase.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // KDDI_AUTH_COMPLETE
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.INTERNAL_ERROR), SERVER);
            // KDDI_AUTH_COMPLETE sends its server-side codes to SERVER, whose uuidDeletion is
            // false.
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.SYSTEM_ERROR), SERVER);
            // INVALID_UUID and INVALID_VTKT use SERVER_DELETE_UUID: server texts, but with
            // uuidDeletion true.
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.INVALID_UUID), SERVER_DELETE_UUID);
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.INVALID_VTKT), SERVER_DELETE_UUID);
            // VTKT_ERROR here goes to SERVER, while on GET_PROFILE the same code goes to
            // ResultCode.VTKT_ERROR.
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.VTKT_ERROR), SERVER);
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.UNKNOWN_ERROR), SERVER);
            // CANCELLED_AUID_ERROR appears only on KDDI_AUTH_COMPLETE and uses the auth texts with
            // uuidDeletion.
            put(new ErrorKey(ImportantUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.CANCELLED_AUID_ERROR), AUTH_DELETE_UUID);

            // DetailUseCase repeats ImportantUseCase's twelve entries over START_LOGIN,
            // KMS_DECRYPT_KEY and KDDI_AUTH_COMPLETE with the same targets. Each block has to be
            // edited on its own.
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.INVALID_UUID), AUTH_DELETE_UUID);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.UNREGISTER_PID), AUTH_DELETE_UUID);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.START_LOGIN,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // KMS_DECRYPT_KEY UNKNOWN_ERROR gives the plain communication error here, as it does
            // for PidLinkPresenter and ImportantUseCase.
            put(new ErrorKey(DetailUseCase.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // Same KDDI_AUTH_COMPLETE split as ImportantUseCase: SERVER for server-side codes, a
            // deletion variant for identity codes.
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.INTERNAL_ERROR), SERVER);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.SYSTEM_ERROR), SERVER);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.INVALID_UUID), SERVER_DELETE_UUID);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.INVALID_VTKT), SERVER_DELETE_UUID);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.VTKT_ERROR), SERVER);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.UNKNOWN_ERROR), SERVER);
            put(new ErrorKey(DetailUseCase.class,
                    ApiService.ApiMethod.KDDI_AUTH_COMPLETE,
                    ErrorCode.CANCELLED_AUID_ERROR), AUTH_DELETE_UUID);

            // PUBLISH_UUID
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            // For ProfilePresenter, PUBLISH_UUID errors use the logged-in auth texts.
            // KmsAccessPresenter, UuidPublishPresenter and OlaAuthPresenter map the same codes to
            // the not-logged-in communication texts.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_APID), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_OS_TYPE), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INTERNAL_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.UNKNOWN_ERROR), AUTH_LOGGED_IN);

            // CHECK_MEMBER_STATE
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INPUT_ERROR), AUTH_LOGGED_IN);
            // Only INVALID_UUID sets uuidDeletion among ProfilePresenter's CHECK_MEMBER_STATE
            // codes; even UNREGISTER_PID does not, unlike in PidLinkPresenter.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INVALID_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.UNREGISTER_PID), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INTERNAL_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.UNKNOWN_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.SYSTEM_ERROR), AUTH_LOGGED_IN);
            // Card, stop points, withdrawal, reissue and initial registration all collapse to
            // AUTH_LOGGED_IN for this class instead of their dedicated constants.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.CARD_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.STOP_POINT_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.UNSUBSCRIBE_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.REISSUED_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.INITIAL_REGISTRATION_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.CHECK_MEMBER_STATE,
                    ErrorCode.NUM_429), AUTH_LOGGED_IN);

            // GET_PROFILE
            put(new ErrorKey(ProfilePresenter.class, ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            // UNAUTHORIZED_UUID on GET_PROFILE sets uuidDeletion, as do LINK_PID_DIFF_ERROR and
            // INVALID_VTKT further down.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.UNAUTHORIZED_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            // SYSTEM_EMERGENCY_STOP gets AUTH_LOGGED_IN for ProfilePresenter and
            // ProfileRefreshPresenter, but COMMUNICATION_NOT_LOGGED_IN for CouponDetailPresenter.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.SYSTEM_EMERGENCY_STOP), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INTERNAL_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class, ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.SYSTEM_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.UNKNOWN_ERROR), AUTH_LOGGED_IN);
            // DUPLICATE_ERROR has its own constant, with a tertiary label, rather than the generic
            // auth texts.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.DUPLICATE_ERROR), MEMBER_ID_DUPLICATION);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.VTKT_ERROR), VTKT_ERROR);
            // KID_CONNECT_ERROR ends at the generic AUTH_LOGGED_IN, so its result cannot be told
            // from other codes by constant. isKidConnectError checks the code itself.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.KID_CONNECT_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.LINK_PID_DIFF_ERROR), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_VTKT), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(ProfilePresenter.class, ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.LEAVE_ERROR), LEAVE_LOGGED_IN);
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.TOGO_LEAVING_ERROR), TOGO_LEAVING_LOGGED_IN);
            // REISSUE_PID_ERROR, the last GET_PROFILE code for ProfilePresenter;
            // ProfileRefreshPresenter lists the same fourteen GET_PROFILE entries.
            put(new ErrorKey(ProfilePresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.REISSUE_PID_ERROR), REISSUE_PID_LOGGED_IN);

            // KMS_DECRYPT_KEY UNKNOWN_ERROR uses the logged-in auth texts for this class, where
            // the login-side classes use the communication error.
            put(new ErrorKey(ProfilePresenter.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.UNKNOWN_ERROR), AUTH_LOGGED_IN);

            //GET_COUPON_BONUSPOINT_LIST
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.AUTHORIZED_UUID), COUPON_SERVER_ERROR);
            // GET_COUPON_BONUSPOINT_LIST lists twenty-five codes, all mapped to
            // COUPON_SERVER_ERROR. resolve returns that same constant for unlisted codes on coupon
            // methods, so every code on this method currently gives the same result.
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.CARD_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.DEPLATING_ID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.DUPLICATE_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.FAILED_ASSIGN_ID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.INITIAL_REGISTRATION_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.INPUT_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.INTERNAL_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.INVALID_APID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.INVALID_OS_TYPE), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.INVALID_OTP), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.INVALID_UUID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.REISSUED_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.STOP_POINT_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.SYSTEM_EMERGENCY_STOP), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.SYSTEM_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.UNAUTHORIZED_UUID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.UNKNOWN_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.UNREGISTER_PID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.UNSUBSCRIBE_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.NUM_406), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.NUM_407), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.NUM_429), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.NUM_500), COUPON_SERVER_ERROR);
            // UNDEFINED closes the twenty-five-code list. The same list appears for
            // REQUEST_COUPON_BONUSPOINT_ENTRY below and in the loops that follow.
            put(new ErrorKey(CouponBonusPointTabPresenter.class,
                    ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST,
                    ErrorCode.UNDEFINED), COUPON_SERVER_ERROR);

            // REQUEST_COUPON_BONUSPOINT_ENTRY repeats the twenty-five codes of the bonus point
            // list for CouponBonusPointEntryPresenter, all to COUPON_SERVER_ERROR.
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.AUTHORIZED_UUID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.CARD_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.DEPLATING_ID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.DUPLICATE_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.FAILED_ASSIGN_ID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.INITIAL_REGISTRATION_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.INPUT_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.INTERNAL_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.INVALID_APID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.INVALID_OS_TYPE), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.INVALID_OTP), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.INVALID_UUID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.REISSUED_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.STOP_POINT_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.SYSTEM_EMERGENCY_STOP), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.SYSTEM_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.UNAUTHORIZED_UUID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.UNKNOWN_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.UNREGISTER_PID), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.UNSUBSCRIBE_ERROR), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.NUM_406), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.NUM_407), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.NUM_429), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.NUM_500), COUPON_SERVER_ERROR);
            put(new ErrorKey(CouponBonusPointEntryPresenter.class,
                    ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY,
                    ErrorCode.UNDEFINED), COUPON_SERVER_ERROR);

            //GET_COUPON_AVAILABLE_SPECIAL_LIST
            //GET_COUPON_AVAILABLE_NORMAL_LIST
            //GET_COUPON_DETAIL
            //GET_COUPON_RESERVED_LIST
            //GET_COUPON_TICKETED_LIST
            //GET_COUPON_USED_LIST
            Map<Class<?>, ApiService.ApiMethod[]> serviceClassMethodMap = new HashMap<Class<?>, ApiService.ApiMethod[]>() {
                {
                    // Keys are presenter classes and values are the coupon methods registered for
                    // that class. BaseCouponPresenter and CouponListPresenter both list
                    // GET_COUPON_TICKETED_LIST. Because the class is part of ErrorKey, that yields
                    // two separate sets of entries, not an overwrite.
                    put(BaseCouponPresenter.class, new ApiService.ApiMethod[]{
                            ApiService.ApiMethod.GET_COUPON_TICKETED_LIST
                    });
                    // Three methods for CouponAvailablePresenter, so this class alone receives 3 ×
                    // 25 = 75 entries from the loop below.
                    put(CouponAvailablePresenter.class, new ApiService.ApiMethod[]{
                            ApiService.ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST,
                            ApiService.ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST,
                            ApiService.ApiMethod.GET_COUPON_DETAIL
                    });
                    // Two methods, so CouponListPresenter receives 2 × 25 = 50 entries.
                    put(CouponListPresenter.class, new ApiService.ApiMethod[]{
                            ApiService.ApiMethod.GET_COUPON_RESERVED_LIST,
                            ApiService.ApiMethod.GET_COUPON_TICKETED_LIST
                    });
                    // One method for CouponListPresenter3. Over all four classes the loop
                    // registers 1 + 3 + 2 + 1 = 7 pairs, or 7 × 25 = 175 entries.
                    put(CouponListPresenter3.class, new ApiService.ApiMethod[]{
                            ApiService.ApiMethod.GET_COUPON_USED_LIST
                    });
                }

                ;
            };

            // HashMap iteration order is unspecified, but every triple put here is distinct, so
            // the order does not affect the result.
            for (Class<?> cls : serviceClassMethodMap.keySet()) {
                // The value array is read per class; an empty array would register nothing for
                // that class.
                ApiService.ApiMethod[] methods = serviceClassMethodMap.get(cls);
                for (int i = 0; i < methods.length; i++) {
                    // Same twenty-five codes as the bonus point blocks, written once per (class,
                    // method) pair, all to COUPON_SERVER_ERROR.
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.AUTHORIZED_UUID), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.CARD_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.DEPLATING_ID), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.DUPLICATE_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.FAILED_ASSIGN_ID), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.INITIAL_REGISTRATION_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.INPUT_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.INTERNAL_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.INVALID_APID), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.INVALID_OS_TYPE), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.INVALID_OTP), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.INVALID_UUID), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.REISSUED_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.STOP_POINT_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.SYSTEM_EMERGENCY_STOP), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.SYSTEM_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.UNAUTHORIZED_UUID), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.UNKNOWN_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.UNREGISTER_PID), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.UNSUBSCRIBE_ERROR), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.NUM_406), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.NUM_407), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.NUM_429), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.NUM_500), COUPON_SERVER_ERROR);
                    put(new ErrorKey(cls, methods[i],
                            ErrorCode.UNDEFINED), COUPON_SERVER_ERROR);
                }
            }

            //REQUEST_RESERVE_COUPON
            //REQUEST_TICKET_COUPON
            ApiService.ApiMethod[] methods = new ApiService.ApiMethod[]{
                    ApiService.ApiMethod.REQUEST_RESERVE_COUPON,
                    ApiService.ApiMethod.REQUEST_TICKET_COUPON
            };
            // Each of the two request methods gets the twenty-five codes plus LEAVE_ERROR and
            // TOGO_LEAVING_ERROR, so 2 × 27 = 54 entries for CouponRequestPresenter.
            for (int i = 0; i < methods.length; i++) {
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.AUTHORIZED_UUID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.CARD_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.DEPLATING_ID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.DUPLICATE_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.FAILED_ASSIGN_ID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.INITIAL_REGISTRATION_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.INPUT_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.INTERNAL_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.INVALID_APID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.INVALID_OS_TYPE), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.INVALID_OTP), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.INVALID_UUID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.REISSUED_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.STOP_POINT_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.SYSTEM_EMERGENCY_STOP), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.SYSTEM_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.UNAUTHORIZED_UUID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.UNKNOWN_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.UNREGISTER_PID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.UNSUBSCRIBE_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.NUM_406), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.NUM_407), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.NUM_429), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.NUM_500), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.UNDEFINED), COUPON_SERVER_ERROR);

                // The only entries on a coupon method that leave COUPON_SERVER_ERROR: leaving
                // errors get the same constants the profile classes use.
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.LEAVE_ERROR), ResultCode.LEAVE_LOGGED_IN);
                put(new ErrorKey(CouponRequestPresenter.class, methods[i],
                        ErrorCode.TOGO_LEAVING_ERROR), ResultCode.TOGO_LEAVING_LOGGED_IN);
            }

            // GET_PROFILE
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            // CouponDetailPresenter's GET_PROFILE block resembles ProfilePresenter's. Server-side
            // codes, however, go to COMMUNICATION_NOT_LOGGED_IN here, not AUTH_LOGGED_IN, and
            // REISSUE_PID_ERROR is not listed.
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.UNAUTHORIZED_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            // SYSTEM_EMERGENCY_STOP, INTERNAL_ERROR, SYSTEM_ERROR and UNKNOWN_ERROR all use the
            // not-logged-in communication texts for this class.
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.SYSTEM_EMERGENCY_STOP), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.SYSTEM_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.DUPLICATE_ERROR), MEMBER_ID_DUPLICATION);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.VTKT_ERROR), VTKT_ERROR);
            // KID_CONNECT_ERROR still gets AUTH_LOGGED_IN here, the one remaining logged-in auth
            // mapping in this block besides the deletion variants.
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.KID_CONNECT_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.LINK_PID_DIFF_ERROR), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_VTKT), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(CouponDetailPresenter.class, ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.LEAVE_ERROR), LEAVE_LOGGED_IN);
            put(new ErrorKey(CouponDetailPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.TOGO_LEAVING_ERROR), TOGO_LEAVING_LOGGED_IN);




        //REQUEST_CANCEL_COUPON
            methods = new ApiService.ApiMethod[]{
                    ApiService.ApiMethod.REQUEST_CANCEL_COUPON
            };
            // The array is reassigned to hold one method, so this loop runs once and adds
            // twenty-five entries for CouponCancelPresenter. The codes are the same set as above
            // in a different order, which does not matter for a map.
            for (int i = 0; i < methods.length; i++) {
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.AUTHORIZED_UUID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.CARD_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.DEPLATING_ID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.DUPLICATE_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.FAILED_ASSIGN_ID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.INITIAL_REGISTRATION_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.INPUT_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.SYSTEM_EMERGENCY_STOP), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.INVALID_APID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.INVALID_OS_TYPE), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.INVALID_OTP), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.INVALID_UUID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.REISSUED_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.STOP_POINT_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.INTERNAL_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.SYSTEM_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.UNAUTHORIZED_UUID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.UNKNOWN_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.UNREGISTER_PID), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.UNSUBSCRIBE_ERROR), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.NUM_406), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.NUM_407), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.NUM_429), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.NUM_500), COUPON_SERVER_ERROR);
                put(new ErrorKey(CouponCancelPresenter.class, methods[i],
                        ErrorCode.UNDEFINED), COUPON_SERVER_ERROR);
            }

            // PUBLISH_UUID
            put(new ErrorKey(KmsAccessPresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_UUID), COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID);
            // KmsAccessPresenter's PUBLISH_UUID block matches UuidPublishPresenter's and
            // OlaAuthPresenter's: only INVALID_UUID sets uuidDeletion.
            put(new ErrorKey(KmsAccessPresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_APID), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_OS_TYPE), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

            // OLB_ISSUE_PID
            put(new ErrorKey(KmsAccessPresenter.class,
                    ApiService.ApiMethod.OLB_ISSUE_PID,
                    ErrorCode.EOS4000001), AUTH_DELETE_UUID);
            // For OLB_ISSUE_PID, EOS4000001 sets uuidDeletion through AUTH_DELETE_UUID. EOS5000001
            // to EOS5000003 give the plain communication error, and other codes fall back to it as
            // well.
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.OLB_ISSUE_PID,
                    ErrorCode.EOS5000001), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.OLB_ISSUE_PID,
                    ErrorCode.EOS5000002), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.OLB_ISSUE_PID,
                    ErrorCode.EOS5000003), COMMUNICATION_NOT_LOGGED_IN);

            // KMS_DECRYPT_KEY
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.NUM_406), AUTH_DELETE_UUID);
            // On KMS_DECRYPT_KEY, NUM_406 sets uuidDeletion while NUM_440, NUM_450 and NUM_500 do
            // not.
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.NUM_440), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.NUM_450), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    ErrorCode.NUM_500), COMMUNICATION_NOT_LOGGED_IN);

            // GET_PROFILE
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.EOS5000014), ResultCode.EOS5000014_BEFORE_LOGIN_TOP);
            // EOS5000015 is mapped only for KmsAccessPresenter; it has no entry for the other
            // GET_PROFILE callers.
            put(new ErrorKey(KmsAccessPresenter.class, ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.EOS5000015), ResultCode.EOS5000015_BEFORE_LOGIN_TOP);

            // LoginTopPresenter gets the AFTER_OLB_LOGGED_IN variant of EOS5000014, where
            // KmsAccessPresenter gets BEFORE_LOGIN_TOP.
            put(new ErrorKey(LoginTopPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.EOS5000014), ResultCode.EOS5000014_AFTER_OLB_LOGGED_IN);
            // EOS4000001 and INVALID_UUID lead to two constants with the same texts and different
            // icons.
            put(new ErrorKey(LoginTopPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.EOS4000001), ResultCode.EOS4000001_UUID_PARAMETER_ERROR);
            put(new ErrorKey(LoginTopPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_UUID), ResultCode.INVALID_UUID_UUID_PARAMETER_ERROR);

            // TemporaryMemberPresenter repeats LoginTopPresenter's three GET_PROFILE entries
            // exactly.
            put(new ErrorKey(TemporaryMemberPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.EOS5000014), ResultCode.EOS5000014_AFTER_OLB_LOGGED_IN);
            put(new ErrorKey(TemporaryMemberPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.EOS4000001), ResultCode.EOS4000001_UUID_PARAMETER_ERROR);
            put(new ErrorKey(TemporaryMemberPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_UUID), ResultCode.INVALID_UUID_UUID_PARAMETER_ERROR);

            //OLB_TOGO
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS4000001), ResultCode.EOS4000001_PARAMETER_ERROR_AFTER_LOGGED_IN);
            // OLB_TOGO_IMPORTANT is a separate method key, so EOS4000001 maps to the IMPORTANT
            // variant here and to the AFTER_LOGGED_IN variant on OLB_TOGO.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO_IMPORTANT,
                    ErrorCode.EOS4000001), ResultCode.EOS4000001_PARAMETER_ERROR_IMPORTANT);
            // EOS5000002 and EOS5000003 map to separate constants with the same ids.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000002), ResultCode.EOS5000002_UNEXPECTED_ERROR);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000003), ResultCode.EOS5000003_UNEXPECTED_ERROR);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000004), ResultCode.EOS5000004_AX_MEMBER);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000005), ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000006), ResultCode.EOS5000006_OUT_OF_HOURS);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000016), ResultCode.EOS5000016_PARAMETER_ERROR_AFTER_LOGGED_IN);
            // Second and last OLB_TOGO_IMPORTANT entry; other codes on that method fall back to
            // COMMUNICATION_NOT_LOGGED_IN.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO_IMPORTANT,
                    ErrorCode.EOS5000016), ResultCode.EOS5000016_PARAMETER_ERROR_IMPORTANT);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000017), ResultCode.EOS5000017_LIMIT);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000018), ResultCode.EOS5000018_CONTINUOUS_EXECUTION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000019), ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000020), ResultCode.EOS5000020_REISSUED_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000021), ResultCode.EOS5000021_WITHDRAWAL_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000022), ResultCode.EOS5000022_REISSUED_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000023), ResultCode.EOS5000023_WITHDRAWAL_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000024), ResultCode.EOS5000024_DISCONNECT_RID);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000025), ResultCode.EOS5000025_DISCONNECT_AUID);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000026), ResultCode.EOS5000026_B_MEMBER);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.EOS5000027), ResultCode.EOS5000027_KDDI_NOT_REFLECTED);
            // From here, E-prefixed OLB_TOGO codes reuse the EOS constants, except E070000000 and
            // E188000000, which have their own.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E070000000), ResultCode.E070000000_CORE_NIGHT_MODE);
            // E157000000 to E161000000 all reuse EOS5000019_POINT_SUSPENSION_SOURCE.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E157000000), ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E158000000), ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E159000000), ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E160000000), ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E161000000), ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE);
            // E162000000 reuses EOS5000020_REISSUED_SOURCE.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E162000000), ResultCode.EOS5000020_REISSUED_SOURCE);
            // E165000000 and E167000000 reuse EOS5000021_WITHDRAWAL_SOURCE.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E165000000), ResultCode.EOS5000021_WITHDRAWAL_SOURCE);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E167000000), ResultCode.EOS5000021_WITHDRAWAL_SOURCE);
            // E174000000 to E178000000 reuse EOS5000005_POINT_SUSPENSION_DESTINATION.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E174000000), ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E175000000), ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E176000000), ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E177000000), ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E178000000), ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION);
            // E179000000, E180000000 and E185000000 reuse EOS5000022_REISSUED_DESTINATION.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E179000000), ResultCode.EOS5000022_REISSUED_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E180000000), ResultCode.EOS5000022_REISSUED_DESTINATION);
            // E182000000 and E184000000 reuse EOS5000023_WITHDRAWAL_DESTINATION.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E182000000), ResultCode.EOS5000023_WITHDRAWAL_DESTINATION);
            // E183000000 reuses EOS5000027_KDDI_NOT_REFLECTED, placed between the two withdrawal
            // destination codes.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E183000000), ResultCode.EOS5000027_KDDI_NOT_REFLECTED);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E184000000), ResultCode.EOS5000023_WITHDRAWAL_DESTINATION);
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E185000000), ResultCode.EOS5000022_REISSUED_DESTINATION);
            // E188000000 has its own constant, which shares texts with EOS5000004_AX_MEMBER and
            // differs only by icon.
            put(new ErrorKey(OlbTogoPresenter.class,
                    ApiService.ApiMethod.OLB_TOGO,
                    ErrorCode.E188000000), ResultCode.E188000000_AX_MEMBER);





            // ProfileRefreshPresenter repeats ProfilePresenter's fourteen GET_PROFILE entries with
            // the same targets. It has no PUBLISH_UUID, CHECK_MEMBER_STATE or KMS_DECRYPT_KEY
            // entries.
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.UNAUTHORIZED_UUID), AUTH_LOGGED_IN_DELETE_UUID);
            // SYSTEM_EMERGENCY_STOP through UNKNOWN_ERROR use AUTH_LOGGED_IN, as in
            // ProfilePresenter.
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.SYSTEM_EMERGENCY_STOP), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INTERNAL_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.SYSTEM_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.UNKNOWN_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.DUPLICATE_ERROR), MEMBER_ID_DUPLICATION);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.VTKT_ERROR), VTKT_ERROR);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.KID_CONNECT_ERROR), AUTH_LOGGED_IN);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.LINK_PID_DIFF_ERROR), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.INVALID_VTKT), AUTH_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(ProfileRefreshPresenter.class, ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.LEAVE_ERROR), LEAVE_LOGGED_IN);
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.TOGO_LEAVING_ERROR), TOGO_LEAVING_LOGGED_IN);
            // REISSUE_PID_ERROR closes the block, as it does in ProfilePresenter's.
            put(new ErrorKey(ProfileRefreshPresenter.class,
                    ApiService.ApiMethod.GET_PROFILE,
                    ErrorCode.REISSUE_PID_ERROR), REISSUE_PID_LOGGED_IN);

            // PUBLISH_UUID
            put(new ErrorKey(UuidPublishPresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_UUID), ResultCode.COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID);
            // UuidPublishPresenter's PUBLISH_UUID entries other than INVALID_UUID give the plain
            // communication error, the same value as resolve's fallback.
            put(new ErrorKey(UuidPublishPresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_APID), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(UuidPublishPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_OS_TYPE), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(UuidPublishPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(UuidPublishPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);


            // OLA_AUTH
            put(new ErrorKey(OlaAuthPresenter.class,
                    ApiService.ApiMethod.OLA_AUTH,
                    ErrorCode.EOS5000032), ResultCode.EOS5000032_WITHDRAWAL);
            // Each OLA_AUTH code from EOS5000032 to EOS5000035 maps to its own OLA constant.
            put(new ErrorKey(OlaAuthPresenter.class,
                    ApiService.ApiMethod.OLA_AUTH,
                    ErrorCode.EOS5000033), ResultCode.EOS5000033_POINT_INTEGRATED_WITHDRAWAL);
            put(new ErrorKey(OlaAuthPresenter.class,
                    ApiService.ApiMethod.OLA_AUTH,
                    ErrorCode.EOS5000034), ResultCode.EOS5000034_REISSUED);
            put(new ErrorKey(OlaAuthPresenter.class,
                    ApiService.ApiMethod.OLA_AUTH,
                    ErrorCode.EOS5000035), ResultCode.EOS5000035_STOP_USING_POINTS);
            // OlaAuthPresenter also handles PUBLISH_UUID, with the same five entries as
            // KmsAccessPresenter and UuidPublishPresenter.
            put(new ErrorKey(OlaAuthPresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_UUID), ResultCode.COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID);
            put(new ErrorKey(OlaAuthPresenter.class,
                    ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_APID), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(OlaAuthPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INVALID_OS_TYPE), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(OlaAuthPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.INTERNAL_ERROR), COMMUNICATION_NOT_LOGGED_IN);
            put(new ErrorKey(OlaAuthPresenter.class, ApiService.ApiMethod.PUBLISH_UUID,
                    ErrorCode.UNKNOWN_ERROR), COMMUNICATION_NOT_LOGGED_IN);

        }
    };

    /**
     * Chooses a ResultCode from the method alone, with no class or code. Coupon methods get
     * COUPON_NETWORK_ERROR, five info-type methods get COMMUNICATION_LOGGED_IN, and everything
     * else, null included, gets NETWORK_ERROR.
     */
    public static ResultCode defaultFor(ApiService.ApiMethod type) {

        ResultCode resultCode;
        // The same eleven coupon methods appear in resolve's fallback test; a new coupon method
        // has to be added to both lists.
        if (type == ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST
                || type == ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY
                || type == ApiService.ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST
                || type == ApiService.ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST
                || type == ApiService.ApiMethod.GET_COUPON_DETAIL
                || type == ApiService.ApiMethod.GET_COUPON_RESERVED_LIST
                || type == ApiService.ApiMethod.GET_COUPON_TICKETED_LIST
                || type == ApiService.ApiMethod.GET_COUPON_USED_LIST
                || type == ApiService.ApiMethod.REQUEST_RESERVE_COUPON
                || type == ApiService.ApiMethod.REQUEST_CANCEL_COUPON
                || type == ApiService.ApiMethod.REQUEST_TICKET_COUPON){
            // A network-level coupon failure borrows the logged-in communication texts, while
            // resolve's coupon fallback uses the server error texts.
            resultCode = COUPON_NETWORK_ERROR;
        } else if(type == ApiService.ApiMethod.GET_INFO ||
                type == ApiService.ApiMethod.GET_IMPORTANT ||
                type == ApiService.ApiMethod.GET_SHOP_ALL ||
                type == ApiService.ApiMethod.GET_PONTA_RESEARCH_SURVEY ||
                type == ApiService.ApiMethod.GET_PONTA_RESEARCH_ANSWER){
            // resolve has no matching branch for these five methods: a miss there returns
            // COMMUNICATION_NOT_LOGGED_IN instead.
            resultCode = ResultCode.COMMUNICATION_LOGGED_IN;
        } else {
            // For example, defaultFor(ApiService.ApiMethod.GET_PROFILE) reaches this line and
            // returns NETWORK_ERROR.
            resultCode = ResultCode.NETWORK_ERROR;
        }

        // A single return after the branches, so resultCode is always assigned and never null.
        return resultCode;
    }

    /**
     * Compares the parsed code with KID_CONNECT_ERROR, ignoring class and method. In the table,
     * GET_PROFILE KID_CONNECT_ERROR maps to AUTH_LOGGED_IN, which many other codes share. This
     * check lets a caller single out that code.
     */
    public static boolean isKidConnectError(String code) {
        // == compares references, so this depends on fromCode returning the very instance held in
        // KID_CONNECT_ERROR.
        return (ErrorCode.fromCode(code) == ErrorCode.KID_CONNECT_ERROR);
    }

    /**
     * Parses the code, looks up the exact (class, method, code) triple, and picks a fallback on a
     * miss. For example, OlbTogoPresenter.class with OLB_TOGO and a code that parses to E157000000
     * returns EOS5000019_POINT_SUSPENSION_SOURCE. The same class with OLB_TOGO_IMPORTANT and a
     * code for EOS5000002 has no entry and returns COMMUNICATION_NOT_LOGGED_IN.
     */
    public static ResultCode resolve(Class<?> serviceClass, ApiService.ApiMethod type, String code) {
        // Whatever fromCode yields, null included, can go into ErrorKey, whose equals and hashCode
        // accept null fields.
        ErrorCode errorCode = ErrorCode.fromCode(code);
        // The class must be the exact registered one: Class.equals is identity, so a subclass of a
        // registered presenter finds no entry and gets the fallback.
        ResultCode result = resultMap.get(new ErrorKey(serviceClass, type, errorCode));
        // A miss never returns null; only a hit on NONE does.
        if (result == null) {
            // Same eleven coupon methods as in defaultFor; a null type fails every test and takes
            // the else branch.
            if (type == ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST
                    || type == ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY
                    || type == ApiService.ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST
                    || type == ApiService.ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST
                    || type == ApiService.ApiMethod.GET_COUPON_DETAIL
                    || type == ApiService.ApiMethod.GET_COUPON_RESERVED_LIST
                    || type == ApiService.ApiMethod.GET_COUPON_TICKETED_LIST
                    || type == ApiService.ApiMethod.GET_COUPON_USED_LIST
                    || type == ApiService.ApiMethod.REQUEST_RESERVE_COUPON
                    || type == ApiService.ApiMethod.REQUEST_CANCEL_COUPON
                    || type == ApiService.ApiMethod.REQUEST_TICKET_COUPON) {
                // マッピングが見つからない場合、クーポン系 API は COUPON_SERVER_ERROR を返す。
                return COUPON_SERVER_ERROR;
            } else {
                // Every other method, including ones defaultFor maps to COMMUNICATION_LOGGED_IN,
                // ends here on a miss.
                return COMMUNICATION_NOT_LOGGED_IN;
            }
        } else {
            // NONE is the only constant converted to null; every other hit is returned as stored.
            return result == ResultCode.NONE ? null : result;
        }
    }

    // マッピングを行う際は、必ずこのクラスを使用すること
    private static class ErrorKey {

        /**
         * The three key parts. They are final, so a key's hash cannot change while it sits in the
         * map.
         */
        private final Class<?> serviceClass;
        private final ApiService.ApiMethod apiType;
        private final ErrorCode errorCode;

        /**
         * Stores the parts as given, without checks; any of them may be null.
         */
        ErrorKey(Class<?> serviceClass, ApiService.ApiMethod apiType, ErrorCode errorCode) {
            this.serviceClass = serviceClass;
            this.apiType = apiType;
            this.errorCode = errorCode;
        }

        /**
         * Two keys are equal when all three parts match, with null equal only to null.
         */
        @Override
        public boolean equals(Object o) {
            // Same instance: equal without comparing fields.
            if (this == o)
                return true;
            // getClass() rather than instanceof, so only exact ErrorKey instances can match.
            if (o == null || getClass() != o.getClass())
                return false;
            ErrorKey errorKey = (ErrorKey) o;
            // && binds tighter than ||, so this reads: this is null and the other is not, or this
            // is non-null and not equal to the other. Either way the keys differ.
            if (serviceClass == null && errorKey.serviceClass != null
                    || serviceClass != null
                    && !serviceClass.equals(errorKey.serviceClass))
                return false;
            // Same null-aware test for the method, applied in the same way.
            if (apiType == null && errorKey.apiType != null
                    || apiType != null
                    && !apiType.equals(errorKey.apiType))
                return false;
            // Returns true only if both codes are null, or this one is non-null and equal to the
            // other's.
            return (errorCode == null && errorKey.errorCode == null)
                    || (errorCode != null
                        && errorCode.equals(errorKey.errorCode));
        }

        /**
         * Must stay consistent with equals, or HashMap would store equal keys in different buckets
         * and lookups would miss.
         */
        @Override
        public int hashCode() {
            // Objects.hash folds the parts as 31 × running value + part hash, starting from 1,
            // with null counting 0. With all three parts null it gives 31 × 31 × 31 = 29791.
            return Objects.hash(serviceClass, apiType, errorCode);
        }
    }
}
