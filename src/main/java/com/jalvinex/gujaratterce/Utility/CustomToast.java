package com.jalvinex.gujaratterce.Utility;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class CustomToast {

    /**
     * Shows the message as a toast. view is the screen the message is about.
     */
    public void Show_Toast(Context context, View view, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
