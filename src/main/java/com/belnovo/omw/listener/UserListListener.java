/*
 * Callback receiving a list of Parse users and an error message.
 */
package com.belnovo.omw.listener;

import com.parse.ParseUser;

import java.util.List;

public interface UserListListener {
    public void done(List<ParseUser> userList, String errMsg);
}
