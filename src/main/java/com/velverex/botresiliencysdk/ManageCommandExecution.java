package com.velverex.botresiliencysdk;

/**
 * Allows to run the code block with popup handling logic
 * Can be used inside the {@link PopupWindowManager}
 */
public interface ManageCommandExecution {
    /**
     * Contains the code that need to be executed with popup window handler
     */
    void execute();
}
