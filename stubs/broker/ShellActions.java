package broker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): the actions of the main
 * shell's market lists and watch list (issue 10). 60 and 20191-20196 market lists, 89 watch-list
 * quotes.
 *
 * Lists answer with ErrorNo = the row count (header row included), Grid "name|code|price|uprange|
 * market" rows, the column index fields, Direction 2 when rows follow (else 1), NewMarketNo and
 * StockProp per data row, and BinData: two bytes, then one colour byte per cell (rise, fall, flat).
 *
 * Data file keys: shell.list.KEY = comma codes of a list named KEY (the request's StockCode when it
 * is not itself a code list), shell.list.ACTION = the list of an action without a key; quote.CODE.name,
 * quote.CODE.price, shell.quote.CODE.close (previous close; default the price), shell.quote.CODE.market.
 * State keys: shell.requests.ACTION (how many requests of each action came in).
 */
public class ShellActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        int[] lists = { 60, 20191, 20192, 20193, 20194, 20195, 20196, 89 };
        for (int action : lists) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    count(call);
                    list(call);
                }
            });
        }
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

    static void list(Call call) {
        List<String> codes = codes(call);
        int start = Math.max(0, call.request.getInt("StartPos", 0));
        int max = call.request.getInt("MaxCount", codes.size());
        if (max <= 0)
            max = codes.size();
        List<String> page = codes.subList(Math.min(start, codes.size()), Math.min(codes.size(), start + max));
        StringBuilder grid = new StringBuilder("名称|代码|最新|涨幅|市场\r\n");
        StringBuilder markets = new StringBuilder();
        StringBuilder props = new StringBuilder();
        ByteArrayOutputStream colours = new ByteArrayOutputStream();
        colours.write(0);
        colours.write(0);
        for (int i = 0; i < 5; i++)
            colours.write(0xFF);
        for (String code : page) {
            double price = Double.parseDouble(call.server.data("quote." + code + ".price", "10.00"));
            double close = Double.parseDouble(call.server.data("shell.quote." + code + ".close", "" + price));
            double range = close == 0 ? 0 : (price - close) * 100 / close;
            String market = call.server.data("shell.quote." + code + ".market", "4353");
            grid.append(call.server.data("quote." + code + ".name", code)).append('|').append(code).append('|')
                    .append(String.format(Locale.US, "%.2f", price)).append('|')
                    .append(String.format(Locale.US, "%.2f%%", range)).append('|').append(market).append("\r\n");
            markets.append(market).append('|');
            props.append("0|");
            int colour = range > 0 ? 0xE0 : range < 0 ? 0x1C : 0xFF;
            for (int i = 0; i < 5; i++)
                colours.write(colour);
        }
        call.reply.put("ErrorNo", page.size() + 1);
        call.reply.put("Grid", grid.toString());
        call.reply.put("MaxCount", codes.size());
        call.reply.put("StartPos", start);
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
