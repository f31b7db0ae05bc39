/*
 * Reads the first JSON value from the text with JSONTokener and converts it through
 * ApiRequest.toJava; malformed text throws.
 */
package com.ralvovan.util;

import com.ralvovan.interaction.ApiRequest;

import org.json.JSONTokener;

/**
 * 把 JSON 文本（推送的透传数据、本地保存的标签列表）解析为 HashMap / ArrayList / String。
 */
public class PayloadDecoder {

    public static Object decode(String json) throws Exception {
        return ApiRequest.toJava(new JSONTokener(json).nextValue());
    }
}
