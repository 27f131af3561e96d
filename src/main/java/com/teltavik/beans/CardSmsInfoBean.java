package com.teltavik.beans;

public class CardSmsInfoBean {
}
