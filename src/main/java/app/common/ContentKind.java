/*
 * Content category carrying an integer code, CAMPAIN 0 and NEWS 1.
 */
package app.common;

public enum ContentKind {
    CAMPAIN(0),
    NEWS(1);

    private final int code;

    ContentKind(int code) {
        this.code = code;
    }

    public static ContentKind fromCode(int code) {
        for (ContentKind kind : values()) {
            if (kind.getCode() == code) {
                return kind;
            }
        }
        // Any other code, such as 2, yields null rather than an exception, so callers must check
        // for it.
        return null;
    }

    public int getCode() {
        return this.code;
    }
}
