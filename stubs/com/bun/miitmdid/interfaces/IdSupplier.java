/* 替身：MSA移动安全联盟设备标识SDK（无法从仓库获取），只含本项目调用的成员。 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
	String getOAID();

	String getVAID();

	String getAAID();
}
