/*
 * Callback receiving a single Parse user and an error string.
 */
package com.belnovo.omw.listener;

import com.parse.ParseUser;

public interface UserListener {
    public void done (ParseUser user, String err);
}
