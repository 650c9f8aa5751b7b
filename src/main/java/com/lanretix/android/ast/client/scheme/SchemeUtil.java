/*
 * Static helpers for scheme handling that check the scheme name, split a query string into a map,
 * verify the required parameters for a parent function and test a login state.
 */
package com.lanretix.android.ast.client.scheme;

import com.lanretix.android.ast.client.Util;

import java.util.HashMap;
import java.util.Map;

class SchemeUtil {

    /**
     * Accepts only the two exact spellings below, since the string switch is case-sensitive; any
     * other capitalization, and null, returns false.
     */
    static boolean isSchemeValid(String scheme) {
        if (scheme == null) {
            return false;
        }

        switch (scheme) {
            case "Control-auoneidSetting":
            case "control-auoneidsetting":
                return true;

            default:
                return false;
        }
    }

    /**
     * Returns false for an invalid scheme or parentFunction or for null params. When
     * SchemeConstants has no entry for parentFunction, nothing is required and the result is true.
     * Otherwise every listed parameter must map to a non-null value.
     */
    static boolean isMandatoryParametersSet(String scheme, String parentFunction, Map<String, String> params) {
        if (!Util.isStringValid(scheme)
                || !Util.isStringValid(parentFunction)
                || params == null) {
            return false;
        }

        String [] parameters = SchemeConstants.MANDATORY_PARAMETERS_CONTROL_AUONEIDSETTING.get(parentFunction);
        if (parameters == null) {
            return true;
        }

        for (String parameter : parameters) {
            if (params.get(parameter) == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Splits on & and then on =, keeping only pairs with exactly two parts, and does no URL
     * decoding. For example, a=1&b=&c=2=3 yields only a to 1, because b= splits into one part and
     * c=2=3 into three. A repeated key keeps its last value, an empty query gives an empty map,
     * and null gives null.
     */
    static Map<String, String> getParameter(String query) {
        if (query == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        String [] raw = query.split("&");
        for (String elm : raw) {
            String [] keyValue = elm.split("=");
            if (keyValue.length == 2) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        return map;
    }

    // ログイン済みの状態か
    static boolean isLogin(int loginState) {
        // Only 2, 3 and 4 count as logged in; any other value gives false.
        return loginState == 2 ||
               loginState == 3 ||
               loginState == 4;
    }

}
