package com.zalrelio.xiaozhi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;

/**
 * Confirm dialogs on the dialog_message layout. They are not cancelable: only yes or no closes
 * them.
 */
public class DialogUtils {

    public interface OnConfirmReqListener {
        void setUpData();
    }

    /**
     * Yes finishes the activity, no only closes the dialog.
     */
    public static void isFinish(final Activity activity, String msg) {
        isFinish(activity, msg, new OnConfirmReqListener() {
            @Override
            public void setUpData() {
                activity.finish();
            }
        });
    }

    /**
     * Yes calls the listener (the activity stays open), no only closes the dialog.
     */
    public static void isFinish(Activity activity, String msg, final OnConfirmReqListener listener) {
        final Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_message, null);
        ((TextView) view.findViewById(R.id.text_message)).setText(msg);
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.setUpData();
            }
        });
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }
}
