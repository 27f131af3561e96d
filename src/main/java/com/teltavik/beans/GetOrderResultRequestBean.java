package com.teltavik.beans;

public class GetOrderResultRequestBean {
}
