/*
 * A plain mutable holder with no validation: any string, including one of the wrong length, is
 * stored as given, and nothing resets a value once it is set.
 */
package app.camera.scan;

/**
 * What a card scan found: the 15-digit card number (PID, from the barcode) and the 7-digit
 * authentication code (SID, read as text beside it). Values stay null until found.
 */
public class CardDetector {

    private String pid;
    private String sid;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPid() {
        return pid;
    }

    /** The card number, the same value as the PID. */
    public String getCardNumber() {
        return pid;
    }

    /** The authentication code, the same value as the SID. */
    public String getAuthCode() {
        return sid;
    }
}
