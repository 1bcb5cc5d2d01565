package broker;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): the actions the
 * network layer sends. 2 server list, 255 web file download, 3010 web file CRC check,
 * 20253 quote push subscription (then pushes), 41081 account check, 42004 message heartbeat.
 *
 * Data file keys: servers.hq / servers.jy / servers.zx / servers.mr (address lists, "${self}" is
 * this server), web.root (folder of the web files, default "web" beside the data file),
 * quote.CODE.price / quote.CODE.name, push.interval (ms), account.ACCOUNT.checkkey,
 * message.N.title / .message / .date / .stockcode / .type / .subtype (N = 1, 2, ...).
 * State keys: account.ACCOUNT.checks, message.read.UNIQUEID.
 */
public class NetworkActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        server.register(2, new ActionHandler() {
            @Override
            public void handle(Call call) {
                serverList(call);
            }
        });
        server.register(255, new ActionHandler() {
            @Override
            public void handle(Call call) throws IOException {
                download(call);
            }
        });
        server.register(3010, new ActionHandler() {
            @Override
            public void handle(Call call) throws IOException {
                crcCheck(call);
            }
        });
        server.register(20253, new ActionHandler() {
            @Override
            public void handle(Call call) {
                subscribe(call);
            }
        });
        server.register(41081, new ActionHandler() {
            @Override
            public void handle(Call call) {
                accountCheck(call);
            }
        });
        server.register(42004, new ActionHandler() {
            @Override
            public void handle(Call call) {
                nextMessage(call);
            }
        });
    }

    /** Action 2: the address lists of each server kind for a balance request (type 1). */
    static void serverList(Call call) {
        if (call.request.getInt("type", 0) != 1) {
            call.error(-1, "不支持的请求类型:" + call.request.getString("type"));
            return;
        }
        String self = call.server.getAddress();
        call.reply.put("ServerHQ", call.server.data("servers.hq", self));
        call.reply.put("ServerJY", call.server.data("servers.jy", self));
        call.reply.put("ServerZX", call.server.data("servers.zx", self));
        String main = call.server.data("servers.mr", null);
        if (main != null)
            call.reply.put("ServerMR", main);
        call.reply.put("Version", call.request.getString("Version"));
    }

    /**
     * Action 255: filename=/download/PATH.d gives the web file PATH as BinData (Base64): for
     * htm, html, js and css the gzip of the file passed through tztEncrypt.c, else the file
     * itself; then the CRC32 of the file, 4 bytes little-endian.
     */
    static void download(Call call) throws IOException {
        String name = call.request.getString("filename");
        File file = webFile(call.server, name);
        if (file == null || !file.isFile()) {
            call.error(-1, "文件不存在:" + name);
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        byte[] body = content;
        if (isPageFile(file.getName())) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(content);
            gzip.close();
            body = tztEncrypt.c(zipped.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body);
        Frame.writeLittle(out, crc(content), 4);
        call.reply.put("BinData", Base64.getEncoder().encodeToString(out.toByteArray()));
    }

    /** Action 3010: GRID holds "name=crc" lines; the reply's GRID lists the stale names, "|" joined. */
    static void crcCheck(Call call) throws IOException {
        List<String> stale = new ArrayList<String>();
        for (String line : call.request.getString("GRID").split("\r\n")) {
            int eq = line.lastIndexOf('=');
            if (eq <= 0)
                continue;
            String name = line.substring(0, eq).trim();
            File file = webFile(call.server, name);
            long crc;
            try {
                crc = Long.parseLong(line.substring(eq + 1).trim());
            } catch (NumberFormatException e) {
                crc = -1;
            }
            if (file == null || !file.isFile() || crc(Files.readAllBytes(file.toPath())) != crc)
                stale.add(name);
        }
        StringBuilder grid = new StringBuilder();
        for (String name : stale) {
            if (grid.length() > 0)
                grid.append('|');
            grid.append(name);
        }
        call.reply.put("GRID", grid.toString());
    }

    /**
     * Action 20253: Grid "code|market,..." replaces the connection's subscription; while it is
     * not empty the connection gets a push (action 20253, id 0) every push.interval ms with one
     * line "code|market|name|price" per code.
     */
    static void subscribe(final Call call) {
        final List<String[]> codes = new ArrayList<String[]>();
        for (String item : call.request.getString("Grid").split(",")) {
            String[] parts = item.split("\\|");
            if (parts.length >= 1 && parts[0].trim().length() > 0)
                codes.add(new String[] { parts[0].trim(), parts.length > 1 ? parts[1].trim() : "" });
        }
        call.reply.put("reqno", call.request.getString("reqno"));
        call.reply.put("Count", codes.size());
        Thread previous = (Thread) call.session.remove("push.thread");
        if (previous != null)
            previous.interrupt();
        if (codes.isEmpty())
            return;
        final long interval = Long.parseLong(call.server.data("push.interval", "3000"));
        Thread pusher = new Thread(new Runnable() {
            @Override
            public void run() {
                long tick = 0;
                while (call.isOpen()) {
                    try {
                        Thread.sleep(interval);
                        tick++;
                        StringBuilder grid = new StringBuilder();
                        for (String[] code : codes)
                            grid.append(code[0]).append('|').append(code[1]).append('|')
                                    .append(call.server.data("quote." + code[0] + ".name", code[0])).append('|')
                                    .append(price(call.server, code[0], tick)).append("\r\n");
                        Fields fields = new Fields();
                        fields.put("ErrorNo", 0);
                        fields.put("Grid", grid.toString());
                        call.push(20253, fields);
                    } catch (InterruptedException e) {
                        return;
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "broker-push");
        pusher.setDaemon(true);
        call.session.put("push.thread", pusher);
        pusher.start();
    }

    /** Action 41081: Volume "1" when CheckKEY matches the account's key in the data file, else "0". */
    static void accountCheck(Call call) {
        String account = call.request.getString("Account");
        if (account.length() == 0) {
            call.error(-1, "帐号不能为空");
            return;
        }
        String key = call.server.data("account." + account + ".checkkey", null);
        boolean matches = key != null && key.equals(call.request.getString("CheckKEY"));
        String checks = "account." + account + ".checks";
        call.server.setState(checks, Integer.toString(Integer.parseInt(call.server.state(checks, "0")) + 1));
        call.reply.put("Account", account);
        call.reply.put("Volume", matches ? "1" : "0");
    }

    /**
     * Action 42004: the first message of the data file after the one the client names in
     * AccountIndex (and after the last one given to this uniqueid), or messageid -1.
     */
    static void nextMessage(Call call) {
        String unique = call.request.getString("uniqueid");
        int after = Math.max(call.request.getInt("AccountIndex", 0),
                Integer.parseInt(call.server.state("message.read." + unique, "0")));
        for (int n = after + 1; n < after + 1000; n++) {
            String message = call.server.data("message." + n + ".message", null);
            if (message == null)
                continue;
            call.reply.put("messageid", n);
            call.reply.put("zxid", n);
            call.reply.put("socid", n);
            call.reply.put("title", call.server.data("message." + n + ".title", ""));
            call.reply.put("message", message);
            call.reply.put("date", call.server.data("message." + n + ".date", ""));
            call.reply.put("stockcode", call.server.data("message." + n + ".stockcode", "-1"));
            call.reply.put("type", call.server.data("message." + n + ".type", ""));
            call.reply.put("subtype", call.server.data("message." + n + ".subtype", ""));
            call.server.setState("message.read." + unique, Integer.toString(n));
            return;
        }
        call.reply.put("messageid", -1);
    }

    /** A quote's price moved by a small step per tick, two decimals. */
    static String price(BrokerServer server, String code, long tick) {
        double base = Double.parseDouble(server.data("quote." + code + ".price", "10.00"));
        double step = ((tick * 7 + code.hashCode()) % 11 - 5) / 100.0;
        return String.format(Locale.US, "%.2f", Math.max(0.01, base + step));
    }

    /** The file under web.root for "/download/PATH.d", "/PATH.d" or "/PATH"; null outside the root. */
    static File webFile(BrokerServer server, String name) throws IOException {
        String path = name.replace('\\', '/');
        if (path.startsWith("/download/"))
            path = path.substring("/download".length());
        if (path.endsWith(".d"))
            path = path.substring(0, path.length() - 2);
        File root = new File(server.dataDir(), server.data("web.root", "web")).getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        return file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
    }

    static boolean isPageFile(String name) {
        String lower = name.toLowerCase(Locale.CHINA);
        return lower.endsWith(".htm") || lower.endsWith(".html") || lower.endsWith(".js") || lower.endsWith(".css");
    }

    static long crc(byte[] content) {
        CRC32 crc = new CRC32();
        crc.update(content);
        return crc.getValue();
    }
}
