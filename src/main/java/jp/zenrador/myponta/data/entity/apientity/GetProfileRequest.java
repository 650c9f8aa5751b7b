/*
 * Builds profile request parameters. The constructor takes vtkt, the app version and whether to
 * ask for the member type. createGetProfileRequestWithMemberFlg leaves vtkt null and sets a
 * ProfileFlag instead. The getters then turn these values into request parameters.
 */
package jp.zenrador.myponta.data.entity.apientity;

import java.util.HashMap;

import jp.zenrador.myponta.network.apigateway.GetProfileApi;

@SuppressWarnings("squid:S1700")
public class GetProfileRequest extends ApiRequest {
    public static final String MEMBER_FLG_PARAM = "1";
    public static final String INQUIRY_MEMBER_TYPE_PARAM = "1";
    private String vtkt ;
    private String appVersion;
    private Boolean shouldGetMemberType;
    private GetProfileApi.ProfileFlag memberFlg = null;

    public GetProfileRequest(String apiCode, String vtkt, String appversion, boolean shouldGetMemberType) {
        super(apiCode);
        this.vtkt = vtkt;
        this.appVersion = appversion;
        this.shouldGetMemberType = shouldGetMemberType;
    }

    /**
     * This path always leaves vtkt null and memberFlg set to the given flag.
     */
    public static GetProfileRequest createGetProfileRequestWithMemberFlg(String apiCode, GetProfileApi.ProfileFlag memberFlg, String appVersion, boolean shouldGetMemberType) {
        GetProfileRequest request = new GetProfileRequest(apiCode, null, appVersion, shouldGetMemberType);
        request.memberFlg = memberFlg;

        return request;
    }

    public String getVtkt() {
        return vtkt;
    }
    public String getAppversion() { return appVersion; }
    public String getInquiryMemberType() {
        // Maps true to "1" and false to null.
        return shouldGetMemberType ? INQUIRY_MEMBER_TYPE_PARAM : null;
    }

    public Boolean shouldGetMemberType() {
        return shouldGetMemberType;
    }

    /**
     * Returns a fresh map on each call: empty when there is no flag, otherwise one entry whose key
     * is the flag's getFlag value and whose value is "1".
     */
    public HashMap<String, String> getMemberFlg() {
        if (memberFlg == null) {
            return new HashMap<>();
        }
        return new HashMap<String, String>() {{
            put(memberFlg.getFlag(), MEMBER_FLG_PARAM);
        }};
    }
}
