package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.app.PadViewGroup;

/**
 * List page whose setTitle picks a default title from the action id and broker id when no title
 * was supplied. The public extraInfo field starts as an empty string, not null.
 */
public class CancelEntrustPage extends ListTableView {
	public String extraInfo = "";

	@Override
	public void setTitle() {
		// 标题为空时，按功能号取默认标题
		if (AppConfig.config.padMode
				|| ((PadViewGroup) pageHolder
				.getViewGroup(pageInfo)).isLargeScreen()) {
			// A title that is already set and non-empty is never overwritten, so a caller can
			// override every default below by setting pageState.title before this runs.
			if (pageState.title == null || pageState.title.equals("")) {
				pageState.title = AppUtil.getParam("PARAM_TITLE",
						true);
				// The action-id table is only a fallback. A non-empty PARAM_TITLE always wins over
				// it.
				if (pageState.title == null || pageState.title.equals("")) {
					// Several ids map to the same text, either through stacked case labels or
					// through separate cases with equal strings. When changing a shared title,
					// change every id that should follow it.
					switch (pageState.actionId) {
					case 1071:
						pageState.title = "持仓消息";
						break;
					case 2105:
						pageState.title = "查撤委托";
						break;
					case 2106:
						pageState.title = "查询资金";
						break;
					case 2107:
						// For this id the title depends on the configured broker. Only the two
						// listed broker ids get the second text; every other broker gets the
						// first.
						if (AppConfig.config.brokerId != 1602
								&& AppConfig.config.brokerId != 3800) {
							pageState.title = "查询股票";
						} else {
							pageState.title = "我的持仓";
						}
						break;
					case 2108:
						pageState.title = "当日委托";
						break;
					case 2109:
						pageState.title = "当日成交";
						break;
					case 2120:
						pageState.title = "资产总值";
						break;
					case 2121:
						pageState.title = "历史成交";
						break;
					case 2123:
						pageState.title = "资金流水";
						break;
					case 2124:
						pageState.title = "交割单查询";
						break;
					case 2125:
						pageState.title = "查询配号";
						break;
					case 2126:
						pageState.title = "股东资料";
						break;
					case 2132:
						pageState.title = "转账流水";
						break;
					case 2137:
						pageState.title = "转账流水";
						break;
					case 2139:
						pageState.title = "资金归集";
						break;
					case 2141:
						pageState.title = "调拨流水";
						break;
					case 2146:
						pageState.title = "持仓产品";
						break;
					case 2153:
						pageState.title = "对账单查询";
						break;
					case 2154:
						pageState.title = "计划转账查询";
						break;
					case 2155:
						pageState.title = "历史内转查询";
						break;
					case 2515:
					case 4160:
						pageState.title = "分红设置";
						break;
					case 2519:
						pageState.title = "撤销委托";
						break;
					case 2520:
					case 2655:
					case 4158:
					case 4620:
					case 12385:
						pageState.title = "历史委托";
						break;
					case 2521:
					case 4157:
					case 4621:
					case 4699:
						pageState.title = "历史成交";
						break;
					case 2522:
						pageState.title = "当日委托";
						break;
					case 2524:
						pageState.title = "基金转换";
						break;
					case 2525:
						pageState.title = "基金净值";
						break;
					case 2526:
					case 4161:
						pageState.title = "基金开户";
						break;
					case 2528:
						pageState.title = "基金账户";
						break;
					case 2530:
						pageState.title = "基金公司";
						break;
					case 2533:
					case 4125:
					case 4361:
					case 4617:
						pageState.title = "持仓基金";
						break;
					case 2534:
						pageState.title = "可认购基金";
						break;
					case 2535:
						pageState.title = "可申购基金";
						break;
					case 2603:
						pageState.title = "可定投基金";
						break;
					case 2607:
						// Only broker 3300 gets the alternate title for this id. Any other broker
						// falls to the default branch.
						switch (AppConfig.config.brokerId) {
						case 3300:
							pageState.title = "基金定投";
							break;
						default:
							pageState.title = "已定投基金";
							break;
						}
						break;
					case 2612:
						pageState.title = "一键式开户";
						break;
					case 2613:
						// The combination title depends on the PARAM_YIJIAN_XIANSHI parameter.
						// Only the exact string "1120" selects the first text; any other value
						// selects the second.
						if (AppUtil.getParam(
								"PARAM_YIJIAN_XIANSHI",
								false).equals("1120")) {
							pageState.title = "组合基金";
						} else {
							pageState.title = "组合申购";
						}
						break;
					case 2614:
						pageState.title = "组合赎回";
						break;
					case 2623:
						pageState.title = "LOF历史委托";
						break;
					case 2626:
						pageState.title = "LOF历史成交";
						break;
					case 2656:
						pageState.title = "查撤委托";
						break;
					case 3001:
						pageState.title = "委托查询";
						break;
					case 3002:
						pageState.title = "三板撤单";
						break;
					case 3004:
						pageState.title = "三板行情";
						break;
					case 3502:
						pageState.title = "提前购回";
						break;
					case 3503:
						pageState.title = "委托查询";
						break;
					case 3505:
						pageState.title = "历史委托查询";
						break;
					case 3507:
						pageState.title = "未到期查询";
						break;
					case 3509:
						pageState.title = "续作终止";
						break;
					case 3510:
						pageState.title = "续作终止";
						break;
					case 3512:
						pageState.title = "预约提前购回";
						break;
					case 3516:
						pageState.title = "质押明细查询";
						break;
					case 4007:
						pageState.title = "委托撤单";
						break;
					case 4008:
						pageState.title = "资金查询";
						break;
					case 4009:
						pageState.title = "股票查询";
						break;
					case 4010:
						pageState.title = "查询委托";
						break;
					case 4011:
						pageState.title = "当日成交";
						break;
					case 4012:
						pageState.title = "查询资产";
						break;
					case 4013:
						// There are three outcomes here, checked in order: broker 1300, then
						// broker 3300, then all other brokers. The case below follows the same
						// pattern.
						if (AppConfig.config.brokerId == 1300) {
							pageState.title = "融资负债";
						} else if (AppConfig.config.brokerId == 3300) {
							pageState.title = "融资负债查询";
						} else {
							pageState.title = "融资合约";
						}
						break;
					case 4014:
						if (AppConfig.config.brokerId == 1300) {
							pageState.title = "融券负债";
						} else if (AppConfig.config.brokerId == 3300) {
							pageState.title = "融券负债查询";
						} else {
							pageState.title = "融券合约";
						}
						break;
					case 4018:
						pageState.title = "转账流水";
						break;
					case 4028:
						pageState.title = "划转撤单";
						break;
					case 4029:
						// The margin-trading history and statement ids from here to 4040 share one
						// rule. Brokers 1600 and 1602 get the short title, and every other broker
						// gets the title prefixed with the margin-trading wording.
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageState.title = "融资融券历史成交查询";
						} else {
							pageState.title = "历史成交";
						}
						break;
					case 4030:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageState.title = "融资融券历史委托查询";
						} else {
							pageState.title = "历史委托";
						}
						break;
					case 4031:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageState.title = "融资融券资金流水";
						} else {
							pageState.title = "资金流水";
						}
						break;
					case 4033:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							// This is a nested broker check that runs only for brokers other than
							// 1600 and 1602. Brokers 1300 and 3300 get the short contract title
							// here.
							if (AppConfig.config.brokerId != 1300
									&& AppConfig.config.brokerId != 3300) {
								pageState.title = "融资融券信用合约未平仓查询";
							} else {
								pageState.title = "合约查询";
							}
						} else {
							pageState.title = "信用合约未平仓查询";
						}
						break;
					case 4034:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							// This is the nested check for closed contracts. Brokers 3000 and 3001
							// get their own title, and it is reached only when the broker is not
							// 1600 or 1602.
							if (AppConfig.config.brokerId != 3001
									&& AppConfig.config.brokerId != 3000) {
								pageState.title = "融资融券信用合约已平仓查询";
							} else {
								pageState.title = "已了结合约查询";
							}
						} else {
							pageState.title = "信用合约已平仓查询";
						}
						break;
					case 4038:
						pageState.title = "查询担保品";
						break;
					case 4039:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageState.title = "融资融券交割单查询";
						} else {
							pageState.title = "交割单查询";
						}
						break;
					case 4040:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageState.title = "融资融券对账单查询";
						} else {
							pageState.title = "对账单查询";
						}
						break;
					case 4050:
						pageState.title = "划转流水";
						break;
					case 4051:
						// For ids 4051 to 4054, broker 3300 gets the longer wording. Every other
						// broker gets the short form.
						if (AppConfig.config.brokerId == 3300) {
							pageState.title = "融资标的";
						} else {
							pageState.title = "标的券查询";
						}
						break;
					case 4052:
						if (AppConfig.config.brokerId == 3300) {
							pageState.title = "融券券源查询";
						} else {
							pageState.title = "可融证券";
						}
						break;
					case 4053:
						if (AppConfig.config.brokerId == 3300) {
							pageState.title = "融资负债明细";
						} else {
							pageState.title = "融资债细";
						}
						break;
					case 4054:
						if (AppConfig.config.brokerId == 3300) {
							pageState.title = "融券负债明细";
						} else {
							pageState.title = "融券债细";
						}
						break;
					case 4055:
						pageState.title = "负债变动流水";
						break;
					case 4056:
						pageState.title = "非交易委托过户";
						break;
					case 4057:
						pageState.title = "资金历史";
						break;
					case 4070:
						pageState.title = "专项股票头寸";
						break;
					case 4071:
						pageState.title = "专项资金头寸";
						break;
					case 4079:
						pageState.title = "已偿还融资负债";
						break;
					case 4080:
						pageState.title = "已偿还融券负债";
						break;
					case 4081:
						pageState.title = "历史非交易划转查询";
						break;
					case 4084:
						pageState.title = "转融通预约标的信息查询";
						break;
					case 4085:
						pageState.title = "预约合约查询";
						break;
					case 4087:
						pageState.title = "查询专项头寸标的券";
						break;
					case 4088:
						pageState.title = "查询专项证券申报委托";
						break;
					case 4090:
						pageState.title = "转融券预约期限费率查询";
						break;
					case 4092:
					case 12366:
						pageState.title = "新股申购额度查询";
						break;
					case 4093:
						pageState.title = "新股配号查询";
						break;
					case 4094:
					case 12384:
						pageState.title = "新股中签查询";
						break;
					case 4096:
					case 12335:
						pageState.title = "委托查询";
						break;
					case 4111:
						pageState.title = "服务策略";
						break;
					case 4117:
						pageState.title = "预约取款";
						break;
					case 4131:
						pageState.title = "可认购产品";
						break;
					case 4132:
						pageState.title = "可申购产品";
						break;
					case 4155:
						pageState.title = "当日委托";
						break;
					case 4156:
						pageState.title = "撤销委托";
						break;
					case 4159:
						pageState.title = "持仓产品";
						break;
					case 4162:
						pageState.title = "紫金账户查询";
						break;
					case 4254:
						pageState.title = "ETF委托撤单";
						break;
					case 4255:
						pageState.title = "现金认购查询";
						break;
					case 4260:
					case 4264:
						pageState.title = "股票认购查询";
						break;
					case 4262:
						pageState.title = "深市认购查询";
						break;
					case 4616:
						pageState.title = "委托撤单";
						break;
					case 4622:
						pageState.title = "本期多空比";
						break;
					case 4623:
						pageState.title = "本期委托查询";
						break;
					case 4624:
						pageState.title = "下期委托查询";
						break;
					case 4625:
						pageState.title = "本期委托盈亏预估";
						break;
					case 4638:
						pageState.title = "行情查询";
						break;
					case 4654:
						pageState.title = "基金撤单";
						break;
					case 4655:
						pageState.title = "查询委托";
						break;
					case 4656:
						pageState.title = "查询成交";
						break;
					case 4674:
						pageState.title = "质押明细查询";
						break;
					case 4677:
						pageState.title = "未到期回购查询";
						break;
					case 4678:
						pageState.title = "标准券明细查询";
						break;
					case 12336:
						pageState.title = "查询可申购新股";
						break;
					case 12365:
						pageState.title = "证券出借合约查询";
						break;
					case 12367:
						pageState.title = "历史成交汇总";
						break;
					case 12850:
						pageState.title = "基金盘后历史委托";
						break;
					case 12851:
						pageState.title = "基金盘后历史成交";
						break;
					case 13450:
						pageState.title = "日版综合查询";
						break;
					case 13451:
						pageState.title = "周版综合查询";
						break;
					case 13452:
						pageState.title = "周版撤单查询";
						break;
					case 13665:
						pageState.title = "债券撤单";
						break;
					case 17620:
						pageState.title = "可行权持仓";
						break;
					case 17621:
						pageState.title = "当日行权交割明细";
						break;
					case 17622:
						pageState.title = "当日义务仓被指派";
						break;
					case 17623:
						pageState.title = "行权指派欠资查询";
						break;
					case 17624:
						pageState.title = "行权指派欠券查";
						break;
					case 17625:
						pageState.title = "历史行权交割明细";
						break;
					case 17626:
						pageState.title = "历史义务仓被指派";
						break;
					case 17627:
						pageState.title = "行权交割流水";
						break;
					case 17650:
						pageState.title = "可撤委托";
						break;
					case 17652:
						pageState.title = "当日委托";
						break;
					case 17653:
						pageState.title = "资金持仓";
						break;
					case 17654:
						pageState.title = "备兑股份";
						break;
					case 17655:
						pageState.title = "历史成交";
						break;
					case 17659:
						pageState.title = "备兑股份不足";
						break;
					case 17660:
						pageState.title = "历史委托";
						break;
					case 17661:
						pageState.title = "对账单资金资产";
						break;
					case 17662:
						pageState.title = "对账单合约资产";
						break;
					case 17663:
						pageState.title = "对账单资金流水";
						break;
					case 17664:
						pageState.title = "账号查询";
						break;
					case 20013:
						pageState.title = "OTC电子合同查询";
						pageState.title = "转融券预约期限费率查询";
						break;
					case 20050:
						pageState.title = "OTC产品查询";
						break;
					case 20051:
						pageState.title = "OTC当日委托";
						break;
					case 20052:
						pageState.title = "OTC委托撤单";
						break;
					case 20053:
						pageState.title = "OTC份额查询";
						break;
					// An action id that is not listed reads PARAM_TITLE again, the same call as
					// before the switch. The title can therefore still be null or empty after this
					// method returns.
					default:
						pageState.title = AppUtil
								.getParam("PARAM_TITLE", true);
						break;
					}
				}
			}
			// This check sits outside the title checks but inside the screen check. On a pad or
			// large screen the account load therefore runs whether the title came from the caller,
			// from PARAM_TITLE or from the table below. It is skipped only while the page is
			// marked dirty.
			if (!dirty) {
				loadAccountInfo();
			}
		}
	}
}
