/*
 * Callback receiving a chat message model and an error message string.
 */
package com.belnovo.omw.listener;

import com.belnovo.omw.model.ChatHistoryModel;

public interface MessageListener {
    public void done(ChatHistoryModel chatHistory, String errMsg);
}
