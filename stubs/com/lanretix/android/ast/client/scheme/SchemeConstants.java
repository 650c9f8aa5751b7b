// Stand-in for a piece of the au ID sign-in SDK (AST client core), which is not served; written from the in-tree callers.
package com.lanretix.android.ast.client.scheme;

import java.util.HashMap;
import java.util.Map;

/** Query parameters each host of the "control-auoneidsetting" scheme must carry (read by the scheme activities). */
class SchemeConstants {
    static final Map<String, String[]> MANDATORY_PARAMETERS_CONTROL_AUONEIDSETTING = new HashMap<>();

    static {
        MANDATORY_PARAMETERS_CONTROL_AUONEIDSETTING.put("set", new String[]{"idt", "ot", "sk", "ts"});
        MANDATORY_PARAMETERS_CONTROL_AUONEIDSETTING.put("set.au", new String[]{"ot", "sk", "ts"});
        MANDATORY_PARAMETERS_CONTROL_AUONEIDSETTING.put("set.update", new String[]{"idt", "sk", "ts", "ut"});
        MANDATORY_PARAMETERS_CONTROL_AUONEIDSETTING.put("application.start", new String[]{"via"});
    }
}
