/*
 * Screen where the user enters a phone number to verify. On creation it binds views, focuses the
 * verify button, lets the presenter prefill a saved number and then submits the field's text at
 * once, so a saved number is verified without a tap. If notification permission is denied, it
 * requests that permission and delays this setup through the handler, which onDestroy clears. The
 * verify button hides the keyboard and submits the same text.
 */
package com.belmevex.transportation.ui.verify;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.transportation.R;
import com.belmevex.transportation.ui.base.BaseActivity;
import com.belmevex.transportation.ui.login.LoginActivity;
import com.belmevex.transportation.ui.main.MainActivity;

public class VerifyActivity extends BaseActivity<IVerifyPresnter> implements IVerifyView {

    @BindView(R.id.mPhoneEditText)
    EditText mPhoneEditText;


    @BindView(R.id.mVerifyButton)
    Button mVerifyButton;

    /**
     * Created during construction on the main thread, so the delayed setup posted to it also runs
     * there.
     */
    private final Handler handler = new Handler();

    @OnClick(R.id.mVerifyButton)
    void onServerVerifyClick(View view) {
        View focusedView = this.getWindow().getCurrentFocus();
        // The keyboard is hidden only when a focused view attached to a window exists.
        if (focusedView != null && focusedView.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        presenter.onServerVerifyClick(mPhoneEditText.getText().toString());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        // Without it, asks for notification permission, then runs the same setup 1500 ms later
        // instead of right away.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            // 102 is this request's code; the setup below runs after the delay whatever the user
            // answers.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 102);
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        ButterKnife.bind(VerifyActivity.this);
                    }catch(Exception e){
                        e.toString();
                    }
                    mVerifyButton.requestFocus();
                    // init runs before the submit so a saved number is already in the field; with
                    // none saved, the empty text makes the presenter show a prompt instead.
                    presenter.init();
                    presenter.onServerVerifyClick(mPhoneEditText.getText().toString());
                }
            };
            handler.postDelayed(r, 1500);
        }
        else {
            try {
                // Binding must come before any use of mVerifyButton or mPhoneEditText.
                ButterKnife.bind(this);
            }catch(Exception e){
                e.toString();
            }
            mVerifyButton.requestFocus();
            presenter.init();
            presenter.onServerVerifyClick(mPhoneEditText.getText().toString());
        }




    }

    @Override
    protected void onDestroy() {
        // The delayed setup must not run on a screen that is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected IVerifyPresnter getPresenterImpl() {
        return new VerifyPresenterImpl(this);
    }

    @Override
    public void openLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void setUp(String phoneNumber) {
        mPhoneEditText.setText(phoneNumber);
    }

}
