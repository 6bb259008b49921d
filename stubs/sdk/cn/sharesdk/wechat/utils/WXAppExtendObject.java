// Stand-in for the ShareSDK class cn.sharesdk.wechat.utils.WXAppExtendObject: the app-extend payload of a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
