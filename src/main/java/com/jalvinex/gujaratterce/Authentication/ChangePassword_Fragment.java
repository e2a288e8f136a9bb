/*
 * Collects the existing, new and confirmation passwords, checks them locally, and posts the
 * existing and new passwords to the change-password endpoint through NetworkUtility. When the
 * response's "Status" reads "true", it shows the server's message and, once the dialog button is
 * tapped, clears the stored token and restarts LoginActivity in a fresh task; any other status is
 * reported as a wrong existing password. A progress dialog opens before the request, and both
 * callbacks dismiss it. onCreateView must run before any click, since the helper methods read the
 * views it inflates.
 */
package com.jalvinex.gujaratterce.Authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.LoginActivity;
import com.jalvinex.gujaratterce.Network.NetworkUtility;
import com.jalvinex.gujaratterce.Network.VolleyCallBack;
import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Alertdialog;
import com.jalvinex.gujaratterce.Utility.ApplicationUtils;
import com.jalvinex.gujaratterce.Utility.CustomToast;
import com.jalvinex.gujaratterce.Utility.Loger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword_Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ChangePassword_Fragment";

    /**
     * Each onCreateView call sets these to the views it inflates.
     */
    private Button submit, back;
    private EditText exePass, newPass, confPass;
    private View view;

    private LinearLayout change_password_layout;

    public ChangePassword_Fragment() {
        // Required empty public constructor
    }

    /**
     * initViews must run before setListeners, because setListeners uses the submit button that
     * initViews looks up from the freshly inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflator.inflate(R.layout.changepassword_layout, container, false);
        initViews();
        setListeners();
        return view;

    }

    private void initViews() {
        change_password_layout = view.findViewById(R.id.change_password_layout);
        exePass = view.findViewById(R.id.existing_password);
        newPass = view.findViewById(R.id.new_password);
        confPass = view.findViewById(R.id.confirm_password);
        submit = view.findViewById(R.id.btn_change_pass);

        // Loads a state-dependent color list from an XML resource so the submit text color follows
        // the button state; if parsing fails, the exception is swallowed and the button keeps its
        // default text color.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            submit.setTextColor(csl);
        } catch (Exception e) {
        }

    }

    private void setListeners() {
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_pass:
                submitButtonTask();
                break;

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each shaking the layout with
     * LoginActivity's shared animation and showing a toast. The match test is exact and
     * case-sensitive with no trimming. For example, new "abc" with confirm "abc " fails the last
     * check, and a value made only of spaces counts as filled in.
     */
    private void submitButtonTask() {
        String getExePass = exePass.getText().toString();
        String getNewPass = newPass.getText().toString();
        String getConfPass = confPass.getText().toString();

        if (getExePass.equals("") || getExePass.length() == 0) {
            change_password_layout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Please enter your existing password.");
        } else if (getNewPass.equals("") || getNewPass.length() == 0) {
            change_password_layout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Please enter new password.");
        } else if (getConfPass.equals("") || getConfPass.length() == 0) {
            change_password_layout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Please enter confirm password.");
        } else if (!getNewPass.equals(getConfPass)) {
            change_password_layout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view,
                    "Confirm password does not match New Password.");
        } else {
            // Only the existing and new passwords are sent; the confirmation is checked on the
            // device alone.
            ArrayMap<String, String> para = new ArrayMap<>();
            para.put("old", getExePass);
            para.put("new", getNewPass);
            setData(API.CHANGE_PASSWORD.getMethod(), Request.Method.POST, para);
        }

    }


    /**
     * Hands url, METHOD and param on to getResponses so the response handler receives the original
     * request details along with the result.
     */
    private void setData(final String url, final int METHOD, final ArrayMap<String, String> param) {
        Alertdialog.showProgress(getContext(), "Getting...");
        NetworkUtility.makeJsonObjReq(url, METHOD, param, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject resultData) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, String.valueOf(resultData));
                if (resultData != null) {
                    getResponses(resultData, url, METHOD, param);
                } else {
                    Alertdialog.dissmissProgress();
                }
            }

            @Override
            public void onError(String msg, String result) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, msg + result);
                // msg is the generic text chosen by NetworkUtility for the error type, not the
                // server's body.
                Alertdialog.showSimple(getContext(), msg);
                if (!result.equals("")) {
                    JSONObject jsnres = new JSONObject(result);
                }
            }
        }, getContext());
    }

    /**
     * Any other "Status" value, such as "false", leads to the wrong-password dialog. A missing
     * "Status" or "message" key throws JSONException, which is printed here, so no dialog appears
     * at all.
     */
    private void getResponses(JSONObject resultData, final String url, final int method, final ArrayMap<String, String> param) {
        try {
            if (resultData.getString("Status").equals("true")) {
                Alertdialog.showSimpleWithButton(getContext(), resultData.getString("message"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is cleared before LoginActivity starts, and the two flags drop
                        // the current task's activities, so Back cannot return to screens opened
                        // with the old token.
                        ApplicationUtils.setPreferences("token", "");
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            } else {
                Alertdialog.showSimple(getContext(), "Your existing password is wrong");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
