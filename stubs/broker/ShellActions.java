package broker;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): the actions of the main
 * shell's market lists and watch list. 60 and 20191-20196 market lists, 20199 a board's row and members, 89 watch-list
 * quotes, 20184 HK broker queue, 5400/5406 covered lock (security, count) and 5409 option funds.
 *
 * Lists, sorted by the request's AccountIndex column and Direction (see sort), answer with ErrorNo =
 * the row count (header row included), Grid "name|code|price|uprange|market" rows, the column index
 * fields, Direction 2 when rows follow (else 1), NewMarketNo (20199: after the board's) and StockProp per data row, and BinData:
 * two bytes, then one colour byte per cell (rise, fall, flat).
 *
 * Data file keys: shell.list.KEY = comma codes of a list named KEY (the request's StockCode when it
 * is not itself a code list), shell.list.ACTION = the list of an action without a key; quote.CODE.name,
 * quote.CODE.price, shell.quote.CODE.close (previous close; default the price), shell.quote.CODE.market.
 * 20184: StockCode's queue, five levels each side around quote.CODE.price (step shell.queue.step,
 * default 0.20): Grid has the buy lines, Bindata the sell lines, each "level,price:[broker,name|...]",
 * the brokers of shell.queue.brokers ("id,name|id,name|...") rotated by level.
 * 5409: the option account's funds: Grid header + one row "zjye|zjky|zybzj|zczz" with their index
 * fields, FloatProfit from shell.funds.ACCOUNT.holdings ("code,qty,cost|...") at quote prices,
 * ClsProfit from shell.funds.ACCOUNT.closed; balance shell.funds.ACCOUNT.balance, margin
 * shell.funds.ACCOUNT.margin (ACCOUNT = the request's Account, "default" when empty).
 * 5400: the securities of the account's holdings matching stockCode, Grid "code|name|wtaccounttype"
 * (StockCode / stockname / wtaccounttypeindex give the columns). 5406: ContactID = the contactID,
 * stockcode or StockCode asked, AnswerNo = the held quantity of that code (0 when not held).
 * 5100 / 5101 HK buy / sell limits of the logged-in trade account (TradeActions' session, cash and
 * holdings): WTACCOUNT shell.hk.ACCOUNT.holder, rate shell.hk.buyrate / sellrate, lot
 * shell.hk.CODE.lot (default 1000), MaxQty (cash / (price x rate) in whole lots; the holding's whole
 * lots, or its odd lot for ENTRUSTTYPE 1), currentTime shell.hk.time (else the clock), Grid the price
 * bands of shell.hk.spreads ("low,high,tick|..."); 5112 MaxQty alone; 5102 the order (Direction B/S),
 * kept as TradeActions' trade.order.N, trade.cash / trade.hold; 5106 the HK holdings of shell.hk.codes.
 * 41040: the log report; its Grid (the log text) is kept as state shell.report.VERSION.
 * State keys: shell.requests.ACTION (how many requests of each action came in).
 */
public class ShellActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        int[] lists = { 60, 20191, 20192, 20193, 20194, 20195, 20196, 20199, 89 };
        for (int action : lists) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    count(call);
                    String board = call.action == 20199 ? call.request.getString("StockCode") : null;
                    sort(call);
                    list(call, board);
                }
            });
        }
        server.register(5409, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                funds(call);
            }
        });
        server.register(5400, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                securities(call);
            }
        });
        server.register(5406, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                String code = call.request.getString("contactID");
                if (code.length() == 0)
                    code = call.request.getString("stockcode");
                if (code.length() == 0)
                    code = call.request.getString("StockCode");
                String held = "0";
                for (String[] holding : holdings(call))
                    if (holding[0].equals(code))
                        held = holding[1];
                call.reply.put("ContactID", code);
                call.reply.put("AnswerNo", held);
            }
        });
        server.register(20184, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                queue(call);
            }
        });
        for (int action : new int[] { 5100, 5101, 5102, 5106, 5112 }) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    count(call);
                    hkTrade(call);
                }
            });
        }
        server.register(41040, new ActionHandler() {
            @Override
            public void handle(Call call) {
                count(call);
                call.server.setState("shell.report." + call.request.getString("Version"), call.request.getString("Grid"));
                call.reply.put("ErrorMessage", "日志已提交");
            }
        });
    }

    /** 5100-5112: the HK order of the logged-in trade account (its cash and holdings kept by TradeActions). */
    static void hkTrade(Call call) {
        String account = TradeActions.loggedIn(call);
        if (account == null)
            return;
        if (call.action == 5106) {
            hkHoldings(call, account);
            return;
        }
        String code = call.request.getString("StockCode");
        if (call.server.data("quote." + code + ".name", null) == null) {
            call.error(-1, "证券代码不存在:" + code);
            return;
        }
        long lot = Long.parseLong(call.server.data("shell.hk." + code + ".lot", "1000"));
        boolean buy = call.action != 5101 && !(call.action == 5102 && call.request.getString("Direction").equalsIgnoreCase("S"));
        BigDecimal rate = new BigDecimal(call.server.data(buy ? "shell.hk.buyrate" : "shell.hk.sellrate", "1"));
        BigDecimal price;
        try {
            price = new BigDecimal(call.request.getString("Price").trim());
        } catch (NumberFormatException e) {
            price = call.action == 5102 ? BigDecimal.ZERO : new BigDecimal(call.server.data("quote." + code + ".price", "0"));
        }
        boolean oddLot = "1".equals(call.request.getString("ENTRUSTTYPE"));
        long held = TradeActions.holding(call.server, account, code);
        BigDecimal cash = TradeActions.cash(call.server, account);
        if (call.action == 5102) {
            hkOrder(call, account, code, buy, price, rate, lot, oddLot, held, cash);
            return;
        }
        long max = buy ? (price.signum() <= 0 ? 0 : cash.divide(price.multiply(rate), 0, BigDecimal.ROUND_DOWN).longValue() / lot * lot)
                : oddLot ? held % lot : held - held % lot;
        call.reply.put("MaxQty", max);
        if (call.action == 5112)
            return;
        call.reply.put("WTACCOUNTTYPE", "HKACCOUNT");
        call.reply.put("WTACCOUNT", call.server.data("shell.hk." + account + ".holder", account));
        call.reply.put(buy ? "BuyRate" : "SellRate", rate.toPlainString());
        call.reply.put(buy ? "BuyUnit" : "SellUnit", lot);
        call.reply.put("currentTime", call.server.data("shell.hk.time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date())));
        // the price bands: type|low|high|tick, each with three decimals
        StringBuilder grid = new StringBuilder("类型|下限|上限|价位\r\n");
        String[] bands = call.server.data("shell.hk.spreads", "0.010,9995.000,0.010").split("\\|");
        for (int i = 0; i < bands.length; i++)
            grid.append(i + 1).append('|').append(bands[i].replace(',', '|')).append("\r\n");
        call.reply.put("Grid", grid.toString());
    }

    /** 5102: a board-lot order (whole lots) or an odd-lot sell pays or takes cash at the rate and moves the holding. */
    static void hkOrder(Call call, String account, String code, boolean buy, BigDecimal price, BigDecimal rate, long lot,
            boolean oddLot, long held, BigDecimal cash) {
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        if (volume <= 0 || price.signum() <= 0) {
            call.error(-1, "委托价格或数量不正确");
            return;
        }
        if (!oddLot && volume % lot != 0) {
            call.error(-1, "委托数量须为整手(每手" + lot + "股)");
            return;
        }
        BigDecimal amount = price.multiply(rate).multiply(BigDecimal.valueOf(volume)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (buy && cash.compareTo(amount) < 0) {
            call.error(-1, "可用资金不足");
            return;
        }
        if (!buy && held < volume) {
            call.error(-1, "可用股份不足");
            return;
        }
        call.server.setState("trade.cash." + account, (buy ? cash.subtract(amount) : cash.add(amount)).toPlainString());
        call.server.setState("trade.hold." + account + "." + code, Long.toString(buy ? held + volume : held - volume));
        int number = Integer.parseInt(call.server.state("trade.orders", "0")) + 1;
        call.server.setState("trade.orders", Integer.toString(number));
        call.server.setState("trade.order." + number, account + "|" + code + "|" + (buy ? "B" : "S") + "|"
                + price.toPlainString() + "|" + volume);
        call.reply.put("ContactID", number);
        call.reply.put("ErrorMessage", "委托已提交，合同号：" + number);
    }

    /** 5106: the HK holdings (shell.hk.codes) the account holds, for the sell pages' picker. */
    static void hkHoldings(Call call, String account) {
        StringBuilder grid = new StringBuilder("证券代码|证券名称|可卖数量\r\n");
        int rows = 0;
        for (String code : call.server.data("shell.hk.codes", "").split(",")) {
            long held = TradeActions.holding(call.server, account, code.trim());
            if (code.trim().length() > 0 && held > 0) {
                grid.append(code.trim()).append('|').append(call.server.data("quote." + code.trim() + ".name", code.trim()))
                        .append('|').append(held).append("\r\n");
                rows++;
            }
        }
        call.reply.put("Grid", grid.toString());
        call.reply.put("MaxCount", rows);
        call.reply.put("StockIndex", 0);
        call.reply.put("StockNameIndex", 1);
        call.reply.put("KYIndex", 2);
    }

    static void funds(Call call) {
        String account = call.request.getString("Account");
        String key = "shell.funds." + (account.length() == 0 ? "default" : account) + ".";
        double balance = Double.parseDouble(call.server.data(key + "balance", "0"));
        double margin = Double.parseDouble(call.server.data(key + "margin", "0"));
        double floating = 0;
        for (String[] f : holdings(call)) {
            double price = Double.parseDouble(call.server.data("quote." + f[0] + ".price", f[2]));
            floating += (price - Double.parseDouble(f[2])) * Double.parseDouble(f[1]);
        }
        call.reply.put("Grid", "资金余额|可用资金|占用保证金|资产总值\r\n" + money(balance) + "|" + money(balance - margin) + "|"
                + money(margin) + "|" + money(balance + floating) + "\r\n");
        call.reply.put("zjyeindex", 0);
        call.reply.put("zjkyindex", 1);
        call.reply.put("zybzjindex", 2);
        call.reply.put("zczzindex", 3);
        call.reply.put("FloatProfit", money(floating));
        call.reply.put("ClsProfit", money(Double.parseDouble(call.server.data(key + "closed", "0"))));
    }

    static void securities(Call call) {
        String code = call.request.getString("stockCode");
        StringBuilder grid = new StringBuilder("证券代码|证券名称|账号类别\r\n");
        for (String[] holding : holdings(call))
            if (code.length() == 0 || holding[0].equals(code))
                grid.append(holding[0]).append('|').append(call.server.data("quote." + holding[0] + ".name", holding[0]))
                        .append('|').append(call.server.data("shell.quote." + holding[0] + ".accounttype", "SHACCOUNT")).append("\r\n");
        call.reply.put("Grid", grid.toString());
        call.reply.put("StockCode", 0);
        call.reply.put("stockname", 1);
        call.reply.put("wtaccounttypeindex", 2);
    }

    /** The account's holdings from the data file: {code, quantity, cost} each. */
    static List<String[]> holdings(Call call) {
        String account = call.request.getString("Account");
        List<String[]> list = new ArrayList<String[]>();
        String text = call.server.data("shell.funds." + (account.length() == 0 ? "default" : account) + ".holdings", "");
        for (String holding : text.split("\\|")) {
            String[] f = holding.split(",");
            if (f.length >= 3)
                list.add(new String[] { f[0].trim(), f[1].trim(), f[2].trim() });
        }
        return list;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static void queue(Call call) {
        String code = call.request.getString("StockCode");
        if (code.length() == 0) {
            call.error(-1, "股票代码不能为空");
            return;
        }
        double price = Double.parseDouble(call.server.data("quote." + code + ".price", "10.00"));
        double step = Double.parseDouble(call.server.data("shell.queue.step", "0.20"));
        String[] brokers = call.server.data("shell.queue.brokers", "8888,经纪甲|6666,经纪乙|").split("\\|");
        StringBuilder buy = new StringBuilder();
        StringBuilder sell = new StringBuilder();
        for (int level = 1; level <= 5; level++) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < brokers.length; i++)
                names.append(brokers[(i + level) % brokers.length]).append('|');
            buy.append(level).append(',').append(String.format(Locale.US, "%.3f", price - (level - 1) * step))
                    .append(":[").append(names).append("]\r\n");
            sell.append(-level).append(',').append(String.format(Locale.US, "%.3f", price + level * step))
                    .append(":[").append(names).append("]\r\n");
        }
        call.reply.put("StockCode", code);
        call.reply.put("Grid", buy.toString());
        call.reply.put("Bindata", sell.toString());
    }

    static void count(Call call) {
        String key = "shell.requests." + call.action;
        call.server.setState(key, Integer.toString(Integer.parseInt(call.server.state(key, "0")) + 1));
    }

    /** The codes a list request asks for: its StockCode/Grid as a code list, or the named list. */
    static List<String> codes(Call call) {
        String asked = call.request.getString("StockCode");
        if (asked.length() == 0)
            asked = call.request.getString("Grid");
        String named = asked.length() == 0 ? null : call.server.data("shell.list." + asked, null);
        if (named == null && (asked.length() == 0 || !asked.matches("[0-9A-Za-z.,|\\r\\n]+")))
            named = call.server.data("shell.list." + call.action, "");
        String text = named != null ? named : asked;
        List<String> codes = new ArrayList<String>();
        for (String part : text.split("[,\\r\\n]+")) {
            String code = part.split("\\|")[0].trim();
            if (code.length() > 0)
                codes.add(code);
        }
        return codes;
    }

    /** The value a list is sorted on: the price (8), its change from the close (10) or the change in % (0). */
    static double sortValue(Call call, String code, int column) {
        double price = Double.parseDouble(call.server.data("quote." + code + ".price", "10.00"));
        double close = Double.parseDouble(call.server.data("shell.quote." + code + ".close", "" + price));
        return column == 8 ? price : column == 10 ? price - close : close == 0 ? 0 : (price - close) * 100 / close;
    }

    /**
     * Puts the asked codes in the order of the request's sort column AccountIndex (0 change %, 7 code,
     * 8 price, 10 change; others keep the list's order), downwards for Direction 1, as its StockCode.
     */
    static void sort(final Call call) {
        final int column = call.request.getInt("AccountIndex", 9);
        final int direction = call.request.getInt("Direction", 0) == 1 ? -1 : 1;
        if (column != 0 && column != 7 && column != 8 && column != 10)
            return;
        List<String> codes = codes(call);
        if (codes.size() < 2)
            return;
        java.util.Collections.sort(codes, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return direction * (column == 7 ? a.compareTo(b) : Double.compare(sortValue(call, a, column), sortValue(call, b, column)));
            }
        });
        call.request.put("StockCode", String.join(",", codes));
    }

    static void list(Call call) {
        list(call, null);
    }

    static void list(Call call, String board) {
        List<String> codes = codes(call);
        int start = Math.max(1, call.request.getInt("StartPos", 1)) - 1; // the client counts rows from 1 (0 also means the first)
        int max = call.request.getInt("MaxCount", codes.size());
        if (max <= 0)
            max = codes.size();
        List<String> page = new ArrayList<String>(codes.subList(Math.min(start, codes.size()), Math.min(codes.size(), start + max)));
        if (board != null && !page.isEmpty())
            page.add(0, board); // 20199: the board's own row first, pinned above its members
        // Each row ends with the code: the client takes a picked row's stock from the last column.
        StringBuilder grid = new StringBuilder("名称|代码|最新|涨幅|市场|代码\r\n");
        // 20199: one more leading entry, the board's market (the client reads row k's market at k)
        StringBuilder markets = new StringBuilder(board == null ? "" : call.server.data("shell.quote." + board + ".market", "4353") + "|");
        StringBuilder props = new StringBuilder();
        ByteArrayOutputStream colours = new ByteArrayOutputStream();
        colours.write(0);
        colours.write(0);
        for (int i = 0; i < 6; i++)
            colours.write(0xFF);
        for (String code : page) {
            double price = Double.parseDouble(call.server.data("quote." + code + ".price", "10.00"));
            double close = Double.parseDouble(call.server.data("shell.quote." + code + ".close", "" + price));
            double range = close == 0 ? 0 : (price - close) * 100 / close;
            String market = call.server.data("shell.quote." + code + ".market", "4353");
            grid.append(call.server.data("quote." + code + ".name", code)).append('|').append(code).append('|')
                    .append(String.format(Locale.US, "%.2f", price)).append('|')
                    .append(String.format(Locale.US, "%.2f%%", range)).append('|').append(market).append('|').append(code).append("\r\n");
            markets.append(market).append('|');
            props.append("0|");
            int colour = range > 0 ? 0xE0 : range < 0 ? 0x1C : 0xFF;
            for (int i = 0; i < 6; i++)
                colours.write(colour);
        }
        call.reply.put("ErrorNo", page.size() + 1);
        call.reply.put("Grid", grid.toString());
        call.reply.put("MaxCount", codes.size());
        call.reply.put("StartPos", start + 1);
        call.reply.put("Direction", page.isEmpty() ? 1 : 2);
        call.reply.put("stocknameindex", 0);
        call.reply.put("stockcodeindex", 1);
        call.reply.put("priceindex", 2);
        call.reply.put("uprangeindex", 3);
        call.reply.put("NewMarketNo", markets.toString());
        call.reply.put("StockProp", props.toString());
        call.reply.put("BinData", Base64.getEncoder().encodeToString(colours.toByteArray()));
    }
}
