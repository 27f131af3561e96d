package com.teltavik.beans;

public class CardquotasetRequestBean {
}
