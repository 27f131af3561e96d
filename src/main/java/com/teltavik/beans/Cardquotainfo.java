package com.teltavik.beans;

public class Cardquotainfo {
}
