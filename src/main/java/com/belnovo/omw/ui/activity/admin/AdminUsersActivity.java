/*
 * Lists users for an admin in two tabs, unbanned and banned, on one RecyclerView whose adapter the
 * tab buttons swap. Each tab keeps a full copy of the last server result in allData or
 * allBannedData. A search filters that copy into a fresh list for the adapter, and clearing the
 * search box restores the full copy. category records the active tab and decides which list
 * onResume reloads and which list a search filters. Tapping a row hands the chosen UserModel to
 * the ban or unban screen through a static field before starting it.
 */
package com.belnovo.omw.ui.activity.admin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.listener.TextChangeListener;
import com.belnovo.omw.listener.UserListListener;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.adapter.AdminUsersAllAdapter;
import com.belnovo.omw.ui.adapter.AdminUsersBannedAdapter;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin users manage activity class extends base activity
 */
public class AdminUsersActivity extends BaseActivity {

    //singleton instance
    public static AdminUsersActivity instance;

    //components binded
    @BindView(R.id.listView)
    RecyclerView listView;

    @BindView(R.id.btn_all)
    TextView btn_all;

    @BindView(R.id.btn_banned)
    TextView btn_banned;

    @BindView(R.id.view_all)
    View view_all;

    @BindView(R.id.view_banned)
    View view_banned;

    @BindView(R.id.txt_search)
    EditText txt_search;


    //Adapter
    private AdminUsersAllAdapter mAllAdapter;
    private AdminUsersBannedAdapter mBannedAdapter;


    /**
     * The last unfiltered list of unbanned users, excluding the signed-in user. getUsers rebuilds
     * it in place, so the adapter can be handed the same instance again.
     */
    private ArrayList<UserModel> allData = new ArrayList<UserModel>();

    /**
     * Counterpart of allData for the banned tab, rebuilt in place by getBannedUsers.
     */
    private ArrayList<UserModel> allBannedData = new ArrayList<UserModel>();


    /**
     * 0 means the all-users tab and 1 means the banned tab; onAll and onBanned set it.
     */
    private int category = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_users);

        //component binding
        ButterKnife.bind(this);
        instance = this;

        //initialization of controls and adapter
        mAllAdapter = new AdminUsersAllAdapter(this);
        mBannedAdapter = new AdminUsersBannedAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(mAllAdapter);


        //Implement the search action
        txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtil.hideKeyboard(AdminUsersActivity.instance, txt_search);
                    getDataForeSearch(txt_search.getText().toString().trim());
                    return  true;
                }
                return  false;
            }
        });

        txt_search.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                // Resets both adapters, not only the visible one, so switching tabs after clearing
                // a search still shows full lists.
                if (txt_search.getText().toString().trim().isEmpty()) {
                    mAllAdapter.setData(allData);
                    mAllAdapter.notifyDataSetChanged();

                    mBannedAdapter.setData(allBannedData);
                    mBannedAdapter.notifyDataSetChanged();
                }
            }
        });

        // onResume runs right after this and reloads the active tab again. onResume is also what
        // refreshes the list on return from the ban or unban screen.
        getUsers();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on resume picks up any ban state changed on the profile screens.
        if (category == 0) {
            getUsers();
        } else {
            getBannedUsers();
        }
    }



    @OnClick(R.id.btn_back)
    public void onBack() {
        CommonUtil.hideKeyboard(this, txt_search);

        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }


    /**
     * Change the category all for listview
     */
    @OnClick(R.id.btn_all)
    protected void onAll() {
        btn_all.setTypeface(Typeface.DEFAULT_BOLD);
        btn_banned.setTypeface(Typeface.DEFAULT);
        view_all.setVisibility(View.VISIBLE);
        view_banned.setVisibility(View.GONE);

        listView.setAdapter(mAllAdapter);
        // Set before loading, so onResume and later searches use the unbanned list from now on.
        category = 0;
        getUsers();
    }

    /**
     * Change the category banned for listview
     */
    @OnClick(R.id.btn_banned)
    protected void onBanned() {
        btn_all.setTypeface(Typeface.DEFAULT);
        btn_banned.setTypeface(Typeface.DEFAULT_BOLD);
        view_all.setVisibility(View.GONE);
        view_banned.setVisibility(View.VISIBLE);

        listView.setAdapter(mBannedAdapter);
        // From here on, onResume reloads the banned list and searches filter allBannedData.
        category = 1;
        getBannedUsers();
    }


    /**
     * Go to user profile ban activity for selected row in listview
     * @param position  position of selected row
     */
    public void gotoUserProfileBan(int position) {
        // position refers to a row of mAllAdapter, whose data may be the filtered list set by
        // getDataForeSearch.
        UserModel user = mAllAdapter.getDataItem(position);
        if (user == null) {
            return;
        } else {
            // The profile screen reads this static field in onCreate, so it must be set before
            // startActivity.
            AdminUserProfileBanActivity.user = user;
            Intent intent = new Intent(this, AdminUserProfileBanActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
        }
    }

    /**
     * Goto user profile unban activity for selected row in listview
     * @param position position of selected row
     */
    public void gotoUserProfileUnban(int position) {
        UserModel user = mBannedAdapter.getDataItem(position);
        if (user == null) {
            return;
        } else {
            AdminUserProfileUnbanActivity.user = user;
            Intent intent = new Intent(this, AdminUserProfileUnbanActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
        }
    }



    /**
     * This function is for search data according to search keyword when you input the search text on edittext
     * @param keyword  search keyword
     */
    private void getDataForeSearch(String keyword) {
        // Lowercasing both the keyword and the names makes matching case-insensitive. For example,
        // a search for "ANN" becomes "ann" and matches the name "Joanna".
        keyword = keyword.toLowerCase();
        // An empty keyword filters nothing and only scrolls back to the top.
        if (keyword == null || keyword.isEmpty()) {
            listView.scrollToPosition(0);
            return;
        }

        // A new list is built on every search, so the stored full lists are never changed by
        // filtering.
        ArrayList<UserModel> foundData = new ArrayList<UserModel>();

        foundData.clear();
        if (category == 0) {
            for (int i = 0; i < allData.size(); i++) {
                // This is a substring match on the display name only.
                if (allData.get(i).getName().toLowerCase().contains(keyword)) {
                    foundData.add(allData.get(i));
                }
            }

            mAllAdapter.setData(foundData);
            mAllAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allBannedData.size(); i++) {
                if (allBannedData.get(i).getName().toLowerCase().contains(keyword)) {
                    foundData.add(allBannedData.get(i));
                }
            }

            mBannedAdapter.setData(foundData);
            mBannedAdapter.notifyDataSetChanged();
        }

        // When nothing matches, a message is shown and the adapter is left displaying the empty
        // list.
        if (foundData.size() == 0) {
            MessageUtil.showError(this, R.string.there_is_no_users_to_show_for_search_keyword);
        }
        listView.scrollToPosition(0);
    }


    /**
     * Get function for user list displayed in listview before banned
     */
    private void getUsers() {
        // With no network connection, the list keeps whatever it last showed.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            return;
        }

        dlg_progress.show();
        UserModel.GetUnBannedUserList(new UserListListener() {
            @Override
            public void done(List<ParseUser> unbannedUsers, String error) {
                dlg_progress.hide();
                // An error message does not stop a non-null list from being shown below.
                if (error != null)
                    MessageUtil.showError(instance, error);
                if (unbannedUsers != null) {
                    allData.clear();
                    // If no user is signed in, allData stays empty and the list is cleared.
                    UserModel curUser = (UserModel)ParseUser.getCurrentUser();
                    if (curUser != null) {
                        for (int i = 0; i < unbannedUsers.size(); i++) {
                            // Leaves out the signed-in admin's own row by comparing object ids.
                            if (!unbannedUsers.get(i).getObjectId().equals(curUser.getObjectId())) {
                                allData.add((UserModel) unbannedUsers.get(i));
                            }
                        }
                    }

                    // Hands the adapter the same allData instance, which clearing a search later
                    // restores.
                    mAllAdapter.setData(allData);
                    mAllAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Get function for banned user list displayed in listview
     */
    private void getBannedUsers() {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            return;
        }

        // Captured before the request so the callback can exclude the signed-in admin from the
        // banned list.
        final UserModel curUser = (UserModel)ParseUser.getCurrentUser();

        dlg_progress.show();
        UserModel.GetBannedUserList(new UserListListener() {
            @Override
            public void done(List<ParseUser> bannedUsers, String error) {
                dlg_progress.hide();
                if (error != null)
                    MessageUtil.showError(instance, error);
                if (bannedUsers != null) {
                    allBannedData.clear();
                    for (int i = 0; i < bannedUsers.size(); i++) {
                        if (!bannedUsers.get(i).getObjectId().equals(curUser.getObjectId())) {
                            allBannedData.add((UserModel) bannedUsers.get(i));
                        }
                    }

                    // Replaces whatever the banned adapter showed, including any filtered search
                    // result.
                    mBannedAdapter.setData(allBannedData);
                    mBannedAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
