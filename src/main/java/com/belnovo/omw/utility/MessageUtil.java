/*
 * Shows messages either as toasts or as a one-button dialog built from dialog_layout. Both
 * showError overloads and both showAlertDialog overloads end in showDialog. Errors get the error
 * title, code 0 and no listener. Alerts get the app name as title and pass their code to an
 * optional listener. The left button is always hidden, so the dialog offers only the right OK
 * button.
 */
package com.belnovo.omw.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovo.omw.R;

/**
 * Error and alert dialogs (dialog_layout) and toasts.
 */
public class MessageUtil {

    public static void showError(Context context, int resId) {
        // The resource id is resolved to its string here, so both overloads build the same dialog.
        showError(context, context.getString(resId));
    }

    public static void showError(Context context, String message) {
        showDialog(context, context.getString(R.string.error), message, 0, null);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, boolean isLong) {
        // isLong chooses LENGTH_LONG; otherwise the toast is short.
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showAlertDialog(Context context, int code, int resId) {
        // Passes no listener, so OK only closes the dialog.
        showAlertDialog(context, code, context.getString(resId), null);
    }

    /**
     * Shows the message with an OK button; the listener, if any, gets the code as "which".
     */
    public static void showAlertDialog(Context context, int code, String message, DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(R.string.app_name), message, code, listener);
    }

    private static void showDialog(Context context, String title, String message, final int code,
                                   final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        // Drops the window title bar; the title is shown in txt_title instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        // Clears the window's background so only the layout's own drawing shows around the
        // content.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.btn_right);

        txtTitle.setText(title);
        txtMessage.setText(message);
        btnLeft.setVisibility(View.GONE);
        btnRight.setText(R.string.okay);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closed when
                // the caller reacts to the code.
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(dialog, code);
            }
        });
        dialog.show();
    }
}
