/*
 * Left-pads an int's decimal digits with zeros to a minimum length; for example, intToString(7, 3)
 * gives "007".
 */
package com.lannelor.ekto.util;

public class IntegerUtil {
	public static String intToString(int target,int length){
		String finalStr = "";
		String targetStr = String.valueOf(target);
		int targetLength = targetStr.length();
		for(int i=0;i<(length-targetLength);i++){
			finalStr = finalStr+"0";
		}
		finalStr = finalStr+targetStr;
		return finalStr;
	}
}
