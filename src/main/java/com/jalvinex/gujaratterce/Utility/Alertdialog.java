/*
 * Static helpers that build and show dialogs with AlertDialog.Builder. The one progress dialog is
 * kept in a static field, so any code can close it without holding a reference. showProgress first
 * dismisses any earlier progress dialog.
 */
package com.jalvinex.gujaratterce.Utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's dialogs. At most one progress dialog shows at a time: a new one replaces the old.
 */
public class Alertdialog {

    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message) {
        // Otherwise an earlier dialog would lose its last reference while still on screen and
        // could no longer be closed from here.
        dissmissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so Back can't dismiss it; only dissmissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dissmissProgress() {
        // The null and isShowing checks mean a repeated call, or one before any showProgress, only
        // clears the field.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showSimple(Context context, String message) {
        // With a null listener the OK button is still shown and just closes the dialog.
        showSimpleWithButton(context, message, null);
    }

    /**
     * The OK button runs onOk, then closes the dialog.
     */
    public static void showSimpleWithButton(Context context, String message, DialogInterface.OnClickListener onOk) {
        // Non-cancelable, so the message has to be acknowledged with OK.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", onOk)
                .show();
    }

    public static void showAlert(Context context, String title, String message, String button,
                                 DialogInterface.OnClickListener onClick) {
        // Unlike showSimple, this dialog and the selection dialog are cancelable, and cancelling
        // with Back runs neither listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, onClick)
                .show();
    }

    public static void showSelectionDialog(Context context, String title, String message,
                                           String positive, String negative,
                                           DialogInterface.OnClickListener onPositive,
                                           DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }
}
