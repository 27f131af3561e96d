package com.teltavik.beans;

public class VerificationCodeBean {
}
