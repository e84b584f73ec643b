package com.belnovo.omw.foundation;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.utility.MessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchDialogTest {
    @Test
    public void dialog() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("login shows email field: " + (a.findViewById(R.id.txt_email) != null));
        MessageUtil.showError(a, R.string.invalid_email_format);
        Dialog d = ShadowDialog.getLatestDialog();
        View decor = d.getWindow().getDecorView();
        System.out.println("title=" + ((TextView) d.findViewById(R.id.txt_title)).getText()
                + " msg=" + ((TextView) d.findViewById(R.id.txt_message)).getText()
                + " right=" + ((TextView) d.findViewById(R.id.btn_right)).getText()
                + " leftVisible=" + (d.findViewById(R.id.btn_left).getVisibility() == View.VISIBLE));
        decor.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bm = Bitmap.createBitmap(decor.getMeasuredWidth(), decor.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bm));
        FileOutputStream fo = new FileOutputStream("/tmp/omw-foundation/dialog.png");
        bm.compress(Bitmap.CompressFormat.PNG, 100, fo);
        fo.close();
        a.dlg_progress.show();
        System.out.println("progress showing=" + a.dlg_progress.isShowing());
        a.hidProgressDialog();
        System.out.println("progress after hide=" + a.dlg_progress.isShowing());
    }
}
