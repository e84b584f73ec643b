/*
 * Shows the settings screen and turns each button tap into an action on the hosting MainActivity:
 * opening an info or rating screen, composing feedback, or signing out. Clicks reach the handlers
 * through ButterKnife.bind in onCreateView, which pairs with SettingsFragment_ViewBinding. The
 * mainActivity field is assigned in onAttach, onCreateView, onViewCreated and setMainActivity, and
 * every handler depends on it. Sign-out waits for an asynchronous UserModel.Logout result before
 * clearing stored sign-in data and moving to the login screen.
 */
package com.belnovo.omw.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.AboutActivity;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.activity.PrivacyPolicyActivity;
import com.belnovo.omw.ui.activity.TermsConditionsActivity;
import com.belnovo.omw.ui.dialog.RateAppDialog;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * Root of the inflated settings layout, set in onCreateView.
     */
    View mView = null;

    /**
     * Static reference to the most recently attached or resumed instance; it is set in onAttach
     * and onResume and cleared in onDestroy.
     */
    public static SettingsFragment instance;

    /**
     * Any value given here is replaced by the assignments in onAttach, onCreateView and
     * onViewCreated when those callbacks run afterwards.
     */
    public void setMainActivity(MainActivity activity){mainActivity = activity;}

    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Without this call none of the @OnClick handlers below would ever fire.
        ButterKnife.bind(this, mView);
        mainActivity = (MainActivity) getActivity();
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by anything other than a
        // MainActivity.
        this.mainActivity = (MainActivity) context;
        instance = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whatever MainActivity.instance holds at this point replaces the value set in onAttach
        // and onCreateView.
        mainActivity = MainActivity.instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so a newer instance that has already
        // attached keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-pointing on resume makes instance follow the fragment that is currently in the
        // foreground.
        instance = this;

        if (mView == null) {

        }
    }

    @OnClick(R.id.btn_rate_app)
    public void onRate(){
        // Without a connection the tap does nothing in this method.
        if (!DeviceUtil.isNetworkAvailable(mainActivity)) return;
        mainActivity.startActivity(new Intent(mainActivity, RateAppDialog.class));
    }

    @OnClick(R.id.btn_about)
    public void onAbout(){
        mainActivity.startActivity(new Intent(mainActivity, AboutActivity.class));
        // overridePendingTransition must follow startActivity to apply to the activity just
        // launched.
        mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.btn_privacy_policy)
    public void onPrivacy(){
        mainActivity.startActivity(new Intent(mainActivity, PrivacyPolicyActivity.class));
        mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.btn_terms_conditions)
    public void onTerms(){
        mainActivity.startActivity(new Intent(mainActivity, TermsConditionsActivity.class));
        mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.btn_send_feedback)
    public void onReport(){
        if (!DeviceUtil.isNetworkAvailable(mainActivity)) return;
        List<String> emails = new ArrayList<>();
        emails.add("feedback@mail.example");
        // The email is sent with an empty body and a null final argument.
        CommonUtil.SendEmail(mainActivity, "feedback@mail.example", "Send Feedback", "", null);
    }


    /*============
        Signout
    ============*/

    @OnClick(R.id.btn_signout)
    public void onLogout() {
        if (!DeviceUtil.isNetworkAvailable(mainActivity)) return;

        // The progress dialog stays visible until the Logout callback hides it, whichever way the
        // call ends.
        mainActivity.dlg_progress.show();
        UserModel.Logout(new ExceptionListener() {
            @Override
            public void done(String e) {

                mainActivity.dlg_progress.hide();
                // A null message means logout succeeded; otherwise it is the error text shown in
                // the toast.
                if (e == null) {
                    // Turns off automatic sign-in and blanks the stored username and password.
                    AppPreference.setBool("SIGN_IN_AUTO", false);
                    AppPreference.setStr("SIGN_IN_USERNAME", "");
                    AppPreference.setStr("SIGN_IN_PASSWORD", "");

                    Intent intent = new Intent(mainActivity, LoginActivity.class);
                    mainActivity.finish();
                    mainActivity.overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
                    // NEW_TASK together with CLEAR_TASK removes every other activity in the task,
                    // so Back cannot return to the signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainActivity.startActivity(intent);

                } else {
                    MessageUtil.showToast(mainActivity, e, true);
                }
            }
        });
    }
}
