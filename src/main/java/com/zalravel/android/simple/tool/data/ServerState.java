/*
 * Tracks one server address with its trade type code and a force flag, and decides whether it can
 * be used: usable means a non-empty address and either the type's login flag in AppConfig or the
 * force flag.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

/**
 * 服务器状态对象类
 */
public class ServerState {
    private String address = "";
    private String wtType = "0";
    private boolean bIsForce = false;

    /**
     * 获取Address值
     */
    public String getAddress() {
        return address;
    }

    /**
     * 更新状态
     */
    public void update(String address, String wtType) {
        this.address = address;
        this.wtType = wtType;
        this.bIsForce = false;
    }

    /**
     * 更新状态
     */
    public void updateForced(String address, String wtType, boolean isForce) {
        // update runs first because it clears bIsForce; the flag given here then replaces it.
        this.update(address, wtType);
        this.bIsForce = isForce;
    }

    /**
     * 是否正常登录
     */
    public boolean isTypeEnabled(String wtType) {
        // Any type that toInt maps to 1 or below, such as "0" or "1", needs trade login; "2", "3"
        // and "8" each need their own login; "9" needs gongGaoReady in login mode 0 and
        // rzrqLoggedIn in any other mode.
        if ((AppUtil.toInt(wtType) <= 1 && AppConfig.tradeLoggedIn)
                || ("2".equals(wtType) && AppConfig.rzrqLoggedIn)
                || ("3".equals(wtType) && AppConfig.optionLoggedIn)
                || ("8".equals(wtType) && AppConfig.isCreditLoggedIn)
                || ("9".equals(wtType) && ((AppConfig.gongGaoReady
                        && AppConfig.config.loginMode == 0)
                        || (AppConfig.rzrqLoggedIn && AppConfig.config.loginMode != 0)))) {
            return true;
        }
        return false;
    }

    public String getType() {
        return wtType;
    }

    public boolean isUsable() {
        return (isTypeEnabled(wtType) || this.bIsForce)
                && !AppUtil.isEmpty(address);
    }
}
