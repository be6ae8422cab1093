/*
 * Builds AlertDialogs whose positive and negative buttons get a shared background drawable and
 * text color when the dialog is shown. The styling sits in an OnShowListener because the buttons
 * exist only once the dialog has been shown; either may be null if the dialog has no such button.
 * Every dialog it creates starts cancelable.
 */
package com.valvirex.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.utils.ResourceUtils;
import android.widget.Button;

public class NemoAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Kept so the button drawable and color can be loaded when the dialog is shown.
     */
    private final Context mContext;

    public NemoAlertDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public NemoAlertDialogBuilder(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * modify alertdialog button color
     */
    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // modify alertdialog button color
                Button n = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                Button p = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                if(n!=null) {
                    n.setBackgroundDrawable(mContext.getResources().getDrawable(ResourceUtils.getResDrawableID("dialog_button_background")));
                    n.setTextColor(mContext.getResources().getColor(ResourceUtils.getResColorID("nemo_black_70")));
                    n.invalidate();
                }
                if(p!=null) {
                    p.setBackgroundDrawable(mContext.getResources().getDrawable(ResourceUtils.getResDrawableID("dialog_button_background")));
                    p.setTextColor(mContext.getResources().getColor(ResourceUtils.getResColorID("nemo_black_70")));
                    p.invalidate();
                }
            }
        });
        // Dialogs from this builder close on back press and outside touch unless the caller
        // changes this after create().
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
