package com.velverex.bot.service;

/**
 * Stand-in for the bot runtime's session context: holds the session's "handle unexpected popup"
 * setting, off unless the runtime sets it.
 */
public class GlobalSessionContext {

    private boolean handleUnexpectedPopup;

    public boolean isHandleUnexpectedPopup() {
        return handleUnexpectedPopup;
    }

    public void setHandleUnexpectedPopup(boolean handleUnexpectedPopup) {
        this.handleUnexpectedPopup = handleUnexpectedPopup;
    }
}
