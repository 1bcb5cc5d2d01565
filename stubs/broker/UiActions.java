package broker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): the quote and trade-list
 * pages (flow/, ui/). Quote: 43 the quote with five levels each side, 64 daily K-line, 20181 its reference lines, 20109 intraday trend, 20116 big-trade monitor of a stock
 * (its minutes of 700 shares or more, latest first), 20117 the same for the codes of a list (the whole-market monitor), 20118 a
 * stock's capital flow by order size as a list, 20401 the ticker's two indexes, 20119 the same big trades as a buy table and a
 * sell table (latest MaxCount of each side), 20124 market risk, 44330 capital flow of a stock (net
 * inflow per big-trade kind, from the same minutes), 20130 the same flows as pies (in, out, net per kind and in all),
 * 20198 index ranking, 20410 ranking list
 * (the rows as ShellActions' lists, sorted by rise rate: Direction 0 highest first, else lowest). Trade: 152 cancellable orders, 120
 * cancel (batch "market,account,contact;" in CommBatchEntrustInfo or Hsstring).
 *
 * Quote series are computed from the seed price of the code: minute i of the day trades at
 * price + a small step that depends on the code and i (two decimals, sent in hundredths), with a
 * volume of 100 * (1 + (i + code) mod 9) shares.
 *
 * The order list holds the orders of the trade actions (state trade.order.N, contact N) and the
 * seed orders of the data file (ui.order.N, contact 9000+N) that are not cancelled, of the account
 * logged in on the connection (else all).
 *
 * Data file keys: ui.order.N ("account|code|B or S|price|volume"), ui.list.20117 (the codes the market monitor watches,
 * else those of ui.list.20410), ui.trend.minutes (minutes traded so
 * far, default 120), ui.kline.days (daily bars kept, default 60), ui.list.ACTION (comma codes of a ranking), quote.CODE.name / .price,
 * shell.quote.CODE.close (previous close).
 * State keys: ui.cancelled.CONTACT ("1" once cancelled), ui.requests.ACTION, ui.trend.code / ui.trend.day /
 * ui.kline.code (the last stock and day asked).
 */
public class UiActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        int[] actions = { 43, 64, 120, 152, 20109, 20116, 20117, 20118, 20119, 20124, 20130, 20181, 20198, 20401, 20410, 44330 };
        for (int action : actions) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    String key = "ui.requests." + call.action;
                    call.server.setState(key, Integer.toString(Integer.parseInt(call.server.state(key, "0")) + 1));
                    answer(call);
                }
            });
        }
    }

    static void answer(Call call) {
        switch (call.action) {
        case 152:
            orders(call);
            break;
        case 120:
            cancel(call);
            break;
        case 20109:
            trend(call);
            break;
        case 43:
            quote(call);
            break;
        case 64:
            kline(call);
            break;
        case 20124:
            risk(call);
            break;
        case 20116:
            monitor(call);
            break;
        case 20117:
            marketMonitor(call);
            break;
        case 20118:
            flowList(call);
            break;
        case 20401:
            ticker(call);
            break;
        case 20119:
            bigOrders(call);
            break;
        case 44330:
            flows(call);
            break;
        case 20130:
            pies(call);
            break;
        case 20181:
            reference(call);
            break;
        case 20198:
        case 20410:
            ranking(call);
            break;
        default:
            break;
        }
    }

    /** The open orders as [contact, account, code, direction, price, volume]. */
    static List<String[]> openOrders(Call call) {
        String account = (String) call.session.get("trade.account");
        List<String[]> orders = new ArrayList<String[]>();
        int placed = Integer.parseInt(call.server.state("trade.orders", "0"));
        for (int n = 1; n <= placed; n++)
            addOrder(call, orders, Integer.toString(n), call.server.state("trade.order." + n, null), account);
        for (int n = 1; n < 100; n++)
            addOrder(call, orders, Integer.toString(9000 + n), call.server.data("ui.order." + n, null), account);
        return orders;
    }

    static void addOrder(Call call, List<String[]> orders, String contact, String line, String account) {
        if (line == null || "1".equals(call.server.state("ui.cancelled." + contact, "0")))
            return;
        String[] p = line.split("\\|");
        if (p.length < 5 || (account != null && !account.equals(p[0])))
            return;
        orders.add(new String[] { contact, p[0], p[1], p[2], p[3], p[4] });
    }

    /** 152: the cancellable orders, StartPos/MaxCount paged, with the column indexes the list reads. */
    static void orders(Call call) {
        List<String[]> orders = openOrders(call);
        int start = Math.max(0, call.request.getInt("StartPos", 0));
        int max = call.request.getInt("MaxCount", orders.size());
        if (max <= 0)
            max = orders.size();
        StringBuilder grid = new StringBuilder("合同号|股东账号|市场|证券代码|证券名称|买卖|委托价格|委托数量|可撤\r\n");
        int rows = 0;
        for (int i = start; i < orders.size() && rows < max; i++, rows++) {
            String[] o = orders.get(i);
            String market = o[2].startsWith("6") ? "SHACCOUNT" : "SZACCOUNT";
            grid.append(o[0]).append('|').append(o[1]).append('|').append(market).append('|').append(o[2]).append('|')
                    .append(call.server.data("quote." + o[2] + ".name", o[2])).append('|')
                    .append("B".equals(o[3]) ? "买入" : "卖出").append('|').append(o[4]).append('|').append(o[5])
                    .append("|可撤\r\n");
        }
        call.reply.put("ErrorNo", rows + 1);
        call.reply.put("Grid", grid.toString());
        call.reply.put("MaxCount", orders.size());
        call.reply.put("StartPos", start);
        call.reply.put("ContactIndex", 0);
        call.reply.put("AccountIndex", 1);
        call.reply.put("marketindex", 2);
        call.reply.put("StockIndex", 3);
        call.reply.put("stocknameindex", 4);
        call.reply.put("buydirectionindex", 5);
        call.reply.put("priceindex", 6);
        call.reply.put("amountindex", 7);
        call.reply.put("DrawIndex", 8);
    }

    /** 120: cancels each "market,account,contact;" entry that names an open order. */
    static void cancel(Call call) {
        String batch = call.request.getString("CommBatchEntrustInfo");
        if (batch.length() == 0)
            batch = call.request.getString("Hsstring");
        List<String> done = new ArrayList<String>();
        for (String entry : batch.split(";")) {
            String[] p = entry.split(",", -1);
            if (p.length < 3)
                continue;
            for (String[] o : openOrders(call)) {
                if (o[0].equals(p[2].trim()) && o[1].equals(p[1].trim())) {
                    call.server.setState("ui.cancelled." + o[0], "1");
                    done.add(o[0]);
                }
            }
        }
        if (done.isEmpty()) {
            call.error(-1, "无可撤委托:" + batch);
            return;
        }
        call.reply.put("ErrorMessage", String.format(Locale.CHINA, "撤单已提交，合同号：%s", String.join(",", done)));
    }

    /** The price of a code at minute i of the day, in hundredths: up and down a cent a minute, 0.10 either side of quote.CODE.price. */
    static long minutePrice(Call call, String code, int i) {
        long base = Math.round(Double.parseDouble(call.server.data("quote." + code + ".price", "10.00")) * 100);
        return Math.max(1, base + Math.abs((i + (code.hashCode() & 0xFF)) % 40 - 20) - 10);
    }

    static long minuteVolume(String code, int i) {
        return 100L * (1 + (i + (code.hashCode() & 0xFF)) % 9);
    }

    static void little(ByteArrayOutputStream out, long value, int length) {
        for (int j = 0; j < length; j++)
            out.write((int) (value >> (8 * j)) & 0xFF);
    }

    /**
     * 20109: the minutes of StockCode from StartPos: BinData "name|" + Base64 of the header (close,
     * settle, precision 2, scale 2 (prices in hundredths), low, total volume, high, reset flag, volume unit), Grid Base64 of
     * 12-byte minutes (price - low, average - low, volume), level "2" and level2bin Base64 of the unit (1) and 24-byte
     * minutes (1, then the day's net inflow so far, in yuan, of the minutes of 800 shares and more, 600, 400, the rest,
     * then 0; a minute flows in when its price is not below the one before), ErrorNo the minutes sent, EndDate the day
     * (yyyymmdd: the BeginDate asked by the history trend, else 2026-12-14, the trading day after the K-line's last bar).
     * A request with AccountIndex above 0 (the client's shownewhq) also gets the stock's quote as 55 gives the header (under
     * WTAccount) and AccountIndex 1, which its reader takes as the page's quote (1003's book).
     */
    static void trend(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        if (call.request.getInt("AccountIndex", 0) > 0) {
            call.request.put("Grid", code);
            QuoteActions.headerQuote(call);
            call.reply.put("AccountIndex", 1);
        }
        call.server.setState("ui.trend.code", code);
        int minutes = Integer.parseInt(call.server.data("ui.trend.minutes", "120"));
        int start = Math.max(0, Math.min(call.request.getInt("StartPos", 0), minutes));
        long close = Math.round(Double.parseDouble(call.server.data("shell.quote." + code + ".close",
                call.server.data("quote." + code + ".price", "10.00"))) * 100);
        long low = Long.MAX_VALUE, high = 0, total = 0;
        for (int i = 0; i < minutes; i++) {
            low = Math.min(low, minutePrice(call, code, i));
            high = Math.max(high, minutePrice(call, code, i));
            total += minuteVolume(code, i);
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        little(head, close, 4);
        little(head, close, 4);
        little(head, 2, 1);
        little(head, 2, 1);
        little(head, low, 4);
        little(head, total, 8);
        little(head, high, 4);
        little(head, 0, 1);
        little(head, 100, 4);
        byte[] name = (call.server.data("quote." + code + ".name", code) + "|").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] encoded = Base64.getEncoder().encode(head.toByteArray());
        byte[] bin = new byte[name.length + encoded.length];
        System.arraycopy(name, 0, bin, 0, name.length);
        System.arraycopy(encoded, 0, bin, name.length, encoded.length);
        ByteArrayOutputStream grid = new ByteArrayOutputStream(), flows = new ByteArrayOutputStream();
        little(flows, 1, 4);
        long amount = 0, volume = 0;
        long[] net = new long[4];
        for (int i = 0; i < minutes; i++) {
            amount += minutePrice(call, code, i) * minuteVolume(code, i);
            volume += minuteVolume(code, i);
            long v = minuteVolume(code, i), p = minutePrice(call, code, i);
            net[v >= 800 ? 0 : v >= 600 ? 1 : v >= 400 ? 2 : 3] += (i == 0 || p >= minutePrice(call, code, i - 1) ? 1 : -1) * p * v / 100;
            if (i < start)
                continue;
            little(grid, minutePrice(call, code, i) - low, 4);
            little(grid, amount / volume - low, 4);
            little(grid, minuteVolume(code, i), 4);
            little(flows, 1, 4);
            for (long n : net)
                little(flows, n, 4);
            little(flows, 0, 4);
        }
        call.reply.put("level", "2");
        call.reply.put("level2bin", Base64.getEncoder().encodeToString(flows.toByteArray()));
        call.reply.put("ErrorNo", minutes - start);
        call.reply.putBytes("BinData", bin);
        call.reply.put("Grid", Base64.getEncoder().encodeToString(grid.toByteArray()));
        call.reply.put("StartPos", start);
        call.reply.put("MaxCount", 241);
        call.reply.put("BeginDate", "09:30|11:30|13:00|15:00|");
        // the day of the minutes (the cache keeps it): the history day asked (BeginDate), else today
        String day = call.request.getString("BeginDate");
        if (day.length() != 8)
            day = "20261214";
        call.server.setState("ui.trend.day", day);
        call.reply.put("EndDate", day);
        call.reply.put("NewMarketNo", call.server.data("shell.quote." + code + ".market", "4353"));
    }

    /**
     * 43: the quote of StockCode ("H" + 5 digits: that HK code) from its minutes: BinData "0|name|" + Base64 record + "|", the record
     * the market byte, the code (6 bytes) and 27 4-byte slots: 0 previous close, 1 open, 2 high, 3 low,
     * 4 latest, 5 volume, 6 amount (tens of yuan, a float), 7-18 price / volume of buy levels 1-3 then sell levels
     * 1-3, 19-26 buy levels 4-5 then sell levels 4-5 (a cent apart from the latest, the volumes those of
     * the last minutes); then 4 spare bytes, slot 27, the decimals (2), the time of the last minute and
     * slots 34-36 (0). Level "2" (the level-2 server), NewMarketNo the market.
     */
    static void quote(Call call) {
        String code = call.request.getString("StockCode");
        if (code.indexOf('|') >= 0)
            code = code.substring(0, code.indexOf('|'));
        if (code.matches("H\\d{5}"))
            code = code.substring(1); // an HK code with its market prefix
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        int minutes = Integer.parseInt(call.server.data("ui.trend.minutes", "120"));
        long close = Math.round(Double.parseDouble(call.server.data("shell.quote." + code + ".close",
                call.server.data("quote." + code + ".price", "10.00"))) * 100);
        long latest = minutePrice(call, code, minutes - 1), high = 0, low = Long.MAX_VALUE, volume = 0, amount = 0;
        for (int i = 0; i < minutes; i++) {
            high = Math.max(high, minutePrice(call, code, i));
            low = Math.min(low, minutePrice(call, code, i));
            volume += minuteVolume(code, i);
            amount += minutePrice(call, code, i) * minuteVolume(code, i) / 100;
        }
        long[] slots = new long[27];
        slots[0] = close;
        slots[1] = minutePrice(call, code, 0);
        slots[2] = high;
        slots[3] = low;
        slots[4] = latest;
        slots[5] = volume;
        int[] buy = { 7, 9, 11, 19, 21 }, sell = { 13, 15, 17, 23, 25 };
        for (int k = 0; k < 5; k++) {
            slots[buy[k]] = latest - 1 - k;
            slots[buy[k] + 1] = minuteVolume(code, minutes - 1 - k);
            slots[sell[k]] = latest + 1 + k;
            slots[sell[k] + 1] = minuteVolume(code, minutes - 6 - k);
        }
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(Integer.parseInt(call.server.data("shell.quote." + code + ".market", "4353")) & 0xFF);
        byte[] codeBytes = java.util.Arrays.copyOf(code.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 6);
        record.write(codeBytes, 0, 6);
        for (int i = 0; i < 27; i++)
            little(record, i == 6 ? Float.floatToIntBits(amount / 10f) : slots[i], 4);
        little(record, 0, 4);
        little(record, 0, 4);
        record.write(2);
        int minute = 9 * 60 + 30 + (minutes - 1) + (minutes - 1 >= 120 ? 90 : 0);
        record.write(minute / 60);
        record.write(minute % 60);
        for (int i = 34; i <= 36; i++)
            little(record, 0, 4);
        String bin = "0|" + call.server.data("quote." + code + ".name", code) + "|"
                + Base64.getEncoder().encodeToString(record.toByteArray()) + "|";
        call.reply.putBytes("BinData", bin.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        call.reply.put("Level", "2");
        call.reply.put("NewMarketNo", call.server.data("shell.quote." + code + ".market", "4353"));
    }


    static double rise(Call call, String code) {
        double price = Double.parseDouble(call.server.data("quote." + code + ".price", "10.00"));
        double close = Double.parseDouble(call.server.data("shell.quote." + code + ".close", "" + price));
        return close == 0 ? 0 : (price - close) / close;
    }

    /** 20198 / 20410: the codes of ui.list.ACTION sorted by rise rate, answered as a market list. */
    static void ranking(final Call call) {
        List<String> codes = new ArrayList<String>();
        for (String code : call.server.data("ui.list." + call.action, "").split(","))
            if (code.trim().length() > 0)
                codes.add(code.trim());
        final int sign = call.request.getInt("Direction", 0) == 0 ? -1 : 1;
        codes.sort((a, b) -> sign * Double.compare(rise(call, a), rise(call, b)));
        call.request.put("StockCode", String.join(",", codes));
        ShellActions.list(call);
    }

    /** The close of a code n trading days before the last one, in hundredths. */
    static long dayClose(Call call, String code, int n) {
        long base = Math.round(Double.parseDouble(call.server.data("quote." + code + ".price", "10.00")) * 100);
        return Math.max(1, base + ((n * 13 + (code.hashCode() & 0xFF)) % 41) - 20);
    }

    /**
     * 64: the daily bars of StockCode, StartPos bars back from the last day and at most MaxCount of
     * them, oldest first: BinData "name|" + Base64 of (decimals, scale, up limit, down limit, total),
     * Grid Base64 of 24-byte bars (yyyymmdd, open, high, low, close, volume), ErrorNo the bars sent.
     * Trading days are the weekdays before 2026-12-14.
     */
    static void kline(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        call.server.setState("ui.kline.code", code);
        int days = Integer.parseInt(call.server.data("ui.kline.days", "60"));
        int start = Math.max(0, call.request.getInt("StartPos", 0));
        int count = Math.max(0, Math.min(call.request.getInt("MaxCount", days), days - start));
        List<String> dates = tradingDays(start + count);
        ByteArrayOutputStream grid = new ByteArrayOutputStream();
        long total = 0;
        for (int n = start + count - 1; n >= start; n--) {
            long close = dayClose(call, code, n), open = dayClose(call, code, n + 1);
            long volume = minuteVolume(code, n) * 100;
            total += volume;
            little(grid, Long.parseLong(dates.get(n)), 4);
            little(grid, open, 4);
            little(grid, Math.max(open, close) + 5, 4);
            little(grid, Math.min(open, close) - 5, 4);
            little(grid, close, 4);
            little(grid, volume, 4);
        }
        long last = dayClose(call, code, 0);
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        little(info, 2, 1);
        little(info, 2, 1);
        little(info, last * 11 / 10, 4);
        little(info, last * 9 / 10, 4);
        little(info, total, 8);
        byte[] name = (call.server.data("quote." + code + ".name", code) + "|").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] encoded = Base64.getEncoder().encode(info.toByteArray());
        byte[] bin = new byte[name.length + encoded.length];
        System.arraycopy(name, 0, bin, 0, name.length);
        System.arraycopy(encoded, 0, bin, name.length, encoded.length);
        call.reply.put("ErrorNo", count);
        call.reply.putBytes("BinData", bin);
        call.reply.put("Grid", Base64.getEncoder().encodeToString(grid.toByteArray()));
        call.reply.put("Volume", 1);
        call.reply.put("NewMarketNo", call.server.data("shell.quote." + code + ".market", "4353"));
        if (count > 0) {
            call.reply.put("BeginDate", dates.get(start + count - 1));
            call.reply.put("EndDate", dates.get(start));
        }
    }

    /** The last n trading days (the weekdays before 2026-12-14) as yyyymmdd, latest first. */
    static List<String> tradingDays(int n) {
        java.time.LocalDate day = java.time.LocalDate.of(2026, 12, 14);
        List<String> dates = new ArrayList<String>();
        while (dates.size() < n) {
            day = day.minusDays(1);
            if (day.getDayOfWeek().getValue() < 6)
                dates.add(day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        }
        return dates;
    }

    /**
     * 20181: the reference lines of the daily bars 64 sends for the same StockCode, StartPos and
     * MaxCount, oldest first, as MaxCount records of 34 4-byte ints (Grid, Base64): the date, the
     * channel low and high of the bar and the four before it, the entry price (the close of a bar
     * closing above the channel middle after the bar before closed at or below it, else 0), an up
     * flag on such a bar, a down flag on the opposite cross; the other fields 0.
     */
    static void reference(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        int days = Integer.parseInt(call.server.data("ui.kline.days", "60"));
        int start = Math.max(0, call.request.getInt("StartPos", 0));
        int count = Math.max(0, Math.min(call.request.getInt("MaxCount", days), days - start));
        List<String> dates = tradingDays(start + count);
        ByteArrayOutputStream grid = new ByteArrayOutputStream();
        for (int n = start + count - 1; n >= start; n--) {
            long low = Long.MAX_VALUE, high = 0;
            for (int b = n; b < n + 5; b++) {
                long open = dayClose(call, code, b + 1), close = dayClose(call, code, b);
                low = Math.min(low, Math.min(open, close) - 5);
                high = Math.max(high, Math.max(open, close) + 5);
            }
            long middle = (low + high) / 2, close = dayClose(call, code, n), before = dayClose(call, code, n + 1);
            boolean up = close > middle && before <= middle, down = close < middle && before >= middle;
            long[] record = new long[34];
            record[0] = Long.parseLong(dates.get(n));
            record[1] = low;
            record[2] = high;
            record[3] = up ? close : 0;
            record[4] = up ? 1 : 0;
            record[5] = down ? 1 : 0;
            for (long value : record)
                little(grid, value, 4);
        }
        call.reply.put("ErrorNo", count);
        call.reply.put("MaxCount", count);
        call.reply.put("Grid", Base64.getEncoder().encodeToString(grid.toByteArray()));
    }

    /**
     * 20124: the risk of the index StockCode from its rise: gauge score 50 + 10 per percent (0-100)
     * and a suggested position of 100 - score, as BinData (two 4-byte ints, Base64) and as the text.
     */
    static void risk(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0)
            code = "1A0001";
        double rise = rise(call, code) * 100;
        long score = Math.max(0, Math.min(100, Math.round(50 + rise * 10)));
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        little(bin, score, 4);
        little(bin, 100 - score, 4);
        call.reply.put("BinData", Base64.getEncoder().encodeToString(bin.toByteArray()));
        call.reply.put("MaxCount", 1);
        call.reply.put("ErrorMessage", String.format(Locale.CHINA, "%s涨跌%.2f%%，市场风险指数%d，建议仓位%d%%",
                call.server.data("quote." + code + ".name", code), rise, score, 100 - score));
    }

    /** The big trades of a code today, latest first, as "HH:MM|price|volume" and up (a buy) or not. */
    static List<String[]> bigTrades(Call call, String code) {
        int minutes = Integer.parseInt(call.server.data("ui.trend.minutes", "120"));
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = minutes - 1; i >= 0; i--) {
            if (minuteVolume(code, i) < 700)
                continue;
            int minute = 9 * 60 + 30 + i + (i >= 120 ? 90 : 0);
            long price = minutePrice(call, code, i);
            boolean up = i == 0 || price >= minutePrice(call, code, i - 1);
            rows.add(new String[] { String.format(Locale.US, "%02d:%02d|%d.%02d|%d", minute / 60, minute % 60,
                    price / 100, price % 100, minuteVolume(code, i)), up ? "大买" : "大卖" });
        }
        return rows;
    }

    /** 20116: the big trades of StockCode today, latest first, StartPos/MaxCount paged; title the name. */
    static void monitor(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        List<String[]> rows = bigTrades(call, code);
        int start = Math.max(0, call.request.getInt("StartPos", 0));
        int max = call.request.getInt("MaxCount", rows.size());
        if (max <= 0)
            max = rows.size();
        StringBuilder grid = new StringBuilder("时间|价格|成交量|性质\r\n");
        int sent = 0;
        for (int i = start; i < rows.size() && sent < max; i++, sent++)
            grid.append(rows.get(i)[0]).append('|').append(rows.get(i)[1]).append("\r\n");
        call.reply.put("ErrorNo", sent + 1);
        call.reply.put("MaxCount", rows.size());
        call.reply.put("Grid", grid.toString());
        call.reply.put("title", call.server.data("quote." + code + ".name", code));
    }

    /**
     * 20117: the big trades of the codes of ui.list.20117 (else those of ui.list.20410) today, latest first,
     * StartPos/MaxCount paged: Grid "时间|名称|价格|成交量|性质|代码" rows, DeviceType their markets joined with "|".
     */
    static void marketMonitor(Call call) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String code : call.server.data("ui.list.20117", call.server.data("ui.list.20410", "")).split(","))
            if (code.trim().length() > 0)
                for (String[] trade : bigTrades(call, code.trim()))
                    rows.add(new String[] { trade[0], trade[1], code.trim() });
        rows.sort((a, b) -> b[0].substring(0, 5).compareTo(a[0].substring(0, 5)));
        int start = Math.max(0, call.request.getInt("StartPos", 0));
        int max = call.request.getInt("MaxCount", rows.size());
        if (max <= 0)
            max = rows.size();
        StringBuilder grid = new StringBuilder("时间|名称|价格|成交量|性质|代码\r\n"), markets = new StringBuilder();
        int sent = 0;
        for (int i = start; i < rows.size() && sent < max; i++, sent++) {
            String[] row = rows.get(i), trade = row[0].split("\\|");
            grid.append(trade[0]).append('|').append(call.server.data("quote." + row[2] + ".name", row[2])).append('|').append(trade[1])
                    .append('|').append(trade[2]).append('|').append(row[1]).append('|').append(row[2]).append("\r\n");
            markets.append(call.server.data("shell.quote." + row[2] + ".market", "4353")).append('|');
        }
        call.reply.put("ErrorNo", sent + 1);
        call.reply.put("MaxCount", rows.size());
        call.reply.put("Grid", grid.toString());
        call.reply.put("DeviceType", markets.toString());
    }

    /** 20118: the capital flow of StockCode today by order size (in, out, net in yuan) and in all, as a list. */
    static void flowList(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        long[][] amounts = flowAmounts(call, code);
        long in = 0, out = 0;
        StringBuilder grid = new StringBuilder("类别|流入|流出|净流入\r\n");
        for (int k = 0; k < 3; k++) {
            in += amounts[k][0];
            out += amounts[k][1];
            grid.append(FLOW_KINDS[k]).append('|').append(amounts[k][0]).append('|').append(amounts[k][1]).append('|')
                    .append(amounts[k][0] - amounts[k][1]).append("\r\n");
        }
        grid.append("合计|").append(in).append('|').append(out).append('|').append(in - out).append("\r\n");
        call.reply.put("ErrorNo", 5);
        call.reply.put("MaxCount", 4);
        call.reply.put("Grid", grid.toString());
    }

    /** 20401: the ticker's codes (Grid "code,code"): name, code, price, change and rise rows with their column indexes. */
    static void ticker(Call call) {
        StringBuilder grid = new StringBuilder("名称|代码|最新|涨跌|涨幅\r\n");
        int rows = 0;
        for (String code : call.request.getString("Grid").split(",")) {
            code = code.trim();
            if (code.length() == 0)
                continue;
            double price = Double.parseDouble(call.server.data("quote." + code + ".price", "10.00"));
            double close = Double.parseDouble(call.server.data("shell.quote." + code + ".close", "" + price));
            grid.append(call.server.data("quote." + code + ".name", code)).append('|').append(code).append('|')
                    .append(String.format(Locale.US, "%.2f|%.2f|%.2f%%", price, price - close, rise(call, code) * 100)).append("\r\n");
            rows++;
        }
        call.reply.put("ErrorNo", rows + 1);
        call.reply.put("Grid", grid.toString());
        call.reply.put("stocknameindex", 0);
        call.reply.put("stockcodeindex", 1);
        call.reply.put("newpriceindex", 2);
        call.reply.put("updownindex", 3);
        call.reply.put("updownpindex", 4);
    }

    /** 20119: the buy table then the sell table of StockCode's big trades, each with its header row. */
    static void bigOrders(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        List<String> buys = new ArrayList<String>();
        List<String> sells = new ArrayList<String>();
        for (String[] row : bigTrades(call, code))
            ("大买".equals(row[1]) ? buys : sells).add(row[0]);
        int max = call.request.getInt("MaxCount", 10);
        int count = Math.min(Math.max(1, max), Math.min(buys.size(), sells.size()));
        StringBuilder grid = new StringBuilder("买入|价格|数量\r\n");
        for (int i = 0; i < count; i++)
            grid.append(buys.get(i)).append("\r\n");
        grid.append("卖出|价格|数量\r\n");
        for (int i = 0; i < count; i++)
            grid.append(sells.get(i)).append("\r\n");
        call.reply.put("ErrorNo", 2 * (count + 1));
        call.reply.put("Grid", grid.toString());
    }

    static final String[] FLOW_KINDS = { "大单", "中单", "小单" };

    /**
     * The amounts bought (minutes up from the one before) and sold (minutes down) of a code today
     * by order size: [kind][0 in, 1 out] in yuan, kind 0 big (800 shares and more), 1 medium (500), 2 small.
     */
    static long[][] flowAmounts(Call call, String code) {
        int minutes = Integer.parseInt(call.server.data("ui.trend.minutes", "120"));
        long[][] amounts = new long[3][2];
        for (int i = 1; i < minutes; i++) {
            long volume = minuteVolume(code, i);
            int kind = volume >= 800 ? 0 : volume >= 500 ? 1 : 2;
            long amount = volume * minutePrice(call, code, i) / 100;
            amounts[kind][minutePrice(call, code, i) >= minutePrice(call, code, i - 1) ? 0 : 1] += amount;
        }
        return amounts;
    }

    /** 20130: the capital-flow pies of StockCode: headings, today's totals, then in / out / net per order size. */
    static void pies(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        long[][] amounts = flowAmounts(call, code);
        long in = 0, out = 0;
        StringBuilder rows = new StringBuilder();
        for (int k = 0; k < 3; k++) {
            in += amounts[k][0];
            out += amounts[k][1];
            rows.append(FLOW_KINDS[k]).append('|').append(amounts[k][0]).append('|').append(amounts[k][1]).append('|')
                    .append(amounts[k][0] - amounts[k][1]).append("\r\n");
        }
        call.reply.put("ErrorNo", 5);
        call.reply.put("Grid", "资金|流入|流出|净流入\r\n今日|" + in + "|" + out + "|" + (in - out) + "\r\n" + rows);
        call.reply.put("NewMarketNo", call.server.data("shell.quote." + code + ".market", "4353"));
    }

    /** 44330: the net capital flow of StockCode by order size: buys minus sells of its minutes, in yuan. */
    static void flows(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        long[][] amounts = flowAmounts(call, code);
        StringBuilder grid = new StringBuilder("类型|代码|净流入|方向|\r\n");
        for (int k = 0; k < 3; k++) {
            long net = amounts[k][0] - amounts[k][1];
            grid.append(FLOW_KINDS[k]).append('|').append(code).append('|').append(net).append('|')
                    .append(net >= 0 ? "流入" : "流出").append("|\r\n");
        }
        call.reply.put("Grid", grid.toString());
        call.reply.put("CaptionIndex", 0);
        call.reply.put("StockCodeIndex", 1);
        call.reply.put("PriceIndex", 2);
        call.reply.put("DirectionIndex", 3);
    }
}
