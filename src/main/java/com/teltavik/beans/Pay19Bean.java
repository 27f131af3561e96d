package com.teltavik.beans;

public class Pay19Bean {
}
