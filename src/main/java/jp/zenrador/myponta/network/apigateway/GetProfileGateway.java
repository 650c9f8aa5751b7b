/*
 * Sends a profile request through GetProfileApi, which is built once per gateway on the
 * authenticated client with the given API logger.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;

import io.reactivex.Single;

public class GetProfileGateway {
    private GetProfileApi api;

    public GetProfileGateway(ApiEventLogger apiEventLogger) {
        api = ApiClients.getAppSdkAuthRetrofit(apiEventLogger).create(GetProfileApi.class);
    }

    public Single request(ApiRequest request) {
        // The request must be a GetProfileRequest, or the cast throws ClassCastException; the uuid
        // comes from the base type and the rest from the subclass.
        return api.getApiSingle(
                request.getUuid(),
                ((GetProfileRequest)request).getVtkt(),
                ((GetProfileRequest)request).getMemberFlg(),
                ((GetProfileRequest)request).getAppversion(),
                ((GetProfileRequest)request).getInquiryMemberType()
        );
    }
}
