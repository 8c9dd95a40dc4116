/*
 * Callbacks a presenter uses to drive its screen: progress dialog, toasts, main-thread posting,
 * opening signing, reloading data, and one- or two-button dialogs.
 */
package com.belmevex.transportation.ui.base;

import android.content.Context;

public interface IBaseView {
    void showProcessDialog();
    void hideProcessDialog();
    Context getContext();
    void showToast(String sToast);
    void runMainUiThread(Runnable runnable);
    void openSigningActivity(String sono);
    void reloadData();

    void showDialogOneButton(String message, String button, Runnable yesCallback);

    void showDialogTwoButton(String title, String message
            , Runnable yesCallback, Runnable noCallback);

    void showDialogTwoButton(String title, String message
            , Runnable callback);
}
