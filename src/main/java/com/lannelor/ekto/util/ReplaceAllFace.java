/*
 * Handles inline emoticon tokens of seven characters: "[", a backslash, "f" or "a", a
 * three-character name, then "]". getreplaceface draws these tokens as 20x20 images loaded from
 * the face/ or aemoji/ asset folders. getContentWrap inserts line breaks by display width, and
 * GetStringLength measures that width. deleteFaceString removes either a whole trailing token or
 * one character.
 */
package com.lannelor.ekto.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;

public class ReplaceAllFace {

    /**
     * @Title: getreplaceface
     * @Description: 把内容中的表情标记替换成表情图片
     * @param context
     * @param str
     * @return SpannableString
     */
    public static SpannableString getreplaceface(Context context, String str) {
        // Scans forward through the text with start and end. The text is never changed; each token
        // found gets an image span over its characters in the SpannableString.
        AssetManager asm = context.getAssets();
        SpannableString s = new SpannableString(str);
        String content = str;
        int idx = 0;
        int start = 0;
        int end = 0;
        while (idx < content.length()) {
            // 排除普通字符情况
            if (content.indexOf("[", start) == -1
                    || content.indexOf("]", content.indexOf("[", start)) == -1) {
                start++;
                end++;
                idx = end;
                continue;
            }
            start = content.indexOf("[", start);
            end = content.indexOf("]", start);
            // 取紧挨着"]"之前的"["，跳过前面的普通"["
            start = content.lastIndexOf("[", end);
            // 找出所有的表情
            String emotion = content.substring(start, end + 1);
            int id = 0;
            // The name is always taken from offsets 3 to 5, so it assumes a seven-character token.
            // A matched token shorter than six characters throws StringIndexOutOfBoundsException,
            // which the IOException catch does not handle.
            if (emotion.indexOf("[\\f") > -1) {
                emotion = emotion.substring(3, 6);
                    try {
                        // If the asset is missing, open throws IOException. That is caught, and
                        // the token stays as plain text.
                        InputStream in = asm.open("face/" + emotion+".png");
                        Bitmap bit = BitmapFactory.decodeStream(in);
                        in.close();
                        // Every image is scaled to 20x20 pixels, whatever its source size.
                        bit = Bitmap.createScaledBitmap(bit, 20, 20, true);
                        ImageSpan img = new ImageSpan(context, bit);
                        // The span runs from the "[" through the "]" inclusive, so the image
                        // replaces the whole token on screen.
                        s.setSpan(img,start,end+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            } else if(emotion.indexOf("[\\a") > -1){
                emotion = emotion.substring(3, 6);
                try {
                    InputStream in = asm.open("aemoji/"+ emotion+".png");
                    Bitmap bit = BitmapFactory.decodeStream(in);
                    in.close();
                    bit = Bitmap.createScaledBitmap(bit, 20, 20, true);
                    ImageSpan img = new ImageSpan(context, bit);
                    s.setSpan(img,start,end+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (id != 0) {
                // 获取Drawable
                Drawable d = context.getResources().getDrawable(id);
                if (d != null) {
                    d.setBounds(0, 0, d.getIntrinsicWidth(),
                            d.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    s.setSpan(span, start, end+1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The next search for "[" starts at the "]" just handled, which moves past this token.
            start = end;
            idx = end;
            end++;
        }
        return s;
    }


	/**
	 * 内容换行处理用
	 * @param str
	 * @return
     */
	public static String getContentWrap(String str) {
		// Text of width 25 or less is returned unchanged apart from the leading "\r". Longer text
		// is copied one character or one whole token at a time, and "\r\n" is added once the
		// running width passes 25. For example, ASCII text breaks after every 26 characters and
		// ideograph text after every 13.
		String strReturn = "";
		if(GetStringLength(str) > 25){
			String content = str;
			int start = 0;
			int end = 0;
			int len = 0;
			int idx = 0;
			while (idx < content.length()) {
				// start and end are always equal here, so strindex is a single character.
				String strindex = content.substring(start,end+1);
				if(strindex.equals("[")
						&& content.indexOf("[", start) != -1
						&& content.indexOf("]", end) != -1){
					start = content.indexOf("[", start);
					end = content.indexOf("]", end);
					// 找出所有的表情
					String emotion = content.substring(start, end + 1);
					// A "[\f" token counts as width 2. Any other bracketed text counts its
					// measured width.
					if (emotion.indexOf("[\\f") > -1) {
						len = len + 2;
					}else{
						len = len + GetStringLength(emotion);
					}
					end++;
					start= end;
					idx = end;
					strReturn = strReturn+emotion;
					if(len > 25){
						strReturn = strReturn+"\r\n";
						len = 0;
					}
				}else{
					start++;
					end++;
					len = len + GetStringLength(strindex);
					idx = end;
					strReturn = strReturn+strindex;
					if(len > 25){
						strReturn = strReturn+"\r\n";
						len = 0;
					}
				}
			}
		}else{
			strReturn = str;
		}
		return "\r"+strReturn;
	}

	/**
	 * Characters from U+4E00 to U+9FA5 (CJK ideographs) count as 2 and every other char counts as
	 * 1. For example, "ab中" measures 4.
	 */
	public static int GetStringLength(String strHtmlStr) {
		char[] chars = strHtmlStr.toCharArray();
		int length = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >='\u4E00' && chars[i] <= '\u9FA5') {
				length = length + 2;
			} else {
				length++;
			}
		}
		return length;
	}
    
    /** 
	 * 
	  * @Title: deleteFaceString
	  * @Description: 删除末尾的7位表情字符串，不是表情时删除最后一个字符
	  * @param strParames
	  * @return String
	 */
	public static String deleteFaceString(String strParames){
		// If the last seven characters contain "[\f" or "[\a" and end with "]", all seven are
		// removed; for example, "hi[\f001]" becomes "hi". Otherwise one character is removed. An
		// empty string is returned as it is, and null throws NullPointerException.
		String strReturn = strParames;
		if(strParames.length() >= 7){
			String strLastSeven = strParames.substring(strParames.length()-7,strParames.length());
			String strLastOne = strParames.substring(strParames.length()-1,strParames.length());
			if (strLastSeven.indexOf("[\\f") > -1 && "]".equals(strLastOne)) {
				strReturn = strParames.substring(0,strParames.length()-7);
			}else if (strLastSeven.indexOf("[\\a") > -1 && "]".equals(strLastOne)) {
				strReturn = strParames.substring(0,strParames.length()-7);
			}else{
				strReturn =  strParames.substring(0,strParames.length()-1);
			}
		}else if(strParames.length() > 0){
			strReturn =  strParames.substring(0,strParames.length()-1);
		}
		return strReturn;
	}
}
