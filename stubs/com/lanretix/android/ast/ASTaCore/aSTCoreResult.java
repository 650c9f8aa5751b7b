// Stand-in for a piece of the au ID sign-in SDK (AST client core), which is not served; written from the in-tree callers.
package com.lanretix.android.ast.ASTaCore;

/** Result of a core call: code (0 = OK), detail code and a description. */
public class aSTCoreResult {
    public static final aSTCoreResult OK = new aSTCoreResult(0, 0, "");
    public static final aSTCoreResult INVALID_ARGUMENT = new aSTCoreResult(1, 0, "invalid argument");
    public static final aSTCoreResult UNKNOWN_ERROR = new aSTCoreResult(27, 0, "unknown error");

    private final int code;
    private final int detailCode;
    private final String description;

    public aSTCoreResult(int code, int detailCode, String description) {
        this.code = code;
        this.detailCode = detailCode;
        this.description = description;
    }

    public aSTCoreResult(int code, String description) {
        this(code, 0, description);
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getDescription() {
        return description;
    }
}
