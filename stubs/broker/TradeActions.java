package broker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in broker server (part of the stand-in for the broker's trade server): the trade pages
 * (layout/fund, layout/collateral). 200 branch list, 201 account types and branches, 207 saved accounts, 208 add an account,
 * 100 / 104 trade and credit login, 7116 token login, 209 logout, 150 / 151 buy / sell quote with the
 * usable amount (428 / 429 on the credit pages), 110 order (178 the three-board order and 400 the credit order, same
 * fields; a financing buy, CREDITTYPE 3, adds its cost to the debt), 112 password change, 116 / 132 funds, 117 holdings,
 * 126 bank transfer, 128 bank balance, 194 funds that may be taken out, 187 / 185 personal info read / save,
 * 406 credit funds, 421 direct repayment, 5014 new shares (150 / 110 on a new share: its limit, the application), 632 / 633 LOF split / merge,
 * 380 / 381 / 382 quoted repo (products, cash usable, entrust), 530 / 532 cash-management funds and the balance kept (531 / 533 the service flag),
 * 535 / 536 / 537 withdrawals reserved from them (reserve, list by the day made, cancel), 641 / 642 money-fund purchase / redemption (as 110),
 * 441 / 564 / 565 board rights of the holder accounts (list, open, cancel), 145 fund info, 144 / 139 / 140 fund subscription,
 * purchase and redemption (without FUNDCODE: the fund 145 last named on the connection), 137 / 143 fund shares and conversion, 551 regular-investment plan, 5216 / 5211 / 5210 / 5212 OTC
 * products (list, purchase, subscription, redemption; 5214 those held), 7001 / 7003 refinancing code info and reservation, 7007 / 7005 securities lending (the volume usable, the lending), 360 / 365 futures quote and order, 134 today's orders (UiActions' 152 list) and 141 their cancel by ContactID, 523 / 524 / 521 ETF subscription (fund info, stocks to hand in, the subscription in cash or stock).
 *
 * Data file keys: trade.accounts (comma list of account numbers), trade.branches ("code|name" rows,
 * comma joined), trade.account.ACCOUNT.password / .name / .type (ZJACCOUNT or RZRQZJACCOUNT) / .cash / .bank (bank account balance) /
 * .holder (stock holder account) / .customer (customer number, default the account) / .cost.CODE (seed cost price),
 * trade.banks ("code|name" rows, comma joined), trade.account.ACCOUNT.hold.CODE (seed holding), trade.codes (codes a holding
 * may be kept in), trade.ipo.codes / trade.ipo.CODE.name / .price / .max (new shares and their limits),
 * trade.funds, trade.fund.CODE.name / .price / .company / .parts (funds; a LOF's two parts), trade.repo.codes / trade.repo.CODE.name / .term /
 * .yield / .stopyield / .min / .max / .unit (quoted-repo products), trade.xjlc.codes / trade.xjlc.CODE.name / .company /
 * .companyname (cash-management funds), trade.etf.CODE.min / .max (ETFs open for subscription), trade.otc.codes /
 * trade.otc.CODE.name / .price / .enddate / .yield (OTC products), trade.lend.codes / trade.lend.CODE.stdrate / .rate
 * (refinancing codes); quote.CODE.name / .price (shared with the quote actions).
 * State keys: trade.added (",ACCOUNT" list added by 208), trade.password.ACCOUNT / trade.fundpassword.ACCOUNT (changed), trade.cash.ACCOUNT, trade.bank.ACCOUNT, trade.hold.ACCOUNT.CODE, trade.cost.ACCOUNT.CODE, trade.applied.ACCOUNT.CODE (new shares applied for), trade.repo.ACCOUNT.CODE (repo amount), trade.xjlc.ACCOUNT.CODE (balance kept) / .flag (service), trade.etfsub.ACCOUNT.CODE (ETF shares subscribed), trade.rights.HOLDER (board rights), trade.otc.ACCOUNT.CODE (OTC shares), trade.lend.ACCOUNT.CODE (reserved), trade.plans (count), trade.tellers (count) / trade.teller.N ("account|fund|made|deal date|amount"), trade.plan.N ("account|code|volume|day|begin|end"), trade.orders (count),
 * trade.order.N ("account|code|direction|price|volume"), trade.transfers (count),
 * trade.debt.ACCOUNT (seed trade.account.ACCOUNT.debt), trade.info.ACCOUNT.FIELD (saved personal info; seed trade.account.ACCOUNT.address / post / phone / mobile / email), trade.logins.ACCOUNT, trade.requests.ACTION.
 */
public class TradeActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        int[] actions = { 100, 104, 110, 128, 132, 400, 428, 429, 535, 536, 537, 641, 642, 5214, 112, 126, 178, 208, 185, 187, 194, 406, 421, 116, 117, 150, 151, 200, 201, 207, 209, 137, 139, 140, 143, 144, 145, 380, 381, 382, 441, 521, 523, 524, 530, 531, 532, 533, 551, 564, 565, 632, 633, 5014, 5210, 5211, 5212, 5216, 7001, 7003, 7005, 7007, 7116, 360, 365, 134, 141 };
        for (int action : actions) {
            server.register(action, new ActionHandler() {
                @Override
                public void handle(Call call) {
                    String key = "trade.requests." + call.action;
                    call.server.setState(key, Integer.toString(Integer.parseInt(call.server.state(key, "0")) + 1));
                    answer(call);
                }
            });
        }
    }

    static void answer(Call call) {
        switch (call.action) {
        case 200:
            branches(call);
            break;
        case 201:
            // the account types (code|name) and the branches (code|name|dynamic password flag)
            call.reply.put("accounttype", "ZJACCOUNT|资金账号|\r\nRZRQZJACCOUNT|融资融券账号|\r\n");
            call.reply.put("Grid", call.server.data("trade.branches", "").replace(",", "|\r\n") + "|\r\n");
            break;
        case 208:
            addAccount(call);
            break;
        case 207:
            savedAccounts(call);
            break;
        case 100:
        case 104:
        case 7116:
            login(call);
            break;
        case 209:
            call.session.remove("trade.account");
            call.reply.put("ErrorMessage", "已退出登录");
            break;
        case 150:
        case 151:
        case 428:
        case 429:
            quote(call);
            break;
        case 110:
        case 178:
        case 400:
        case 641:
        case 642:
            order(call);
            break;
        case 112:
            changePassword(call);
            break;
        case 126:
            transfer(call);
            break;
        case 128:
            bankBalance(call);
            break;
        case 194:
            available(call);
            break;
        case 185:
            saveInfo(call);
            break;
        case 406:
            creditFunds(call);
            break;
        case 421:
            repay(call);
            break;
        case 187:
            info(call);
            break;
        case 116:
        case 132:
            funds(call);
            break;
        case 117:
            holdings(call);
            break;
        case 5014:
            newShares(call);
            break;
        case 632:
        case 633:
            splitMerge(call);
            break;
        case 380:
            repoProducts(call);
            break;
        case 530:
            cashFunds(call);
            break;
        case 521:
            etfSubscribe(call);
            break;
        case 145:
            fundInfo(call);
            break;
        case 139:
        case 140:
        case 144:
            fundOrder(call);
            break;
        case 551:
            investPlan(call);
            break;
        case 137:
            fundShares(call);
            break;
        case 143:
            fundConvert(call);
            break;
        case 5216:
            otcProducts(call);
            break;
        case 5214:
            otcHeld(call);
            break;
        case 535:
            reserve(call);
            break;
        case 536:
            reserved(call);
            break;
        case 537:
            cancelReserve(call);
            break;
        case 7001:
            lendInfo(call);
            break;
        case 7003:
            lendApply(call);
            break;
        case 7005:
            lendOut(call);
            break;
        case 7007:
            lendable(call);
            break;
        case 360:
        case 365:
            futures(call);
            break;
        case 5210:
        case 5211:
        case 5212:
            otcOrder(call);
            break;
        case 441:
            rightsList(call);
            break;
        case 564:
        case 565:
            right(call);
            break;
        case 523:
            etfInfo(call);
            break;
        case 524:
            etfStocks(call);
            break;
        case 531:
        case 532:
        case 533:
            keepBalance(call);
            break;
        case 381:
            // the cash usable for a repo entrust
            if (loggedIn(call) != null)
                call.reply.put("answerno", cash(call.server, loggedIn(call)).toPlainString());
            break;
        case 382:
            repoEntrust(call);
            break;
        case 134:
            UiActions.orders(call);
            break;
        case 141:
            cancelContact(call);
            break;
        default:
            break;
        }
    }

    static void branches(Call call) {
        StringBuilder grid = new StringBuilder("营业部代码|营业部名称|动态口令|\r\n");
        for (String row : call.server.data("trade.branches", "").split(","))
            if (row.trim().length() > 0)
                grid.append(row.trim()).append("|\r\n");
        call.reply.put("Grid", grid.toString());
    }

    /** 208: adds an account to the saved list (207) once its password is right. */
    static void addAccount(Call call) {
        String account = call.request.getString("account");
        String password = password(call.server, account);
        if (password == null || !password.equals(call.request.getString("password"))) {
            call.error(-1, "账号或密码错误");
            return;
        }
        if (!accounts(call.server).contains(account))
            call.server.setState("trade.added", call.server.state("trade.added", "") + "," + account);
        call.reply.put("ErrorMessage", "添加账号成功");
    }

    /** 207: the accounts of the data file and those added (208) as "account|type|market|name|default" lines. */
    static void savedAccounts(Call call) {
        StringBuilder grid = new StringBuilder();
        for (String account : accounts(call.server))
            grid.append(account).append('|').append(call.server.data("trade.account." + account + ".type", "ZJACCOUNT"))
                    .append("||").append(call.server.data("trade.account." + account + ".name", "")).append("|0|\r\n");
        call.reply.put("Grid", grid.toString());
    }

    /** 100 / 104 / 7116: account and password (7116 also the comm password) checked against the data file. */
    static void login(Call call) {
        String account = call.request.getString("account");
        String password = password(call.server, account);
        // 7116 (tool.data.AccountRequest) sends the password as "npassword"
        String sent = call.request.getString(call.action == 7116 ? "npassword" : "password");
        if (account.length() == 0 || password == null || !password.equals(sent)) {
            call.error(-1, "账号或密码错误");
            return;
        }
        String type = call.server.data("trade.account." + account + ".type", "ZJACCOUNT");
        if ((call.action == 104) != type.startsWith("RZRQ")) {
            call.error(-2, call.action == 104 ? "不是信用账号" : "请使用融资融券登录");
            return;
        }
        call.session.put("trade.account", account);
        String logins = "trade.logins." + account;
        call.server.setState(logins, Integer.toString(Integer.parseInt(call.server.state(logins, "0")) + 1));
        String name = call.server.data("trade.account." + account + ".name", account);
        call.reply.put("fundaccount", account);
        call.reply.put("username", name);
        // the customer number (a credit account's common account logs in under it: 4058, token 9)
        call.reply.put("usercode", call.server.data("trade.account." + account + ".customer", account));
        call.reply.put("khbranch", call.request.getString("YybCode"));
        call.reply.put("Token", "T" + account + "-" + call.server.state(logins, "1"));
        call.reply.put("BankMoney", "0|人民币|||" + (char) 3);
        // the banks of the account: "bank code|bank name|currency code|currency name||password flags"
        StringBuilder banks = new StringBuilder("银行代码|银行名称|币种代码|币种名称||密码标识|\r\n");
        for (String bank : call.server.data("trade.banks", "").split(","))
            if (bank.trim().length() > 0)
                banks.append(bank.trim()).append("|0|人民币||0|\r\n");
        call.reply.put("Grid", banks.toString());
        call.reply.put("ErrorMessage", "登录成功");
    }

    /** 150 buy / 151 sell: the code's name and price, with the cash (150) or the holding (151) usable. */
    static void quote(Call call) {
        String code = call.request.getString("StockCode");
        String name = quoted(call.server, code, "name", null);
        if (name == null) {
            call.error(-1, "证券代码不存在:" + code);
            return;
        }
        String account = loggedIn(call);
        if (account == null)
            return;
        String price = quoted(call.server, code, "price", "0");
        BigDecimal cash = cash(call.server, account);
        boolean ipo = call.server.data("trade.ipo." + code + ".name", null) != null;
        // a new share (trade.ipo) may be subscribed up to its limit less what the account applied for
        long usable = ipo ? Long.parseLong(call.server.data("trade.ipo." + code + ".max", "0")) - applied(call.server, account, code)
                : call.action == 150 || call.action == 428
                ? cash.divide(new BigDecimal(price), 0, BigDecimal.ROUND_DOWN).longValue() / 100 * 100
                : holding(call.server, account, code);
        call.reply.put("NewShares", ipo ? 1 : 0);
        call.reply.put("StockCode", code);
        call.reply.put("Title", name);
        call.reply.put("Price", price);
        call.reply.put("Volume", "2");
        call.reply.put("Usable", cash.toPlainString());
        // the holder account with the volume it may buy (cash / price, whole lots) or sell (its holding);
        // a list asked for from row 0 (StartPos 0: the subscription and lending pages) begins with its header row
        call.reply.put("Grid", ("0".equals(call.request.getString("StartPos")) ? "股东账号|账号类别|" + (ipo ? "可申购" : "可用") + "|\r\n" : "")
                + call.server.data("trade.account." + account + ".holder", "") + "|SHACCOUNT|" + usable + "|\r\n");
        call.reply.put("MaxCount", 1);
        // total|buy1|vol|sell1|vol|close|up|down: one price, the limits at +-10 %
        BigDecimal close = new BigDecimal(price);
        call.reply.put("buysell", "0|" + price + "|0|" + price + "|0|" + price + "|"
                + close.multiply(new BigDecimal("1.1")).setScale(2, BigDecimal.ROUND_HALF_UP) + "|"
                + close.multiply(new BigDecimal("0.9")).setScale(2, BigDecimal.ROUND_HALF_UP) + "|");
    }

    /** 110 / 178: a buy (Direction B / 0, or a NEEQ G0B / bB / cB / dB) pays cash and adds the holding; a sell needs the holding. */
    static void order(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        if (call.server.data("trade.ipo." + code + ".name", null) != null) {
            subscribe(call, account, code);
            return;
        }
        String direction = call.request.getString("Direction");
        boolean buy = direction.toUpperCase().endsWith("B") || direction.equals("0");
        // without a price (fund subscription / redemption) the order goes at the quote's price, a buy
        // giving its Volume as an amount of money
        boolean byAmount = call.request.getString("Price").trim().length() == 0;
        BigDecimal price;
        long volume;
        try {
            price = new BigDecimal(byAmount ? quoted(call.server, code, "price", "0")
                    : call.request.getString("Price").trim());
            BigDecimal asked = new BigDecimal(call.request.getString("Volume").trim());
            volume = byAmount && buy && price.signum() > 0 ? asked.divide(price, 0, BigDecimal.ROUND_DOWN).longValue()
                    : asked.longValue();
        } catch (NumberFormatException e) {
            call.error(-1, "委托价格或数量不正确");
            return;
        }
        if (quoted(call.server, code, "name", null) == null || volume <= 0 || price.signum() <= 0) {
            call.error(-1, "委托价格或数量不正确");
            return;
        }
        BigDecimal cost = price.multiply(BigDecimal.valueOf(volume)).setScale(2, BigDecimal.ROUND_HALF_UP);
        long held = holding(call.server, account, code);
        if (buy && call.action == 400 && "3".equals(call.request.getString("CREDITTYPE"))) {
            // a financing buy (credit type 3) borrows the cost: it adds to the debt, not paid from the cash
            call.server.setState("trade.debt." + account, debt(call.server, account).add(cost).toPlainString());
            call.server.setState("trade.hold." + account + "." + code, Long.toString(held + volume));
        } else if (buy) {
            BigDecimal cash = cash(call.server, account);
            if (cash.compareTo(cost) < 0) {
                call.error(-1, "可用资金不足");
                return;
            }
            call.server.setState("trade.cash." + account, cash.subtract(cost).toPlainString());
            call.server.setState("trade.cost." + account + "." + code, cost(call.server, account, code)
                    .multiply(BigDecimal.valueOf(held)).add(cost)
                    .divide(BigDecimal.valueOf(held + volume), 3, BigDecimal.ROUND_HALF_UP).toPlainString());
            call.server.setState("trade.hold." + account + "." + code, Long.toString(held + volume));
        } else {
            if (held < volume) {
                call.error(-1, "可用股份不足");
                return;
            }
            call.server.setState("trade.cash." + account, cash(call.server, account).add(cost).toPlainString());
            call.server.setState("trade.hold." + account + "." + code, Long.toString(held - volume));
        }
        int number = Integer.parseInt(call.server.state("trade.orders", "0")) + 1;
        call.server.setState("trade.orders", Integer.toString(number));
        call.server.setState("trade.order." + number, account + "|" + code + "|" + (buy ? "B" : "S") + "|"
                + price.toPlainString() + "|" + volume);
        call.reply.put("ContactID", number);
        call.reply.put("ErrorMessage", "委托已提交，合同号：" + number);
    }

    /** 110 on a new share: the application (whole lots of 1000 up to the limit left) is recorded. */
    static void subscribe(Call call, String account, String code) {
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        long left = Long.parseLong(call.server.data("trade.ipo." + code + ".max", "0")) - applied(call.server, account, code);
        if (volume <= 0 || volume % 1000 != 0 || volume > left) {
            call.error(-1, "申购数量错误，可申购 " + left);
            return;
        }
        call.server.setState("trade.applied." + account + "." + code, Long.toString(applied(call.server, account, code) + volume));
        int number = Integer.parseInt(call.server.state("trade.orders", "0")) + 1;
        call.server.setState("trade.orders", Integer.toString(number));
        call.server.setState("trade.order." + number, account + "|" + code + "|B|"
                + call.server.data("trade.ipo." + code + ".price", "0") + "|" + volume);
        call.reply.put("ContactID", number);
        call.reply.put("ErrorMessage", "申购已提交，合同号：" + number);
    }

    /** 5014: the new shares that may be subscribed today (trade.ipo.codes) with their limits. */
    static void newShares(Call call) {
        StringBuilder grid = new StringBuilder("申购代码|申购名称|申购价格|申购上限|\r\n");
        for (String code : call.server.data("trade.ipo.codes", "").split(","))
            if (code.trim().length() > 0)
                grid.append(code.trim()).append('|').append(call.server.data("trade.ipo." + code.trim() + ".name", "")).append('|')
                        .append(call.server.data("trade.ipo." + code.trim() + ".price", "")).append('|')
                        .append(call.server.data("trade.ipo." + code.trim() + ".max", "")).append("|\r\n");
        call.reply.put("Grid", grid.toString());
        call.reply.put("StockCodeIndex", 0);
        call.reply.put("StockNameIndex", 1);
    }

    static long applied(BrokerServer server, String account, String code) {
        return Long.parseLong(server.state("trade.applied." + account + "." + code, "0"));
    }

    /** A field of a listed code (quote.CODE.*), a fund (trade.fund.CODE.*), a cash-management fund (trade.xjlc.CODE.*) or a new share (trade.ipo.CODE.*). */
    static String quoted(BrokerServer server, String code, String field, String fallback) {
        return server.data("quote." + code + "." + field, server.data("trade.fund." + code + "." + field,
                server.data("trade.xjlc." + code + "." + field, server.data("trade.ipo." + code + "." + field, fallback))));
    }

    /** 380: the quoted-repo products (trade.repo.codes) with term, yields, limits and the cash usable. */
    static void repoProducts(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder("证券代码|证券名称|回购期限|到期年收益率|提前终止年收益率|最小买入金额|交易最高金额|交易单位|可用余额|账户类别|\r\n");
        int rows = 0;
        for (String code : call.server.data("trade.repo.codes", "").split(",")) {
            String key = "trade.repo." + code.trim() + ".";
            if (code.trim().length() == 0)
                continue;
            grid.append(code.trim()).append('|').append(call.server.data(key + "name", "")).append('|')
                    .append(call.server.data(key + "term", "")).append('|').append(call.server.data(key + "yield", "")).append('|')
                    .append(call.server.data(key + "stopyield", "")).append('|').append(call.server.data(key + "min", "")).append('|')
                    .append(call.server.data(key + "max", "")).append('|').append(call.server.data(key + "unit", "")).append('|')
                    .append(cash(call.server, account).toPlainString()).append("|SHACCOUNT|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        String[] indexes = { "stockcodeindex", "stocknameindex", "hgqxindex", "dqnsylindex", "proghnsylindex", "zxmrjeindex",
                "jyzgjeindex", "jydwindex", "kyedindex", "accounttypeindex" };
        for (int i = 0; i < indexes.length; i++)
            call.reply.put(indexes[i], i);
        call.reply.put("MaxCount", rows);
    }

    /** 382: a quoted-repo entrust of Volume (from the minimum to the maximum, whole units, at most the cash) is paid from the cash. */
    static void repoEntrust(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        String key = "trade.repo." + code + ".";
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        BigDecimal cash = cash(call.server, account);
        if (call.server.data(key + "name", null) == null) {
            call.error(-1, "回购代码不存在:" + code);
            return;
        }
        if (amount.compareTo(new BigDecimal(call.server.data(key + "min", "0"))) < 0
                || amount.compareTo(new BigDecimal(call.server.data(key + "max", "0"))) > 0
                || amount.remainder(new BigDecimal(call.server.data(key + "unit", "1"))).signum() != 0 || amount.compareTo(cash) > 0) {
            call.error(-1, "委托金额错误");
            return;
        }
        call.server.setState("trade.cash." + account, cash.subtract(amount).toPlainString());
        String held = "trade.repo." + account + "." + code;
        call.server.setState(held, new BigDecimal(call.server.state(held, "0")).add(amount).toPlainString());
        int number = Integer.parseInt(call.server.state("trade.orders", "0")) + 1;
        call.server.setState("trade.orders", Integer.toString(number));
        call.reply.put("answerno", number);
        call.reply.put("ErrorMessage", "回购委托已提交，合同号：" + number);
    }

    /** 530: the cash-management funds (trade.xjlc.codes) with their company, service flag and the balance the account keeps. */
    static void cashFunds(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder("基金公司代码|基金公司名称|基金代码|基金名称|服务标志|保留金额|\r\n");
        int rows = 0;
        for (String code : call.server.data("trade.xjlc.codes", "").split(",")) {
            if (code.trim().length() == 0)
                continue;
            String key = "trade.xjlc." + code.trim() + ".";
            grid.append(call.server.data(key + "company", "")).append('|').append(call.server.data(key + "companyname", "")).append('|')
                    .append(code.trim()).append('|').append(call.server.data(key + "name", "")).append("|1-开通|")
                    .append(call.server.state("trade.xjlc." + account + "." + code.trim(), "0")).append("|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        call.reply.put("JJGSDM", 0);
        call.reply.put("JJGSMC", 1);
        call.reply.put("JJDMIndex", 2);
        call.reply.put("JJMCIndex", 3);
        call.reply.put("ServiceFlagIndex", 4);
        call.reply.put("BaLanceIndex", 5);
        call.reply.put("MaxCount", rows);
    }

    /** 535: a withdrawal of BALANCE from a cash-management fund, reserved for DEALDATE (trade.teller.N "account|fund|made|deal date|amount"). */
    static void reserve(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("FUNDCODE");
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.request.getString("BALANCE").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (!call.server.data("trade.xjlc." + code + ".company", "-").equals(call.request.getString("JJDJGSDM")) || amount.signum() <= 0) {
            call.error(-1, "基金代码或取款金额错误");
            return;
        }
        int number = Integer.parseInt(call.server.state("trade.tellers", "0")) + 1;
        call.server.setState("trade.tellers", Integer.toString(number));
        call.server.setState("trade.teller." + number, account + "|" + code + "|" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
                + "|" + call.request.getString("DEALDATE") + "|" + amount.toPlainString());
        call.reply.put("ANSWERNO", number);
        call.reply.put("ErrorMessage", "预约取款已提交，流水号：" + number);
    }

    /** 536: the account's withdrawals reserved (535) made from BEGINDATE to ENDDATE (an empty date: no bound). */
    static void reserved(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder("流水号|基金公司代码|基金公司名称|基金代码|基金名称|发生日期|取款日期|取款金额|\r\n");
        int rows = 0;
        String end = call.request.getString("ENDDATE");
        for (int n = 1; n <= Integer.parseInt(call.server.state("trade.tellers", "0")); n++) {
            String[] t = call.server.state("trade.teller." + n, "-").split("\\|");
            if (!t[0].equals(account) || t[2].compareTo(call.request.getString("BEGINDATE")) < 0 || end.length() > 0 && t[2].compareTo(end) > 0)
                continue;
            String key = "trade.xjlc." + t[1] + ".";
            grid.append(n).append('|').append(call.server.data(key + "company", "")).append('|').append(call.server.data(key + "companyname", ""))
                    .append('|').append(t[1]).append('|').append(call.server.data(key + "name", "")).append('|').append(t[2]).append('|')
                    .append(t[3]).append('|').append(t[4]).append("|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        String[] indexes = { "SerialNoIndex", "JJGSDM", "JJGSMC", "JJDMIndex", "JJMCIndex", "InitDateIndex", "DealDateIndex", "BaLanceIndex" };
        for (int i = 0; i < indexes.length; i++)
            call.reply.put(indexes[i], i);
        call.reply.put("MaxCount", rows);
    }

    /** 141: cancels the open order (UiActions' list) of the logged-in account named by ContactID (or Hsstring's ContactID=). */
    static void cancelContact(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String contact = param(call, "ContactID");
        for (String[] o : UiActions.openOrders(call)) {
            if (o[0].equals(contact)) {
                call.server.setState("ui.cancelled." + contact, "1");
                call.reply.put("ErrorMessage", "撤单已提交，合同号：" + contact);
                return;
            }
        }
        call.error(-1, "无可撤委托:" + contact);
    }

    /** 537: cancels the account's reservation SERIALNO made on INITDATE. */
    static void cancelReserve(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String key = "trade.teller." + call.request.getString("SERIALNO");
        String[] t = call.server.state(key, "-|-|-").split("\\|");
        if (!t[0].equals(account) || !t[2].equals(call.request.getString("INITDATE"))) {
            call.error(-1, "无此预约");
            return;
        }
        call.server.setState(key, null);
        call.reply.put("ErrorMessage", "预约已取消");
    }

    /**
     * 532 / 533: the balance kept out of a cash-management fund (BALANCE, not negative) for its company and code; 533 (the
     * service opened, cash-value registration) and 531 (the service strategy, no balance) also keep SERVICEFLAG.
     */
    static void keepBalance(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("FUNDCODE");
        if (!call.server.data("trade.xjlc." + code + ".company", "").equals(call.request.getString("JJDJGSDM"))
                || call.request.getString("JJDJGSDM").length() == 0) {
            call.error(-1, "基金代码或基金公司错误");
            return;
        }
        if (call.action != 531) {
            BigDecimal balance;
            try {
                balance = new BigDecimal(call.request.getString("BALANCE").trim());
            } catch (NumberFormatException e) {
                balance = BigDecimal.ONE.negate();
            }
            if (balance.signum() < 0) {
                call.error(-1, "保留金额错误");
                return;
            }
            call.server.setState("trade.xjlc." + account + "." + code, balance.toPlainString());
        }
        if (call.action != 532)
            call.server.setState("trade.xjlc." + account + "." + code + ".flag", call.request.getString("SERVICEFLAG"));
        call.reply.put("ANSWERNO", Integer.parseInt(call.server.state("trade.requests.532", "1")));
        call.reply.put("ErrorMessage", call.action == 532 ? "保留金额设置成功" : "服务设置成功");
    }

    /** 523: an ETF open for subscription (trade.etf.CODE.min / .max): name, price, the limits and the holder accounts. */
    static void etfInfo(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("FundCode");
        if (call.server.data("trade.etf." + code + ".min", null) == null) {
            call.error(-1, "该基金不在认购期:" + code);
            return;
        }
        call.reply.put("FundCode", code);
        call.reply.put("FundName", quoted(call.server, code, "name", ""));
        call.reply.put("Price", quoted(call.server, code, "price", "0"));
        call.reply.put("MinVolumn", call.server.data("trade.etf." + code + ".min", ""));
        call.reply.put("MaxVolumn", call.server.data("trade.etf." + code + ".max", ""));
        call.reply.put("Grid", "股东账号|账号类别|\r\n" + call.server.data("trade.account." + account + ".holder", "") + "|SHACCOUNT|\r\n");
        call.reply.put("MaxCount", 1);
    }

    /** 524: the stocks the account may hand in for a stock subscription (its holdings). */
    static void etfStocks(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder("证券代码|证券名称|股东账号|账号类别|可用数量|\r\n");
        int rows = 0;
        for (String code : heldCodes(call.server, account))
            if (holding(call.server, account, code) > 0) {
                grid.append(code).append('|').append(quoted(call.server, code, "name", code)).append('|')
                        .append(call.server.data("trade.account." + account + ".holder", "")).append("|SHACCOUNT|")
                        .append(holding(call.server, account, code)).append("|\r\n");
                rows++;
            }
        call.reply.put("Grid", grid.toString());
        call.reply.put("stockindex", 0);
        call.reply.put("stocknameindex", 1);
        call.reply.put("accountindex", 2);
        call.reply.put("marketindex", 3);
        call.reply.put("stocknumindex", 4);
        call.reply.put("MaxCount", rows);
    }

    /**
     * 521: an ETF subscription of Volume shares (within the limits), paid in cash at Price, or with StockCode handed in
     * from the holding (as many shares of it); the shares subscribed are kept as trade.etfsub.ACCOUNT.CODE.
     */
    static void etfSubscribe(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("FundCode");
        String stock = call.request.getString("StockCode");
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        if (call.server.data("trade.etf." + code + ".min", null) == null
                || volume < Long.parseLong(call.server.data("trade.etf." + code + ".min", "0"))
                || volume > Long.parseLong(call.server.data("trade.etf." + code + ".max", "0"))) {
            call.error(-1, "认购数量错误");
            return;
        }
        if (stock.length() == 0) {
            BigDecimal cost = new BigDecimal(quoted(call.server, code, "price", "0")).multiply(BigDecimal.valueOf(volume));
            BigDecimal cash = cash(call.server, account);
            if (cash.compareTo(cost) < 0) {
                call.error(-1, "可用资金不足");
                return;
            }
            call.server.setState("trade.cash." + account, cash.subtract(cost).toPlainString());
        } else {
            long held = holding(call.server, account, stock);
            if (held < volume) {
                call.error(-1, "可用股份不足");
                return;
            }
            call.server.setState("trade.hold." + account + "." + stock, Long.toString(held - volume));
        }
        String key = "trade.etfsub." + account + "." + code;
        call.server.setState(key, Long.toString(Long.parseLong(call.server.state(key, "0")) + volume));
        call.reply.put("ErrorMessage", "认购委托已提交");
    }

    /** 145: the funds (trade.funds), or the one FUNDCODE names (also sent as "FUNDCODE=" in Hsstring, and kept for the orders), with price, state and company. */
    static void fundInfo(Call call) {
        String code = param(call, "FUNDCODE");
        if (code.length() > 0)
            call.session.put("trade.fund", code);
        StringBuilder grid = new StringBuilder("基金代码|基金名称|基金净值|基金状态|基金公司代码|基金公司名称|\r\n");
        int rows = 0;
        // the funds and the cash-management funds
        for (String fund : (call.server.data("trade.funds", "") + "," + call.server.data("trade.xjlc.codes", "")).split(","))
            if (fund.trim().length() > 0 && (code.length() == 0 || code.equals(fund.trim()))) {
                grid.append(fund.trim()).append('|').append(quoted(call.server, fund.trim(), "name", "")).append('|')
                        .append(quoted(call.server, fund.trim(), "price", "1.000")).append("|正常|")
                        .append(quoted(call.server, fund.trim(), "company", "88")).append('|')
                        .append(quoted(call.server, fund.trim(), "companyname", "")).append("|\r\n");
                rows++;
            }
        call.reply.put("Grid", grid.toString());
        call.reply.put("jjdmindex", 0);
        call.reply.put("StockIndex", 0);
        call.reply.put("jjmcindex", 1);
        call.reply.put("priceindex", 2);
        call.reply.put("jjstateindex", 3);
        call.reply.put("jjgsdm", 4);
        call.reply.put("jjgsmc", 5);
        String account = (String) call.session.get("trade.account");
        if (account != null)
            call.reply.put("Usable", cash(call.server, account).toPlainString());
        call.reply.put("MaxCount", rows);
    }

    /** 441: the holder accounts with market name, market and their rights ("0" ordinary trading, "w" risk warning, "d" delisting). */
    static void rightsList(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String holder = call.server.data("trade.account." + account + ".holder", "");
        call.reply.put("grid", "市场名称|市场|股东账号|权限|\r\n上海A股|SHACCOUNT|" + holder + "|"
                + "0" + call.server.state("trade.rights." + holder, "") + "|\r\n");
        call.reply.put("MarketNameIndex", 0);
        call.reply.put("MarketIndex", 1);
        call.reply.put("AccountIndex", 2);
        call.reply.put("RightsIndex", 3);
        // the rows of the grid, its header included
        call.reply.put("MaxCount", 2);
    }

    /** 564 opens / 565 cancels a board right (STOCKKIND SHR: "w", SHD / SZD: "d") of the holder account WTACCOUNT. */
    static void right(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String holder = call.request.getString("WTACCOUNT");
        if (!holder.equals(call.server.data("trade.account." + account + ".holder", "")) || holder.length() == 0) {
            call.error(-1, "股东账号错误");
            return;
        }
        String letter = "SHR".equals(call.request.getString("STOCKKIND")) ? "w" : "d";
        String rights = call.server.state("trade.rights." + holder, "");
        if (call.action == 564 && !rights.contains(letter))
            rights += letter;
        else if (call.action == 565)
            rights = rights.replace(letter, "");
        call.server.setState("trade.rights." + holder, rights);
    }

    /** A request field, sent as itself or (the older protocol) as a "NAME=value" line of Hsstring. */
    static String param(Call call, String name) {
        String value = call.request.getString(name);
        for (String line : call.request.getString("Hsstring").split("\r?\n"))
            if (value.length() == 0 && line.startsWith(name + "="))
                value = line.substring(name.length() + 1).trim();
        return value;
    }

    /**
     * 144 subscription / 139 purchase of a fund or wealth product (trade.funds) for MONEY, in shares at its price, paid from
     * the cash; 140 redemption of Price shares back into the cash.
     */
    static void fundOrder(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = param(call, "FUNDCODE");
        if (code.length() == 0 && call.session.get("trade.fund") != null)
            code = (String) call.session.get("trade.fund"); // the older protocol names no fund: the one its page asked 145 about
        String company = param(call, "JJDJGSDM");
        if (!("," + call.server.data("trade.funds", "") + ",").contains("," + code + ",") || code.length() == 0
                || company.length() > 0 && !quoted(call.server, code, "company", "88").equals(company)) {
            call.error(-1, "基金代码或基金公司错误");
            return;
        }
        BigDecimal price = new BigDecimal(quoted(call.server, code, "price", "1"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(param(call, call.action == 140 || param(call, "MONEY").length() == 0 ? "Price" : "MONEY"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        long held = holding(call.server, account, code);
        BigDecimal cash = cash(call.server, account);
        if (amount.signum() <= 0 || (call.action == 140 ? held < amount.longValue() : cash.compareTo(amount) < 0)) {
            call.error(-1, call.action == 140 ? "可用份额不足" : "可用资金不足");
            return;
        }
        long shares = call.action == 140 ? -amount.longValue() : amount.divide(price, 0, BigDecimal.ROUND_DOWN).longValue();
        call.server.setState("trade.hold." + account + "." + code, Long.toString(held + shares));
        call.server.setState("trade.cash." + account, (call.action == 140 ? cash.add(amount.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP)) : cash.subtract(amount)).toPlainString());
        call.reply.put("ErrorMessage", (call.action == 140 ? "赎回" : call.action == 144 ? "认购" : "申购") + "委托已提交");
    }

    /** 551: a regular-investment plan of VOLUME a month into a fund (trade.funds, its company) from BEGINDATE before ENDDATE. */
    static void investPlan(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("FUNDCODE");
        String begin = call.request.getString("BEGINDATE");
        String end = call.request.getString("ENDDATE");
        BigDecimal volume;
        try {
            volume = new BigDecimal(call.request.getString("VOLUME").trim());
        } catch (NumberFormatException e) {
            volume = BigDecimal.ZERO;
        }
        if (!("," + call.server.data("trade.funds", "") + ",").contains("," + code + ",") || code.length() == 0
                || !quoted(call.server, code, "company", "88").equals(call.request.getString("JJDJGSDM"))) {
            call.error(-1, "基金代码或基金公司错误");
            return;
        }
        if (volume.signum() <= 0 || begin.length() != 8 || end.length() != 8 || begin.compareTo(end) >= 0) {
            call.error(-1, "投资金额或日期错误");
            return;
        }
        int number = Integer.parseInt(call.server.state("trade.plans", "0")) + 1;
        call.server.setState("trade.plans", Integer.toString(number));
        call.server.setState("trade.plan." + number, account + "|" + code + "|" + volume.toPlainString() + "|"
                + call.request.getString("SENDDAY") + "|" + begin + "|" + end);
        call.reply.put("ErrorMessage", "定投申请已提交，协议号：" + number);
    }

    /** 5216: the OTC products (trade.otc.codes) with price, end date and yield (no header row). */
    static void otcProducts(Call call) {
        StringBuilder grid = new StringBuilder();
        int rows = 0;
        for (String code : call.server.data("trade.otc.codes", "").split(","))
            if (code.trim().length() > 0) {
                String key = "trade.otc." + code.trim() + ".";
                grid.append(code.trim()).append('|').append(call.server.data(key + "name", "")).append('|')
                        .append(call.server.data(key + "price", "")).append('|').append(call.server.data(key + "enddate", "")).append('|')
                        .append(call.server.data(key + "yield", "")).append("|\r\n");
                rows++;
            }
        call.reply.put("Grid", grid.toString());
        call.reply.put("JJDMIndex", 0);
        call.reply.put("JJMCIndex", 1);
        call.reply.put("PriceIndex", 2);
        call.reply.put("EndDateIndex", 3);
        call.reply.put("YieldIndex", 4);
        call.reply.put("MaxCount", rows);
    }

    /** 5214: the OTC products the account holds (trade.otc.ACCOUNT.CODE), to redeem. */
    static void otcHeld(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder();
        int rows = 0;
        for (String code : call.server.data("trade.otc.codes", "").split(",")) {
            long held = Long.parseLong(call.server.state("trade.otc." + account + "." + code.trim(), "0"));
            if (code.trim().length() == 0 || held <= 0)
                continue;
            grid.append(code.trim()).append('|').append(call.server.data("trade.otc." + code.trim() + ".name", "")).append('|')
                    .append(held).append("|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        call.reply.put("JJDMIndex", 0);
        call.reply.put("JJMCIndex", 1);
        call.reply.put("JJKYIndex", 2);
        call.reply.put("MaxCount", rows);
    }

    /** 5211 purchase / 5210 subscription of an OTC product for MONEY at its price; 5212 redemption of VOLUME shares. */
    static void otcOrder(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("FUNDCODE");
        String price = call.server.data("trade.otc." + code + ".price", null);
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.request.getString(call.action == 5212 ? "VOLUME" : "MONEY").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (price == null || amount.signum() <= 0) {
            call.error(-1, "产品代码或数量错误");
            return;
        }
        String key = "trade.otc." + account + "." + code;
        long held = Long.parseLong(call.server.state(key, "0"));
        BigDecimal cash = cash(call.server, account);
        if (call.action == 5212 ? held < amount.longValue() : cash.compareTo(amount) < 0) {
            call.error(-1, call.action == 5212 ? "可用份额不足" : "可用资金不足");
            return;
        }
        long shares = call.action == 5212 ? -amount.longValue() : amount.divide(new BigDecimal(price), 0, BigDecimal.ROUND_DOWN).longValue();
        call.server.setState(key, Long.toString(held + shares));
        call.server.setState("trade.cash." + account, (call.action == 5212 ? cash.add(amount.multiply(new BigDecimal(price)).setScale(2, BigDecimal.ROUND_HALF_UP))
                : cash.subtract(amount)).toPlainString());
        call.reply.put("ErrorMessage", "委托已提交");
    }

    /** 137: the funds (trade.funds) the account holds, with price, the shares usable and the company. */
    static void fundShares(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder("基金代码|基金名称|基金净值|可用份额|基金公司代码|\r\n");
        int rows = 0;
        for (String fund : call.server.data("trade.funds", "").split(","))
            if (fund.trim().length() > 0 && holding(call.server, account, fund.trim()) > 0) {
                grid.append(fund.trim()).append('|').append(quoted(call.server, fund.trim(), "name", "")).append('|')
                        .append(quoted(call.server, fund.trim(), "price", "1.000")).append('|')
                        .append(holding(call.server, account, fund.trim())).append('|')
                        .append(quoted(call.server, fund.trim(), "company", "88")).append("|\r\n");
                rows++;
            }
        call.reply.put("Grid", grid.toString());
        call.reply.put("jjdmindex", 0);
        call.reply.put("jjmcindex", 1);
        call.reply.put("PriceIndex", 2);
        call.reply.put("JJKYIndex", 3);
        call.reply.put("JJGSDM", 4);
        call.reply.put("MaxCount", rows);
    }

    /** 143: Volume shares of OFUNDCODE converted at the two prices into IFUNDCODE of the same company (JJDJGSDM). */
    static void fundConvert(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String out = call.request.getString("OFUNDCODE");
        String in = call.request.getString("IFUNDCODE");
        String company = call.request.getString("JJDJGSDM");
        String funds = "," + call.server.data("trade.funds", "") + ",";
        if (!funds.contains("," + out + ",") || !funds.contains("," + in + ",") || out.equals(in) || out.length() == 0
                || !quoted(call.server, out, "company", "88").equals(company) || !quoted(call.server, in, "company", "88").equals(company)) {
            call.error(-1, "只能在同一基金公司的基金之间转换");
            return;
        }
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        long held = holding(call.server, account, out);
        if (volume <= 0 || volume > held) {
            call.error(-1, "可转份额不足");
            return;
        }
        long shares = new BigDecimal(quoted(call.server, out, "price", "1")).multiply(BigDecimal.valueOf(volume))
                .divide(new BigDecimal(quoted(call.server, in, "price", "1")), 0, BigDecimal.ROUND_DOWN).longValue();
        call.server.setState("trade.hold." + account + "." + out, Long.toString(held - volume));
        call.server.setState("trade.hold." + account + "." + in, Long.toString(holding(call.server, account, in) + shares));
        call.reply.put("ErrorMessage", "转换委托已提交");
    }

    /** 7001: a code that may be borrowed through the refinancing (trade.lend.codes): name, market and the two rates. */
    static void lendInfo(Call call) {
        String code = call.request.getString("StockCode");
        if (!("," + call.server.data("trade.lend.codes", "") + ",").contains("," + code + ",") || code.length() == 0) {
            call.error(-1, "该证券不可转融通:" + code);
            return;
        }
        call.reply.put("Grid", "证券代码|证券名称|市场|标准费率|费率|\r\n" + code + "|" + quoted(call.server, code, "name", "") + "|SHACCOUNT|"
                + call.server.data("trade.lend." + code + ".stdrate", "") + "|" + call.server.data("trade.lend." + code + ".rate", "") + "|\r\n");
        call.reply.put("StockNameIndex", 1);
        call.reply.put("MarketIndex", 2);
        call.reply.put("StdRateIndex", 3);
        call.reply.put("RateIndex", 4);
        call.reply.put("MaxCount", 1);
    }

    /** 7003: a credit account's reservation of Volume (whole lots) of a refinancing code for a term (TermCode 7, 14, 28, 91 or 182 days). */
    static void lendApply(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        if (!call.server.data("trade.account." + account + ".type", "").startsWith("RZRQ")) {
            call.error(-1, "请使用融资融券账号");
            return;
        }
        if (!("," + call.server.data("trade.lend.codes", "") + ",").contains("," + code + ",") || volume <= 0 || volume % 100 != 0
                || !",7,14,28,91,182,".contains("," + call.request.getString("TermCode") + ",")) {
            call.error(-1, "证券代码、期限或数量错误");
            return;
        }
        String key = "trade.lend." + account + "." + code;
        call.server.setState(key, Long.toString(Long.parseLong(call.server.state(key, "0")) + volume));
        call.reply.put("ErrorMessage", "预约申请已提交");
    }

    /**
     * 360 futures quote / 365 futures order of a contract (trade.futures.CODE.name / price / margin a lot): Direction 0 buy, 1 sell;
     * futures_direction 0 opens (margin paid from the cash), 1 / 2 closes the other side's position (trade.futures.ACCOUNT.CODE.0 long, .1 short).
     * 360 answers the price and the lots usable (kyacount); 365 books the order.
     */
    static void futures(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        if (call.server.data("trade.futures." + code + ".name", null) == null) {
            call.error(-1, "合约代码不存在:" + code);
            return;
        }
        int direction = call.request.getInt("Direction", 0), position = call.request.getInt("futures_direction", 0);
        BigDecimal margin = new BigDecimal(call.server.data("trade.futures." + code + ".margin", "0"));
        BigDecimal cash = cash(call.server, account);
        String key = "trade.futures." + account + "." + code + "." + (position == 0 ? direction : 1 - direction);
        long held = Long.parseLong(call.server.state(key, "0"));
        long usable = position == 0 ? cash.divide(margin, 0, BigDecimal.ROUND_DOWN).longValue() : held;
        if (call.action == 360) {
            call.reply.put("StockCode", code);
            call.reply.put("Title", call.server.data("trade.futures." + code + ".name", ""));
            call.reply.put("Price", call.server.data("trade.futures." + code + ".price", "0"));
            call.reply.put("kyacount", Long.toString(usable));
            return;
        }
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
            new BigDecimal(call.request.getString("Price").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        if (volume <= 0 || volume > usable) {
            call.error(-1, "委托数量超过可用数量:" + usable);
            return;
        }
        BigDecimal amount = margin.multiply(new BigDecimal(volume));
        call.server.setState("trade.cash." + account, (position == 0 ? cash.subtract(amount) : cash.add(amount)).toPlainString());
        call.server.setState(key, Long.toString(position == 0 ? held + volume : held - volume));
        int number = Integer.parseInt(call.server.state("trade.orders", "0")) + 1;
        call.server.setState("trade.orders", Integer.toString(number));
        call.reply.put("ErrorMessage", "委托成功,合同号:" + number);
    }

    /** 7007: the volume of a refinancing code (trade.lend.codes) the account may lend out: its holding less what it lent (trade.lent). */
    static void lendable(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        if (!("," + call.server.data("trade.lend.codes", "") + ",").contains("," + code + ",") || code.length() == 0) {
            call.error(-1, "该证券不可出借:" + code);
            return;
        }
        long usable = holding(call.server, account, code) - Long.parseLong(call.server.state("trade.lent." + account + "." + code, "0"));
        call.reply.put("Grid", "证券代码|可出借数量|\r\n" + code + "|" + usable + "|\r\n");
        call.reply.put("Answerno", Long.toString(usable));
        call.reply.put("MaxCount", 1);
    }

    /** 7005: lends out Volume (whole lots, within 7007's usable) of a code for TermCode days, one of the terms offered (EnTermCode). */
    static void lendOut(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        String term = call.request.getString("TermCode");
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        String key = "trade.lent." + account + "." + code;
        long lent = Long.parseLong(call.server.state(key, "0"));
        if (!("," + call.server.data("trade.lend.codes", "") + ",").contains("," + code + ",") || volume <= 0 || volume % 100 != 0
                || volume > holding(call.server, account, code) - lent) {
            call.error(-1, "证券代码或出借数量错误");
            return;
        }
        if (term == null || term.length() == 0 || !",3,7,14,28,182,".contains("," + term + ",")
                || !("," + call.request.getString("EnTermCode")).contains("," + term + ",")) {
            call.error(-1, "请选择出借期限");
            return;
        }
        call.server.setState(key, Long.toString(lent + volume));
        call.reply.put("ErrorMessage", "出借申请已提交");
    }

    /** 632 split / 633 merge of a LOF fund: Volume shares of the fund against half as many of each of its two parts. */
    static void splitMerge(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        String[] parts = call.server.data("trade.fund." + code + ".parts", "").split(",");
        long volume;
        try {
            volume = Long.parseLong(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            volume = 0;
        }
        if (parts.length != 2) {
            call.error(-1, "该基金不能拆分合并:" + code);
            return;
        }
        boolean split = call.action == 632;
        long held = holding(call.server, account, code);
        long a = holding(call.server, account, parts[0]);
        long b = holding(call.server, account, parts[1]);
        if (volume <= 0 || volume % 2 != 0 || (split ? held < volume : a < volume / 2 || b < volume / 2)) {
            call.error(-1, "可用份额不足或份额不是偶数");
            return;
        }
        long sign = split ? 1 : -1;
        call.server.setState("trade.hold." + account + "." + code, Long.toString(held - sign * volume));
        call.server.setState("trade.hold." + account + "." + parts[0], Long.toString(a + sign * volume / 2));
        call.server.setState("trade.hold." + account + "." + parts[1], Long.toString(b + sign * volume / 2));
        call.reply.put("ErrorMessage", (split ? "拆分" : "合并") + "委托已提交");
    }

    /** 112: the old password must match; PASSWORDTYPE 1 changes the trade (login) password, 2 the funds password. */
    static void changePassword(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        boolean trade = !"2".equals(call.request.getString("PASSWORDTYPE"));
        String key = trade ? "trade.password." + account : "trade.fundpassword." + account;
        String old = trade ? password(call.server, account) : call.server.state(key, password(call.server, account));
        if (!old.equals(call.request.getString("password"))) {
            call.error(-1, "原密码错误");
            return;
        }
        String fresh = call.request.getString("NewPassword");
        if (fresh.length() == 0) {
            call.error(-1, "新密码不能为空");
            return;
        }
        call.server.setState(key, fresh);
        call.reply.put("ErrorMessage", "密码修改成功");
    }

    /** 126: BankDirection 0 moves BankVolume from the bank into the funds, 1 back to the bank (needs the cash). */
    static void transfer(Call call) {
        String account = loggedIn(call);
        if (account == null || !knownBank(call))
            return;
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.request.getString("BankVolume").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            call.error(-1, "转账金额有误");
            return;
        }
        BigDecimal cash = cash(call.server, account);
        BigDecimal balance = bank(call.server, account);
        boolean out = "1".equals(call.request.getString("BankDirection"));
        if (out && cash.compareTo(amount) < 0 || !out && balance.compareTo(amount) < 0) {
            call.error(-1, out ? "可取资金不足" : "银行余额不足");
            return;
        }
        call.server.setState("trade.cash." + account, (out ? cash.subtract(amount) : cash.add(amount)).toPlainString());
        call.server.setState("trade.bank." + account, (out ? balance.add(amount) : balance.subtract(amount)).toPlainString());
        int number = Integer.parseInt(call.server.state("trade.transfers", "0")) + 1;
        call.server.setState("trade.transfers", Integer.toString(number));
        call.reply.put("AnswerNo", number);
        call.reply.put("ErrorMessage", "转账申请已提交，流水号：" + number);
    }

    /** Whether BankIndent names one of trade.banks; answers 请选择银行 when not. */
    static boolean knownBank(Call call) {
        String bank = call.request.getString("BankIndent");
        if (bank.length() == 0 || !("," + call.server.data("trade.banks", "")).contains("," + bank + "|")) {
            call.error(-1, "请选择银行");
            return false;
        }
        return true;
    }

    /** 128: the balance of the account's bank account (BankIndent one of trade.banks), as the reply's message. */
    static void bankBalance(Call call) {
        String account = loggedIn(call);
        if (account == null || !knownBank(call))
            return;
        call.reply.put("ErrorMessage", "银行余额：" + bank(call.server, account).toPlainString());
    }

    /** 194: the funds that may be taken out, one row a bank of the account (currency, its code, bank, account, balance, usable). */
    static void available(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String cash = cash(call.server, account).toPlainString();
        StringBuilder grid = new StringBuilder("币种|币种代码|银行名称|资金账号|资金余额|可取资金|\r\n");
        int rows = 0;
        for (String bank : call.server.data("trade.banks", "").split(",")) {
            if (bank.trim().length() == 0)
                continue;
            grid.append("人民币|0|").append(bank.trim().split("\\|")[1]).append('|').append(account).append('|')
                    .append(cash).append('|').append(cash).append("|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        String[] indexes = { "currencyindex", "currencycodeindex", "banknameindex", "fundaccountindex" };
        for (int i = 0; i < indexes.length; i++)
            call.reply.put(indexes[i], i);
        call.reply.put("availableindex", 5);
        call.reply.put("ZJKYIndex", 5);
        call.reply.put("KZCDBIndex", 5);
        call.reply.put("kyindex", 5);
        call.reply.put("MaxCount", rows);
    }

    static final String[] INFO = { "address", "post", "phone", "mobile", "email" };

    /** 187: the personal info row (header row, then the values) with its column indexes. */
    static void info(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder row = new StringBuilder(account).append('|')
                .append(call.server.data("trade.account." + account + ".name", "")).append('|');
        for (String field : INFO)
            row.append(call.server.state("trade.info." + account + "." + field,
                    call.server.data("trade.account." + account + "." + field, ""))).append('|');
        call.reply.put("grid", "客户号|姓名|地址|邮编|电话|手机|邮箱|\r\n" + row + "\r\n");
        call.reply.put("UserCodeIndex", 0);
        call.reply.put("UserNameIndex", 1);
        call.reply.put("AddressIndex", 2);
        call.reply.put("PostIndex", 3);
        call.reply.put("TelePhoneIndex", 4);
        call.reply.put("MobilePhoneIndex", 5);
        call.reply.put("EmailIndex", 6);
    }

    /** 185: saves the personal info fields sent (a mobile number is required). */
    static void saveInfo(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String[] sent = { call.request.getString("Title"), call.request.getString("zipcode"),
                call.request.getString("PHONECODE"), call.request.getString("MOBILETELPHONE"), call.request.getString("EMAIL") };
        if (sent[3].trim().length() == 0) {
            call.error(-1, "手机号码不能为空");
            return;
        }
        for (int i = 0; i < INFO.length; i++)
            call.server.setState("trade.info." + account + "." + INFO[i], sent[i]);
        call.reply.put("ErrorMessage", "个人信息修改成功");
    }

    /** 406: the credit account's funds row (currency, guarantee ratio, debt, interest, cash that may repay). */
    static void creditFunds(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        BigDecimal cash = cash(call.server, account);
        BigDecimal debt = debt(call.server, account);
        String ratio = debt.signum() == 0 ? "--" : cash.multiply(BigDecimal.valueOf(100)).divide(debt, 2, BigDecimal.ROUND_HALF_UP) + "%";
        call.reply.put("Grid", "币种|币种代码|维持担保比例|负债金额|负债利息|可还金额|\r\n人民币|0|" + ratio + "|"
                + debt.toPlainString() + "|0.00|" + cash.toPlainString() + "|\r\n");
        call.reply.put("moneynameindex", 0);
        call.reply.put("moneytypeindex", 1);
        call.reply.put("dbblindex", 2);
        call.reply.put("fzjeindex", 3);
        call.reply.put("fzlxindex", 4);
        call.reply.put("zjhkindex", 5);
        call.reply.put("CreditBalanceIndex", 5);
        call.reply.put("MaxCount", 1);
    }

    /** 421: direct cash repayment of Volume, at most the debt and the cash. */
    static void repay(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.request.getString("Volume").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        BigDecimal cash = cash(call.server, account);
        BigDecimal debt = debt(call.server, account);
        if (amount.signum() <= 0 || amount.compareTo(debt) > 0 || amount.compareTo(cash) > 0) {
            call.error(-1, "还款金额错误，可还 " + debt.min(cash).toPlainString());
            return;
        }
        call.server.setState("trade.cash." + account, cash.subtract(amount).toPlainString());
        call.server.setState("trade.debt." + account, debt.subtract(amount).toPlainString());
        call.reply.put("ErrorMessage", "还款成功，剩余负债 " + debt.subtract(amount).toPlainString());
    }

    static BigDecimal debt(BrokerServer server, String account) {
        return new BigDecimal(server.state("trade.debt." + account, server.data("trade.account." + account + ".debt", "0")));
    }

    /** The trade password: the changed one (state), else the data file's. */
    static String password(BrokerServer server, String account) {
        return server.state("trade.password." + account, server.data("trade.account." + account + ".password", null));
    }

    /** 116: the fund rows (currency, balance, usable, main flag). */
    static void funds(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String cash = cash(call.server, account).toPlainString();
        call.reply.put("Grid", "币种|资金余额|可用资金|主账号|\r\n人民币|" + cash + "|" + cash + "|1|\r\n");
        call.reply.put("USABLEINDEX", 2);
        call.reply.put("currencyindex", 0);
        call.reply.put("MainAccountindex", 3);
        call.reply.put("MaxCount", 1);
    }

    /** 117: the holding rows (code, name, balance, usable, holder account, cost price, price). */
    static void holdings(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder("证券代码|证券名称|股票余额|可用余额|股东账号|成本价|当前价|\r\n");
        int rows = 0;
        for (String code : heldCodes(call.server, account)) {
            long volume = holding(call.server, account, code);
            if (volume <= 0)
                continue;
            grid.append(code).append('|').append(quoted(call.server, code, "name", code)).append('|')
                    .append(volume).append('|').append(volume).append('|')
                    .append(call.server.data("trade.account." + account + ".holder", "")).append('|')
                    .append(cost(call.server, account, code)).append('|')
                    .append(quoted(call.server, code, "price", "0")).append("|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        call.reply.put("StockCodeIndex", 0);
        call.reply.put("StockNameIndex", 1);
        call.reply.put("KYIndex", 3);
        call.reply.put("AccountIndex", 4);
        call.reply.put("StockIndex", 0);
        call.reply.put("StockYeIndex", 2);
        call.reply.put("KeepPriceIndex", 5);
        call.reply.put("priceval", 6);
        call.reply.put("MaxCount", rows);
    }

    /** The account logged in on this connection, or null after an error reply. */
    static String loggedIn(Call call) {
        String account = (String) call.session.get("trade.account");
        if (account == null)
            call.error(-204, "请先登录交易");
        return account;
    }

    static List<String> accounts(BrokerServer server) {
        List<String> list = new ArrayList<String>();
        for (String account : (server.data("trade.accounts", "") + server.state("trade.added", "")).split(","))
            if (account.trim().length() > 0)
                list.add(account.trim());
        return list;
    }

    static BigDecimal cash(BrokerServer server, String account) {
        return new BigDecimal(server.state("trade.cash." + account,
                server.data("trade.account." + account + ".cash", "0")));
    }

    /** The balance of the account's bank account: kept by the transfers (state), else the data file's. */
    static BigDecimal bank(BrokerServer server, String account) {
        return new BigDecimal(server.state("trade.bank." + account,
                server.data("trade.account." + account + ".bank", "0")));
    }

    /** The average cost price of a holding: kept by the buys (state), else the data file's, else the quote's price. */
    static BigDecimal cost(BrokerServer server, String account, String code) {
        return new BigDecimal(server.state("trade.cost." + account + "." + code, server.data("trade.account." + account
                + ".cost." + code, quoted(server, code, "price", "0"))));
    }

    static long holding(BrokerServer server, String account, String code) {
        return Long.parseLong(server.state("trade.hold." + account + "." + code,
                server.data("trade.account." + account + ".hold." + code, "0")));
    }

    /** The codes a holding may be kept in (trade.codes). */
    static List<String> heldCodes(BrokerServer server, String account) {
        List<String> codes = new ArrayList<String>();
        for (String code : server.data("trade.codes", "").split(","))
            if (code.trim().length() > 0)
                codes.add(code.trim());
        return codes;
    }
}
