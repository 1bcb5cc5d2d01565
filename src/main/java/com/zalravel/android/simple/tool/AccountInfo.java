package com.zalravel.android.simple.tool;

/*
 * 交易账号的登录记录: 账号, 密码, 营业部与登录后服务器返回的信息.
 */
public class AccountInfo {
	public String account = "";
	public String accountNo = "";
	public String accountType = "";
	public String accountTypeCode = "";
	public String defaultAccountType = "";
	public String wtAccount = "";
	public String wtAccountType = "";
	public String accountName = "";
	public String accountKey = "";
	public String primaryAccount = "";
	public String secondaryAccount = "";
	public String fallbackAccount = "";
	public String altAccount = "";
	public String holderAccount = "";
	public String fundAccount = "";
	public String customerNo = "";
	public String userName = "";
	public String userCode = "";
	public String label = "";
	public String name = "";
	public String code = "";
	public String market = "";
	public String password = "";
	public String comPassword = "";
	public String dynamicPassword = "";
	public String verifyCode = "";
	public String yybCode = "";
	public String branch = "";
	public String branchCode = "";
	public String branchNo = "";
	public String osKey = "";
	public String sysNodeId = "";
	public String lastNetAddr = "";
	public String lastLoginTime = "";
	public String reservedInfo = "";
	public String riskName = "";
	public String lead = "";
	public String noticeText = "";
	public String fundCode = "";
	public String extraValue = "";
	public String cellIndex = "";
	// 风险等级, 未测评时为 -1
	public int riskLevel = -1;
	public boolean needCommPassword;
	public boolean hasDynamicPassword;
	public boolean isDefault;
	public boolean enabled;
	public boolean flagged;
}
