package com.teltavik.beans;

public class ValidataCode {
}
