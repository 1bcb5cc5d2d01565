package broker;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * Stand-in broker server (part of the stand-in for the broker's quote server): the actions of the
 * stock detail pages. 44 trade ticks of the day, 32 stock search, 55 / 56 watch-list
 * upload and download (55 with AccountType 10; a 55 without it is the quote header's request, answered
 * as 43, for an index in the index layout with its members' counts), 44050 / 44200
 * SMS check code for a phone number, 44051 / 44201 phone login with that code, 80 the info list
 * of a stock, 82 the same titles as the stock's news list, 41037 / 41034 load and save the push
 * time range of a phone.
 *
 * The day of a stock is the minute series that UiActions answers 20109 with (the seed price
 * quote.CODE.price, ui.trend.minutes minutes traded): the ticks are its minutes, newest first, so
 * the tick list and the intraday chart tell one story.
 * The search (32) looks through the codes of detail.search.codes (comma list) for those whose code
 * starts with the key or whose name (quote.CODE.name) holds it; shell.quote.CODE.market is the market.
 * The watch list of an account (request Account, else "default") is kept as "code|market,..." in
 * state detail.watch.ACCOUNT; 55 Direction 2 replaces it with Grid, 3 merges Grid into it and
 * answers the merged list, 1 removes the Grid codes; 56 answers it as "name|code|market" rows.
 * The check code of a phone (MobileCode, or mobile_tel) is six digits computed from the number and
 * how many codes it was sent before, kept in state detail.sms.PHONE (the "SMS"); a login with it
 * counts detail.logins.PHONE and answers LogVolume = that count.
 * The info list (80) of StockCode is detail.info.CODE.N.title / .date (N = 1, 2, ...), paged by
 * StartPos (0-based) and Volume (the page size; else MaxCount): rows "id|[date] title|flag|"; an 80 whose
 * HsString names a row's id (CODE-N, as the news page asks for the row tapped) answers that title, its date
 * and detail.info.CODE.N.text as the Grid the news page shows.
 * The push time range of a phone (MobileCode, else "default") is state detail.push.PHONE
 * ("begin-end", e.g. "800-2000"), by default detail.push.begin / detail.push.end of the data file.
 * 5061 / 33 are the stock and quote of a buy / sell order (BuySellTradeView): the stock with the holder
 * account type of its market (SHACCOUNT for 6xxxxx, else SZACCOUNT), and the quote from quote.CODE.price
 * with the limits at +-10 %.
 * State keys: detail.requests.ACTION (how many requests of each action came in).
 */
public class QuoteActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        server.register(44, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                ticks(call);
            }
        });
        server.register(55, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                String grid = call.request.getString("Grid").trim(); // a watch list ends each "code|market" with ','
                if (call.request.getInt("AccountType", 0) == 10 && (grid.length() == 0 || grid.indexOf(',') >= 0))
                    saveWatchList(call);
                else
                    headerQuote(call);
            }
        });
        server.register(56, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                answerWatchList(call, watchList(call));
            }
        });
        for (int action : new int[] { 44050, 44200 }) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    count(call);
                    sendCheckCode(call);
                }
            });
        }
        for (int action : new int[] { 44051, 44201 }) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    count(call);
                    phoneLogin(call);
                }
            });
        }
        server.register(80, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                infoList(call);
            }
        });
        server.register(82, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                newsList(call);
            }
        });
        server.register(41037, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                String[] range = pushRange(call).split("-");
                call.reply.put("begindate", range[0]);
                call.reply.put("Enddate", range.length > 1 ? range[1] : "");
            }
        });
        server.register(41034, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                String begin = call.request.getString("BeginDate").trim();
                String end = call.request.getString("EndDate").trim();
                if (!begin.matches("\\d{3,4}") || !end.matches("\\d{3,4}")) {
                    call.error(-1, "时间段不正确");
                    return;
                }
                call.server.setState(pushKey(call), begin + "-" + end);
                call.reply.put("ErrorMessage", "设置成功");
            }
        });
        server.register(32, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                search(call);
            }
        });
        server.register(5061, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                orderStock(call);
            }
        });
        server.register(33, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                orderQuote(call);
            }
        });
    }

    /** Action 5061: the stock an order names, with the holder account type of its market (one row under the header). */
    static void orderStock(Call call) {
        String code = call.request.getString("StockCode").trim();
        String name = call.server.data("quote." + code + ".name", null);
        if (name == null) {
            call.error(-1, "证券代码不存在:" + code);
            return;
        }
        call.reply.put("WTAccountTypeIndex", 0);
        call.reply.put("StockCodeIndex", 1);
        call.reply.put("StockNameIndex", 2);
        call.reply.put("Grid", "WTAccountType|StockCode|StockName|\r\n"
                + (code.startsWith("6") ? "SHACCOUNT" : "SZACCOUNT") + "|" + code + "|" + name + "|\r\n");
    }

    /** Action 33: the order quote of StockCode: name, two price decimals, the price and the five-level line (total|buy1|vol|sell1|vol|close|up|down|). */
    static void orderQuote(Call call) {
        String code = call.request.getString("StockCode").trim();
        String name = call.server.data("quote." + code + ".name", null);
        if (name == null) {
            call.error(-1, "证券代码不存在:" + code);
            return;
        }
        java.math.BigDecimal price = new java.math.BigDecimal(call.server.data("quote." + code + ".price", "0"));
        call.reply.put("StockCode", code);
        call.reply.put("Title", name);
        call.reply.put("Volume", "2");
        call.reply.put("Price", price.toPlainString());
        call.reply.put("buysell", "0|" + price + "|0|" + price + "|0|" + price + "|"
                + price.multiply(new java.math.BigDecimal("1.1")).setScale(2, java.math.BigDecimal.ROUND_HALF_UP) + "|"
                + price.multiply(new java.math.BigDecimal("0.9")).setScale(2, java.math.BigDecimal.ROUND_HALF_UP) + "|");
    }

    /**
     * Action 55 for the quote header (StockDetailForm: Grid one "code|type", no ',' as a watch list has): the
     * quote of that code as UiActions answers 43, its slots 0-3 as open, high, low, previous close and the amount an int
     * (the order AppConfig.fillQuoteRecord reads), with slot 28 (the average price) after its record, then the segments
     * the header's parser reads:
     * change, rise and amplitude (in 1/10000 of the close), empty title and industry, 16 spare bytes, an empty segment
     * (the parser takes 委比/委差, slots 31 and 32, from the record's five levels), the decimals (2), seven empty fields and the volume unit
     * (100 shares a lot, the divisor of the header's volume); all sent under WTAccount, the field it reads first.
     * An index (market 0x1100 / 0x1200) is answered by indexQuote.
     */
    static void headerQuote(Call call) {
        call.request.put("StockCode", call.request.getString("Grid").split("\\|")[0].trim());
        UiActions.quote(call);
        if (!call.reply.has("BinData"))
            return;
        String[] bin = new String(call.reply.getBytes("BinData"), java.nio.charset.StandardCharsets.UTF_8).split("\\|");
        byte[] bytes = Base64.getDecoder().decode(bin[2]);
        java.nio.ByteBuffer record = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        long close = record.getInt(7), open = record.getInt(7 + 4), high = record.getInt(7 + 2 * 4), low = record.getInt(7 + 3 * 4), latest = record.getInt(7 + 4 * 4);
        long volume = record.getInt(7 + 5 * 4);
        float amount = Float.intBitsToFloat(record.getInt(7 + 6 * 4));
        int market = Integer.parseInt(call.server.data("shell.quote." + call.request.getString("StockCode") + ".market", "4353"));
        if (market == 0x1100 || market == 0x1200) { // an index: the reader takes the type the client asked with
            indexQuote(call, bin, java.util.Arrays.copyOf(bytes, 7), new long[] { open, high, low, close, latest, volume }, Math.round(amount), bytes[124], bytes[125]);
            return;
        }
        // the header's reader (AppConfig.fillQuoteRecord) takes slots 0-3 as open, high, low and previous close, and the amount (slot 6) as an int
        int[] first = { (int) open, (int) high, (int) low, (int) close };
        for (int i = 0; i < 4; i++)
            record.putInt(7 + i * 4, first[i]);
        record.putInt(7 + 6 * 4, Math.round(amount * 10));
        ByteArrayOutputStream full = new ByteArrayOutputStream(), moves = new ByteArrayOutputStream(), decimals = new ByteArrayOutputStream(), unit = new ByteArrayOutputStream();
        full.write(bytes, 0, bytes.length);
        UiActions.little(full, volume == 0 ? 0 : Math.round(amount * 1000 / volume), 4); // slot 28: the average price
        UiActions.little(moves, latest - close, 4);
        UiActions.little(moves, close == 0 ? 0 : Math.round((latest - close) * 10000.0 / close), 4);
        UiActions.little(moves, close == 0 ? 0 : (high - low) * 10000 / close, 4);
        UiActions.little(moves, 0, 4);
        UiActions.little(decimals, 2, 4);
        UiActions.little(unit, 100, 4);
        Base64.Encoder base64 = Base64.getEncoder();
        call.reply.putBytes("WTAccount", (bin[0] + "|" + bin[1] + "|" + base64.encodeToString(full.toByteArray()) + "|" + base64.encodeToString(moves.toByteArray())
                + "||||" + base64.encodeToString(new byte[16]) + "||||"
                + base64.encodeToString(decimals.toByteArray()) + "||||||||" + base64.encodeToString(unit.toByteArray()) + "|")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Action 55 for an index, in the layout AppConfig.parseResponse reads for an index type: the market byte and code, open,
     * high, low, previous close, latest and volume (slots 0-5, as fillQuoteRecord reads them), the amount in tens of yuan (the
     * reader multiplies it by 10), how many of its members (the list shell.list.B of detail.index.CODE = B) rise and how many
     * stay flat against their close (2 bytes each; the reader takes the rest of the member count as falling), 2 spare bytes, the
     * buy and the sell volumes of the members' five levels as 43 gives them (its 委比 and 委差), 16 spare bytes, the member
     * count (2 bytes), 56 spare bytes, the decimals (2), the time of the last minute and 16 spare bytes; then the change, the
     * rise (1/10000), 4 spare bytes and a volume ratio of 0; an empty title, subtitle, three empty segments and description;
     * the decimals, seven empty fields and the volume unit (100), as for a stock.
     */
    static void indexQuote(Call call, String[] bin, byte[] head, long[] prices, long amount, byte hour, byte minute) {
        String code = call.request.getString("StockCode").trim();
        int minutes = Integer.parseInt(call.server.data("ui.trend.minutes", "120"));
        long up = 0, flat = 0, buy = 0, sell = 0, members = 0;
        for (String member : call.server.data("shell.list." + call.server.data("detail.index." + code, ""), "").split(",")) {
            member = member.trim();
            if (member.length() == 0)
                continue;
            members++;
            double rise = UiActions.rise(call, member);
            up += rise > 0 ? 1 : 0;
            flat += rise == 0 ? 1 : 0;
            for (int k = 0; k < 5; k++) {
                buy += UiActions.minuteVolume(member, minutes - 1 - k);
                sell += UiActions.minuteVolume(member, minutes - 6 - k);
            }
        }
        ByteArrayOutputStream record = new ByteArrayOutputStream(), moves = new ByteArrayOutputStream(), decimals = new ByteArrayOutputStream(), unit = new ByteArrayOutputStream();
        record.write(head, 0, head.length);
        for (long value : prices)
            UiActions.little(record, value, 4);
        UiActions.little(record, amount, 4);
        UiActions.little(record, up, 2);
        UiActions.little(record, flat, 2);
        UiActions.little(record, 0, 2);
        UiActions.little(record, buy, 4);
        UiActions.little(record, sell, 4);
        record.write(new byte[16], 0, 16);
        UiActions.little(record, members, 2);
        record.write(new byte[56], 0, 56);
        record.write(2);
        record.write(hour);
        record.write(minute);
        record.write(new byte[16], 0, 16);
        long close = prices[3], latest = prices[4];
        UiActions.little(moves, latest - close, 4);
        UiActions.little(moves, close == 0 ? 0 : Math.round((latest - close) * 10000.0 / close), 4);
        UiActions.little(moves, 0, 4);
        UiActions.little(moves, 0, 4);
        UiActions.little(decimals, 2, 4);
        UiActions.little(unit, 100, 4);
        Base64.Encoder base64 = Base64.getEncoder();
        call.reply.putBytes("WTAccount", (bin[0] + "|" + bin[1] + "|" + base64.encodeToString(record.toByteArray()) + "|" + base64.encodeToString(moves.toByteArray())
                + "|||||||" + base64.encodeToString(decimals.toByteArray()) + "||||||||" + base64.encodeToString(unit.toByteArray()) + "|")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Action 80: one page of the info titles of StockCode, Direction 1 (a list follows); for a row's id in HsString, its text. */
    static void infoList(Call call) {
        String item = call.request.getString("HsString").split("\r\n")[0].trim(), row = "detail.info." + item.replaceFirst("-(\\d+)$", ".$1");
        if (item.indexOf('-') > 0 && call.server.data(row + ".title", null) != null) {
            call.reply.put("ErrorNo", 1);
            call.reply.put("MaxCount", 1);
            call.reply.put("Grid", call.server.data(row + ".title", "") + "\r\n" + call.server.data(row + ".date", "") + "\r\n\r\n"
                    + call.server.data(row + ".text", ""));
            return;
        }
        String code = call.request.getString("StockCode").trim();
        int total = 0;
        while (call.server.data("detail.info." + code + "." + (total + 1) + ".title", null) != null)
            total++;
        int start = Math.max(0, call.request.getInt("StartPos", 0));
        int max = Math.max(1, call.request.getInt("Volume", call.request.getInt("MaxCount", 10))); // the list's page size comes as Volume
        StringBuilder grid = new StringBuilder();
        int rows = 0;
        for (int n = start + 1; n <= total && rows < max; n++, rows++) {
            String key = "detail.info." + code + "." + n;
            grid.append(code).append('-').append(n).append('|').append('[').append(call.server.data(key + ".date", ""))
                    .append("] ").append(call.server.data(key + ".title", "")).append("|0|\r\n");
        }
        call.reply.put("ErrorNo", rows);
        call.reply.put("MaxCount", total);
        call.reply.put("Direction", 1);
        call.reply.put("Grid", grid.toString());
    }

    /** Action 82: the info titles of StockCode from StartPos (1-based): rows "id|[date] title|0|date|source|". */
    static void newsList(Call call) {
        String code = call.request.getString("StockCode").trim();
        int start = Math.max(1, call.request.getInt("StartPos", 1));
        int max = Math.max(1, call.request.getInt("MaxCount", 10));
        StringBuilder grid = new StringBuilder();
        int rows = 0;
        for (int n = start; rows < max && call.server.data("detail.info." + code + "." + n + ".title", null) != null; n++, rows++) {
            String key = "detail.info." + code + "." + n;
            String date = call.server.data(key + ".date", "");
            grid.append(code).append('-').append(n).append("|[").append(date).append("] ").append(call.server.data(key + ".title", ""))
                    .append("|0|").append(date).append('|').append(call.server.data(key + ".source", "")).append("|\r\n");
        }
        call.reply.put("ErrorNo", rows);
        call.reply.put("Grid", grid.toString());
    }

    static String pushKey(Call call) {
        String phone = call.request.getString("MobileCode").trim();
        return "detail.push." + (phone.length() == 0 ? "default" : phone);
    }

    static String pushRange(Call call) {
        return call.server.state(pushKey(call), call.server.data("detail.push.begin", "800") + "-" + call.server.data("detail.push.end", "2000"));
    }

    static String phone(Call call) {
        String phone = call.request.getString("mobile_tel").trim();
        return phone.length() > 0 ? phone : call.request.getString("MobileCode").trim();
    }

    /** Actions 44050 / 44200: a new six-digit check code for an 11-digit phone number. */
    static void sendCheckCode(Call call) {
        String phone = phone(call);
        if (!phone.matches("1\\d{10}")) {
            call.error(-1, "手机号码不正确");
            return;
        }
        int sent = Integer.parseInt(call.server.state("detail.sms.count." + phone, "0")) + 1;
        String code = String.format("%06d", Math.floorMod((phone + "#" + sent).hashCode(), 1000000));
        call.server.setState("detail.sms.count." + phone, Integer.toString(sent));
        call.server.setState("detail.sms." + phone, code);
        call.reply.put("CheckKey", code);
        call.reply.put("ErrorMessage", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    /** Actions 44051 / 44201: the login of a phone number with the check code last sent to it. */
    static void phoneLogin(Call call) {
        String phone = phone(call);
        String code = call.server.state("detail.sms." + phone, "");
        if (code.length() == 0 || !code.equals(call.request.getString("CHECKKEY").trim())) {
            call.error(-1, "验证码不正确");
            return;
        }
        int logins = Integer.parseInt(call.server.state("detail.logins." + phone, "0")) + 1;
        call.server.setState("detail.logins." + phone, Integer.toString(logins));
        call.reply.put("LogVolume", logins);
    }

    static String watchKey(Call call) {
        String account = call.request.getString("Account").trim();
        return "detail.watch." + (account.length() == 0 ? "default" : account);
    }

    static java.util.LinkedHashMap<String, String> watchList(Call call) {
        java.util.LinkedHashMap<String, String> list = new java.util.LinkedHashMap<String, String>();
        for (String item : call.server.state(watchKey(call), "").split(","))
            if (item.indexOf('|') > 0)
                list.put(item.substring(0, item.indexOf('|')), item.substring(item.indexOf('|') + 1));
        return list;
    }

    /** Action 55 (watch list): Direction 2 replaces, 3 merges (and answers the list), 1 removes. */
    static void saveWatchList(Call call) {
        int direction = call.request.getInt("Direction", 0);
        java.util.LinkedHashMap<String, String> list = direction == 2 ? new java.util.LinkedHashMap<String, String>() : watchList(call);
        for (String item : call.request.getString("Grid").split(",")) {
            int bar = item.indexOf('|');
            if (bar <= 0)
                continue;
            if (direction == 1)
                list.remove(item.substring(0, bar).trim());
            else
                list.put(item.substring(0, bar).trim(), item.substring(bar + 1).trim());
        }
        StringBuilder saved = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : list.entrySet())
            saved.append(entry.getKey()).append('|').append(entry.getValue()).append(',');
        call.server.setState(watchKey(call), saved.toString());
        if (direction == 3)
            answerWatchList(call, list);
        else
            call.reply.put("ErrorMessage", "自选股上传成功,共" + list.size() + "只.");
    }

    static void answerWatchList(Call call, java.util.Map<String, String> list) {
        StringBuilder grid = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : list.entrySet())
            grid.append(call.server.data("quote." + entry.getKey() + ".name", entry.getKey())).append('|')
                    .append(entry.getKey()).append('|').append(entry.getValue()).append("|\r\n");
        call.reply.put("ErrorNo", list.size());
        call.reply.put("MaxCount", list.size());
        call.reply.put("Grid", grid.toString());
    }

    /**
     * Action 32: the stocks that match StockCode: BinData "code|name|" per stock, NewMarketNo their
     * markets joined with "|"; an error when none matches.
     */
    static void search(Call call) {
        String key = call.request.getString("StockCode").trim().toUpperCase(java.util.Locale.ROOT);
        StringBuilder bin = new StringBuilder();
        StringBuilder markets = new StringBuilder();
        for (String code : call.server.data("detail.search.codes", "").split(",")) {
            code = code.trim();
            String name = call.server.data("quote." + code + ".name", code);
            if (key.length() == 0 || code.length() == 0 || !(code.startsWith(key) || name.contains(key)))
                continue;
            bin.append(code).append('|').append(name).append('|');
            markets.append(markets.length() > 0 ? "|" : "").append(call.server.data("shell.quote." + code + ".market", "4353"));
        }
        if (bin.length() == 0) {
            call.error(-1, "股票代码不存在");
            return;
        }
        call.reply.put("BinData", bin.toString());
        call.reply.put("NewMarketNo", markets.toString());
    }

    static void count(Call call) {
        String key = "detail.requests." + call.action;
        call.server.setState(key, Integer.toString(Integer.parseInt(call.server.state(key, "0")) + 1));
    }

    /** The clock time (hhmm) of minute i of the 09:30-11:30, 13:00-15:00 day. */
    static int time(int i) {
        int minutes = i < 120 ? 9 * 60 + 30 + i : 13 * 60 + (i - 120);
        return minutes / 60 * 100 + minutes % 60;
    }

    /**
     * Action 44: the last MaxCount minute trades of StockCode, newest first: Grid Base64 of 11-byte
     * rows (hour, minute, price, volume, direction 1 up / 2 down / 0 flat), BinData "code|" + Base64
     * of the price unit (4) and the decimals (1) + "|".
     */
    static void ticks(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        int minutes = Integer.parseInt(call.server.data("ui.trend.minutes", "120"));
        int max = Math.max(1, call.request.getInt("MaxCount", 50));
        ByteArrayOutputStream grid = new ByteArrayOutputStream();
        int rows = 0;
        for (int i = minutes - 1; i >= 0 && rows < max; i--, rows++) {
            int time = time(i);
            grid.write(time / 100);
            grid.write(time % 100);
            long price = UiActions.minutePrice(call, code, i);
            long before = i == 0 ? price : UiActions.minutePrice(call, code, i - 1);
            UiActions.little(grid, price, 4);
            UiActions.little(grid, UiActions.minuteVolume(code, i), 4);
            UiActions.little(grid, price > before ? 1 : price < before ? 2 : 0, 1);
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        UiActions.little(head, 100, 4);
        UiActions.little(head, 2, 1);
        call.reply.put("ErrorNo", rows);
        call.reply.put("NewMarketNo", call.server.data("shell.quote." + code + ".market", "4353"));
        call.reply.put("BinData", code + "|" + Base64.getEncoder().encodeToString(head.toByteArray()) + "|");
        call.reply.put("Grid", Base64.getEncoder().encodeToString(grid.toByteArray()));
    }
}
