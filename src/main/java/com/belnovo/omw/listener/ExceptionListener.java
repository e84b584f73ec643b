/*
 * Callback that receives only an error message when an operation finishes.
 */
package com.belnovo.omw.listener;

public interface ExceptionListener {
    public void done(String errMsg);
}
