/*
 * Lists two language options with string values and maps strings back to them.
 */
package com.huawei.videocloud.sdk.mem.bean;

public enum LanguageType {
	
	ENGLISH("English"),
	
	LOCALE("Locale");
	
	private final String value;
	private LanguageType(String value) {
		this.value = value;
	}
	
	/**
	 * Matching is case sensitive; null or unknown input such as "locale" yields ENGLISH.
	 */
	public static LanguageType typeForValue(String value) {
		if (value == null) {
			return ENGLISH;
		}

		if ("English".equals(value)) {
			return ENGLISH;
		} else if ("Locale".equals(value)) {
			return LOCALE;
		}

		return ENGLISH;
	}
	
	public final String getValue() {
		return value;
	}
}
