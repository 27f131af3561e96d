package com.teltavik.beans;

public class CardQuotaInfoResponseBean {
}
