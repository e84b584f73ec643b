package com.belnovo.omw.ui.activity.admin;

import com.belnovo.omw.ui.activity.EditProfileActivity;

// The admin edits the signed-in account's profile with the same screen as every user (its layout and binding).
public class AdminEditProfileActivity extends EditProfileActivity {}
