package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.layout.hkstocktong.HkStockQuickOrderView;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HK quick order (buy 16010, sell 16011, odd lot 16016) with its price types and ten-level book. */
@RunWith(RobolectricTestRunner.class)
public class HkQuickOrderTest extends ShellPageBase {

    @Test
    public void buyAndOddLotPagesShowTheirOrderForms() throws Exception {
        assertEquals(HkStockQuickOrderView.class, open(16010).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("港股买入") && texts.contains("限价盘") /* 增强 in trading hours, 竞价 outside */ && texts.contains("买十"));
        texts = texts(open(16016));
        assertTrue(texts, texts.contains("零股卖出") && texts.contains("最多可卖"));
    }

    /** Behind the trade login: the code asks the buy limit (5100), the confirmed order goes out as 5102. */
    @Test
    public void buyOrderReachesTheTradeServer() throws Exception {
        tradeLogin("111111");
        int asked = requests(5100);
        long held = Long.parseLong(broker.state("trade.hold.10001.00700", "0"));
        BigDecimal cash = new BigDecimal(broker.state("trade.cash.10001", broker.data("trade.account.10001.cash", "0")));
        HkStockQuickOrderView page = (HkStockQuickOrderView) open(16010);
        type(page.stockCodeInput, "00700");
        AppStart.settle(1500);
        assertTrue(requests(5100) > asked);
        String texts = texts(page);
        assertTrue(texts, texts.contains("最多可买:|") && !texts.contains("最多可买:||")); // the 5100 reply's MaxQty
        page.priceInput.setText("42.02");
        page.volumeInput.setText("100");
        assertTrue(click(page, "买入"));
        AppStart.settle(500);
        assertTrue(dialogText(), dialogText().contains("委托买入") && dialogText().contains("00700"));
        assertTrue(clickDialog("确定"));
        AppStart.settle(1500);
        assertEquals(held + 100, Long.parseLong(broker.state("trade.hold.10001.00700", "0")));
        // 42.02 x 100 at the rate 0.925 (the other classes spend from the same account first)
        assertEquals(cash.subtract(new BigDecimal("3886.85")), new BigDecimal(broker.state("trade.cash.10001", "0")));
        assertTrue(dialogText(), dialogText().contains("合同号"));
    }

    /** The sell page (16011): the code asks the sell limit (5101), whose lot steps the count (-100/+100) and whose MaxQty shows. */
    @Test
    public void sellPageTakesTheLotAndLimitOfTheReply() throws Exception {
        tradeLogin("111111");
        int asked = requests(5101);
        HkStockQuickOrderView page = (HkStockQuickOrderView) open(16011);
        type(page.stockCodeInput, "00700");
        AppStart.settle(1500);
        assertTrue(requests(5101) > asked);
        String texts = texts(page);
        assertTrue(texts, texts.contains("|-|100||+|100|") && texts.matches("(?s).*最多可卖:\\|\\d+\\|.*"));
    }
}
