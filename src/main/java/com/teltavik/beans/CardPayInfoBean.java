package com.teltavik.beans;

public class CardPayInfoBean {
}
