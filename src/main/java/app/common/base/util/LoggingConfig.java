/*
 * Three static maps keyed by country hold one value per country for the code, the order number and
 * the name. The setters take the value first and the country second, the reverse of the map's
 * key-value order. All three are static synchronized methods, so they share one lock on the class.
 */
package app.common.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The overseas card (PGAC) settings that the action logs carry, kept per country: the card code,
 * its order in the menu and its name. A later value for the same country replaces the earlier one.
 */
public class LoggingConfig {

    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> orderNumbers = new HashMap<>();
    private static final Map<String, String> names = new HashMap<>();

    public static synchronized void setCode(String code, String country) {
        codes.put(country, code);
    }

    public static synchronized void setOrderNumber(String orderNumber, String country) {
        orderNumbers.put(country, orderNumber);
    }

    public static synchronized void setName(String name, String country) {
        names.put(country, name);
    }
}
