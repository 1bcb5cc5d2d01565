/*
 * Holder for one server entry: name, address, port, label and remark, plus an index. Every
 * constructor starts index at -1 and the text fields at empty; the five-argument constructors then
 * overwrite the text fields, so a null argument leaves null, and the no-argument one leaves port
 * at 0.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 交易行情资讯服务器类
 */
public class ServerInfo {
    public String address;
    public int index;
    public String label;
    public String name;
    public int port;
    public String remark;

    public ServerInfo() {
        this.name = "";
        this.address = "";
        this.label = "";
        this.remark = "";
        this.index = -1;
    }

    public ServerInfo(String name, String address, int port, String label, String remark) {
        this.name = "";
        this.address = "";
        this.label = "";
        this.remark = "";
        this.index = -1;
        this.name = name;
        this.address = address;
        this.port = port;
        this.label = label;
        this.remark = remark;
    }

    /**
     * Same as the int constructor except that the port arrives as text.
     */
    public ServerInfo(String name, String address, String port, String label, String remark) {
        this.name = "";
        this.address = "";
        this.label = "";
        this.remark = "";
        this.index = -1;
        this.name = name;
        this.address = address;
        // The port text is converted with AppUtil.toInt.
        this.port = AppUtil.toInt(port);
        this.label = label;
        this.remark = remark;
    }
}
