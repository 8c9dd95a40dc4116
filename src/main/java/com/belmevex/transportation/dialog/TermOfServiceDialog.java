/*
 * Inflates the terms layout, fills its title and message views from the arguments and wires its
 * button to dismiss; back presses and outside taps leave it open.
 */
package com.belmevex.transportation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.belmevex.transportation.R;

/**
 * Shows the terms of service; its button closes it.
 */
public class TermOfServiceDialog extends Dialog {
    public TermOfServiceDialog(Context context, String title, String content) {
        super(context);
        // The content view has to be set before the findViewById calls below, which would
        // otherwise find nothing.
        setContentView(R.layout.dialog_term_of_service);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(content);
        findViewById(R.id.dialog_button).setOnClickListener(view -> dismiss());
        setCancelable(false);
    }
}
