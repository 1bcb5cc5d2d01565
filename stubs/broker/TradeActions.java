package broker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in broker server (part of the stand-in for the broker's trade server): the trade pages of
 * issue 8 (layout/fund, layout/collateral). 200 branch list, 201 account types and branches, 207 saved accounts, 208 add an account,
 * 100 / 104 trade and credit login, 7116 token login, 209 logout, 150 / 151 buy / sell quote with the
 * usable amount, 110 order (178 the three-board order, same fields), 112 password change, 116 funds, 117 holdings,
 * 126 bank transfer, 194 funds that may be taken out, 187 / 185 personal info read / save,
 * 406 credit funds, 421 direct repayment.
 *
 * Data file keys: trade.accounts (comma list of account numbers), trade.branches ("code|name" rows,
 * comma joined), trade.account.ACCOUNT.password / .name / .type (ZJACCOUNT or RZRQZJACCOUNT) / .cash /
 * .holder (stock holder account), trade.banks ("code|name" rows, comma joined), trade.account.ACCOUNT.hold.CODE (seed holding); quote.CODE.name /
 * .price (shared with the quote actions).
 * State keys: trade.added (",ACCOUNT" list added by 208), trade.password.ACCOUNT / trade.fundpassword.ACCOUNT (changed), trade.cash.ACCOUNT, trade.hold.ACCOUNT.CODE, trade.orders (count),
 * trade.order.N ("account|code|direction|price|volume"), trade.transfers (count),
 * trade.debt.ACCOUNT (seed trade.account.ACCOUNT.debt), trade.info.ACCOUNT.FIELD (saved personal info; seed trade.account.ACCOUNT.address / post / phone / mobile / email), trade.logins.ACCOUNT, trade.requests.ACTION.
 */
public class TradeActions implements ActionSet {

    @Override
    public void register(BrokerServer server) {
        int[] actions = { 100, 104, 110, 112, 126, 178, 208, 185, 187, 194, 406, 421, 116, 117, 150, 151, 200, 201, 207, 209, 7116 };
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
            quote(call);
            break;
        case 110:
        case 178:
            order(call);
            break;
        case 112:
            changePassword(call);
            break;
        case 126:
            transfer(call);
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
            funds(call);
            break;
        case 117:
            holdings(call);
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
        if (account.length() == 0 || password == null || !password.equals(call.request.getString("password"))) {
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
        call.reply.put("usercode", account);
        call.reply.put("khbranch", call.request.getString("YybCode"));
        call.reply.put("Token", "T" + account + "-" + call.server.state(logins, "1"));
        call.reply.put("BankMoney", "0|人民币|||" + (char) 3);
        // the banks of the account: "bank code|bank name|currency name|currency code||password flags"
        StringBuilder banks = new StringBuilder("银行代码|银行名称|币种名称|币种代码||密码标识|\r\n");
        for (String bank : call.server.data("trade.banks", "").split(","))
            if (bank.trim().length() > 0)
                banks.append(bank.trim()).append("|人民币|0||0|\r\n");
        call.reply.put("Grid", banks.toString());
        call.reply.put("ErrorMessage", "登录成功");
    }

    /** 150 buy / 151 sell: the code's name and price, with the cash (150) or the holding (151) usable. */
    static void quote(Call call) {
        String code = call.request.getString("StockCode");
        String name = call.server.data("quote." + code + ".name", null);
        if (name == null) {
            call.error(-1, "证券代码不存在:" + code);
            return;
        }
        String account = loggedIn(call);
        if (account == null)
            return;
        String price = call.server.data("quote." + code + ".price", "0");
        BigDecimal cash = cash(call.server, account);
        long usable = call.action == 150
                ? cash.divide(new BigDecimal(price), 0, BigDecimal.ROUND_DOWN).longValue() / 100 * 100
                : holding(call.server, account, code);
        call.reply.put("StockCode", code);
        call.reply.put("Title", name);
        call.reply.put("Price", price);
        call.reply.put("Volume", "2");
        call.reply.put("Usable", cash.toPlainString());
        // the holder account with the volume it may buy (cash / price, whole lots) or sell (its holding)
        call.reply.put("Grid", call.server.data("trade.account." + account + ".holder", "") + "|SHACCOUNT|" + usable + "|\r\n");
        call.reply.put("MaxCount", 1);
        // total|buy1|vol|sell1|vol|close|up|down: one price, the limits at +-10 %
        BigDecimal close = new BigDecimal(price);
        call.reply.put("buysell", "0|" + price + "|0|" + price + "|0|" + price + "|"
                + close.multiply(new BigDecimal("1.1")).setScale(2, BigDecimal.ROUND_HALF_UP) + "|"
                + close.multiply(new BigDecimal("0.9")).setScale(2, BigDecimal.ROUND_HALF_UP) + "|");
    }

    /** 110: a buy (Direction B / 0 / 1 on 2103) pays cash and adds the holding; a sell needs the holding. */
    static void order(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String code = call.request.getString("StockCode");
        String direction = call.request.getString("Direction");
        boolean buy = direction.equalsIgnoreCase("B") || direction.equals("0");
        // without a price (fund subscription / redemption) the order goes at the quote's price, a buy
        // giving its Volume as an amount of money
        boolean byAmount = call.request.getString("Price").trim().length() == 0;
        BigDecimal price;
        long volume;
        try {
            price = new BigDecimal(byAmount ? call.server.data("quote." + code + ".price", "0")
                    : call.request.getString("Price").trim());
            BigDecimal asked = new BigDecimal(call.request.getString("Volume").trim());
            volume = byAmount && buy && price.signum() > 0 ? asked.divide(price, 0, BigDecimal.ROUND_DOWN).longValue()
                    : asked.longValue();
        } catch (NumberFormatException e) {
            call.error(-1, "委托价格或数量不正确");
            return;
        }
        if (call.server.data("quote." + code + ".name", null) == null || volume <= 0 || price.signum() <= 0) {
            call.error(-1, "委托价格或数量不正确");
            return;
        }
        BigDecimal cost = price.multiply(BigDecimal.valueOf(volume));
        long held = holding(call.server, account, code);
        if (buy) {
            BigDecimal cash = cash(call.server, account);
            if (cash.compareTo(cost) < 0) {
                call.error(-1, "可用资金不足");
                return;
            }
            call.server.setState("trade.cash." + account, cash.subtract(cost).toPlainString());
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
        if (account == null)
            return;
        String bank = call.request.getString("BankIndent");
        if (bank.length() == 0 || !("," + call.server.data("trade.banks", "")).contains("," + bank + "|")) {
            call.error(-1, "请选择银行");
            return;
        }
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
        boolean out = "1".equals(call.request.getString("BankDirection"));
        if (out && cash.compareTo(amount) < 0) {
            call.error(-1, "可取资金不足");
            return;
        }
        call.server.setState("trade.cash." + account, (out ? cash.subtract(amount) : cash.add(amount)).toPlainString());
        int number = Integer.parseInt(call.server.state("trade.transfers", "0")) + 1;
        call.server.setState("trade.transfers", Integer.toString(number));
        call.reply.put("AnswerNo", number);
        call.reply.put("ErrorMessage", "转账申请已提交，流水号：" + number);
    }

    /** 194: the funds that may be taken out (currency, balance, usable). */
    static void available(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        String cash = cash(call.server, account).toPlainString();
        call.reply.put("Grid", "币种|资金余额|可取资金|\r\n人民币|" + cash + "|" + cash + "|\r\n");
        call.reply.put("ZJKYIndex", 2);
        call.reply.put("KZCDBIndex", 2);
        call.reply.put("kyindex", 2);
        call.reply.put("MaxCount", 1);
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
        call.reply.put("MainAccountindex", 3);
        call.reply.put("MaxCount", 1);
    }

    /** 117: the holding rows (code, name, balance, usable, holder account). */
    static void holdings(Call call) {
        String account = loggedIn(call);
        if (account == null)
            return;
        StringBuilder grid = new StringBuilder("证券代码|证券名称|股票余额|可用余额|股东账号|\r\n");
        int rows = 0;
        for (String code : heldCodes(call.server, account)) {
            long volume = holding(call.server, account, code);
            if (volume <= 0)
                continue;
            grid.append(code).append('|').append(call.server.data("quote." + code + ".name", code)).append('|')
                    .append(volume).append('|').append(volume).append('|')
                    .append(call.server.data("trade.account." + account + ".holder", "")).append("|\r\n");
            rows++;
        }
        call.reply.put("Grid", grid.toString());
        call.reply.put("StockCodeIndex", 0);
        call.reply.put("StockNameIndex", 1);
        call.reply.put("KYIndex", 3);
        call.reply.put("AccountIndex", 4);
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
