package com.belmevex.transportation.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.belmevex.transportation.R;

/**
 * A dialog with a title, a message and one button that runs the click listener. It cannot be
 * cancelled, so the button is the only way on.
 */
public class OneButtonDialog {
    private final AlertDialog.Builder builder;
    private Runnable clickListener;

    public OneButtonDialog(Context context, String title, String message) {
        builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (clickListener != null) {
                        clickListener.run();
                    }
                });
    }

    public void setClickListener(Runnable clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        builder.show();
    }
}
