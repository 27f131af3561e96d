package com.teltavik.net;

import java.util.LinkedHashMap;

/**
 * 请求参数
 */
public class Parameters extends LinkedHashMap<String, String> {
}
