/*
 * Shows the about screen by rendering HTML from the about string resource into a text view. The
 * back button and system back both close it with an exit animation.
 */
package com.belnovo.omw.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;

public class AboutActivity extends BaseActivity {

    TextView txt_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // Binding wires btn_back clicks to onBack; txt_content is looked up by hand below.
        ButterKnife.bind(this);

        String html = getString(R.string.about);
        txt_content = (TextView)findViewById(R.id.txt_content);
        txt_content.setText(Html.fromHtml(html));
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same path as the button, so both use the exit animation.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack(){
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }
}
