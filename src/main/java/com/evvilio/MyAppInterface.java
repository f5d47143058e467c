/*
 * Contract for installing, removing and launching apps, and for showing an install dialog.
 */
package com.evvilio;

import android.os.Bundle;

public interface MyAppInterface {
	public void installApp(Bundle data);//安装程序
	public void unInstallApp(String packageName);//卸载程序
	public void startApp(String packageName);//启动程序
	public void showInstallDialog(int position, Bundle bundle);
}
