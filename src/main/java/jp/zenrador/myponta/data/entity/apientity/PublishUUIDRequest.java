/*
 * Builds the UUID publishing request from an application ID, a version and a serial number, with
 * the OS type fixed to Android.
 */
package jp.zenrador.myponta.data.entity.apientity;

/*
 * ・リクエストを生成
 */
public class PublishUUIDRequest extends ApiRequest {

    private String apid;
    private String osType;
    private String version;

    /**
     * コンストラクタ
     *
     * @param apid  アプリケーションID
     * @param version  バージョン
     */
    public PublishUUIDRequest(String apid, String version,String serialNumber) {
        // The serial number is handed to ApiRequest rather than stored in this class.
        super(serialNumber);

        this.apid = apid;
        this.osType = "Android";
        this.version = version;
    }
}
