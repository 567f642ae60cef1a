package com.velverex.commandsdk.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * One message bundle, made by MessagesFactory.
 */
public class Messages {

    private final ResourceBundle resourceBundle;

    Messages(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    /**
     * The bundle text is a String.format pattern; a missing key yields "!key!".
     */
    public String getString(String key, Object... obj) {
        try {
            return String.format(resourceBundle.getString(key), obj);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
