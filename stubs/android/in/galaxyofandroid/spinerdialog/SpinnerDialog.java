/*
 * Stand-in for the spinner-dialog library's SpinnerDialog (the library is not served here): a
 * dialog listing the items with a close button. A tap on an item tells the bound listener the item
 * and its position in the list, then closes the dialog.
 */
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public class SpinnerDialog {

    private final Activity context;
    private final ArrayList<String> items;
    private final String dTitle;
    private final String closeTitle;
    private int style;
    private OnSpinerItemClick onSpinerItemClick;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle, String closeTitle) {
        this.context = activity;
        this.items = items;
        this.dTitle = dialogTitle;
        this.closeTitle = closeTitle;
    }

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle, int style, String closeTitle) {
        this(activity, items, dialogTitle, closeTitle);
        this.style = style;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void showSpinerDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(dTitle)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSpinerItemClick != null) {
                            onSpinerItemClick.onClick(items.get(which), which);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(closeTitle, null)
                .create();
        if (style != 0) {
            alertDialog.getWindow().getAttributes().windowAnimations = style;
        }
        alertDialog.show();
    }
}
