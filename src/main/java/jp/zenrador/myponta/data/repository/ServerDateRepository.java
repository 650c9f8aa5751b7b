/*
 * Keeps the latest server time in Unix seconds in a lazily created shared instance.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;
import app.util.ErrorLogger;

import java.text.ParseException;
import java.util.Date;

/**
 * サーバー日時を保持するためのシングルトンクラス
 */
public class ServerDateRepository {
    private static ServerDateRepository INSTANCE;

    /**
     * Zero until the first successful `setServerDate`.
     */
    private long mServerUnixTime;

    public static ServerDateRepository getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new ServerDateRepository();
        }
        return INSTANCE;
    }

    public long getServerUnixTime() {
        return mServerUnixTime;
    }

    public void setServerDate(String dateStr) {

        Date date = null;
        try {
            // Expects an RFC 1123 date string. On a parse failure the error is logged and the
            // previous value is kept.
            date = AppUtils.parseRfc1123Date(dateStr);
        } catch (ParseException e) {
            ErrorLogger.logException(e);
            return;
        }
        // Converts milliseconds to whole seconds, truncating any fraction.
        mServerUnixTime = date.getTime() / 1000L;

    }


}
