package com.teltavik.beans;

public class QueryBankCardBean {
}
