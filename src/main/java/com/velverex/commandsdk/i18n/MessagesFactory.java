package com.velverex.commandsdk.i18n;

import java.util.ResourceBundle;

public class MessagesFactory {

    /**
     * Loads the named bundle; a missing bundle throws MissingResourceException.
     */
    public static Messages getMessages(String bundleName) {
        return new Messages(ResourceBundle.getBundle(bundleName));
    }
}
