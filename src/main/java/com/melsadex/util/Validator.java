package com.melsadex.util;

import java.util.regex.Pattern;

/**
 * Description: 
 * 数据合法性验证工具类。
 * 
 * 
 */
public class Validator {
	
	/**
	 * Description: 验证普通字符串<br/>
	 *
	 * @param inputString
	 * @return
	 */
	public static boolean validateNormal(String inputString){
		//汉字、兼容汉字、字母数字下划线
		String format = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w_]+$";
		Pattern pattern = Pattern.compile(format);
		// The whole string must match, so an empty string fails; \w covers only ASCII letters,
		// digits and underscore.
		return pattern.matcher(inputString).matches();
	}
	
	/**
	 * Description: 验证输入字符串的长度<br/>
	 *
	 * @param inputString
	 * @param length
	 * @return
	 */
	public static boolean validateLongth(String inputString, int length){
		// Counts UTF-16 chars, not bytes.
		if(inputString.length() <= length)
			return true;
		else 
			return false;
	}

}
