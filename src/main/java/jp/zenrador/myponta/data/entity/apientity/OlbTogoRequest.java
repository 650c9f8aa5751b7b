/*
 * A request that passes its id to ApiRequest and carries togoParam, which has no getter.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class OlbTogoRequest extends ApiRequest {
    private String togoParam;

    public OlbTogoRequest(String id, String togoParam) {
        super(id);
        this.togoParam = togoParam;
    }
}
