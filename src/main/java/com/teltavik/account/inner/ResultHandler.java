package com.teltavik.account.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers the outcome of the account screens to the Handler that opened them, as message 10001
 * with the result code in arg1. One result per opening.
 */
public class ResultHandler {
    public static final int MSG_ACCOUNT_RESULT = 10001;

    private static ResultHandler instance;
    private Handler target;
    private boolean resultSent;

    public static synchronized ResultHandler getInstance() {
        if (instance == null) {
            instance = new ResultHandler();
        }
        return instance;
    }

    public synchronized void setTarget(Handler target) {
        this.target = target;
        this.resultSent = false;
    }

    public synchronized boolean isResultSent(Context context) {
        return resultSent;
    }

    public synchronized void sendResult(int code) {
        resultSent = true;
        if (target != null) {
            Message.obtain(target, MSG_ACCOUNT_RESULT, code, 0).sendToTarget();
        }
    }
}
