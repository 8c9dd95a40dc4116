/*
 * Login screen that reads the verify code, hands clicks to LoginPresenterImpl and shows the resend
 * countdown on the re-verify button. The presenter drives navigation through openMainActivity and
 * openVerifyActivity. It updates the button every second through changeReVerifyBtn.
 */
package com.belmevex.transportation.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belmevex.transportation.R;
import com.belmevex.transportation.ui.base.BaseActivity;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.ui.verify.VerifyActivity;

public class LoginActivity extends BaseActivity<ILoginPresnter> implements ILoginView {
    EditText mVerifyCodeEditText;
    Button mLoginButton;
    Button btn_reVerify;

    void onServerLoginClick(View view) {
        getWindow().getCurrentFocus();
        String verifyCode = mVerifyCodeEditText.getText().toString();
        presenter.onServerLoginClick(verifyCode);
    }
    void onReVerifyClick(View view) {
        presenter.onReVerifyClick();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the views already exist when their fields are
        // filled.
        try{
            ButterKnife.bind(this);
        }catch (Exception e){
            e.toString();
        }
        // Shows the full 300 seconds before the first tick. This matches the presenter's
        // five-minute timer, which init starts on the next line.
        btn_reVerify.setText(getString(R.string.reVerify) +"("+300+")");
        presenter.init();
    }

    /**
     * The cast relies on getPresenterImpl always returning a LoginPresenterImpl.
     */
    @Override
    protected void onDestroy() {
        // The countdown must not keep this screen alive once it is gone.
        ((LoginPresenterImpl) presenter).countTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected ILoginPresnter getPresenterImpl() {
        return new LoginPresenterImpl(this);
    }

    /**
     * finish removes the login screen, so Back does not return to it.
     */
    @Override
    public void openMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        this.finish();
    }

    @Override
    public void openVerifyActivity() {
        Intent i = new Intent(this, VerifyActivity.class);
        startActivity(i);
        this.finish();
    }

    /**
     * Zero means the countdown is over: the button is enabled in dark blue with no count. Any
     * other value disables it in gray; for example, 120 shows the label followed by "(120)".
     */
    @Override
    public void changeReVerifyBtn(long second) {
        if(second == 0){
            btn_reVerify.setEnabled(true);
            btn_reVerify.setTextColor(getResources().getColor(R.color.darkBlue));
            btn_reVerify.setText(getString(R.string.reVerify));
        }else{
            btn_reVerify.setEnabled(false);
            btn_reVerify.setTextColor(getResources().getColor(R.color.colorGray));
            btn_reVerify.setText(getString(R.string.reVerify) +"("+second+")");
        }
    }
}
