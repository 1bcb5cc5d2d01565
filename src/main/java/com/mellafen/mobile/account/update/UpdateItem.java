/*
 * One page update package read from the version XML, holding its name, directory, signVersion and
 * download URL; each starts empty.
 */
package com.mellafen.mobile.account.update;

/**
 * @Description :更新包项
 * 
 */
public class UpdateItem {
	final TimedUrl owner;

	protected UpdateItem(TimedUrl versionInfo) {
		this.owner = versionInfo;
		name = "";
		dirName = "";
		signVersion = "";
		url = "";
	}

	public String name;
	public String dirName;
	public String signVersion;
	public String url;
}
