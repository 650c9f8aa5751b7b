/*
 * Holds the publicUUID and uuid values of the UUID publishing response, with plain getters and
 * setters that neither check nor convert them.
 */
package jp.zenrador.myponta.data.entity.apientity;

/*
 * ・レスポンスから必要な情報を取得
 */
public class PublishUUIDResponse extends ApiResponse {

    private String publicUUID;
    private String uuid;

    public String getPublicUUID() {
        return publicUUID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setPublicUUID(String publicUUID) {
        this.publicUUID = publicUUID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
