package com.teltavik.beans;

public class CardBindInfoBean {
}
