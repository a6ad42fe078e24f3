package com.lannelor.ekto.oneshare;

import cn.sharesdk.framework.Platform;

/**
 * 来往分享平台，启动时注册到 ShareSDK。
 */
public class Laiwang extends Platform {
}
