/*
 * Request object carrying only a partner code; the base request is given null, and the code can be
 * replaced through the setter.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class LMCApiRequest extends ApiRequest {
    private String lmcPartnerCode;

    public LMCApiRequest(String partnerCode) {
        super(null);
        lmcPartnerCode = partnerCode;
    }

    public String getLmcPartnerCode() {
        return lmcPartnerCode;
    }

    public void setLmcPartnerCode(String partnerCode) {
        lmcPartnerCode = partnerCode;
    }
}
