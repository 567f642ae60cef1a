package com.velverex.botcommand.sdk.windowactions.api.factory;

import com.velverex.botcommand.sdk.windowactions.api.ActionsExecutor;
import com.velverex.botcommand.sdk.windowactions.api.impl.WindowActionsExecutorImpl;

/**
 * Stand-in for the bot runtime's window-actions SDK: hands out its executor.
 */
public class ExecutorFactory {

    public static ActionsExecutor getExecutor() {
        return new WindowActionsExecutorImpl();
    }
}
