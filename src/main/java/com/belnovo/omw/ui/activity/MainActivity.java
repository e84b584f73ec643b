/*
 * Hosts the signed-in tabs and swaps a new fragment into R.id.container on every tab tap. It keeps
 * a static instance that other code reads. It counts unchecked activity entries stored in
 * AppPreference for the Messages badge and recounts them on each resume. It runs the advertising
 * purchase through IabHelper, and the purchase result comes back through onActivityResult.
 * mPurchased remembers a finished purchase for the rest of the session, so later requests skip
 * billing.
 */
package com.belnovo.omw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.model.ActivityModel;
import com.belnovo.omw.ui.fragment.HomeFragment;
import com.belnovo.omw.ui.fragment.MessageFragment;
import com.belnovo.omw.ui.fragment.ProfileFragment;
import com.belnovo.omw.ui.fragment.SettingsFragment;
import com.belnovo.omw.util.IabHelper;
import com.belnovo.omw.util.IabResult;
import com.belnovo.omw.utility.MessageUtil;

import java.util.ArrayList;

/**
 * Signed-in home with four tabs: Home 0, Messages 1, Profile 2, Settings 3. Only the current tab's
 * fragment is in the container; a tab switch replaces it, so the new fragment's onResume runs with
 * the new page index and loads its data.
 */
public class MainActivity extends BaseActivity {
    /**
     * Points at the live activity. onDestroy clears it only when it still points here, so a newer
     * MainActivity set in the meantime is not wiped.
     */
    public static MainActivity instance;

    /**
     * Request code passed to the purchase flow; the result returns with this code through
     * onActivityResult, where the helper receives it.
     */
    private static final int RC_PURCHASE = 10001;

    @BindView(R.id.txt_tab_home) TextView txt_tab_home;
    @BindView(R.id.txt_tab_messages) TextView txt_tab_messages;
    @BindView(R.id.txt_tab_profile) TextView txt_tab_profile;
    @BindView(R.id.txt_tab_settings) TextView txt_tab_settings;
    @BindView(R.id.txt_unread) TextView txt_unread;

    /**
     * Set once the advertising purchase went through in this session; the profile's advertise
     * toggle then goes straight to proof registration.
     */
    public boolean mPurchased = false;

    /**
     * Null until the first purchase attempt. A new one is made on each inAppPurchase call, and it
     * is disposed before the next attempt or in onDestroy.
     */
    private IabHelper mHelper;

    /**
     * Index 0 to 3 of the visible tab, returned by getCurrentPageIndex().
     */
    private int mCurrentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Set before any fragment is created: their onViewCreated reads it.
        instance = this;
        // Home is the start tab; selectPage also paints the tab colours for the first time.
        selectPage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again because another MainActivity's onDestroy may have cleared it since onCreate.
        instance = this;
        // Recounted on every resume, so entries checked on another screen lower the badge on
        // return.
        checkUnreadMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            // Disposed and nulled, so onActivityResult no longer forwards to a released helper.
            mHelper.dispose();
            mHelper = null;
        }
        // Only this activity's own reference is cleared; a newer instance stays set.
        if (instance == this) {
            instance = null;
        }
    }

    public int getCurrentPageIndex() {
        return mCurrentPage;
    }

    @OnClick(R.id.txt_tab_home)
    public void onHome() {
        selectPage(0);
    }

    @OnClick(R.id.txt_tab_messages)
    public void onMessages() {
        selectPage(1);
    }

    @OnClick(R.id.txt_tab_profile)
    public void onProfile() {
        selectPage(2);
    }

    @OnClick(R.id.txt_tab_settings)
    public void onSettings() {
        selectPage(3);
    }

    private void selectPage(int index) {
        // Stored before the transaction, so the new fragment finds the new index when it resumes.
        mCurrentPage = index;
        TextView[] tabs = {txt_tab_home, txt_tab_messages, txt_tab_profile, txt_tab_settings};
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the primary colour and the other three gray; index 2, for
            // example, colours only Profile.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.primary : R.color.gray));
        }
        // replace() removes whatever fragment is in the container, so only one tab fragment is
        // attached at a time; commit() schedules the change and does not run it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, createFragment(index)).commit();
    }

    /**
     * A fresh fragment per switch, so no view state of an earlier visit is left in it.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                MessageFragment messageFragment = new MessageFragment();
                messageFragment.setMainActivity(this);
                return messageFragment;
            case 2:
                ProfileFragment profileFragment = new ProfileFragment();
                profileFragment.setMainActivity(this);
                return profileFragment;
            case 3:
                SettingsFragment settingsFragment = new SettingsFragment();
                settingsFragment.setMainActivity(this);
                return settingsFragment;
            // Any index other than 1, 2 or 3 falls back to Home, 0 included.
            default:
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setMainActivity(this);
                return homeFragment;
        }
    }

    /**
     * Shows on the Messages tab how many stored activity entries are not yet checked.
     */
    public void checkUnreadMessage() {
        // Entries whose checked field is 0 count as unread; checked values 0, 1, 0 give a badge of
        // 2.
        ArrayList<ActivityModel> activityModels = new AppPreference(this).getActivityArray();
        int count = 0;
        for (int i = 0; i < activityModels.size(); i++) {
            if (activityModels.get(i).checked == 0) {
                count++;
            }
        }
        // With zero unread the badge is hidden, not shown as 0.
        if (count == 0) {
            txt_unread.setVisibility(View.GONE);
        } else {
            txt_unread.setText(String.valueOf(count));
            txt_unread.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buys the advertising item through Play billing, then opens proof registration.
     */
    public void inAppPurchase() {
        // A purchase finished in this session is not charged again. The flag is not persisted, so
        // a new MainActivity starts at false.
        if (mPurchased) {
            gotoProofRegistrationActivity();
            return;
        }
        // The previous helper is disposed before a new one replaces it, so only one helper is held
        // at a time.
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = new IabHelper(this);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // If setup fails, the flow ends with an error and no purchase is launched.
                if (!result.isSuccess()) {
                    MessageUtil.showError(MainActivity.this, R.string.billing_unavailable);
                    return;
                }
                // The SKU comes from a string resource; RC_PURCHASE ties the Play result back
                // through onActivityResult.
                mHelper.launchPurchaseFlow(MainActivity.this, getString(R.string.sku_advertise), RC_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result, String sku) {
                        if (result.isSuccess()) {
                            // Recorded before navigating, so a later advertise request goes
                            // straight to proof registration.
                            mPurchased = true;
                            gotoProofRegistrationActivity();
                        } else {
                            MessageUtil.showError(MainActivity.this, R.string.main_purchase_not_completed);
                        }
                    }
                });
            }
        });
    }

    private void gotoProofRegistrationActivity() {
        startActivity(new Intent(this, ProofRegistrationActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results arrive here. The helper sees every result first, and super still runs
        // for all request codes.
        if (mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
