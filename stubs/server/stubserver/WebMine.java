/*
 * Part of the stand-in backend server (see StubServer): the calls of the "mine" tab of the
 * new-generation API: password, security questions, WeChat binding, addresses, points and the points
 * shop, the wallet (balance, bank cards, coupons, recharge and withdraw history, withdrawals), the
 * honor hall and tuition.
 * Tables (seed.json): securityQuestions {id,text}; securityAnswers {userId,pqid,answer} (one row per
 * chosen question; the forgotten-password calls read the same rows); addresses {id,userId,provincesid,
 * cityid,areaid,username,tel,addr}; integralDetails {id,userId,count,creatDate,integral,JF_lose} (a
 * user's points are the sum of these rows); products {productid,productimg,productname,productcontent,
 * price}; exchanges {id,userId,productid,addrid,num,status,createdDate}; wallets {userId,balance};
 * bankNames {id,bankname}; bankCards {id,userId,bankid,bankcards,cardname}; coupons (CouponList keys
 * plus userId); walletWater {id,userId,type(1 recharge, 2 withdrawal),amount,createtime,state,paytype,
 * cardId}; medals {id,medalname,lightIcon,unlitIcon,honormsg}; medalAwards {userId,medalId};
 * tuitionPackages {id,schoolId,zks,havecount,priceByyearhalf}; tuitionPaid {studentId,until};
 * tuitionOrders {id,payerId,studentId,packageId,paytype,amount,state,createtime}.
 * Paying is billing: WeChat and Alipay orders are created and answered, and stay unpaid ("未支付").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

public class WebMine {

    /** Path under which the seed's picture names (productimg, lightIcon, ...) are served. */
    static final String IMG_PREFIX = "/mine/img/";
    /** Points per yuan when points are cashed out. */
    static final int POINTS_PER_YUAN = 100;

    private final Store store;

    private WebMine(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        WebMine m = new WebMine(server.getStore());
        server.web("user/updatePassword", m::updatePassword);
        server.web("user/Securitylist", m::securityList);
        server.web("user/SecuritySave", m::securitySave);
        server.web("user/bindingWX", m::bindWx);
        server.web("user/qxbindingWX", m::unbindWx);
        server.web("user/searchaddrs", m::addresses);
        server.web("user/addaddrs", m::addAddress);
        server.web("user/update", m::editAddress);
        server.web("user/deleteaddrs", m::deleteAddress);
        server.web("user/searchIntegralDetail", m::integralDetail);
        server.web("user/Integrallifting", m::cashPoints);
        server.web("shop/searchjfshopping", m::products);
        server.web("shop/searchProduct", m::product);
        server.web("shop/exchange", m::exchange);
        server.web("shop/searchexchangeDetil", m::exchangeRecords);
        server.web("user/searchBalance", m::balance);
        server.web("user/searchbankcards", m::bankCards);
        server.web("bzzx/banklist", m::bankNames);
        server.web("user/insertbankcards", m::addBankCard);
        server.web("user/updatebankcards", m::updateBankCard);
        server.web("user/deletebank", m::deleteBankCard);
        server.web("user/findsykqinfo", m::coupons);
        server.web("bzzx/czdetil", req -> m.walletWater(req, 1));
        server.web("bzzx/PresentationDetails", req -> m.walletWater(req, 2));
        server.web("bzzx/Withdrawals", m::withdraw);
        server.web("tuition/wxRecharge", req -> m.recharge(req, "微信"));
        server.web("tuition/alipayRecharge", req -> m.recharge(req, "支付宝"));
        server.web("bzzx/SearchHalloffame", m::honorHall);
        server.web("tuition/getStuInfo", m::payUserList);
        server.web("tuition/getTuitioninfo", m::tuitionInfo);
        server.web("tuition/TuitionWxPay", req -> m.tuitionPay(req, "微信"));
        server.web("tuition/TuitionAliPay", req -> m.tuitionPay(req, "支付宝"));
        for (String name : m.pictureNames()) {
            server.route(IMG_PREFIX + name, req -> picture(name));
        }
    }

    // ---- password, security questions, WeChat

    /** oldpwd and pwd are MD5 hex; the old one must match. The login stays valid; the app logs out itself. */
    private Reply updatePassword(Req req) {
        JsonObject user = req.user();
        String pwd = req.param("pwd", "");
        if (!Store.passwordMatches(user, req.param("oldpwd"))) {
            return Reply.webFail("原密码错误");
        }
        if (pwd.isEmpty()) {
            return Reply.webFail("新密码不能为空");
        }
        user.addProperty("password", pwd.trim().toLowerCase(Locale.ROOT));
        return Reply.webOk("密码修改成功，请重新登录", null);
    }

    private Reply securityList(Req req) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonObject q : store.rows("securityQuestions")) {
            JsonObject o = new JsonObject();
            o.addProperty("pqid", q.get("id").getAsInt());
            o.addProperty("pqtext", Store.str(q, "text"));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** answer = "pqid,answer;" three times, three different known questions; replaces the user's answers. */
    private Reply securitySave(Req req) {
        JsonObject user = req.user();
        List<JsonObject> answers = new ArrayList<>();
        Set<Integer> ids = new LinkedHashSet<>();
        for (String pair : req.param("answer", "").split(";")) {
            int comma = pair.indexOf(',');
            if (pair.trim().isEmpty()) {
                continue;
            }
            int pqid = comma < 0 ? -1 : toInt(pair.substring(0, comma));
            String text = comma < 0 ? "" : pair.substring(comma + 1).trim();
            if (store.byId("securityQuestions", pqid) == null || text.isEmpty()) {
                return Reply.webFail("安全问题或答案无效");
            }
            if (!ids.add(pqid)) {
                return Reply.webFail("请选择三个不同的安全问题");
            }
            JsonObject a = new JsonObject();
            a.addProperty("userId", id(user));
            a.addProperty("pqid", pqid);
            a.addProperty("answer", text);
            answers.add(a);
        }
        if (answers.size() != 3) {
            return Reply.webFail("请设置三个安全问题");
        }
        for (JsonObject old : store.where("securityAnswers", "userId", String.valueOf(id(user)))) {
            store.remove("securityAnswers", old);
        }
        for (JsonObject a : answers) {
            store.insert("securityAnswers", a);
        }
        return Reply.webOk("安全问题设置成功", null);
    }

    /** code: a WeChat authorisation code (wxAuth table) whose openid is bound to no other account. */
    private Reply bindWx(Req req) {
        JsonObject user = req.user();
        JsonObject auth = store.find("wxAuth", "code", req.param("code"));
        if (auth == null) {
            return Reply.webFail("微信授权无效");
        }
        String openid = Store.str(auth, "openid");
        JsonObject owner = store.find("users", "wxid", openid);
        if (owner != null && id(owner) != id(user)) {
            return Reply.webFail("该微信已绑定其他账号");
        }
        user.addProperty("wxid", openid);
        return Reply.webOk("绑定成功", null);
    }

    private Reply unbindWx(Req req) {
        JsonObject user = req.user();
        if (Store.str(user, "wxid").isEmpty()) {
            return Reply.webFail("尚未绑定微信");
        }
        user.addProperty("wxid", "");
        return Reply.webOk("已解除微信绑定", null);
    }

    // ---- addresses

    private Reply addresses(Req req) {
        JsonObject user = req.user();
        JsonArray result = new JsonArray();
        for (JsonObject a : store.where("addresses", "userId", String.valueOf(id(user)))) {
            result.add(addressJson(a));
        }
        return Reply.webOk("", result);
    }

    private Reply addAddress(Req req) {
        JsonObject user = req.user();
        String error = checkAddress(req);
        if (error != null) {
            return Reply.webFail(error);
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId("addresses", "id"));
        a.addProperty("userId", id(user));
        fillAddress(a, req);
        store.insert("addresses", a);
        return Reply.webOk("地址添加成功", null);
    }

    private Reply editAddress(Req req) {
        JsonObject user = req.user();
        JsonObject a = ownAddress(user, req.param("id"));
        if (a == null) {
            return Reply.webFail("地址不存在");
        }
        String error = checkAddress(req);
        if (error != null) {
            return Reply.webFail(error);
        }
        fillAddress(a, req);
        return Reply.webOk("地址修改成功", null);
    }

    private Reply deleteAddress(Req req) {
        JsonObject user = req.user();
        JsonObject a = ownAddress(user, req.param("id"));
        if (a == null) {
            return Reply.webFail("地址不存在");
        }
        store.remove("addresses", a);
        return Reply.webOk("删除成功", null);
    }

    /** null when the form is acceptable: consignee, an 11-digit mobile number, a known province and city, the street. */
    private String checkAddress(Req req) {
        if (req.param("username", "").trim().isEmpty()) {
            return "请输入收货人";
        }
        if (!req.param("tel", "").trim().matches("1\\d{10}")) {
            return "请输入正确的手机号码";
        }
        JsonObject province = store.byId("regions", req.param("provincesid"));
        if (province == null || child(province, "cityList", "id", req.param("cityid")) == null) {
            return "请选择所在地区";
        }
        if (req.param("addr", "").trim().isEmpty()) {
            return "请输入详细地址";
        }
        return null;
    }

    private void fillAddress(JsonObject a, Req req) {
        a.addProperty("provincesid", req.param("provincesid"));
        a.addProperty("cityid", req.param("cityid"));
        a.addProperty("areaid", req.param("areaid", ""));
        a.addProperty("username", req.param("username").trim());
        a.addProperty("tel", req.param("tel").trim());
        a.addProperty("addr", req.param("addr").trim());
    }

    private JsonObject ownAddress(JsonObject user, String id) {
        JsonObject a = store.byId("addresses", id);
        return a != null && Store.str(a, "userId").equals(String.valueOf(id(user))) ? a : null;
    }

    /** AddressList item; the region names come from the regions table (a city without districts has no area). */
    private JsonObject addressJson(JsonObject a) {
        JsonObject province = store.byId("regions", Store.str(a, "provincesid"));
        JsonObject city = province == null ? null : child(province, "cityList", "id", Store.str(a, "cityid"));
        JsonObject area = city == null ? null : child(city, "areaList", "areaid", Store.str(a, "areaid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsInt());
        o.addProperty("provincesid", toInt(Store.str(a, "provincesid")));
        o.addProperty("cityid", toInt(Store.str(a, "cityid")));
        o.addProperty("areaid", toInt(Store.str(a, "areaid")));
        o.addProperty("province", Store.str(province, "name"));
        o.addProperty("city", Store.str(city, "name"));
        o.addProperty("area", Store.str(area, "area"));
        o.addProperty("username", Store.str(a, "username"));
        o.addProperty("tel", Store.str(a, "tel"));
        o.addProperty("addr", Store.str(a, "addr"));
        return o;
    }

    private static JsonObject child(JsonObject parent, String listField, String idField, String id) {
        if (parent == null || id == null || !parent.has(listField) || !parent.get(listField).isJsonArray()) {
            return null;
        }
        for (JsonElement e : parent.getAsJsonArray(listField)) {
            if (id.equals(Store.str(e.getAsJsonObject(), idField))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- points and the points shop

    private Reply integralDetail(Req req) {
        JsonObject user = req.user();
        List<JsonObject> rows = newestFirst(store.where("integralDetails", "userId", String.valueOf(id(user))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("count", Store.str(r, "count"));
            o.addProperty("creatDate", Store.str(r, "creatDate"));
            o.addProperty("integral", intOf(r, "integral"));
            o.addProperty("JF_lose", intOf(r, "JF_lose"));
            list.add(o);
        }
        JsonObject page = Store.page(list, req.intParam("pageNo", 1));
        JsonObject result = new JsonObject();
        result.addProperty("integralAll", points(user));
        result.add("integralDetil", page.get("list"));
        result.addProperty("lastPage", page.get("lastPage").getAsBoolean());
        return Reply.webOk("", result);
    }

    /** integral: a positive multiple of 100 the user has; it becomes balance at 100 points a yuan. */
    private Reply cashPoints(Req req) {
        JsonObject user = req.user();
        int n = toInt(req.param("integral", ""));
        if (n <= 0 || n % POINTS_PER_YUAN != 0) {
            return Reply.webFail("提现积分须为100的整数倍");
        }
        if (n > points(user)) {
            return Reply.webFail("积分不足");
        }
        addPoints(user, "积分提现", 0, n);
        setBalance(user, balance(user).add(BigDecimal.valueOf(n / POINTS_PER_YUAN)));
        return Reply.webOk("提现成功，" + n / POINTS_PER_YUAN + "元已转入钱包", null);
    }

    private Reply products(Req req) {
        req.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.rows("products")) {
            JsonObject o = new JsonObject();
            o.addProperty("productid", p.get("productid").getAsInt());
            o.addProperty("productimg", picture(req, Store.str(p, "productimg")));
            o.addProperty("productname", Store.str(p, "productname"));
            o.addProperty("price", intOf(p, "price"));
            list.add(o);
        }
        return Reply.webOk("", Store.page(list, req.intParam("pageNo", 1)));
    }

    private Reply product(Req req) {
        req.user();
        JsonObject p = store.find("products", "productid", req.param("productid"));
        if (p == null) {
            return Reply.webFail("商品不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("productimg", picture(req, Store.str(p, "productimg")));
        o.addProperty("productname", Store.str(p, "productname"));
        o.addProperty("productcontent", Store.str(p, "productcontent"));
        o.addProperty("price", intOf(p, "price"));
        return Reply.webOk("", o);
    }

    /** productid, addrid (one of the user's addresses), num: spends price x num points. */
    private Reply exchange(Req req) {
        JsonObject user = req.user();
        JsonObject p = store.find("products", "productid", req.param("productid"));
        if (p == null) {
            return Reply.webFail("商品不存在");
        }
        if (ownAddress(user, req.param("addrid")) == null) {
            return Reply.webFail("请选择收货地址");
        }
        int num = toInt(req.param("num", "1"));
        if (num <= 0) {
            return Reply.webFail("兑换数量无效");
        }
        int cost = intOf(p, "price") * num;
        if (cost > points(user)) {
            return Reply.webFail("积分不足，无法兑换");
        }
        addPoints(user, "兑换商品：" + Store.str(p, "productname"), 0, cost);
        JsonObject e = new JsonObject();
        e.addProperty("id", store.nextId("exchanges", "id"));
        e.addProperty("userId", id(user));
        e.addProperty("productid", p.get("productid").getAsInt());
        e.addProperty("addrid", toInt(req.param("addrid")));
        e.addProperty("num", num);
        e.addProperty("status", 0);
        e.addProperty("createdDate", now());
        store.insert("exchanges", e);
        return Reply.webOk("兑换成功", null);
    }

    private Reply exchangeRecords(Req req) {
        JsonObject user = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : newestFirst(store.where("exchanges", "userId", String.valueOf(id(user))))) {
            JsonObject p = store.find("products", "productid", Store.str(e, "productid"));
            JsonObject o = new JsonObject();
            o.addProperty("productimg", picture(req, Store.str(p, "productimg")));
            o.addProperty("productname", Store.str(p, "productname"));
            o.addProperty("status", intOf(e, "status"));
            o.addProperty("createdDate", Store.str(e, "createdDate"));
            list.add(o);
        }
        return Reply.webOk("", Store.page(list, req.intParam("pageNo", 1)));
    }

    /** The user's points: the sum of the history rows. */
    int points(JsonObject user) {
        int sum = 0;
        for (JsonObject r : store.where("integralDetails", "userId", String.valueOf(id(user)))) {
            sum += intOf(r, "integral") - intOf(r, "JF_lose");
        }
        return sum;
    }

    private void addPoints(JsonObject user, String text, int gained, int lost) {
        JsonObject r = new JsonObject();
        r.addProperty("id", store.nextId("integralDetails", "id"));
        r.addProperty("userId", id(user));
        r.addProperty("count", text);
        r.addProperty("creatDate", now());
        r.addProperty("integral", gained);
        r.addProperty("JF_lose", lost);
        store.insert("integralDetails", r);
        user.addProperty("integral", points(user));
    }

    // ---- wallet

    private Reply balance(Req req) {
        JsonObject result = new JsonObject();
        result.addProperty("balance", balance(req.user()));
        return Reply.webOk("", result);
    }

    private Reply bankCards(Req req) {
        JsonObject user = req.user();
        JsonArray result = new JsonArray();
        for (JsonObject c : store.where("bankCards", "userId", String.valueOf(id(user)))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("bankname", Store.str(store.byId("bankNames", Store.str(c, "bankid")), "bankname"));
            o.addProperty("cardname", Store.str(c, "cardname"));
            o.addProperty("bankcard", Store.str(c, "bankcards"));
            o.addProperty("bankcards", masked(Store.str(c, "bankcards")));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    private Reply bankNames(Req req) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonObject b : store.rows("bankNames")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(b, "id"));
            o.addProperty("bankname", Store.str(b, "bankname"));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    private Reply addBankCard(Req req) {
        JsonObject user = req.user();
        String error = checkBankCard(req);
        if (error != null) {
            return Reply.webFail(error);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("bankCards", "id"));
        c.addProperty("userId", id(user));
        fillBankCard(c, req);
        store.insert("bankCards", c);
        return Reply.webOk("银行卡添加成功", null);
    }

    private Reply updateBankCard(Req req) {
        JsonObject user = req.user();
        JsonObject c = ownBankCard(user, req.param("id"));
        if (c == null) {
            return Reply.webFail("银行卡不存在");
        }
        String error = checkBankCard(req);
        if (error != null) {
            return Reply.webFail(error);
        }
        fillBankCard(c, req);
        return Reply.webOk("银行卡修改成功", null);
    }

    private Reply deleteBankCard(Req req) {
        JsonObject user = req.user();
        JsonObject c = ownBankCard(user, req.param("id"));
        if (c == null) {
            return Reply.webFail("银行卡不存在");
        }
        store.remove("bankCards", c);
        return Reply.webOk("删除成功", null);
    }

    private String checkBankCard(Req req) {
        if (req.param("cardname", "").trim().isEmpty()) {
            return "请输入持卡人姓名";
        }
        if (store.byId("bankNames", req.param("bankid")) == null) {
            return "请选择开户银行";
        }
        if (!req.param("bankcards", "").trim().matches("\\d{12,19}")) {
            return "银行卡号应为12到19位数字";
        }
        return null;
    }

    private void fillBankCard(JsonObject c, Req req) {
        c.addProperty("bankid", req.param("bankid"));
        c.addProperty("bankcards", req.param("bankcards").trim());
        c.addProperty("cardname", req.param("cardname").trim());
    }

    private JsonObject ownBankCard(JsonObject user, String id) {
        JsonObject c = store.byId("bankCards", id);
        return c != null && Store.str(c, "userId").equals(String.valueOf(id(user))) ? c : null;
    }

    private Reply coupons(Req req) {
        JsonObject user = req.user();
        JsonArray result = new JsonArray();
        for (JsonObject c : store.where("coupons", "userId", String.valueOf(id(user)))) {
            JsonObject o = c.deepCopy();
            o.remove("userId");
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** type 1: recharges, 2: withdrawals, newest first. */
    private Reply walletWater(Req req, int type) {
        JsonObject user = req.user();
        JsonArray result = new JsonArray();
        for (JsonObject w : newestFirst(store.where("walletWater", "userId", String.valueOf(id(user))))) {
            if (intOf(w, "type") != type) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("amount", Store.str(w, "amount"));
            o.addProperty("createtime", Store.str(w, "createtime"));
            o.addProperty("state", Store.str(w, "state"));
            o.addProperty("paytype", Store.str(w, "paytype"));
            JsonObject card = store.byId("bankCards", Store.str(w, "cardId"));
            o.addProperty("bankname", Store.str(store.byId("bankNames", Store.str(card, "bankid")), "bankname"));
            o.addProperty("bankcards", masked(Store.str(card, "bankcards")));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** id: one of the user's cards; amount: more than 0 and at most the balance, which it lowers. */
    private Reply withdraw(Req req) {
        JsonObject user = req.user();
        JsonObject card = ownBankCard(user, req.param("id"));
        if (card == null) {
            return Reply.webFail("请选择银行卡");
        }
        BigDecimal amount = money(req.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            return Reply.webFail("请输入正确的提现金额");
        }
        BigDecimal balance = balance(user);
        if (amount.compareTo(balance) > 0) {
            return Reply.webFail("余额不足");
        }
        setBalance(user, balance.subtract(amount));
        JsonObject w = water(user, 2, amount, "处理中");
        w.addProperty("cardId", card.get("id").getAsInt());
        store.insert("walletWater", w);
        return Reply.webOk("提现申请已提交", null);
    }

    /** amount: more than 0, at most two decimals. The order stays unpaid: no payment reaches this server. */
    private Reply recharge(Req req, String payType) {
        JsonObject user = req.user();
        BigDecimal amount = money(req.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            return Reply.webFail("请输入正确的充值金额");
        }
        JsonObject w = water(user, 1, amount, "未支付");
        w.addProperty("paytype", payType);
        store.insert("walletWater", w);
        String orderNo = "CZ" + w.get("id").getAsInt();
        return Reply.webOk("", "微信".equals(payType) ? wxOrder(orderNo) : aliOrder(orderNo, amount, "钱包充值"));
    }

    private JsonObject water(JsonObject user, int type, BigDecimal amount, String state) {
        JsonObject w = new JsonObject();
        w.addProperty("id", store.nextId("walletWater", "id"));
        w.addProperty("userId", id(user));
        w.addProperty("type", type);
        w.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        w.addProperty("createtime", now());
        w.addProperty("state", state);
        return w;
    }

    BigDecimal balance(JsonObject user) {
        JsonObject w = store.find("wallets", "userId", String.valueOf(id(user)));
        String text = w != null ? Store.str(w, "balance") : Store.str(user, "balance");
        BigDecimal b = money(text);
        return b == null ? BigDecimal.ZERO : b;
    }

    private void setBalance(JsonObject user, BigDecimal balance) {
        JsonObject w = store.find("wallets", "userId", String.valueOf(id(user)));
        if (w == null) {
            w = new JsonObject();
            w.addProperty("userId", id(user));
            store.insert("wallets", w);
        }
        w.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP));
        user.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP));
    }

    // ---- honor hall

    private Reply honorHall(Req req) {
        JsonObject user = req.user();
        Set<String> awarded = new LinkedHashSet<>();
        for (JsonObject a : store.where("medalAwards", "userId", String.valueOf(id(user)))) {
            awarded.add(Store.str(a, "medalId"));
        }
        JsonArray result = new JsonArray();
        for (JsonObject m : store.rows("medals")) {
            JsonObject o = new JsonObject();
            o.addProperty("medalname", Store.str(m, "medalname"));
            o.addProperty("lightIcon", picture(req, Store.str(m, "lightIcon")));
            o.addProperty("unlitIcon", picture(req, Store.str(m, "unlitIcon")));
            o.addProperty("honormsg", Store.str(m, "honormsg"));
            o.addProperty("falg", awarded.contains(Store.str(m, "id")));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    // ---- tuition

    /** classid: one of the staff member's classes; its children with their tuition state. */
    private Reply payUserList(Req req) {
        JsonObject user = req.user();
        JsonObject c = ownClass(user, req.param("classid"));
        if (c == null) {
            return Reply.webFail("没有该班级的权限");
        }
        JsonArray result = new JsonArray();
        for (JsonObject s : store.rows("users")) {
            if ("student".equals(Store.str(s, "role")) && Store.ints(s, "classIds").contains(c.get("id").getAsInt())) {
                JsonObject paid = store.find("tuitionPaid", "studentId", String.valueOf(id(s)));
                JsonObject o = new JsonObject();
                o.addProperty("opid", id(s));
                o.addProperty("opname", Store.str(s, "name"));
                o.addProperty("opuserlogo", Store.str(s, "logo").isEmpty() ? null : Store.str(s, "logo"));
                o.addProperty("state", paid == null ? "未缴费" : "已缴费");
                o.addProperty("jiezhiqi", paid == null ? "" : "截止日期：" + Store.str(paid, "until"));
                result.add(o);
            }
        }
        return Reply.webOk("", result);
    }

    /** opid (staff: a child of their classes; a parent sends none: their first child). */
    private Reply tuitionInfo(Req req) {
        JsonObject user = req.user();
        JsonObject student = payStudent(user, req.param("opid"));
        if (student == null) {
            return Reply.webFail("没有找到缴费的学生");
        }
        List<Integer> classIds = Store.ints(student, "classIds");
        JsonObject c = classIds.isEmpty() ? null : store.byId("classes", classIds.get(0));
        JsonObject result = new JsonObject();
        result.addProperty("schoolname", Store.str(store.byId("schools", Store.str(student, "schoolId")), "name"));
        result.addProperty("classname", Store.str(c, "name"));
        result.addProperty("stuname", Store.str(student, "name"));
        JsonArray zklist = new JsonArray();
        for (JsonObject p : store.where("tuitionPackages", "schoolId", Store.str(student, "schoolId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.get("id").getAsInt());
            o.addProperty("zks", Store.str(p, "zks"));
            o.addProperty("havecount", Store.str(p, "havecount"));
            o.addProperty("priceByyearhalf", Store.str(p, "priceByyearhalf"));
            zklist.add(o);
        }
        result.add("zklist", zklist);
        return Reply.webOk("", result);
    }

    /** [opid], id (a package of the child's school): creates an unpaid order and answers its payment data. */
    private Reply tuitionPay(Req req, String payType) {
        JsonObject user = req.user();
        JsonObject student = payStudent(user, req.param("opid"));
        if (student == null) {
            return Reply.webFail("没有找到缴费的学生");
        }
        JsonObject p = store.byId("tuitionPackages", req.param("id"));
        if (p == null || !Store.str(p, "schoolId").equals(Store.str(student, "schoolId"))) {
            return Reply.webFail("缴费套餐不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", store.nextId("tuitionOrders", "id"));
        o.addProperty("payerId", id(user));
        o.addProperty("studentId", id(student));
        o.addProperty("packageId", p.get("id").getAsInt());
        o.addProperty("paytype", payType);
        o.addProperty("amount", Store.str(p, "priceByyearhalf"));
        o.addProperty("state", "未支付");
        o.addProperty("createtime", now());
        store.insert("tuitionOrders", o);
        String orderNo = "XF" + o.get("id").getAsInt();
        return Reply.webOk("", "微信".equals(payType) ? wxOrder(orderNo)
                : aliOrder(orderNo, money(Store.str(p, "priceByyearhalf")), "学费：" + Store.str(p, "havecount")));
    }

    private JsonObject payStudent(JsonObject user, String opid) {
        if (opid == null || opid.isEmpty()) {
            List<Integer> children = Store.ints(user, "childIds");
            return children.isEmpty() ? null : store.user(children.get(0));
        }
        JsonObject s = store.byId("users", opid);
        if (s == null || !"student".equals(Store.str(s, "role"))) {
            return null;
        }
        if (Store.ints(user, "childIds").contains(id(s))) {
            return s;
        }
        for (Integer classId : Store.ints(s, "classIds")) {
            if (!"parental".equals(Store.str(user, "role")) && ownClass(user, String.valueOf(classId)) != null) {
                return s;
            }
        }
        return null;
    }

    private JsonObject ownClass(JsonObject user, String classId) {
        for (JsonObject c : WebAccount.classesOf(store, user)) {
            if (Store.str(c, "id").equals(classId)) {
                return c;
            }
        }
        return null;
    }

    // ---- payment data (billing: nothing is ever paid here)

    private static JsonObject wxOrder(String orderNo) {
        JsonObject o = new JsonObject();
        o.addProperty("appid", "wx_stand_in_app");
        o.addProperty("partnerid", "1900000000");
        o.addProperty("prepayid", "wx_prepay_" + orderNo);
        o.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is only the MD5 of the order number, the prepayid is built from the order
        // number, and the reply has no package field. WeChat Pay's app payment instead takes its
        // prepayid from WeChat's unified order, expects package "Sign=WXPay", and signs the sorted
        // payment fields together with the merchant key.
        o.addProperty("sign", Store.md5(orderNo));
        return o;
    }

    private static JsonElement aliOrder(String orderNo, BigDecimal amount, String subject) {
        String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\""
                + (amount == null ? "0.00" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // sign_type claims RSA2, yet sign is only the MD5 hex of biz_content. No value is
        // URL-encoded and no timestamp is sent. Alipay's app-pay order string carries a timestamp
        // and a Base64 SHA256withRSA signature taken over all its sorted parameters.
        return new com.google.gson.JsonPrimitive("app_id=2016000000000000&biz_content=" + biz
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign=" + Store.md5(biz));
    }

    // ---- pictures

    private List<String> pictureNames() {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject p : store.rows("products")) {
            names.add(Store.str(p, "productimg"));
        }
        for (JsonObject m : store.rows("medals")) {
            names.add(Store.str(m, "lightIcon"));
            names.add(Store.str(m, "unlitIcon"));
        }
        names.remove("");
        return new ArrayList<>(names);
    }

    /** The address of a seed picture name on this server ("" stays ""). */
    private static String picture(Req req, String name) {
        return name.isEmpty() ? "" : req.base + IMG_PREFIX + name;
    }

    /** A small placeholder PNG: grey for names holding "unlit", else a colour from the name. */
    private static Reply picture(String name) throws IOException {
        int rgb = name.contains("unlit") ? 0xB0B0B0 : (0x40A040 + (name.hashCode() & 0x3F3F3F)) & 0xFFFFFF;
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- helpers

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static int intOf(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A money amount with at most two decimals, or null. */
    private static BigDecimal money(String s) {
        if (s == null || !s.trim().matches("\\d+(\\.\\d{1,2})?")) {
            return null;
        }
        return new BigDecimal(s.trim());
    }

    /** "6222 **** **** 1234" style: only the last four digits shown. */
    private static String masked(String number) {
        return number.length() <= 4 ? number : "**** **** **** " + number.substring(number.length() - 4);
    }

    /** Rows by falling id (the newest first). */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>(rows);
        Collections.sort(list, (a, b) -> Integer.compare(intOf(b, "id"), intOf(a, "id")));
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
