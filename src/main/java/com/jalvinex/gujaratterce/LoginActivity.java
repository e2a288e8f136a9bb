/*
 * Decides at launch whether the sign-in form is needed. A token saved in preferences sends the
 * user straight to MainActivity; otherwise the form is shown. onClick checks that both fields are
 * filled, shaking the form and showing a toast for the first empty one. signIn then posts the pair
 * to the LOGIN endpoint behind a progress dialog. A reply whose Status is "true" has its token
 * saved and passed to openMain, which sets Constants.TOKEN and closes this screen; any other reply
 * or error is shown in a dialog.
 */
package com.jalvinex.gujaratterce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.Network.NetworkUtility;
import com.jalvinex.gujaratterce.Network.VolleyCallBack;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Alertdialog;
import com.jalvinex.gujaratterce.Utility.ApplicationUtils;
import com.jalvinex.gujaratterce.Utility.Constants;
import com.jalvinex.gujaratterce.Utility.CustomToast;
import com.jalvinex.gujaratterce.Utility.Loger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen and launcher. A saved token skips the form and opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * The shake that every form plays on a refused entry.
     */
    public static Animation shakeAnimation;

    private LinearLayout loginLayout;
    private EditText userName, password;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the token check, so the shared static animation exists even when the form
        // is skipped.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        String token = ApplicationUtils.getPreferences("token");
        // getPreferences returns "" for a key never saved, so an empty string means no signed-in
        // user. Returning here skips setContentView, so the view fields stay null on that path.
        if (!token.equals("")) {
            openMain(token);
            return;
        }
        setContentView(R.layout.activity_login);
        loginLayout = findViewById(R.id.ll_login);
        userName = findViewById(R.id.et_user_name);
        password = findViewById(R.id.et_password);
        login = findViewById(R.id.btn_login);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String getUserName = userName.getText().toString();
        String getPassword = password.getText().toString();
        // Only the first empty field is reported. The text isn't trimmed, so a user name of spaces
        // counts as filled.
        if (getUserName.equals("")) {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(this, loginLayout, "Please enter your user name.");
        } else if (getPassword.equals("")) {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(this, loginLayout, "Please enter your password.");
        } else {
            ArrayMap<String, String> para = new ArrayMap<>();
            para.put("username", getUserName);
            para.put("password", getPassword);
            signIn(para);
        }
    }

    private void signIn(ArrayMap<String, String> param) {
        Alertdialog.showProgress(this, "Signing in...");
        // The reply arrives later through the callback, so the progress dialog stays up until
        // onSuccess or onError dismisses it.
        NetworkUtility.makeJsonObjReq(API.LOGIN.getMethod(), Request.Method.POST, param, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject resultData) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, String.valueOf(resultData));
                // Status is compared as the string "true". A reply without a Status or token key
                // makes getString throw JSONException out of onSuccess.
                if (resultData.getString("Status").equals("true")) {
                    String token = resultData.getString("token");
                    ApplicationUtils.setPreferences("token", token);
                    openMain(token);
                } else {
                    Alertdialog.showSimple(LoginActivity.this, resultData.getString("message"));
                }
            }

            @Override
            public void onError(String msg, String result) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, msg + result);
                // msg is the text for the user; result is the raw response body, which is "" when
                // there was none, as with no connection.
                Alertdialog.showSimple(LoginActivity.this, msg);
                if (!result.equals("")) {
                    new JSONObject(result);
                }
            }
        }, this);
    }

    /**
     * Setting Constants.TOKEN before MainActivity starts lets its first requests carry the token.
     * finish() takes this screen off the back stack, so Back doesn't return to the form.
     */
    private void openMain(String token) {
        Constants.TOKEN = token;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
