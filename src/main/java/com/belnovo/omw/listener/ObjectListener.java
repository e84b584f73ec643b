/*
 * Callback receiving a Parse object result together with an error message.
 */
package com.belnovo.omw.listener;

import com.parse.ParseObject;

public interface ObjectListener {
    public void done (ParseObject result, String errMsg);
}
