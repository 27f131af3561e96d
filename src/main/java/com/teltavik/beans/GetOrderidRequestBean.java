package com.teltavik.beans;

public class GetOrderidRequestBean {
}
