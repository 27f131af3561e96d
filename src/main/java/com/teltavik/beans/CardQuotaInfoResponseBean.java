package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡限额应答
 */
public class CardQuotaInfoResponseBean implements Serializable {
}
