/*
 * Validates the login form of TradeLoginPage and, when every check passes, fills a shared
 * AccountInfo session and sends the login request with loginStep 1. Checks run in a fixed order,
 * verification code, account, password, then communication or dynamic password, and the first
 * failure shows dialog 941 with the record's dialog title and stops. Page type 4020, or an rzrq
 * account on page type 2050 or 10090, fills AppConfig.addressLoader; other 2050 and 10090 logins
 * fill AppConfig.accountSession; any other page type sends the request without touching either. A
 * click while m_bHaveSending is set does nothing.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.AccountInfo;

/**
 * 委托页面确认按钮点击处理
 * 负责验证输入并启动交易流程
 *
 */
class OrderSubmitClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    OrderSubmitClickListener(TradeLoginPage page) {
        this.page = page;
    }

    /**
     * 处理按钮点击事件
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        if (!page.m_bHaveSending) {
            // 读取本地保存的 tztcellindex
            String savedBranchCode = AppConfig.getPreferences().getValue(
                    "tztcellindex", 0
            );
            // loginMode 2 reads the editable account field; any other mode reads the account text
            // view.
            String account;
            // 获取交易账号
            if (AppConfig.config.loginMode == 2) {
                account = page.accountEdit.getText().toString();
            } else {
                account = page.accountText.getText().toString();
            }
            // 获取交易密码
            String password = page.passwordEdit.getText().toString();
            String commPassword = "";  // 通讯密码
            String dynPassword = "";   // 动态口令
            String verifyCodeText = ""; // 验证码
            // 根据特定交易类型获取验证码
            if ((AppConfig.config.brokerId == 2700) || (AppConfig.config.brokerId == 2702)
                    || (AppConfig.config.brokerId == 1200)) {
                // Only these three broker ids read the verification code; for every other broker
                // it stays empty.
                verifyCodeText = page.verifyCodeEdit.getText().toString();
            }
            // Fails only in verify-code mode (m_bSelected false), when one of those three brokers
            // left the code empty or a typed code differs from page.verifyCode; for any other
            // broker the text is empty, so neither clause holds and the check passes.
            if (!page.m_bSelected
                    && (((AppConfig.config.brokerId == 2700) || (AppConfig.config.brokerId == 2702)
                    || (AppConfig.config.brokerId == 1200))
                    && (AppUtil.isEmpty(verifyCodeText))
                    || ((!AppUtil.isEmpty(verifyCodeText)) && (!verifyCodeText.equals(page.verifyCode))))) {
                page.startDialog(941, page.record.dialogTitle, "验证码不正确!", 3);
            } else {
                // Account and password are only compared with the empty string, not trimmed, so a
                // single space passes.
                if (account.equals("")) {
                    page.startDialog(941, page.record.dialogTitle, "交易账号不能为空!", 3);
                } else {
                    if (password.equals("")) {
                        page.startDialog(941, page.record.dialogTitle, "交易密码不能为空!", 3);
                    } else {
                        // 需要通讯密码时校验通讯密码，否则校验动态口令
                        if (((page.pageInfo.pageType != 2050)
                                && (page.pageInfo.pageType != 10090))
                                || (AppConfig.accountSession == null)
                                || (!AppConfig.accountSession.needCommPassword)) {
                            // Reached unless the page is 2050 or 10090 with an accountSession that
                            // needs a communication password; here page type 4020 requires one
                            // when addressLoader asks for it, and otherwise authMode 1 in
                            // dynamic-password mode requires a dynamic password.
                            if ((page.pageInfo.pageType == 4020)
                                    && (AppConfig.addressLoader != null)
                                    && (AppConfig.addressLoader.needCommPassword)) {
                                commPassword = page.commPwdEdit.getText().toString();
                                if (commPassword.equals("")) {
                                    page.startDialog(941, page.record.dialogTitle, "通讯密码不能为空!", 3);
                                    return;
                                }
                            } else if ((page.record.authMode == 1) && (page.m_bSelected)) {
                                // 处理动态口令
                                dynPassword = page.dynPwdEdit.getText().toString();
                                if (dynPassword.equals("")) {
                                    page.startDialog(941, page.record.dialogTitle, "动态口令不能为空!", 3);
                                    return;
                                }
                            }
                        } else {
                            // Page type 2050 or 10090 whose existing accountSession needs a
                            // communication password.
                            commPassword = page.commPwdEdit.getText().toString();
                            if (commPassword.equals("")) {
                                page.startDialog(941, page.record.dialogTitle, "通讯密码不能为空!", 3);
                                return;
                            }
                        }
                        // needVerify is worked out again on every submit from the selected branch
                        // name, so a true value from an earlier click is cleared.
                        page.needVerify = false;
                        String branchName = "";
                        // 检查是否为融资融券账号
                        if ((page.branchIndex >= 0)
                                && (page.branchNames != null)
                                && (page.branchNames.size() > 0)
                                && (page.branchIndex < page.branchNames.size())) {
                            // The name is read one slot past branchIndex: branchIndex 2, from
                            // spinner position 3, reads branchNames.get(3), and branchIndex at the
                            // last position gives an empty name.
                            if (page.branchNames.size() > page.branchIndex + 1) {
                                branchName = page.branchNames.get(page.branchIndex + 1);
                            }
                        }
                        // A name containing 融资融券 sets needVerify; toLowerCase leaves the Chinese
                        // text unchanged.
                        if (branchName.toLowerCase().indexOf("融资融券") >= 0) {
                            page.needVerify = true;
                        }
                        // 非4020页面时判断是否按融资融券账号登录
                        boolean isRzrqAccount = false;
                        // Page type 4020 always takes the addressLoader path below, so
                        // isRzrqAccount is only worked out for other pages.
                        if (page.pageInfo.pageType != 4020) {
                            // True when loginMode is 2 and needVerify is set, or for brokers 1500,
                            // 1501 and 1502 when the second element of the selected tab's String[]
                            // tag starts with rzrq; that tag is read only when the first part is
                            // false and the broker matches, so such tabs must carry a tag of at
                            // least two elements.
                            isRzrqAccount = ((AppConfig.config.loginMode == 2) && page.needVerify)
                                    || (((AppConfig.config.brokerId == 1500)
                                    || (AppConfig.config.brokerId == 1501)
                                    || (AppConfig.config.brokerId == 1502))
                                    && ((String[]) page.tabTexts[page.tabIndex].getTag())[1].startsWith("rzrq"));
                        }
                        if ((page.pageInfo.pageType == 4020)
                                || (isRzrqAccount && ((page.pageInfo.pageType == 2050)
                                || (page.pageInfo.pageType == 10090)))) {
                            // 融资融券账号信息
                            if (AppConfig.addressLoader == null) {
                                // addressLoader is created on first use and reused afterwards, so
                                // flags such as needCommPassword and a set accountType carry over
                                // between logins.
                                AppConfig.addressLoader = new AccountInfo();
                            }
                            AppConfig.addressLoader.account = account;
                            AppConfig.addressLoader.password = password;
                            // The branch code starts from the saved tztcellindex preference and is
                            // replaced below only in loginMode 2 with a valid branchIndex.
                            AppConfig.addressLoader.branchCode = savedBranchCode;
                            if (AppUtil.isEmpty(AppConfig.addressLoader.accountType)) {
                                // The default type applies only when none is set yet; loginMode 2
                                // overwrites it from the account type list.
                                AppConfig.addressLoader.accountType = "RZRQZJACCOUNT";
                            }
                            if (AppConfig.addressLoader.needCommPassword) {
                                AppConfig.addressLoader.comPassword = commPassword;
                            }
                            // 处理动态口令
                            if ((page.record.authMode == 1) && (page.m_bSelected)) {
                                // In dynamic-password mode with authMode 1, brokers 2700 and 2702
                                // store the communication password in comPassword, while every
                                // other broker stores the dynamic password.
                                if ((AppConfig.config.brokerId == 2700)
                                        || (AppConfig.config.brokerId == 2702)) {
                                    AppConfig.addressLoader.comPassword = commPassword;
                                } else {
                                    AppConfig.addressLoader.dynamicPassword = dynPassword;
                                }
                            } else if (AppConfig.addressLoader.hasDynamicPassword) {
                                AppConfig.addressLoader.dynamicPassword = dynPassword;
                            }
                            // 处理不同类型的账号
                            if (AppConfig.config.loginMode == 2) {
                                // A missing or out-of-range account type in loginMode 2 stops the
                                // login with a prompt, after the session fields above have already
                                // been written.
                                if ((page.accountTypeIndex >= 0)
                                        && (page.accountTypeCodes != null)
                                        && (page.accountTypeCodes.size() > 0)
                                        && (page.accountTypeIndex < page.accountTypeCodes.size())) {
                                    AppConfig.addressLoader.accountType = page.accountTypeCodes.get(page.accountTypeIndex);
                                    // For broker ids 1200 to 1299 with type khbh, the account is
                                    // left-padded with zeros to 12 characters, so 12345 becomes
                                    // 000000012345; accounts of 12 or more characters are left as
                                    // they are.
                                    if ((AppConfig.config.brokerId >= 1200)
                                            && (AppConfig.config.brokerId < 1300)
                                            && (AppConfig.addressLoader.accountType.toLowerCase().equals("khbh"))
                                            && (AppConfig.addressLoader.account.length() < 12)) {
                                        int padCount = 12 - AppConfig.addressLoader.account.length();
                                        for (int i = 0; i < padCount; i++) {
                                            AppConfig.addressLoader.account = ("0" + AppConfig.addressLoader.account);
                                        }
                                    }
                                    if ((page.branchIndex >= 0)
                                            && (page.branchCodes != null)
                                            && (page.branchCodes.size() > 0)
                                            && (page.branchIndex < page.branchCodes.size())) {
                                        // branchIndex -1, from spinner position 0, keeps the
                                        // preference value.
                                        AppConfig.addressLoader.branchCode = page.branchCodes.get(page.branchIndex);
                                    }
                                } else {
                                    page.startDialog(941, page.record.dialogTitle, "选择账号类型!", 3);
                                    return;
                                }
                            }
                        } else if ((page.pageInfo.pageType == 2050) || (page.pageInfo.pageType == 10090)) {
                            // 普通账号信息
                            if (AppConfig.accountSession == null) {
                                // accountSession is likewise created once and reused across
                                // logins.
                                AppConfig.accountSession = new AccountInfo();
                            }
                            AppConfig.accountSession.account = account;
                            AppConfig.accountSession.password = password;
                            if (AppUtil.isEmpty(AppConfig.accountSession.accountType)) {
                                // ZJACCOUNT is the default only while no account type is set.
                                AppConfig.accountSession.accountType = "ZJACCOUNT";
                            }
                            if (AppConfig.accountSession.needCommPassword) {
                                AppConfig.accountSession.comPassword = commPassword;
                            }
                            // 处理动态口令
                            if ((page.record.authMode == 1) && (page.m_bSelected)) {
                                if ((AppConfig.config.brokerId == 2700)
                                        || (AppConfig.config.brokerId == 2702)) {
                                    AppConfig.accountSession.comPassword = commPassword;
                                } else {
                                    AppConfig.accountSession.dynamicPassword = dynPassword;
                                }
                            } else if (AppConfig.accountSession.hasDynamicPassword) {
                                AppConfig.accountSession.dynamicPassword = dynPassword;
                            }
                            // 处理不同类型的账号
                            if (AppConfig.config.loginMode == 2) {
                                // Same account type, padding and branch rules as the addressLoader
                                // path, applied to accountSession.
                                if ((page.accountTypeIndex >= 0)
                                        && (page.accountTypeCodes != null)
                                        && (page.accountTypeCodes.size() > 0)
                                        && (page.accountTypeIndex < page.accountTypeCodes.size())) {
                                    AppConfig.accountSession.accountType = page.accountTypeCodes.get(page.accountTypeIndex);
                                    if ((AppConfig.config.brokerId >= 1200)
                                            && (AppConfig.config.brokerId < 1300)
                                            && (AppConfig.accountSession.accountType.toLowerCase().equals("khbh"))
                                            && (AppConfig.accountSession.account.length() < 12)) {
                                        int padCount = 12 - AppConfig.accountSession.account.length();
                                        for (int i = 0; i < padCount; i++) {
                                            AppConfig.accountSession.account = ("0" + AppConfig.accountSession.account);
                                        }
                                    }
                                    if ((page.branchIndex >= 0)
                                            && (page.branchCodes != null)
                                            && (page.branchCodes.size() > 0)
                                            && (page.branchIndex < page.branchCodes.size()))
                                        AppConfig.accountSession.branchCode = page.branchCodes.get(page.branchIndex);
                                } else {
                                    page.startDialog(941, page.record.dialogTitle, "选择账号类型!", 3);
                                    return;
                                }
                            }
                        }
                        page.record.hideKeyboard();
                        page.loginStep = 1;
                        // loginStep 1 is set before createReq; the delete button uses step 2
                        // through the same call.
                        page.createReq(false);
                    }
                }
            }
        }
    }
}
