package com.teltavik.beans;

public class VacSubstitutePayBean {
}
