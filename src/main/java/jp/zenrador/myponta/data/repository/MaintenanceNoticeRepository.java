/*
 * Holds the last stored maintenance notice response in one process-wide instance, together with
 * its ETag and two expiry-date strings. Callers write the values through the setters and read them
 * back through the getters, and nothing here parses or checks them.
 */
package jp.zenrador.myponta.data.repository;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public class MaintenanceNoticeRepository {

    /**
     * Created lazily by getInstance and dropped by clearMaintenanceNotice.
     */
    private static MaintenanceNoticeRepository INSTANCE;
    private MaintenanceJsonResponse maintenanceJsonResponse;
    private String eTag;
    private String mOlaMaintenanceExpireDate;
    private String mOlbMaintenanceExpireDate;

    private MaintenanceNoticeRepository() {

    }

    /**
     * Discards the notice, the ETag and both dates at once; the next getInstance returns a fresh
     * instance with all of them null, while references taken earlier still point at the old
     * object.
     */
    public static synchronized void clearMaintenanceNotice() {
        INSTANCE = null;
    }

    public static MaintenanceNoticeRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MaintenanceNoticeRepository();
        }

        return INSTANCE;
    }

    public MaintenanceJsonResponse getMaintenanceNotice() {
        return maintenanceJsonResponse;
    }

    public String getMaintenanceNoticeJsonETag() {
        return eTag;
    }

    public String getOlaMaintenanceExpireDate() {
        return mOlaMaintenanceExpireDate;
    }

    public String getOlbMaintenanceExpireDate() {
        return mOlbMaintenanceExpireDate;
    }

    public void setMaintenanceNotice(MaintenanceJsonResponse response) {
        this.maintenanceJsonResponse = response;
    }

    public void setMaintenanceNoticeJsonETag(String etag) {
        this.eTag = etag;
    }

    public void setOlaMaintenanceExpireDate(String mOlaMaintenanceExpireDate) {
        this.mOlaMaintenanceExpireDate = mOlaMaintenanceExpireDate;
    }

    public void setOlbMaintenanceExpireDate(String mOlbMaintenanceExpireDate) {
        this.mOlbMaintenanceExpireDate = mOlbMaintenanceExpireDate;
    }

}
