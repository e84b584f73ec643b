/*
 * Shows the terms text from a string resource as HTML with tappable links, and closes with the
 * exit animation when the back button or the hardware back key is pressed.
 */
package com.belnovo.omw.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;

public class TermsConditionsActivity extends BaseActivity
{
    /**
     * Looked up by hand in onCreate, not bound by annotation, so it is set only after
     * setContentView.
     */
    TextView txt_content;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_conditions);
        // Binding wires the @OnClick back button to onBack.
        ButterKnife.bind(this);

        String text = this.getString(R.string.main_terms);

        txt_content = (TextView)findViewById(R.id.txt_content);

        // The terms string is read as HTML, and LinkMovementMethod makes its links clickable.
        txt_content.setText(Html.fromHtml(text));
        txt_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed()
    {
        // The hardware back key goes through onBack, so both ways out share the exit animation.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack()
    {
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }
}
