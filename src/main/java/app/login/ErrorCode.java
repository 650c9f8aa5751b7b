/*
 * Maps server and app error identifiers to enum constants. Each constant stores its wire string,
 * getCode returns it, and fromCode turns an incoming string back into a constant. Most codes equal
 * the constant's name or a camel-case form of it, but some do not. For example, REISSUE_PID_ERROR
 * carries EOS5000012 and LEAVE_ERROR carries LeaveStatus1. UNDEFINED is the fallback for anything
 * unrecognized.
 */
package app.login;

public enum ErrorCode {
    AUTHORIZED_UUID("AuthorizedUUID"),
    CARD_ERROR("CardError"),
    DEPLATING_ID("DeplatingID"),
    DUPLICATE_ERROR("DuplicateError"),
    FAILED_ASSIGN_ID("FailedAssignID"),
    INITIAL_REGISTRATION_ERROR("InitialRegistrationError"),
    INPUT_ERROR("InputError"),
    INTERNAL_ERROR("InternalError"),
    INVALID_APID("InvalidApid"),
    INVALID_OS_TYPE("InvalidOsType"),
    INVALID_OTP("InvalidOTP"),
    INVALID_UUID("InvalidUUID"),
    REISSUED_ERROR("ReissuedError"),
    STOP_POINT_ERROR("StopPointError"),
    SYSTEM_EMERGENCY_STOP("SystemEmergencyStop"),
    SYSTEM_ERROR("SystemError"),
    UNAUTHORIZED_UUID("UnauthorizedUUID"),
    UNKNOWN_ERROR("UnknownError"),
    UNREGISTER_PID("UnregisterPid"),
    UNSUBSCRIBE_ERROR("UnsubscribeError"),
    /**
     * Looking up "EOS5000012" yields this constant, since no constant is named after that code.
     */
    REISSUE_PID_ERROR("EOS5000012"),
    VTKT_ERROR("VTKTError"),
    KID_CONNECT_ERROR("KIDConnectError"),
    LINK_PID_DIFF_ERROR("LinkPidDiffError"),
    INVALID_VTKT("InvalidVTKT"),
    CANCELLED_AUID_ERROR("CancelledAuIdError"),
    LEAVE_ERROR("LeaveStatus1"),
    TOGO_LEAVING_ERROR("LeaveStatus2"),
    /**
     * Numeric codes are kept as strings, so fromCode matches "429" as text only.
     */
    NUM_406("406"),
    NUM_407("407"),
    NUM_429("429"),
    NUM_440("440"),
    NUM_450("450"),
    NUM_500("500"),
    EOS4000001("EOS4000001"),
    EOS5000001("EOS5000001"),
    EOS5000002("EOS5000002"),
    EOS5000003("EOS5000003"),
    EOS5000004("EOS5000004"),
    EOS5000005("EOS5000005"),
    EOS5000006("EOS5000006"),
    EOS5000009("EOS5000009"),
    EOS5000010("EOS5000010"),
    EOS5000011("EOS5000011"),
    EOS5000013("EOS5000013"),
    EOS5000014("EOS5000014"),
    EOS5000015("EOS5000015"),
    EOS5000016("EOS5000016"),
    EOS5000017("EOS5000017"),
    EOS5000018("EOS5000018"),
    EOS5000019("EOS5000019"),
    EOS5000020("EOS5000020"),
    EOS5000021("EOS5000021"),
    EOS5000022("EOS5000022"),
    EOS5000023("EOS5000023"),
    EOS5000024("EOS5000024"),
    EOS5000025("EOS5000025"),
    EOS5000026("EOS5000026"),
    EOS5000027("EOS5000027"),
    E070000000("E070000000"),
    E157000000("E157000000"),
    E158000000("E158000000"),
    E159000000("E159000000"),
    E160000000("E160000000"),
    E161000000("E161000000"),
    E162000000("E162000000"),
    E165000000("E165000000"),
    E167000000("E167000000"),
    E174000000("E174000000"),
    E175000000("E175000000"),
    E176000000("E176000000"),
    E177000000("E177000000"),
    E178000000("E178000000"),
    E179000000("E179000000"),
    E180000000("E180000000"),
    E182000000("E182000000"),
    E183000000("E183000000"),
    E184000000("E184000000"),
    E185000000("E185000000"),
    E188000000("E188000000"),
    EOS4000007("EOS4000007"),
    EOS5000030("EOS5000030"),
    EOS5000031("EOS5000031"),
    EOS5000036("EOS5000036"),
    EOS5000032("EOS5000032"),
    EOS5000033("EOS5000033"),
    EOS5000034("EOS5000034"),
    EOS5000035("EOS5000035"),
    EOS4000008("EOS4000008"),
    EOS4000009("EOS4000009"),
    EOS5000028("EOS5000028"),
    EOS5000029("EOS5000029"),
    UNDEFINED("Undefined");

    /**
     * Set once per constant by the constructor and compared by fromCode.
     */
    String code;

    ErrorCode(String c) {
        code = c;
    }

    /**
     * Scans values() in declaration order with case-sensitive equals and returns the first match.
     * For example, "InputError" gives INPUT_ERROR, while null, an unknown string or a differently
     * cased one such as "inputerror" gives UNDEFINED. Each call walks a fresh copy of the values
     * array.
     */
    public static ErrorCode fromCode(String c) {
        for(ErrorCode ec : ErrorCode.values()) {
            if(ec.getCode().equals(c))
                return ec;
        }

        return UNDEFINED;
    }

    public String getCode() { return code; }
}
