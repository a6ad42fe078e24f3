/*
 * Each method creates a new ShareClass and passes the title to showShare. The two methods differ
 * only in the share-target name string they pass.
 */
package com.lannelor.ekto.util;

import com.lannelor.ekto.oneshare.ShareClass;

public class SendToWX {

	public static void sendWxCircle(String title) {
        ShareClass o_ShareClass = new ShareClass();
        o_ShareClass.showShare("WechatMoments", title);
	}

	
	public static void sendWxChat(String title) {
        ShareClass o_ShareClass = new ShareClass();
        o_ShareClass.showShare("Wechat", title);
	}
        
        

        
}
