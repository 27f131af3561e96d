package com.teltavik.beans;

public class BindsetRequestBean {
}
