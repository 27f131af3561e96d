package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Mobile number and password fields with one submit button, for password login and manual
 * registration.
 */
public class AccountFormLayout extends BaseAgreementPanel {

    private EditText mobileEdit;
    private EditText passwordEdit;
    private Button submitButton;

    public View createView(Context context, String submitText) {
        initMetrics(context);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.WHITE);
        int padding = dpToPx(20);
        mainLayout.setPadding(padding, padding, padding, padding);

        mobileEdit = createEdit(context, "手机号码", InputType.TYPE_CLASS_PHONE);
        mainLayout.addView(mobileEdit);
        passwordEdit = createEdit(context, "密码",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mainLayout.addView(passwordEdit);

        Button button = new Button(context);
        LinearLayout.LayoutParams buttonParams = linearParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(48));
        buttonParams.topMargin = dpToPx(20);
        button.setLayoutParams(buttonParams);
        button.setBackgroundDrawable(getButtonBackground(context));
        applyButtonTextStyle(button);
        button.setTextColor(getButtonTextColor());
        button.setText(submitText);
        mainLayout.addView(button);
        submitButton = button;
        return mainLayout;
    }

    private EditText createEdit(Context context, String hint, int inputType) {
        EditText edit = new EditText(context);
        edit.setLayoutParams(linearParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        edit.setSingleLine(true);
        edit.setInputType(inputType);
        edit.setHint(hint);
        edit.setTextColor(getItemTextColor());
        applyHintStyle(edit);
        return edit;
    }

    public String getMobile() {
        return mobileEdit.getText().toString().trim();
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public Button getSubmitButton() {
        return submitButton;
    }
}
