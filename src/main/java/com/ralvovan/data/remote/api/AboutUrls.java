/*
 * Holds the about-us web page address in a public, non-final static field.
 */
package com.ralvovan.data.remote.api;

/**
 * 网页地址：关于我们（与同目录服务端的声明页 /m/client/statement/ 并列）
 */
public class AboutUrls {
	public static String aboutUrl = "http://api.example/m/client/about/";
}
