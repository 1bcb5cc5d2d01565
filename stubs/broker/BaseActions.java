package broker;

/**
 * Stand-in broker server (part of the stand-in for the broker's trade server): the account lists of
 * the base-and-tool issue (tool/data). 122 holder account list, 5105 holder account columns.
 *
 * Both answer the holder accounts of the account logged in on the connection (else of the data
 * file's base.account) as Grid "type|holder account|main sign|market name|rights" rows, row 0 the
 * header, at most MaxCount data rows, with the column indexes wtaccountindex, wtaccounttypeindex and
 * MainSignIndex (the login pages' account list) and MarketIndex, AccountIndex, MarketNameIndex and
 * RightsIndex (the risk-board pages: rights "0" ordinary trading plus the board letters that 564
 * opened, state trade.rights.HOLDER).
 *
 * Data file keys: base.account (account used before a login), base.account.ACCOUNT.holders
 * ("type|holder|sign" rows, comma joined; sign 1 = main account), base.market.TYPE (market name).
 * State keys: base.requests.ACTION (how many requests of each action came in).
 */
public class BaseActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        int[] actions = { 122, 5105 };
        for (int action : actions) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    String key = "base.requests." + call.action;
                    call.server.setState(key, Integer.toString(Integer.parseInt(call.server.state(key, "0")) + 1));
                    holders(call);
                }
            });
        }
    }

    static void holders(Call call) {
        String account = (String) call.session.get("trade.account");
        if (account == null)
            account = call.server.data("base.account", "");
        String holders = call.server.data("base.account." + account + ".holders", null);
        if (holders == null) {
            call.error(-1, "无股东账号:" + account);
            return;
        }
        int max = call.request.getInt("MaxCount", 100);
        StringBuilder grid = new StringBuilder("账号类别|股东账号|主账号|市场名称|权限|\r\n");
        int rows = 0;
        for (String row : holders.split(",")) {
            if (row.trim().length() == 0 || rows >= max)
                continue;
            String[] cols = row.trim().split("\\|");
            grid.append(row.trim()).append("|").append(call.server.data("base.market." + cols[0], cols[0])).append("|0")
                    .append(call.server.state("trade.rights." + (cols.length > 1 ? cols[1] : ""), "")).append("|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        call.reply.put("wtaccounttypeindex", 0);
        call.reply.put("wtaccountindex", 1);
        call.reply.put("MainSignIndex", 2);
        call.reply.put("MarketIndex", 0);
        call.reply.put("AccountIndex", 1);
        call.reply.put("MarketNameIndex", 3);
        call.reply.put("RightsIndex", 4);
        call.reply.put("MaxCount", rows);
    }
}
