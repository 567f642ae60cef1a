/*
 * Static helper for formatted messages from one resource bundle, loaded once at class
 * initialization.
 */
package com.velverex.botresiliencysdk.message;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.velverex.botresiliencysdk.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages(){}

    public static String getString(String key, Object... obj) {
        try {
            // The bundle text is a String.format pattern filled from obj. A missing key returns
            // the key between exclamation marks.
            return String.format(RESOURCE_BUNDLE.getString(key), obj);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
