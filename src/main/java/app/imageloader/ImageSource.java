package app.imageloader;

/**
 * Where an image is loaded from, as noted beside each constant.
 */
public enum ImageSource {
	NET,             //图片从网络加载
	LOCAL,           //图片从本地加载
	UNINSTALL_APK,   //加载未安装的apk文件中的图片
	INSTALL_APK,     //加载已安装的apk文件中的图片
	RESOURCE,        //图片从Resources的加载
	NET_ZIP,         //图片从网络的zip包中加载
}
