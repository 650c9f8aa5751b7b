/*
 * A request that passes its id to ApiRequest and adds a vtkt value, which a getter exposes.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class KddiAuthCompleteRequest extends ApiRequest {
    private String vtkt;

    public KddiAuthCompleteRequest(String id, String vtkt) {
        super(id);
        this.vtkt = vtkt;
    }

    public String getVtkt() {
        return vtkt;
    }
}
