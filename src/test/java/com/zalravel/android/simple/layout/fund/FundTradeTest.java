package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Funds and products behind the trade login. Covered: exchange funds (FundTradeView, 2119). */
@RunWith(RobolectricTestRunner.class)
public class FundTradeTest {

    BrokerServer broker;
    MainActivity activity;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
        TradeLoginTest.login(host);
    }

    @After
    public void stop() {
        broker.stop();
    }

    /** 2119: fund code -> 150 (name, account), an amount, the confirm, order 110 bought at the quote price. */
    @Test
    public void exchangeFundSubscription() throws Exception {
        FundTradeView page = TradeLoginTest.open(host, 2119, FundTradeView.class);
        long held = Long.parseLong(broker.state("trade.hold.10001.510050", "0"));
        ((EditText) page.findViewWithTag("trade_code")).setText("510050");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("上证50ETF"));
        ((EditText) page.findViewWithTag("trade_money")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("510050"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(held + 400, Long.parseLong(broker.state("trade.hold.10001.510050", "0")));
    }

    /** 4706 futures defaults: the fields typed are confirmed and kept in the settings file (38) the futures order reads. */
    @Test
    public void futuresDefaultsSaved() throws Exception {
        FuturesSettingView page = TradeLoginTest.open(host, 4706, FuturesSettingView.class);
        ((EditText) page.findViewWithTag("tzttradefutures_setting_code")).setText("IF2612");
        ((EditText) page.findViewWithTag("tzttradefutures_setting_count")).setText("2");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("默认交易数量:2"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("保存成功"));
        assertTrue(AppConfig.getStringResource("38"), AppConfig.getStringResource("38").contains("count=2|"));
    }

    /** 12318 IPO: a new share's code -> 150 (price, holder account, limit), the confirm, the application 110 within the limit. */
    @Test
    public void newShareSubscription() throws Exception {
        NewShareSubscribePage page = TradeLoginTest.open(host, 12318, NewShareSubscribePage.class);
        long applied = held("trade.applied.10001.732999");
        ((EditText) page.findViewWithTag("tzttrade_xingushengou_code")).setText("732999");
        AppStart.settle(1500);
        assertEquals("12.50", ((EditText) page.findViewWithTag("tzttrade_xingushengou_jiage")).getText().toString());
        ((EditText) page.findViewWithTag("tzttrade_xingushengou_count")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("申购数量：1000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(applied + 1000, held("trade.applied.10001.732999"));
    }

    /** 2621 LOF split: fund code -> 151 (name, account, shares usable), the confirm, split 632 into its two parts. */
    @Test
    public void lofSplit() throws Exception {
        FundBuyPage page = TradeLoginTest.open(host, 2621, FundBuyPage.class);
        long fund = held("trade.hold.10001.161812", 1000000), part = held("trade.hold.10001.150002");
        ((EditText) page.findViewWithTag("gl_lof_jjcode")).setText("161812");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("分级母基金"));
        ((EditText) page.findViewWithTag("gl_lof_jine")).setText("2000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("份额：2000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(fund - 2000, held("trade.hold.10001.161812"));
        assertEquals(part + 1000, held("trade.hold.10001.150002"));
    }

    /** 3501 quoted repo: code -> 380 (name, term, yield), an amount, the confirm, entrust 382 paid from the cash. */
    @Test
    public void quotedRepoEntrust() throws Exception {
        ReverseRepoEntrustPage page = TradeLoginTest.open(host, 3501, ReverseRepoEntrustPage.class);
        long repo = held("trade.repo.10001.205001");
        page.codeInput.setText("205001");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("报价回购7天"));
        edit(page, "输入委托金额").setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("委托金额：1000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(repo + 1000, held("trade.repo.10001.205001"));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("回购委托已提交"));
    }

    /** 3501 after an entrust: back on the page from another one (createBackReq) entrusts nothing by itself (no second 382). */
    @Test
    public void quotedRepoBackSendsNoEntrust() throws Exception {
        quotedRepoEntrust();
        TradeLoginTest.clickDialog("确定");
        long repo = held("trade.repo.10001.205001"), orders = held("trade.requests.382");
        host.onPageCode(1019);
        AppStart.settle(1500);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.page(host) instanceof ReverseRepoEntrustPage);
        assertEquals(orders, held("trade.requests.382"));
        assertEquals(repo, held("trade.repo.10001.205001"));
    }

    /** 4252 ETF cash subscription: fund code -> 523 (name, price, limits, holder account), the count, the confirm, 521 paid in cash. */
    @Test
    public void etfCashSubscription() throws Exception {
        FundSubscribePage page = TradeLoginTest.open(host, 4252, FundSubscribePage.class);
        long subscribed = held("trade.etfsub.10001.510050");
        ((EditText) page.findViewWithTag("moneryrg_jjcode")).setText("510050");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("上证50ETF"));
        ((EditText) page.findViewWithTag("moneyrg_rgcount")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("委托数量：1000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(subscribed + 1000, held("trade.etfsub.10001.510050"));
    }

    /** 4252 after a subscription: a code typed again is looked up (523) and subscribes nothing by itself (no second 521). */
    @Test
    public void etfNextCodeIsLookedUp() throws Exception {
        etfCashSubscription();
        FundSubscribePage page = (FundSubscribePage) TradeLoginTest.page(host);
        long subscribed = held("trade.etfsub.10001.510050"), orders = held("trade.requests.521");
        ((EditText) page.findViewWithTag("moneryrg_jjcode")).setText("510050");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("上证50ETF"));
        assertEquals(orders, held("trade.requests.521"));
        assertEquals(subscribed, held("trade.etfsub.10001.510050"));
    }

    /** 4252 after a subscription: the next code, its count and the confirm subscribe again (521 from the holder account of 523). */
    @Test
    public void etfSecondSubscription() throws Exception {
        etfCashSubscription();
        TradeLoginTest.clickDialog("确定");
        FundSubscribePage page = (FundSubscribePage) TradeLoginTest.page(host);
        long subscribed = held("trade.etfsub.10001.510050");
        ((EditText) page.findViewWithTag("moneryrg_jjcode")).setText("510050");
        AppStart.settle(1500);
        ((EditText) page.findViewWithTag("moneyrg_rgcount")).setText("2000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("委托数量：2000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(subscribed + 2000, held("trade.etfsub.10001.510050"));
    }

    /** 2651 money fund: code -> 150 (name, account), an amount, the confirm, order 110 bought by amount at the fund's price. */
    @Test
    public void moneyFundSubscription() throws Exception {
        FundSubscribeView page = TradeLoginTest.open(host, 2651, FundSubscribeView.class);
        long shares = held("trade.hold.10001.519888");
        ((EditText) page.findViewWithTag("gl_huobi_rengou_jjcode")).setText("519888");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币基金A"));
        ((EditText) page.findViewWithTag("gl_huobi_rengou_jine")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("519888"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(shares + 1000, held("trade.hold.10001.519888"));
    }

    /** 2652 money-fund purchase: code -> 150 (name, account), an amount, the confirm, 641 bought by amount at the fund's price. */
    @Test
    public void moneyFundPurchase() throws Exception {
        FundSubscribeView page = TradeLoginTest.open(host, 2652, FundSubscribeView.class);
        long shares = held("trade.hold.10001.519888");
        ((EditText) page.findViewWithTag("gl_huobi_shengou_jjcode")).setText("519888");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币基金A"));
        ((EditText) page.findViewWithTag("gl_huobi_shengou_jine")).setText("2000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(shares + 2000, held("trade.hold.10001.519888"));
    }

    /** 2653 money-fund redemption: code -> 151 and 117 (the shares usable as its limit), the shares, the confirm, 642 sells them. */
    @Test
    public void moneyFundRedemption() throws Exception {
        moneyFundSubscription();
        long shares = held("trade.hold.10001.519888");
        FundSubscribeView page = TradeLoginTest.open(host, 2653, FundSubscribeView.class);
        ((EditText) page.findViewWithTag("gl_huobi_shuhui_jjcode")).setText("519888");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币基金A"));
        assertEquals(Long.toString(shares), UiConfigBuilder.getViewText(page, "gl_huobi_shuhui_shangxian"));
        ((EditText) page.findViewWithTag("gl_huobi_shuhui_jine")).setText("500");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("赎回份额：500"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(shares - 500, held("trade.hold.10001.519888"));
    }

    /** 2502 fund purchase (FundTradeView3): code -> 145 (name, price) and 132 (the cash), an amount, the confirm, 139 for the fund 145 named. */
    @Test
    public void fundPurchase() throws Exception {
        FundTradeView3 page = TradeLoginTest.open(host, 2502, FundTradeView3.class);
        long shares = held("trade.hold.10001.519888");
        String cash = broker.state("trade.cash.10001", broker.data("trade.account.10001.cash", "0"));
        page.codeInput.setText("519888");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币基金A|基金状态|正常|可用资金|" + cash + "|"));
        page.amountInput.setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("519888"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("申购委托已提交"));
        assertEquals(shares + 1000, held("trade.hold.10001.519888"));
    }

    /** 4075 risk-warning board: the holder accounts of 441, one ticked with the agreement, the confirm, 564 opens the right; then only cancel is offered (565). */
    @Test
    public void riskBoardAgreementOpens() throws Exception {
        RiskAgreementView page = TradeLoginTest.open(host, 4075, RiskAgreementView.class);
        ((CheckBox) page.accountLayout.getChildAt(0)).setChecked(true); // 上海A股(A123456789)
        page.agreeCheckBox.setChecked(true);
        page.confirmButton.performClick();
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("您确认要开通风险警示协议吗"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("w", broker.state("trade.rights.A123456789", ""));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("开通成功"));
        ((CheckBox) page.accountLayout.getChildAt(0)).setChecked(true);
        page.agreeCheckBox.setChecked(true);
        assertTrue(page.cancelButton.isEnabled() && !page.confirmButton.isEnabled());
        page.cancelButton.performClick(); // 565 closes it again
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("", broker.state("trade.rights.A123456789", ""));
    }

    /** 4371 cash-value plan: product code -> 145 (name, company, cash), the trigger amount and state, the confirm, registration 533. */
    @Test
    public void cashValuePlanRegisters() throws Exception {
        CashValueTradePage page = TradeLoginTest.open(host, 4371, CashValueTradePage.class);
        ((EditText) page.findViewWithTag("tradetty_dengji_editcode")).setText("970001");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("现金增利"));
        ((EditText) page.findViewWithTag("tradetty_dengji_jine")).setText("50000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("触发状态:开通"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("50000", broker.state("trade.xjlc.10001.970001", "0"));
        assertEquals("1", broker.state("trade.xjlc.10001.970001.flag", ""));
    }

    /** 4121 wealth product: code -> 145 (name, company, cash), an amount, the confirm, subscription 144 in shares at its price. */
    @Test
    public void wealthProductSubscription() throws Exception {
        FundTradeView2 page = TradeLoginTest.open(host, 4121, FundTradeView2.class);
        long shares = held("trade.hold.10001.900001");
        ((EditText) page.findViewWithTag("gl_rengou_jjcode")).setText("900001");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("理财一号"));
        ((EditText) page.findViewWithTag("gl_rengou_jine")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("900001"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(shares + 1000, held("trade.hold.10001.900001"));
    }

    /** 4121 with a code the products lack (145 has no row): the confirm is refused with a notice, and no 144 goes out. */
    @Test
    public void wealthProductUnknownCodeSendsNothing() throws Exception {
        FundTradeView2 page = TradeLoginTest.open(host, 4121, FundTradeView2.class);
        long orders = held("trade.requests.144");
        ((EditText) page.findViewWithTag("gl_rengou_jjcode")).setText("900009");
        AppStart.settle(1500);
        ((EditText) page.findViewWithTag("gl_rengou_jine")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("查无理财产品信息"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(orders, held("trade.requests.144"));
    }

    /** 2604 regular investment: fund code -> 145 (name, company), the monthly amount and dates, the confirm, plan 551. */
    @Test
    public void regularInvestmentPlan() throws Exception {
        FundRegularInvestPage page = TradeLoginTest.open(host, 2604, FundRegularInvestPage.class);
        long plans = held("trade.plans");
        ((EditText) page.findViewWithTag("funddtkh_fundcode")).setText("519888");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币基金A"));
        ((EditText) page.findViewWithTag("funddtkh_touzijine")).setText("500");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("投资金额：500"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        String plan = broker.state("trade.plan." + (plans + 1), "");
        assertTrue(plan, plan.startsWith("10001|519888|500|"));
    }

    /** 20010 OTC purchase: the code box lists the products (5216), one is picked, an amount, the confirm, purchase 5211;
     *  20012 redemption: the code box lists those held (5214), the shares, the confirm, 5212. */
    @Test
    public void otcProductPurchaseAndRedemption() throws Exception {
        FundOtcTradePage page = TradeLoginTest.open(host, 20010, FundOtcTradePage.class);
        long shares = held("trade.otc.10001.910001");
        page.findViewWithTag("tzttradefund_otc_shengou_currencytype").performClick();
        AppStart.settle(1500);
        TradeLoginTest.pickItem("910001  稳健收益一号");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("稳健收益一号"));
        ((EditText) page.findViewWithTag("tzttradefund_otc_shengou_count")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("申购数量：1000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(shares + 1000, held("trade.otc.10001.910001"));
        FundOtcTradePage redeem = TradeLoginTest.open(host, 20012, FundOtcTradePage.class);
        redeem.findViewWithTag("tzttradefund_otc_shuhui_currencytype").performClick();
        AppStart.settle(1500);
        TradeLoginTest.pickItem("910001  稳健收益一号");
        AppStart.settle(500);
        ((EditText) redeem.findViewWithTag("tzttradefund_otc_shuhui_count")).setText("400");
        TradeLoginTest.press(redeem, "确定");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(shares + 600, held("trade.otc.10001.910001"));
        assertTrue(broker.state("trade.cash.10001", ""), broker.state("trade.cash.10001", "").matches("\\d+\\.\\d\\d")); // in cents, as 可用资金 shows it
    }

    /** 2517 fund conversion: the funds held (137) to pick from, the funds to convert into (145), the shares, the confirm, 143. */
    @Test
    public void fundConversion() throws Exception {
        FundConvertLayout page = TradeLoginTest.open(host, 2517, FundConvertLayout.class);
        long out = held("trade.hold.10001.161812", 1000000), in = held("trade.hold.10001.519888");
        page.findViewWithTag("tradefund_zhuanhuan_outcode").performClick();
        AppStart.settle(1500);
        TradeLoginTest.pickItem("161812(分级母基金)");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币基金A")); // the first fund to convert into
        ((EditText) page.findViewWithTag("tradefund_zhuanhuan_fene")).setText("1000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(out - 1000, held("trade.hold.10001.161812"));
        assertEquals(in + 1020, held("trade.hold.10001.519888")); // 1000 x 1.020 / 1.000
    }

    /** 4693 futures order: a contract typed -> 360, whose name, price and lots usable then show on the page. */
    @Test
    public void futuresQuoteShown() throws Exception {
        FundConvertBase page = TradeLoginTest.open(host, 4693, FundConvertBase.class);
        page.codeEdit.setText("IF2612");
        AppStart.settle(1500);
        assertEquals(broker.data("trade.futures.IF2612.price", ""), page.priceEdit.getText().toString());
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains(broker.data("trade.futures.IF2612.name", "-") + "|"));
    }

    /** 4082 refinancing reservation, behind the credit login (4020): code -> 7001 (name, rates), the term and count, the confirm, 7003. */
    @Test
    public void lendingReservation() throws Exception {
        TradeLoginTest.typeLogin(TradeLoginTest.open(host, 4020, TradeLoginPage.class), "20001", "222222");
        AppStart.settle(1500);
        LendingTradePage page = TradeLoginTest.open(host, 4082, LendingTradePage.class);
        long reserved = held("trade.lend.20001.600600");
        ((EditText) page.findViewWithTag("tzttradezrt_zrq_yysq_code")).setText("600600");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("青岛啤酒"));
        ((EditText) page.findViewWithTag("tzttradezrt_zrq_yysq_count")).setText("200");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("预约数量：200"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(reserved + 200, held("trade.lend.20001.600600"));
    }

    /** A count the stand-in keeps (its state, else the given start). */
    long held(String key) {
        return held(key, 0);
    }

    long held(String key, long start) {
        return Long.parseLong(broker.state(key, Long.toString(start)));
    }

    /** The edit box showing the given hint. */
    static EditText edit(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint())))
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i), hint);
                if (found != null)
                    return found;
            }
        return null;
    }
}
