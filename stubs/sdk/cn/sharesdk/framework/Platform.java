// Stand-in for the ShareSDK class cn.sharesdk.framework.Platform: a share platform (WeChat, QQ...), a type only here.
package cn.sharesdk.framework;

public class Platform {
}
