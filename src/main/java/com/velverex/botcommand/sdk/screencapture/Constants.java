/*
 * Holds the shared message bundle that the screen-capture classes use to look up localized error
 * texts.
 */
package com.velverex.botcommand.sdk.screencapture;

import com.velverex.commandsdk.i18n.Messages;
import com.velverex.commandsdk.i18n.MessagesFactory;

public  interface Constants {

    Messages MESSAGES = MessagesFactory.getMessages("com.velverex.botcommand.sdk.screencapture.messages");

}
