/*
 * Shows a modal second-step dialog for a phone-fare payment and reports one integer outcome
 * through DialogCallBack.onResult before it closes. The outcome is 2 on cancel, 20 on a correct
 * picture code, 18 on success or an already-bought reply, and 19 on failure. initView builds the
 * whole screen from the current type. The image type checks a locally drawn picture code. The
 * other three types take a phone number, request an SMS code through PhonefareManager, and then
 * submit that code with the matching submit call. The fields type, phoneNumber, retryCount and the
 * two timers are shared by every listener, and initView can run again to rebuild the screen as
 * valicode_zte. Each code request starts a 30-second countdown on the get-code button, and
 * cancelTimers stops it on clear, on rebuild and in onStop.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.tools.VerificationCode;
import com.teltavik.ui.beans.PhonefareSecondBean2;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import java.util.Timer;
import java.util.TimerTask;

import woshop.app.Dialog;

/**
 * A single instance runs one flow chosen by its SecondDialog2Type. The caller learns the outcome
 * only through callback.onResult, which every exit path calls exactly once before dismiss(); the
 * back key never closes the dialog.
 */
public class Phonefare_secondDialog2 extends Dialog {
    private Context context;
    private SecondDialog2Type type = null;
    /**
     * Holds the countdown that currently drives the get-code button. There is at most one: every
     * success handler cancels and nulls the old one before starting a new one, so two timers never
     * write to the same button label.
     */
    private ValicodeCountTimer countTimer = null;
    private DialogCallBack callback;
    /**
     * Holds the java.util.Timer that runs timerTask. Only the valicode_special branch sets it, and
     * only when the entered number equals the stored user code. cancelTimers and a later request
     * both cancel it before it is replaced.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Number of local mismatches left before the valicode_special flow gives up. It is reset to 5
     * in the constructor, when the special branch is built, and after each successful code
     * request. Only the special confirm handler decrements it.
     */
    private int retryCount = 5;
    /**
     * Carries a number the user typed in the special layout into the valicode_zte rebuild, where
     * it wins over any stored number for prefill. When it is empty, the zte branch falls back to
     * the saved numbers.
     */
    private String phoneNumber = "";

    /**
     * image uses a locally drawn picture code and no network call. The three valicode_* values
     * share one layout (phone field, code field, get-code and confirm buttons) but call different
     * PhonefareManager request and submit methods and apply different prefill and error rules.
     */
    public enum SecondDialog2Type {
        image, valicode_zte, valicode_special, valicode_ztemonth
    }

    /**
     * Both type and callback must be set before initView runs, because the builder branches on
     * type and its listeners call callback. The constructor returns with the content view already
     * attached.
     */
    public Phonefare_secondDialog2(final Context context, SecondDialog2Type type,
                                   DialogCallBack callback) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        this.type = type;
        this.callback = callback;
        this.retryCount = 5;
        this.phoneNumber = "";
        // Must run before initView, because initView ends with setContentView and Android rejects
        // window feature requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }


    /**
     * Stops both the countdown and the auto-fill timer and nulls them, so later null checks see no
     * live timer. Calling it when both are null does nothing. It is used at the start of every
     * build, by each clear button and in onStop.
     */
    private void cancelTimers() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Inflates a fresh layout, binds its views into a new PhonefareSecondBean2, and wires the
     * listeners for the current type. The special branch's text watcher calls it again after
     * switching type; that rebuild inflates a new view and replaces the content at the end.
     * Listeners from an earlier build keep referring to their own bean.
     */
    private void initView() {
        View view = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_second2");
        final PhonefareSecondBean2 bean = new PhonefareSecondBean2();
        // Every later step reaches the widgets only through bean, so this binding must happen
        // before any styling or listener wiring below.
        PackageResourceUtils.getInstance().bindViews(bean, view);
        int darkTextColor = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
        int lineColor = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
        getWindow().setBackgroundDrawable(
                PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));

        ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_titile(),
                "unicom_mark_first_title");

        bean.getPhonefare_second2_dialog_titile().setTextColor(darkTextColor);
        ResourceUtils.getInstance().setImage(
                bean.getPhonefare_second2_dialog_chinaunicomlogo(),
                "unicom_default_account_icon");
        // The logo image is loaded and then hidden in every mode, so no flow shows it.
        bean.getPhonefare_second2_dialog_chinaunicomlogo().setVisibility(
                View.GONE);
        ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_second2_dialog_cancel(),
                "unicom_red_close", "unicom_red_close_press");
        bean.getPhonefare_second2_dialog_topline().setBackgroundColor(lineColor);
        // The close button is the only way the user can leave without finishing, because the back
        // key is consumed. It logs an event whose id depends on the flow (image logs none), sets
        // mode 0, reports 2, and dismisses.
        bean.getPhonefare_second2_dialog_cancel().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

            @Override
            public void onRepeatClick(View view) {
            }

            @Override
            public void onClick(View view) {
                if (type == SecondDialog2Type.valicode_zte) {
                    LogUtils.recordEvent(context, "", "1045", "", "true");
                } else if (type == SecondDialog2Type.valicode_special) {
                    LogUtils.recordEvent(context, "", "1046", "", "true");
                } else if (type == SecondDialog2Type.valicode_ztemonth) {
                    LogUtils.recordEvent(context, "", "1051", "", "true");
                }

                // Resets MultimodeConfig to 0 on cancel. The submit paths set 2 for
                // valicode_special and 3 for valicode_zte before they send; valicode_ztemonth sets
                // none.
                MultimodeConfig.setMode(0);
                callback.onResult(2);
                dismiss();
            }
        }));

        bean.getPhonefare_second2_dialog_toptxt().setText(ResourceUtils.getInstance().getString("unicom_mark_valicode_toast"));
        // On a rebuild, this stops a countdown still ticking on the previous layout's get-code
        // button before the new layout is wired.
        cancelTimers();

        // The special flow needs a stored user code of exactly 11 characters. An empty, null or
        // wrong-length value (for example 10 characters) silently downgrades the dialog to
        // valicode_zte before any branch is chosen, so the special branch is never built without
        // such a number.
        if (type == SecondDialog2Type.valicode_special) {
            final String number = SharedPrefUtils.getUserCode(context);
            if (TextUtils.isEmpty(number) || number.length() != 11) {
                type = SecondDialog2Type.valicode_zte;
            }
        }
        // Picture-code mode hides the phone/SMS area and shows only the image row, which has an
        // input, a picture and a confirm button. No server request is made in this mode.
        if (type == SecondDialog2Type.image) {//显示图形验证码
            LogUtils.recordEvent(context, "", "3400", "", "true");
            bean.getPhonefare_second2_dialog_valicode_rl().setVisibility(View.GONE);
            bean.getPhonefare_second2_dialog_imagecode_ll().setVisibility(View.VISIBLE);

            ResourceUtils.getInstance().setPressedSelector(
                    bean.getPhonefare_second2_dialog_imagecode_button(),
                    "unicom_greenbutton", "unicom_greenbuttonpress");
            ResourceUtils.getInstance().setFocusBackground(
                    bean.getPhonefare_second2_dialog_imagecode_edit(),
                    "unicom_inputbox", "unicom_bluehighlight");
            bean.getPhonefare_second2_dialog_imagecode_edit().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);
            ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_imagecode_button(),"unicom_mark_ensurepay");
            bean.getPhonefare_second2_dialog_imagecode_edit().setHint(ResourceUtils.getInstance().getString("unicom_mark_valicode_inputimagenumber"));
            // Draws the first picture. Each call builds a new VerificationCode, and the confirm
            // handler checks the input against VerificationCode.getInstance().getCode().
            bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(createImageCodeBitmap());

            // Confirming trims the input. Empty input shows a prompt toast and keeps the dialog
            // open. A match reports 20 and dismisses. A mismatch shows a toast and draws a new
            // picture. The comparison uses String.equals, so case counts: "ab12" does not match
            // "AB12".
            bean.getPhonefare_second2_dialog_imagecode_button().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {}

                @Override
                public void onClick(View view) {
                    LogUtils.recordEvent(context, "", "3401", "", "true");
                    try {
                        final String inputCode = bean.getPhonefare_second2_dialog_imagecode_edit().getText().toString().trim();
                        if (!TextUtils.isEmpty(inputCode)) {
                            if (VerificationCode.getInstance().getCode().equals(inputCode)) {
                                callback.onResult(20);
                                dismiss();
                            } else {
                                ToastUtils.showShort(context, "图形验证码错误");
                                bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(
                                        createImageCodeBitmap());
                            }
                        } else {
                            ToastUtils.showShort(context, "请输入图形验证码");
                        }
                    } catch (Exception e) {
                        MyApplication.writeException(e);
                        bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(
                                createImageCodeBitmap());
                        ToastUtils.showShort(context, "请重新输入图形验证码");
                    }
                }
            }));
            // Tapping the picture swaps in a new one, so a hard-to-read picture can be replaced
            // without submitting a guess.
            bean.getPhonefare_second2_dialog_imagecode_img().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {
                }

                @Override
                public void onClick(View view) {
                    bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(
                            createImageCodeBitmap());
                }
            }));
        } else if (type == SecondDialog2Type.valicode_special) {
            // Sets the retry budget again because this branch can be entered on a build after
            // earlier attempts changed retryCount.
            retryCount = 5;
            LogUtils.recordEvent(context, "", "3700", "", "true");
            bean.getPhonefare_second2_dialog_valicode_rl().setVisibility(View.VISIBLE);
            bean.getPhonefare_second2_dialog_imagecode_ll().setVisibility(View.GONE);
            bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);

            bean.getPhonefare_second2_dialog_valicode_phonenumber().setTextColor(darkTextColor);
            bean.getPhonefare_second2_dialog_valicode_code().setTextColor(darkTextColor);
            ResourceUtils.getInstance().setImage(bean.getPhonefare_second2_dialog_valicode_clear(),"unicom_recharge_clear");
            ResourceUtils.getInstance().setEnabledBackground(bean.getPhonefare_second2_dialog_valicode_codeButton(),
                    "unicom_greybutton", "unicom_bluebutton");
            ResourceUtils.getInstance().setFocusBackground(bean.getPhonefare_second2_dialog_valicode_phonenumber(), "unicom_inputbox","unicom_bluehighlight");
            ResourceUtils.getInstance().setFocusBackground(bean.getPhonefare_second2_dialog_valicode_code(), "unicom_inputbox","unicom_bluehighlight");
            bean.getPhonefare_second2_dialog_valicode_phonenumber().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);
            bean.getPhonefare_second2_dialog_valicode_code().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);

            ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_codeButton(), "unicom_mark_valicode_getvalicode");
            ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_mark_ensurepay");
            bean.getPhonefare_second2_dialog_valicode_phonenumber().setHint(ResourceUtils.getInstance().getString("unicom_mark_recharge_edithint"));
            bean.getPhonefare_second2_dialog_valicode_code().setHint(ResourceUtils.getInstance().getString("unicom_mark_valicode_inputvalicode"));

            // Caps the phone field at 11 characters, so the text watcher's ">= 11" checks can only
            // be true at exactly 11.
            bean.getPhonefare_second2_dialog_valicode_phonenumber().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });

            bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#ffffff"));
            // Prefills the stored user code. The entry check already forced its length to 11 for
            // this branch, so the field starts full and the cursor is placed after the last digit.
            if (SharedPrefUtils.getUserCode(context).length() == 11) {
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setText(SharedPrefUtils.getUserCode(context));
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setSelection(SharedPrefUtils.getUserCode(context).length());
            }
            // Sets the starting state of the confirm and clear controls from the prefilled text.
            // With 11 characters the confirm button is enabled with the green selector and the
            // clear icon is shown; otherwise the button is greyed and disabled and the clear icon
            // is hidden.
            if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() == 11){
                bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
                ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
                bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
            }else {
                bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
                ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(),"unicom_greybutton");
                bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
            }
            bean.getPhonefare_second2_dialog_valicode_phonenumber().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);
                    String phoneNumber = bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim();
                    // Typing a full number that differs from the stored user code leaves the
                    // special flow. The number is saved in the phoneNumber field, type becomes
                    // valicode_zte, and initView rebuilds the screen, so the zte layout opens with
                    // that number already filled in. Re-entering the stored number keeps the
                    // special flow.
                    if (phoneNumber.length() >= 11 && !phoneNumber.equals(SharedPrefUtils.getUserCode(context))) {
                        MyApplication.writeLog("Change to zte valicode");
                        type = SecondDialog2Type.valicode_zte;
                        Phonefare_secondDialog2.this.phoneNumber = phoneNumber;
                        initView();
                    } else {
                        // Otherwise only the controls are refreshed: confirm is enabled at 11
                        // characters and greyed below that. For example, deleting one digit from a
                        // full number disables confirm again.
                        if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() >= 11){
                            bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
                            ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
                        }else {
                            bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
                            ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(),"unicom_greybutton");
                        }

                        // The clear icon tracks whether the field has any text after trimming, so
                        // it disappears once the field is emptied.
                        if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() > 0){
                            bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
                        }else {
                            bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Clearing empties the number, which fires the watcher above to grey confirm and hide
            // the icon. It also stops any running countdown or auto-fill and resets the get-code
            // button to its first label, enabled and in white text, so a new request can be made
            // right away.
            bean.getPhonefare_second2_dialog_valicode_clear().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {}

                @Override
                public void onClick(View view) {
                    LogUtils.recordEvent(context, "", "4010", "", "true");
                    bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);
                    bean.getPhonefare_second2_dialog_valicode_phonenumber().setText("");
                    cancelTimers();
                    ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_codeButton(),"unicom_mark_valicode_getvalicode");
                    bean.getPhonefare_second2_dialog_valicode_codeButton().setEnabled(true);
                    bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#ffffff"));
                }
            }));
            // Requesting a code needs exactly 11 characters starting with "1". Anything else shows
            // a toast and sends nothing. A progress dialog stays up until the listener answers.
            bean.getPhonefare_second2_dialog_valicode_codeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {
                }

                @Override
                public void onClick(View view) {
                    bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);
                    final String phoneNumber = bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim();
                    if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
                        ToastUtils.showShort(context, "请输入11位联通手机号码！");
                        return;
                    }
                    LogUtils.recordEvent(context, "", "3701", "", "true");
                    ProcessDialogUtils.getInstance().show(context, "正在请求服务器...");
                    PhonefareManager.getInstance().requestSpecialCode(context, phoneNumber, new PhonefareManager.PhonefarePayResultListener() {
                        @Override
                        public void phonefareResult(int resultCode, String errDesc) {
                            // The progress dialog is dismissed on every outcome, before any
                            // branch, so no result path leaves it on screen.
                            ProcessDialogUtils.getInstance().dismiss(context);
                            // On success the retry budget returns to 5 for the new code. The
                            // button is then greyed and disabled while a 30000 ms countdown with
                            // 1000 ms ticks runs. These UI changes are posted through UniPay's
                            // handler.
                            if (resultCode == 1) {
                                retryCount = 5;
                                ToastUtils.showShort(context, "验证码已下发");
                                UniPay.getInstance().handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        bean.getPhonefare_second2_dialog_valicode_codeButton().setEnabled(false);
                                        bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#4e4e4e"));
                                        if (countTimer != null) {
                                            countTimer.cancel();
                                            countTimer = null;
                                        }
                                        countTimer = new ValicodeCountTimer(bean.getPhonefare_second2_dialog_valicode_codeButton(), 30000, 1000);
                                        countTimer.start();
                                    }
                                });
                                // The task fills the code field from the verify-code response held
                                // by HttpManager, but only if the field is still empty, so it
                                // never overwrites what the user has typed. It runs on the Timer's
                                // thread and posts the actual text change to the handler.
                                timerTask = new TimerTask() {

                                    @Override
                                    public void run() {
                                        UniPay.getInstance().handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (TextUtils.isEmpty(bean.getPhonefare_second2_dialog_valicode_code().getText().toString().trim())) {
                                                    bean.getPhonefare_second2_dialog_valicode_code().setText(HttpManager.getInstance().getVerifyCodeRsp().getVerifycode());
                                                }
                                            }
                                        });
                                    }
                                };
                                //本机号码时自动填入验证码
                                if (SharedPrefUtils.getUserCode(context).equals(bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim())) {
                                    // The auto-fill runs only when the field still holds the
                                    // stored user code. The old Timer is cancelled first, and a
                                    // delay of 0 makes the task run once, straight away.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = new Timer();
                                    timer.schedule(timerTask, 0);
                                }
                            } else if (HttpManager.getInstance().getVerifyCodeRsp() != null && HttpManager.getInstance().getVerifyCodeRsp().getCode().equals("10012")) {
                                ToastUtils.showLong(context, "您已购买过此关卡，无需重新购买");
                                callback.onResult(18);
                                dismiss();
                            } else {
                                ToastUtils.showShort(context, "验证码获取失败");
                            }
                        }
                    });
                }
            }));

            // Confirm passes three gates in order: an 11-character number, a stored verify-code
            // response (so a code must have been requested) and a non-empty code. Each failed gate
            // shows a toast and sends nothing.
            bean.getPhonefare_second2_dialog_valicode_valicodeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                @Override
                public void onRepeatClick(View view) {

                }

                @Override
                public void onClick(View view) {
                    if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() != 11) {
                        ToastUtils.showShort(context, "请输入11位联通手机号码！");
                    } else if (HttpManager.getInstance().getVerifyCodeRsp() == null){
                        ToastUtils.showLong(context, "请先获取验证码");
                    }else{
                        final String validCode = bean.getPhonefare_second2_dialog_valicode_code().getText().toString().trim();
                        if (TextUtils.isEmpty(validCode)) {
                            ToastUtils.showShort(context, "请输入验证码");
                            return;
                        }else if (!validCode.equals(HttpManager.getInstance().getVerifyCodeRsp().getVerifycode())){
                            retryCount--;
                            if (retryCount >0){
                                bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.VISIBLE);
                                bean.getPhonefare_second2_dialog_valicode_errinfo().setText("验证码输入错误，请重新输入");
                            }else {
                                callback.onResult(19);
                                dismiss();
                            }
                            return;
                        }
                        // This point is reached only after a local match. Mode 2 is set before
                        // submitSpecialPay, so the mode is already set when the request goes out.
                        LogUtils.recordEvent(context, "", "3702", "", "true");
                        MultimodeConfig.setMode(2);
                        ProcessDialogUtils.getInstance().show(context, "正在提交支付请求...");
                        PhonefareManager.getInstance().submitSpecialPay(context, validCode, new PhonefareManager.PhonefarePayResultListener() {
                            @Override
                            public void phonefareResult(int resultCode, String errDesc) {
                                ProcessDialogUtils.getInstance().dismiss(context);
                                // The server result is final here: 1 reports 18, and anything else
                                // reports 19. Both close the dialog, so a server rejection cannot
                                // be retried.
                                if (resultCode == 1) {
                                    callback.onResult(18);
                                    dismiss();
                                } else {
                                    callback.onResult(19);
                                    dismiss();
                                }
                            }
                        });
                    }
                }
            }));
        } else if (type == SecondDialog2Type.valicode_zte){
            LogUtils.recordEvent(context, "", "3300", "", "true");
            bean.getPhonefare_second2_dialog_valicode_rl().setVisibility(View.VISIBLE);
            bean.getPhonefare_second2_dialog_imagecode_ll().setVisibility(View.GONE);
            bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);

            bean.getPhonefare_second2_dialog_valicode_phonenumber().setTextColor(darkTextColor);
            bean.getPhonefare_second2_dialog_valicode_code().setTextColor(darkTextColor);
            ResourceUtils.getInstance().setImage(bean.getPhonefare_second2_dialog_valicode_clear(),"unicom_recharge_clear");
            ResourceUtils.getInstance().setEnabledBackground(bean.getPhonefare_second2_dialog_valicode_codeButton(),
                    "unicom_greybutton", "unicom_bluebutton");
            ResourceUtils.getInstance().setFocusBackground(bean.getPhonefare_second2_dialog_valicode_phonenumber(), "unicom_inputbox","unicom_bluehighlight");
            ResourceUtils.getInstance().setFocusBackground(bean.getPhonefare_second2_dialog_valicode_code(), "unicom_inputbox","unicom_bluehighlight");
            bean.getPhonefare_second2_dialog_valicode_phonenumber().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);
            bean.getPhonefare_second2_dialog_valicode_code().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);

            ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_codeButton(), "unicom_mark_valicode_getvalicode");
            ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_mark_ensurepay");
            bean.getPhonefare_second2_dialog_valicode_phonenumber().setHint(ResourceUtils.getInstance().getString("unicom_mark_recharge_edithint"));
            bean.getPhonefare_second2_dialog_valicode_code().setHint(ResourceUtils.getInstance().getString("unicom_mark_valicode_inputvalicode"));

            bean.getPhonefare_second2_dialog_valicode_phonenumber().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });

            bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#ffffff"));
            // Prefill order: first a number carried over from the special layout, then the last
            // number that completed a zte or ztemonth payment, then the stored user code if it has
            // exactly 11 characters. If none applies, the field starts empty.
            if (!TextUtils.isEmpty(phoneNumber)) {   //手动输入手机号
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setText(phoneNumber);
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setSelection(phoneNumber.length());
            } else if (!TextUtils.isEmpty(SharedPrefUtils.getLastUserCode(context))) {   //上次填入的联通手机号
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setText(SharedPrefUtils.getLastUserCode(context));
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setSelection(SharedPrefUtils.getLastUserCode(context).length());
            } else if (SharedPrefUtils.getUserCode(context).length() == 11) {
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setText(SharedPrefUtils.getUserCode(context));
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setSelection(SharedPrefUtils.getUserCode(context).length());
            }
            // The starting confirm and clear state follows the prefilled text, as in the special
            // branch: enabled with the clear icon only at exactly 11 characters.
            if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() == 11){
                bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
                ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
                bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
            }else {
                bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
                ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(),"unicom_greybutton");
                bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
            }
            // Unlike the special watcher, this one never rebuilds the screen. It only refreshes
            // the confirm button and the clear icon, so any number can be typed while the dialog
            // stays in zte mode.
            bean.getPhonefare_second2_dialog_valicode_phonenumber().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);
                    if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() >= 11){
                        bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
                        ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
                    }else {
                        bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
                        ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(),"unicom_greybutton");
                    }

                    if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() > 0){
                        bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
                    }else {
                        bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
                    }
                }
            });
            // Clearing empties the number and lets the watcher update the controls. It stops the
            // timers and gives the get-code button back its first label, enabled state and white
            // text.
            bean.getPhonefare_second2_dialog_valicode_clear().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {}

                @Override
                public void onClick(View view) {
                    LogUtils.recordEvent(context, "", "4011", "", "true");
                    bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);
                    bean.getPhonefare_second2_dialog_valicode_phonenumber().setText("");
                    cancelTimers();

                    ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_codeButton(),"unicom_mark_valicode_getvalicode");
                    bean.getPhonefare_second2_dialog_valicode_codeButton().setEnabled(true);
                    bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#ffffff"));
                }
            }));
            // Uses the same rule as the special flow: exactly 11 characters starting with "1"
            // before requestZteCode is called. No retry counter is involved in this mode.
            bean.getPhonefare_second2_dialog_valicode_codeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {
                }

                @Override
                public void onClick(View view) {
                    final String phoneNumber = bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim();
                    if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
                        ToastUtils.showShort(context, "请输入11位联通手机号码！");
                        return;
                    }
                    LogUtils.recordEvent(context, "", "3301", "", "true");
                    ProcessDialogUtils.getInstance().show(context, "正在请求服务器...");
                    PhonefareManager.getInstance().requestZteCode(context, phoneNumber, new PhonefareManager.PhonefarePayResultListener() {
                        @Override
                        public void phonefareResult(int resultCode, String errDesc) {
                            ProcessDialogUtils.getInstance().dismiss(context);
                            // Success greys the get-code button and restarts the 30-second
                            // countdown through the handler, replacing any countdown already
                            // running.
                            if (resultCode == 1) {
                                ToastUtils.showShort(context, "验证码已下发");
                                UniPay.getInstance().handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        bean.getPhonefare_second2_dialog_valicode_codeButton().setEnabled(false);
                                        bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#4e4e4e"));
                                        if (countTimer != null) {
                                            countTimer.cancel();
                                            countTimer = null;
                                        }
                                        countTimer = new ValicodeCountTimer(bean.getPhonefare_second2_dialog_valicode_codeButton(), 30000, 1000);
                                        countTimer.start();
                                    }
                                });
                            } else if (HttpManager.getInstance().getVerificationResponse() != null && HttpManager.getInstance().getVerificationResponse().getStatus().equals("10012")) {
                                ToastUtils.showLong(context, "您已购买过此关卡，无需重新购买");
                                callback.onResult(18);
                                dismiss();
                            } else {
                                ToastUtils.showShort(context, "验证码获取失败");
                            }
                        }
                    });
                }
            }));

            // Confirm checks only that the code is non-empty. The number's length is enforced
            // indirectly, because the watcher disables this button below 11 characters. Mode 3 is
            // set before submitZtePay.
            bean.getPhonefare_second2_dialog_valicode_valicodeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                @Override
                public void onRepeatClick(View view) {

                }

                @Override
                public void onClick(View view) {
                    final String validCode = bean.getPhonefare_second2_dialog_valicode_code().getText().toString().trim();
                    if (TextUtils.isEmpty(validCode)) {
                        ToastUtils.showShort(context, "请输入验证码");
                        return;
                    }
                    LogUtils.recordEvent(context, "", "3302", "", "true");
                    MultimodeConfig.setMode(3);
                    ProcessDialogUtils.getInstance().show(context, "正在提交支付请求...");
                    PhonefareManager.getInstance().submitZtePay(context, validCode, new PhonefareManager.PhonefarePayResultListener() {
                        @Override
                        public void phonefareResult(int resultCode, String errDesc) {
                            ProcessDialogUtils.getInstance().dismiss(context);
                            // Result 1 saves the entered number as the last user code, which the
                            // zte and ztemonth branches use for prefill next time, then reports
                            // 18.
                            if (resultCode == 1) {
                                LogUtils.recordEvent(context, "", "3303", "", "true");
                                SharedPrefUtils.setLastUserCode(context,bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim());
                                callback.onResult(18);
                                dismiss();
                            } else if (resultCode == 4) {
                                UniPay.getInstance().handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.VISIBLE);
                                        bean.getPhonefare_second2_dialog_valicode_errinfo().setText("验证码输入错误，请重新输入");
                                    }
                                });
                            } else {
                                LogUtils.recordEvent(context, "", "3304", "", "true");
                                callback.onResult(19);
                                dismiss();
                            }
                        }
                    });
                }
            }));
        } else if (type == SecondDialog2Type.valicode_ztemonth){
            LogUtils.recordEvent(context, "", "3750", "", "true");
            bean.getPhonefare_second2_dialog_valicode_rl().setVisibility(View.VISIBLE);
            bean.getPhonefare_second2_dialog_imagecode_ll().setVisibility(View.GONE);
            bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);

            bean.getPhonefare_second2_dialog_valicode_phonenumber().setTextColor(darkTextColor);
            bean.getPhonefare_second2_dialog_valicode_code().setTextColor(darkTextColor);
            ResourceUtils.getInstance().setImage(bean.getPhonefare_second2_dialog_valicode_clear(),"unicom_recharge_clear");
            ResourceUtils.getInstance().setEnabledBackground(bean.getPhonefare_second2_dialog_valicode_codeButton(),
                    "unicom_greybutton", "unicom_bluebutton");
            ResourceUtils.getInstance().setFocusBackground(bean.getPhonefare_second2_dialog_valicode_phonenumber(), "unicom_inputbox","unicom_bluehighlight");
            ResourceUtils.getInstance().setFocusBackground(bean.getPhonefare_second2_dialog_valicode_code(), "unicom_inputbox","unicom_bluehighlight");
            bean.getPhonefare_second2_dialog_valicode_phonenumber().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);
            bean.getPhonefare_second2_dialog_valicode_code().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);

            ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_codeButton(), "unicom_mark_valicode_getvalicode");
            ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_mark_ensurepay");
            bean.getPhonefare_second2_dialog_valicode_phonenumber().setHint(ResourceUtils.getInstance().getString("unicom_mark_recharge_edithint"));
            bean.getPhonefare_second2_dialog_valicode_code().setHint(ResourceUtils.getInstance().getString("unicom_mark_valicode_inputvalicode"));

            bean.getPhonefare_second2_dialog_valicode_phonenumber().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });

            bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#ffffff"));
            // Only a saved last number of exactly 11 characters is used; a shorter or empty value
            // leaves the field blank.
            if (SharedPrefUtils.getLastUserCode(context).length() == 11) {
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setText(SharedPrefUtils.getLastUserCode(context));
                bean.getPhonefare_second2_dialog_valicode_phonenumber().setSelection(SharedPrefUtils.getLastUserCode(context).length());
            }
            if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() == 11){
                bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
                ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
                bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
            }else {
                bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
                ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(),"unicom_greybutton");
                bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
            }
            bean.getPhonefare_second2_dialog_valicode_phonenumber().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);
                    // Same control refresh as the zte watcher: confirm is enabled at 11
                    // characters, the clear icon is shown when the field is not empty, and the
                    // screen is never rebuilt.
                    if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() >= 11){
                        bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
                        ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
                    }else {
                        bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
                        ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(),"unicom_greybutton");
                    }

                    if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() > 0){
                        bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
                    }else {
                        bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
                    }
                }
            });
            // Clears the number, stops the timers and resets the get-code button, in the same way
            // as the other flows' clear buttons.
            bean.getPhonefare_second2_dialog_valicode_clear().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {}

                @Override
                public void onClick(View view) {
                    LogUtils.recordEvent(context, "", "4013", "", "true");
                    bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.GONE);
                    bean.getPhonefare_second2_dialog_valicode_phonenumber().setText("");
                    cancelTimers();

                    ResourceUtils.getInstance().setText(bean.getPhonefare_second2_dialog_valicode_codeButton(),"unicom_mark_valicode_getvalicode");
                    bean.getPhonefare_second2_dialog_valicode_codeButton().setEnabled(true);
                    bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#ffffff"));
                }
            }));
            bean.getPhonefare_second2_dialog_valicode_codeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

                @Override
                public void onRepeatClick(View view) {
                }

                @Override
                public void onClick(View view) {
                    final String phoneNumber = bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim();
                    // Same rule as the other flows: exactly 11 characters starting with "1" before
                    // requestZteMonthCode is called.
                    if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
                        ToastUtils.showShort(context, "请输入11位联通手机号码！");
                        return;
                    }
                    LogUtils.recordEvent(context, "", "3751", "", "true");

                    ProcessDialogUtils.getInstance().show(context, "正在请求服务器...");
                    PhonefareManager.getInstance().requestZteMonthCode(context, phoneNumber, new PhonefareManager.PhonefarePayResultListener() {
                        @Override
                        public void phonefareResult(int resultCode, String errDesc) {
                            ProcessDialogUtils.getInstance().dismiss(context);
                            // A failed month request has no already-bought branch: every result
                            // other than 1 shows the failure toast and keeps the dialog open.
                            if (resultCode == 1) {
                                ToastUtils.showShort(context, "验证码已下发");
                                UniPay.getInstance().handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        bean.getPhonefare_second2_dialog_valicode_codeButton().setEnabled(false);
                                        bean.getPhonefare_second2_dialog_valicode_codeButton().setTextColor(Color.parseColor("#4e4e4e"));
                                        if (countTimer != null) {
                                            countTimer.cancel();
                                            countTimer = null;
                                        }
                                        countTimer = new ValicodeCountTimer(bean.getPhonefare_second2_dialog_valicode_codeButton(), 30000, 1000);
                                        countTimer.start();
                                    }
                                });
                            } else {
                                ToastUtils.showShort(context, "验证码获取失败");
                            }
                        }
                    });
                }
            }));

            bean.getPhonefare_second2_dialog_valicode_valicodeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                @Override
                public void onRepeatClick(View view) {

                }

                @Override
                public void onClick(View view) {
                    // Only an empty code is rejected locally. The server decides whether the code
                    // is correct through submitZteMonthPay's result.
                    final String validCode = bean.getPhonefare_second2_dialog_valicode_code().getText().toString().trim();
                    if (TextUtils.isEmpty(validCode)) {
                        ToastUtils.showShort(context, "请输入验证码");
                        return;
                    }
                    LogUtils.recordEvent(context, "", "3752", "", "true");
                    ProcessDialogUtils.getInstance().show(context, "正在提交支付请求...");
                    PhonefareManager.getInstance().submitZteMonthPay(context, validCode, new PhonefareManager.PhonefarePayResultListener() {
                        @Override
                        public void phonefareResult(int resultCode, String errDesc) {
                            ProcessDialogUtils.getInstance().dismiss(context);
                            // Result 1 saves the number as the last user code for the next prefill
                            // and reports 18. Result 4 shows the inline error and keeps the dialog
                            // open; any other result reports 19.
                            if (resultCode == 1) {
                                LogUtils.recordEvent(context, "", "3753", "", "true");
                                SharedPrefUtils.setLastUserCode(context,bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim());
                                callback.onResult(18);
                                dismiss();
                            } else if (resultCode == 4) {
                                UniPay.getInstance().handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        bean.getPhonefare_second2_dialog_valicode_errinfo().setVisibility(View.VISIBLE);
                                        bean.getPhonefare_second2_dialog_valicode_errinfo().setText("验证码输入错误，请重新输入");
                                    }
                                });
                            } else {
                                LogUtils.recordEvent(context, "", "3754", "", "true");
                                callback.onResult(19);
                                dismiss();
                            }
                        }
                    });
                }
            }));
        } else {//异常，关闭界面
            callback.onResult(2);
            dismiss();
        }
        // Attached only after every listener is wired, so the user never sees a half-configured
        // layout. On a rebuild this replaces the previous view entirely.
        setContentView(view);
        // Tapping outside the dialog does not close it, so the user must confirm or use the close
        // button, and the caller always receives a result.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Builds a new VerificationCode with width, height and text size taken from dimension
     * resources, then returns its bitmap. Callers set the bitmap straight onto the image view.
     */
    private Bitmap createImageCodeBitmap() {// 初始化验证码图片
        VerificationCode vCode = VerificationCode.create(
                PackageResourceUtils.getInstance().getDimension("unicom_dip_100"),
                PackageResourceUtils.getInstance().getDimension("unicom_dip_40"),
                PackageResourceUtils.getInstance().getDimension("imagewordsize"));
        return vCode.createBitmap();
    }

    @Override
    protected void onStop() {
        // A closed dialog's countdown and code fill stop with it.
        cancelTimers();
        super.onStop();
    }

    /**
     * A first back press (repeat count 0) is consumed and does nothing, so back never closes the
     * dialog. Only repeated key events from a held key reach the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Drives one get-code button through a countdown. Each tick rewrites the label with the
     * seconds left, and onFinish restores the get-code label and re-enables the button for another
     * request.
     */
    class ValicodeCountTimer extends CountDownTimer {

        private Button button;

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ValicodeCountTimer(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its first label when the countdown ends.
            button.setText(PackageResourceUtils.getInstance().getString("unicom_mark_valicode_getvalicode"));
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds shown come from integer division of the remaining milliseconds. For
            // example, 12400 ms left shows "(12)", and 999 ms left shows "(0)" just before
            // onFinish.
            button.setText(PackageResourceUtils.getInstance().getString("unicom_mark_regetvalidatecode") + "(" + millisUntilFinished / 1000 + ")");
        }
    }
}
