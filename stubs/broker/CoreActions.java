package broker;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): the push service's
 * own actions (the core part). 20250 push login: the device's uniqueid signs in (counted in
 * state push.login.UNIQUEID); 20251 read acknowledgement: AccountIndex lists the message ids the
 * device has shown, kept in state message.acked.UNIQUEID (the messages 42004 hands on come
 * from NetworkActions); 41048 push detail: the message socid names (data file message.N.*, with
 * .oper / .modify / .menuid / .summary), counted in state message.opened.N; 44802 device id: a new
 * uniqueid for a device that has none, numbered by state push.uniqueids.
 */
public class CoreActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        server.register(20250, new ActionHandler() {
            @Override
            public void handle(Call call) {
                pushLogin(call);
            }
        });
        server.register(41048, new ActionHandler() {
            @Override
            public void handle(Call call) {
                pushDetail(call);
            }
        });
        server.register(44802, new ActionHandler() {
            @Override
            public void handle(Call call) {
                newUniqueId(call);
            }
        });
        server.register(20251, new ActionHandler() {
            @Override
            public void handle(Call call) {
                readAck(call);
            }
        });
    }

    /** Action 20250: uniqueid signs in to the push service; the reply names it and its login count. */
    static void pushLogin(Call call) {
        String unique = call.request.getString("uniqueid");
        if (unique.length() == 0) {
            call.error(-1, "uniqueid不能为空");
            return;
        }
        String key = "push.login." + unique;
        int logins = Integer.parseInt(call.server.state(key, "0")) + 1;
        call.server.setState(key, Integer.toString(logins));
        call.reply.put("uniqueid", unique);
        call.reply.put("Count", logins);
    }

    /** Action 44802: the next uniqueid (longer than the 11 digits below which the app asks again). */
    static void newUniqueId(Call call) {
        int n = Integer.parseInt(call.server.state("push.uniqueids", "0")) + 1;
        call.server.setState("push.uniqueids", Integer.toString(n));
        call.reply.put("uniqueid", String.format(java.util.Locale.US, "device%06d", n));
    }

    /** Action 20251: AccountIndex "id,id,..." are read; the reply gives how many were new. */
    static void readAck(Call call) {
        String unique = call.request.getString("uniqueid");
        String key = "message.acked." + unique;
        String acked = call.server.state(key, "");
        int added = 0;
        for (String id : call.request.getString("AccountIndex").split(",")) {
            id = id.trim();
            if (id.length() == 0 || ("," + acked + ",").contains("," + id + ","))
                continue;
            acked = acked.length() == 0 ? id : acked + "," + id;
            added++;
        }
        call.server.setState(key, acked);
        call.reply.put("Count", added);
    }

    /** Action 41048: the detail of message socid (of the given type) that the user opened. */
    static void pushDetail(Call call) {
        String socid = call.request.getString("socid");
        String prefix = "message." + socid + ".";
        String message = call.server.data(prefix + "message", null);
        String type = call.server.data(prefix + "type", "");
        if (socid.length() == 0 || message == null || !type.equals(call.request.getString("type"))) {
            call.error(-1, "消息不存在:" + socid);
            return;
        }
        String opened = "message.opened." + socid;
        call.server.setState(opened, Integer.toString(Integer.parseInt(call.server.state(opened, "0")) + 1));
        call.reply.put("title", call.server.data(prefix + "title", ""));
        call.reply.put("StockCode", call.server.data(prefix + "stockcode", ""));
        call.reply.put("oper", call.server.data(prefix + "oper", "0"));
        call.reply.put("modify", call.server.data(prefix + "modify", "0"));
        call.reply.put("menuid", call.server.data(prefix + "menuid", "0"));
        call.reply.put("summary", call.server.data(prefix + "summary", message));
    }
}
