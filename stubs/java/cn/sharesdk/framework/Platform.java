// Stand-in for ShareSDK's platform base class: a share target that ShareSDK.registerPlatform accepts.
package cn.sharesdk.framework;

public abstract class Platform {
}
