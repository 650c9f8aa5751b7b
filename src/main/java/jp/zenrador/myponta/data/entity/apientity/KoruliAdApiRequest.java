/*
 * An ad request that holds the frame id, ad count and hashPid as public strings. It passes null to
 * ApiRequest instead of an id.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class KoruliAdApiRequest extends ApiRequest {
    public String adCount;
    public String frameId;
    public String hashPid;

    public KoruliAdApiRequest(String frameId, String adCount, String hashPid) {
        super(null);
        this.frameId = frameId;
        this.adCount = adCount;
        this.hashPid = hashPid;
    }
}
