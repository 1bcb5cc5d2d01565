package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.LinkRequest;

/**
 * Picks one list query per page id and sends it. Subclasses ListTableView and relies on its
 * requestSent, initialized and hiddenSegmentIndex fields.
 */
public class CancelEntrustPage extends ListTableView {
	// 反查代码
	public String extraInfo = "";
	boolean holdFlag;

	// 按当前页面编号选择并发送查询请求
	@Override
	public void createReq(boolean noCache) {
		LinkRequest request = null;
		// Reset on every call, including the calls that return early.
		hiddenSegmentIndex = -1;
		// When skipPageChecks is set, the special dispatch and the 2050, 4020 and 4691 prompts are
		// all skipped and the request is built at once.
		if (!AppConfig.config.skipPageChecks) {
			// A true result means the page was handled elsewhere. Nothing is sent and requestSent
			// is left as it was.
			if (ActionDispatcher.dispatchSpecial(PageState.currentPageId, noCache,
					ActionDispatcher.ownerOf(hostView)))
				return;
			// The checks run in a fixed order: special dispatch, then 2050, then 4020, then 4691.
			// Only the first one that applies opens its page. The current page id is saved before
			// each redirect, and the method returns without touching requestSent, so a later call
			// can build the request once the prompt is done.
			if (!AppConfig.alert2050Shown
					&& AppConfig.needsPage2050(PageState.currentPageId, 0)) {
				AppConfig.savePendingPage(PageState.currentPageId);
				ActionDispatcher.openPage(2050, null, null,
						ActionDispatcher.ownerOf(hostView));
				return;
			}
			if (!AppConfig.alert4020Shown
					&& AppConfig.needsPage4020(PageState.currentPageId)) {
				AppConfig.savePendingPage(PageState.currentPageId);
				ActionDispatcher.openPage(4020, null, null,
						ActionDispatcher.ownerOf(hostView));
				return;
			}
			if (!AppConfig.alert4691Shown
					&& AppConfig.needsPage4691(PageState.currentPageId)) {
				AppConfig.savePendingPage(PageState.currentPageId);
				ActionDispatcher.openPage(4691, null, null,
						ActionDispatcher.ownerOf(hostView));
				return;
			}
		}

		// requestSent is set before the request is built, so a second call does nothing until
		// something clears the flag. This holds even when no case matches and nothing is sent.
		// Page 2100 never sends a request from here.
		if (!requestSent && PageState.currentPageId != 2100) {
			requestSent = true;
			// Only mode 1 is cleared here. Every other mode is left as it is.
			if (PageState.pageMode == 1)
				PageState.pageMode = 0;
			switch (PageState.currentPageId) {
			case 541:
				request = new LinkRequest(541, 1, this);
				break;
			case 1071:
			case 2107:
				request = new LinkRequest(117, 1, this);
				break;
			case 2105:
			case 13665:
				// initialized picks between two request ids: one before the page has loaded and
				// one after. The same pattern repeats in the cases below, and the branch order
				// differs between cases, so check which id goes with which state.
				if (!initialized)
					request = new LinkRequest(152, 1, this);
				else
					request = new LinkRequest(120, 1, this);
				break;
			case 2106:
				request = new LinkRequest(116, 1, this);
				break;
			case 2108:
				if (!initialized)
					request = new LinkRequest(113, 1, this);
				else
					request = new LinkRequest(120, 1, this);
				break;
			case 2109:
				request = new LinkRequest(114, 1, this);
				break;
			case 2120:
				request = new LinkRequest(631, 1, this);
				break;
			case 2121:
				// loadDateRange is called before each request that needs dates, so the range is
				// read just before the request is built. Keep this call ahead of the constructor
				// when adding similar cases.
				loadDateRange();
				request = new LinkRequest(115, 1, this);
				break;
			case 2123:
				loadDateRange();
				request = new LinkRequest(125, 1, this);
				break;
			case 2124:
				loadDateRange();
				request = new LinkRequest(121, 1, this);
				break;
			case 2125:
				loadDateRange();
				request = new LinkRequest(123, 1, this);
				break;
			case 2126:
				request = new LinkRequest(122, 1, this);
				break;
			case 2132:
				request = new LinkRequest(127, 1, this);
				break;
			case 2137:
				request = new LinkRequest(341, 1, this);
				break;
			case 2139:
				if (initialized)
					request = new LinkRequest(343, 1, this);
				else
					request = new LinkRequest(194, 1, this);
				break;
			case 2141:
				loadDateRange();
				request = new LinkRequest(197, 1, this);
				break;
			case 2142:
				if (initialized)
					request = new LinkRequest(195, 1, this);
				else
					request = new LinkRequest(194, 1, this);
				break;
			case 2146:
				request = new LinkRequest(117, 1, this);
				break;
			case 2153:
				loadDateRange();
				request = new LinkRequest(630, 1, this);
				break;
			case 2154:
				loadDateRange();
				request = new LinkRequest(511, 1, this);
				break;
			case 2155:
				loadDateRange();
				request = new LinkRequest(651, 1, this);
				break;
			case 2515:
			case 2524:
			case 4160:
				request = new LinkRequest(137, 1, this);
				break;
			case 2519:
			case 4156:
			case 4358:
			case 4616:
				if (!initialized)
					request = new LinkRequest(157, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 2520:
			case 4158:
			case 4620:
				loadDateRange();
				request = new LinkRequest(135, 1, this);
				break;
			case 2521:
			case 4157:
			case 4621:
				loadDateRange();
				request = new LinkRequest(136, 1, this);
				break;
			case 2522:
			case 4155:
			case 4362:
			case 4619:
				if (!initialized)
					request = new LinkRequest(134, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 2523:
				request = new LinkRequest(639, 1, this);
				break;
			case 2525:
				// extraInfo is only assigned on the 2525, 2526, 2530 and 4161 paths. Other pages
				// keep any earlier value. The empty string is used only when it has never been
				// set.
				extraInfo = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false);
				request = new LinkRequest(145, 1, this);
				break;
			case 2526:
			case 2530:
			case 4161:
				extraInfo = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false);
				request = new LinkRequest(154, 1, this);
				break;
			case 2528:
				request = new LinkRequest(149, 1, this);
				break;
			case 2529:
				request = new LinkRequest(189, 1, this);
				break;
			case 2533:
			case 4159:
			case 4361:
			case 4617:
				if (!initialized)
					request = new LinkRequest(137, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 2534:
				request = new LinkRequest(664, 1, this);
				break;
			case 2535:
				request = new LinkRequest(665, 1, this);
				break;
			case 2602:
				request = new LinkRequest(145, 1, this);
				break;
			case 2603:
				// holdFlag is only set to true, here on page 2603. Nothing in this method clears
				// it.
				holdFlag = true;
				request = new LinkRequest(616, 1, this);
				break;
			case 2607:
				if (initialized)
					request = new LinkRequest(552, 1, this);
				else
					request = new LinkRequest(553, 1, this);
				break;
			case 2612:
				request = new LinkRequest(620, 1, this);
				break;
			case 2613:
				request = new LinkRequest(624, 1, this);
				break;
			case 2614:
				request = new LinkRequest(625, 1, this);
				break;
			case 2622:
			case 4656:
				request = new LinkRequest(635, 1, this);
				break;
			case 2623:
				loadDateRange();
				request = new LinkRequest(636, 1, this);
				break;
			case 2624:
			case 2625:
			case 4654:
			case 4655:
				if (!initialized)
					request = new LinkRequest(637, 1, this);
				else
					request = new LinkRequest(638, 1, this);
				break;
			case 2626:
				request = new LinkRequest(634, 1, this);
				break;
			case 2654:
			case 2656:
				// Broker codes 1600 and 1602 use a different pair of request ids, 593 and 592,
				// instead of 643 and 640.
				if (AppConfig.config.brokerCode != 1600
						&& AppConfig.config.brokerCode != 1602) {
					if (!initialized)
						request = new LinkRequest(643, 1, this);
					else
						request = new LinkRequest(640, 1, this);
				} else {
					if (!initialized)
						request = new LinkRequest(593, 1, this);
					else
						request = new LinkRequest(592, 1, this);
				}
				break;
			case 2655:
				loadDateRange();
				request = new LinkRequest(652, 1, this);
				break;
			case 2670:
				request = new LinkRequest(191, 1, this);
				break;
			case 3001:
			case 3002:
				if (!initialized)
					request = new LinkRequest(179, 1, this);
				else
					request = new LinkRequest(198, 1, this);
				break;
			case 3004:
				request = new LinkRequest(199, 1, this);
				break;
			case 3013:
				request = new LinkRequest(347, 1, this);
				break;
			case 3502:
			case 3507:
				// The two cases share one body. Only 3502 uses 384, and only once initialized.
				// Page 3507 always sends 388.
				if (PageState.currentPageId == 3502 && initialized)
					request = new LinkRequest(384, 1, this);
				else
					request = new LinkRequest(388, 1, this);
				break;
			case 3503:
				// Before loading, the request id is 387 for every broker. After loading, the
				// broker code chooses between 383 and 385.
				if (!initialized)
					request = new LinkRequest(387, 1, this);
				else if (AppConfig.config.brokerCode != 1600
						&& AppConfig.config.brokerCode != 1602)
					request = new LinkRequest(383, 1, this);
				else
					request = new LinkRequest(385, 1, this);
				break;
			case 3504:
				request = new LinkRequest(650, 1, this);
				break;
			case 3505:
				loadDateRange();
				request = new LinkRequest(389, 1, this);
				break;
			case 3508:
				request = new LinkRequest(380, 1, this);
				break;
			case 3509:
				// The broker check applies only before loading. After that, every broker sends
				// 383.
				if (!initialized) {
					if (AppConfig.config.brokerCode != 1600
							&& AppConfig.config.brokerCode != 1602)
						request = new LinkRequest(393, 1, this);
					else
						request = new LinkRequest(387, 1, this);
				} else
					request = new LinkRequest(383, 1, this);
				break;
			case 3510:
				if (initialized) {
					// This check uses broker codes 2200 and 2201, not 1600 and 1602 as the cases
					// above do.
					if (AppConfig.config.brokerCode != 2200
							&& AppConfig.config.brokerCode != 2201)
						request = new LinkRequest(383, 1, this);
					else
						request = new LinkRequest(386, 1, this);
				} else
					request = new LinkRequest(390, 1, this);
				break;
			case 3511:
				if (initialized)
					request = new LinkRequest(385, 1, this);
				else
					request = new LinkRequest(391, 1, this);
				break;
			case 3512:
				if (initialized)
					request = new LinkRequest(385, 1, this);
				else if (AppConfig.config.brokerCode != 1600
						&& AppConfig.config.brokerCode != 1602)
					request = new LinkRequest(392, 1, this);
				else
					request = new LinkRequest(388, 1, this);
				break;
			case 3516:
				request = new LinkRequest(394, 1, this);
				break;
			case 3517:
				request = new LinkRequest(372, 1, this);
				break;
			case 3518:
				request = new LinkRequest(373, 1, this);
				break;
			case 3519:
				request = new LinkRequest(374, 1, this);
				break;
			case 3521:
				if (!initialized)
					request = new LinkRequest(390, 1, this);
				else
					request = new LinkRequest(375, 1, this);
				break;
			case 3522:
				if (!initialized)
					request = new LinkRequest(370, 1, this);
				else
					request = new LinkRequest(384, 1, this);
				break;
			case 3523:
				if (!initialized)
					request = new LinkRequest(371, 1, this);
				else
					request = new LinkRequest(385, 1, this);
				break;
			case 4007:
			case 4010:
				// The four-argument constructor is used from here through 4704, with extra values
				// of 1, 2, 0 or 8. The three-argument constructor is used for the other ids,
				// including 4070 and 4071 inside this range.
				if (!initialized)
					request = new LinkRequest(404, 1, this, 1);
				else
					request = new LinkRequest(401, 1, this, 1);
				break;
			case 4008:
				request = new LinkRequest(402, 1, this, 1);
				break;
			case 4009:
				request = new LinkRequest(403, 1, this, 1);
				break;
			case 4011:
				request = new LinkRequest(405, 1, this, 1);
				break;
			case 4012:
				request = new LinkRequest(406, 1, this, 1);
				break;
			case 4013:
				request = new LinkRequest(407, 1, this, 1);
				break;
			case 4014:
				request = new LinkRequest(408, 1, this, 1);
				break;
			case 4018:
				request = new LinkRequest(426, 1, this, 1);
				break;
			case 4028:
				if (initialized)
					request = new LinkRequest(431, 1, this, 1);
				else
					request = new LinkRequest(413, 1, this, 1);
				break;
			case 4029:
				loadDateRange();
				request = new LinkRequest(433, 1, this, 1);
				break;
			case 4030:
				loadDateRange();
				request = new LinkRequest(446, 1, this, 1);
				break;
			case 4031:
				loadDateRange();
				// Brokers 3000, 3001 and 3600 use request 7109. All other brokers use 411. The
				// date range is loaded first in both cases.
				if (AppConfig.config.brokerCode != 3001
						&& AppConfig.config.brokerCode != 3000
						&& AppConfig.config.brokerCode != 3600)
					request = new LinkRequest(411, 1, this, 1);
				else
					request = new LinkRequest(7109, 1, this, 1);
				break;
			case 4032:
				request = new LinkRequest(437, 1, this, 1);
				break;
			case 4033:
				// Broker 1300 is tested first, then 3800. Every other broker falls back to 407.
				if (AppConfig.config.brokerCode == 1300)
					request = new LinkRequest(7113, 1, this, 1);
				else if (AppConfig.config.brokerCode == 3800)
					request = new LinkRequest(445, 1, this, 1);
				else
					request = new LinkRequest(407, 1, this, 1);
				break;
			case 4034:
				loadDateRange();
				request = new LinkRequest(445, 1, this, 1);
				break;
			case 4035:
				request = new LinkRequest(442, 1, this, 1);
				break;
			case 4036:
				request = new LinkRequest(462, 1, this, 1);
				break;
			case 4037:
				request = new LinkRequest(448, 1, this, 1);
				break;
			case 4038:
				request = new LinkRequest(414, 1, this, 1);
				break;
			case 4039:
				loadDateRange();
				request = new LinkRequest(412, 1, this, 1);
				break;
			case 4040:
				loadDateRange();
				request = new LinkRequest(463, 1, this, 1);
				break;
			case 4050:
				if (initialized)
					request = new LinkRequest(431, 1, this, 1);
				else
					request = new LinkRequest(413, 1, this, 1);
				break;
			case 4051:
				request = new LinkRequest(415, 1, this, 1);
				break;
			case 4052:
				request = new LinkRequest(416, 1, this, 1);
				break;
			case 4053:
				request = new LinkRequest(417, 1, this, 1);
				break;
			case 4054:
				request = new LinkRequest(418, 1, this, 1);
				break;
			case 4055:
				loadDateRange();
				request = new LinkRequest(419, 1, this, 1);
				break;
			case 4056:
				if (initialized)
					request = new LinkRequest(431, 1, this, 1);
				else {
					loadDateRange();
					request = new LinkRequest(420, 1, this, 1);
				}
				break;
			case 4057:
				loadDateRange();
				request = new LinkRequest(434, 1, this, 1);
				break;
			case 4059:
				request = new LinkRequest(472, 1, this, 1);
				break;
			case 4061:
				request = new LinkRequest(454, 1, this, 1);
				break;
			case 4062:
				request = new LinkRequest(455, 1, this, 1);
				break;
			case 4063:
				request = new LinkRequest(456, 1, this, 1);
				break;
			case 4070:
				request = new LinkRequest(469, 1, this);
				break;
			case 4071:
				request = new LinkRequest(470, 1, this);
				break;
			case 4078:
				request = new LinkRequest(441, 1, this, 1);
				break;
			case 4079:
				loadDateRange();
				request = new LinkRequest(474, 1, this, 1);
				break;
			case 4080:
				loadDateRange();
				request = new LinkRequest(475, 1, this, 1);
				break;
			case 4081:
				loadDateRange();
				// Brokers 3000 and 3001 send 413 here, the same id used before loading on pages
				// 4028 and 4050.
				if (AppConfig.config.brokerCode != 3000
						&& AppConfig.config.brokerCode != 3001)
					request = new LinkRequest(465, 1, this, 1);
				else
					request = new LinkRequest(413, 1, this, 1);
				break;
			case 4084:
				request = new LinkRequest(7000, 1, this, 1);
				break;
			case 4085:
				if (!initialized)
					request = new LinkRequest(7004, 1, this, 1);
				else
					request = new LinkRequest(7017, 1, this, 1);
				break;
			case 4087:
				request = new LinkRequest(7008, 1, this, 1);
				break;
			case 4088:
				request = new LinkRequest(7009, 1, this, 1);
				break;
			case 4090:
				request = new LinkRequest(7001, 1, this, 1);
				break;
			case 4092:
				request = new LinkRequest(7101, 1, this, 1);
				break;
			case 4093:
				loadDateRange();
				request = new LinkRequest(7102, 1, this, 1);
				break;
			case 4094:
				loadDateRange();
				request = new LinkRequest(7103, 1, this, 1);
				break;
			case 4095:
				if (!initialized)
					request = new LinkRequest(7105, 1, this, 1);
				else
					request = new LinkRequest(7106, 1, this, 1);
				break;
			case 4096:
				request = new LinkRequest(7107, 1, this, 1);
				break;
			case 4102:
				request = new LinkRequest(571, 1, this);
				break;
			case 4106:
				request = new LinkRequest(134, 1, this);
				break;
			case 4113:
				request = new LinkRequest(530, 1, this);
				break;
			case 4117:
				loadDateRange();
				request = new LinkRequest(536, 1, this);
				break;
			case 4124:
			case 4126:
				if (!initialized)
					request = new LinkRequest(356, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 4125:
				if (!initialized)
					request = new LinkRequest(355, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 4127:
				request = new LinkRequest(352, 1, this);
				break;
			case 4131:
				request = new LinkRequest(353, 1, this);
				break;
			case 4132:
				request = new LinkRequest(354, 1, this);
				break;
			case 4162:
				request = new LinkRequest(10, 1, this);
				break;
			case 4254:
				if (!initialized)
					request = new LinkRequest(522, 1, this);
				else
					request = new LinkRequest(521, 1, this);
				break;
			case 4255:
				request = new LinkRequest(668, 1, this);
				break;
			case 4260:
			case 4264:
				request = new LinkRequest(670, 1, this);
				break;
			case 4262:
				request = new LinkRequest(661, 1, this);
				break;
			case 20013:
				request = new LinkRequest(5218, 1, this);
				break;
			case 4267:
				request = new LinkRequest(671, 1, this);
				break;
			case 4268:
				request = new LinkRequest(672, 1, this);
				break;
			case 4269:
				request = new LinkRequest(673, 1, this);
				break;
			case 4270:
				if (!initialized)
					request = new LinkRequest(668, 1, this);
				else
					request = new LinkRequest(5019, 1, this);
				break;
			case 4352:
				request = new LinkRequest(647, 1, this);
				break;
			case 4353:
				request = new LinkRequest(648, 1, this);
				break;
			case 4363:
				request = new LinkRequest(357, 1, this);
				break;
			case 4375:
				if (initialized)
					request = new LinkRequest(537, 1, this);
				else
					request = new LinkRequest(536, 1, this);
				break;
			case 4383:
				if (AppConfig.config.brokerCode != 2200
						&& AppConfig.config.brokerCode != 2201)
					request = new LinkRequest(539, 1, this);
				else
					request = new LinkRequest(530, 1, this);
				break;
			case 4384:
				request = new LinkRequest(530, 1, this);
				break;
			case 4618:
				request = new LinkRequest(674, 1, this);
				break;
			case 4622:
				request = new LinkRequest(6016, 1, this);
				break;
			case 4623:
			case 4624:
				request = new LinkRequest(6015, 1, this);
				break;
			case 4625:
				request = new LinkRequest(6017, 1, this);
				break;
			case 4638:
				request = new LinkRequest(5001, 1, this);
				break;
			case 4674:
				request = new LinkRequest(604, 1, this);
				break;
			case 4677:
				request = new LinkRequest(605, 1, this);
				break;
			case 4678:
				request = new LinkRequest(606, 1, this);
				break;
			case 4679:
				request = new LinkRequest(608, 1, this);
				break;
			case 4694:
				if (!initialized)
					request = new LinkRequest(166, 1, this, 2);
				else
					request = new LinkRequest(366, 1, this, 2);
				break;
			case 4695:
				request = new LinkRequest(165, 1, this, 2);
				break;
			case 4696:
				request = new LinkRequest(166, 1, this, 2);
				break;
			case 4697:
				request = new LinkRequest(164, 1, this, 2);
				break;
			case 4698:
				request = new LinkRequest(170, 1, this, 2);
				break;
			case 4699:
				loadDateRange();
				request = new LinkRequest(368, 1, this, 2);
				break;
			case 4704:
				request = new LinkRequest(163, 1, this, 2);
				break;
			case 10422:
				// This is the only request built with 0 as its second argument. Every other
				// request passes 1.
				request = new LinkRequest(20271, 0, this);
				break;
			case 12335:
				request = new LinkRequest(5016, 1, this);
				break;
			case 12336:
				request = new LinkRequest(5014, 1, this, 0);
				break;
			case 12365:
				request = new LinkRequest(7006, 1, this);
				break;
			case 12366:
				request = new LinkRequest(5013, 1, this, 0);
				break;
			case 12367:
				request = new LinkRequest(5017, 1, this);
				break;
			case 12384:
				loadDateRange();
				request = new LinkRequest(349, 1, this);
				break;
			case 12385:
				loadDateRange();
				request = new LinkRequest(5018, 1, this);
				break;
			case 12850:
				loadDateRange();
				request = new LinkRequest(636, 1, this);
				break;
			case 12851:
				loadDateRange();
				request = new LinkRequest(634, 1, this);
				break;
			case 13450:
			case 13451:
				request = new LinkRequest(677, 1, this);
				break;
			case 13452:
				if (!initialized)
					request = new LinkRequest(678, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 17620:
				request = new LinkRequest(5411, 1, this, 8);
				break;
			case 17621:
				request = new LinkRequest(5450, 1, this, 8);
				break;
			case 17622:
				request = new LinkRequest(5418, 1, this, 8);
				break;
			case 17623:
				request = new LinkRequest(5421, 1, this, 8);
				break;
			case 17624:
				request = new LinkRequest(5422, 1, this, 8);
				break;
			case 17625:
			case 17627:
				loadDateRange();
				request = new LinkRequest(5450, 1, this, 8);
				break;
			case 17626:
				loadDateRange();
				request = new LinkRequest(5425, 1, this, 8);
				break;
			case 17650:
				if (!initialized)
					request = new LinkRequest(5415, 1, this, 8);
				else
					request = new LinkRequest(5405, 1, this, 8);
				break;
			case 17652:
				if (!initialized)
					request = new LinkRequest(5412, 1, this, 8);
				else
					request = new LinkRequest(5405, 1, this, 8);
				break;
			case 17653:
				request = new LinkRequest(5411, 1, this, 8);
				break;
			case 17654:
				request = new LinkRequest(5410, 1, this, 8);
				break;
			case 17655:
				loadDateRange();
				request = new LinkRequest(5424, 1, this, 8);
				break;
			case 17658:
				request = new LinkRequest(5417, 1, this, 8);
				break;
			case 17659:
				request = new LinkRequest(5420, 1, this, 8);
				break;
			case 17660:
				loadDateRange();
				request = new LinkRequest(5423, 1, this, 8);
				break;
			case 17661:
				request = new LinkRequest(5436, 1, this, 8);
				break;
			case 17662:
				request = new LinkRequest(5438, 1, this, 8);
				break;
			case 17663:
				request = new LinkRequest(5437, 1, this, 8);
				break;
			case 17664:
				request = new LinkRequest(5414, 1, this, 8);
				break;
			case 20050:
				request = new LinkRequest(5216, 1, this);
				break;
			case 20051:
			case 20052:
				if (!initialized)
					request = new LinkRequest(5215, 1, this);
				else
					request = new LinkRequest(5213, 1, this);
				break;
			case 20053:
				request = new LinkRequest(5214, 1, this);
				break;
			default:
				break;
			}
			// request stays null for the default case and for unlisted ids. In that case nothing
			// is sent, but requestSent is already true.
			if (request != null) {
				// noCache is passed through as the silent flag, so a refresh call controls whether
				// the request runs silently.
				request.silent = noCache;
				request.finishRequest();
			}
		}
	}
}
