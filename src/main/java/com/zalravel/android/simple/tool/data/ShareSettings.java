/*
 * Holds the share settings, loads three of them from shared file 40 when built, and writes them
 * back when a share code is applied. forcedShare is only set in memory by applyCode and is neither
 * loaded nor saved.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.tool.Logger;

public class ShareSettings {
    /**
     * 是否开启朝亘分享
     */
    public boolean chaoGenShare = false;

    /**
     * 是否显示朝亘撤单线
     */
    public boolean showChaoGenLine = true;

    public boolean forcedShare = false;

    /**
     * 是否需要弹出分享设置
     */
    public boolean needShowSetShare = true;

    /**
     * 分享构造方法
     */
    public ShareSettings() {
        // Defaults are set before load because load passes each current value as the fallback, so
        // keys missing from the file keep these values.
        chaoGenShare = false;
        showChaoGenLine = true;
        forcedShare = false;
        needShowSetShare = true;
        load();
    }

    /**
     * 加载共享文件中的分享设置
     */
    private void load() {
        try {
            // Any failure while reading or parsing is swallowed, leaving the defaults in place.
            FileLoader fileLoader = new FileLoader(40, false);
            byte[] buf = fileLoader.read();
            fileLoader.close();
            if (buf != null && buf.length > 0) {
                String str = new String(buf);
                if (!AppUtil.isEmpty(str)) {
                    this.chaoGenShare = AppConfig.getInstance().isFlagEnabled(
                            str, "chaogenshare", this.chaoGenShare);
                    this.showChaoGenLine = AppConfig.getInstance()
                            .isFlagEnabled(str, "showcaogenchedankline",
                                    this.showChaoGenLine);
                    this.needShowSetShare = AppConfig.getInstance()
                            .isFlagEnabled(str,
                                    "needshowsetchaogenshare",
                                    this.needShowSetShare);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存数据到共享文件
     */
    private void save() {
        int i = 1;
        FileLoader fileLoader = null;
        try {
            fileLoader = new FileLoader(40, true);
        } catch (Exception e) {
        }
        byte[] b;
        try {
            // Writes three lines of key=0/1 text. Example: chaoGenShare true, showChaoGenLine true
            // and needShowSetShare false write
            // "chaogenshare=1\r\nshowcaogenchedankline=1\r\nneedshowsetchaogenshare=0\r\n", the
            // same keys load reads.
            String str = new StringBuilder(String.valueOf("")).append("chaogenshare=").append(this.chaoGenShare ? 1 : 0).append("\r\n").toString();
            str = new StringBuilder(String.valueOf(str)).append("showcaogenchedankline=").append(this.showChaoGenLine ? 1 : 0).append("\r\n").toString();
            if (!this.needShowSetShare) {
                i = 0;
            }
            str = new StringBuilder(String.valueOf(str)).append("needshowsetchaogenshare=").append(i).append("\r\n").toString();
            b = str.getBytes();
            fileLoader.write(b);
            fileLoader.close();
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
    }

    /**
     * Code "1" turns sharing on and "0" turns it off; both also clear needShowSetShare and save at
     * once. "2" only sets forcedShare, and any other code changes nothing.
     */
    public void applyCode(String code) {
        if (code.equals("0") || code.equals("1")) {
            boolean share;
            if (code.equals("1")) {
                share = true;
            } else {
                share = false;
            }
            this.chaoGenShare = share;
            this.needShowSetShare = false;
            save();
        } else if (code.equals("2")) {
            this.forcedShare = true;
        }
    }
}
