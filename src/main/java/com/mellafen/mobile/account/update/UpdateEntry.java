/*
 * Holds one pending change, built by WebUpdater.buildUpdateList and used by applyUpdate. localPath
 * is filesDir/www/dirName/name.
 */
package com.mellafen.mobile.account.update;

class UpdateEntry{
	final WebUpdater owner;  
    /* 
     * type 0:特定目录例如pages/popup改变了,（包括目录下的任何文件改变）,
     * 		1:特定目录例如pages/popup变为新目录
     * 		2:特定目录例如pages/popup删除 这时类型为2，则字段dirName/url/md5都为空
     */
	public int type;
	public String dirName;
	public String localPath;
	public String zipName;
	public String url;
	public String md5;

	UpdateEntry(WebUpdater owner) {
		this.owner = owner;
	}
}
