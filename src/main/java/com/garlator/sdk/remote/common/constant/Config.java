/*
 * Loads four settings from the config resource bundle once, when the class first initializes; a
 * missing bundle or key makes initialization fail.
 */
package com.garlator.sdk.remote.common.constant;

import java.util.ResourceBundle;

/**
 * 读取配置文件
 *
 */
public class Config {

	public static String code;
	public static String pin;
	public static String url;
	public static String version;
	
	static {
		code = ResourceBundle.getBundle("config").getString("code");
		pin = ResourceBundle.getBundle("config").getString("pin");
		url = ResourceBundle.getBundle("config").getString("url");
		version = ResourceBundle.getBundle("config").getString("version");
	}
	
}
