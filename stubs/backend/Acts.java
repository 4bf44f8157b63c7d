// Stands in for the app's server: its state (in memory) and the logic of every act, page and upload.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Acts by name. Records are JSONObjects whose keys are the reply fields; keys starting with "_" are
 * internal and never sent. Numbers travel as strings, except the epoch-second times the entities
 * declare as long (plans, plan items, messages).
 */
class Acts {
    static final String NO_BALANCE = "账户余额不足";
    static final String NOT_ACTIVE = "未激活，请前往激活";
    static final ZoneId ZONE = ZoneId.systemDefault();
    /** Bank name to bank code. */
    static final Map<String, String> BANKS = new LinkedHashMap<>();

    static {
        String[] banks = {"中国工商银行", "102", "中国农业银行", "103", "中国银行", "104", "中国建设银行", "105",
                "交通银行", "301", "中信银行", "302", "中国光大银行", "303", "华夏银行", "304", "中国民生银行", "305",
                "广发银行", "306", "平安银行", "307", "招商银行", "308", "兴业银行", "309", "上海浦东发展银行", "310",
                "中国邮政储蓄银行", "403"};
        for (int i = 0; i < banks.length; i += 2) BANKS.put(banks[i], banks[i + 1]);
    }

    /** A refusal: resultCode and the message the app shows. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    final String base;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>();      // by mobile
    final Map<String, String[]> sessions = new HashMap<>();           // token -> {mobile, key}
    final Map<String, String> links = new HashMap<>();                // "type:open_id" -> mobile
    final Map<String, String[]> codes = new HashMap<>();              // purpose -> {code, expiry}
    final Map<String, String> webBinds = new HashMap<>();             // serial -> "card:channel"
    final Map<String, JSONObject> orders = new HashMap<>();           // recharge orders
    final Set<String> certified = new HashSet<>();                    // "user:channel"
    final Set<String> bound = new HashSet<>();                        // "card:channel"
    final List<JSONObject> channels = new ArrayList<>(), cards = new ArrayList<>(), plans = new ArrayList<>(),
            bills = new ArrayList<>(), flows = new ArrayList<>(), gatherings = new ArrayList<>(),
            messages = new ArrayList<>(), articles = new ArrayList<>(), ads = new ArrayList<>(), services = new ArrayList<>();
    final JSONObject config, menu;
    /** The latest release: version and notes; its apk is served under /files/ as app-VERSION.apk. */
    volatile String[] release = {"2.0.7", ""};
    final SecureRandom rnd = new SecureRandom();
    int seq = 1000;

    Acts(String base) {
        this.base = base;
        config = obj("image_account", "app", "image_hostname", base + "/upload", "image_password", "upload-secret",
                "serviceTel", "400-800-1234", "share_url", base + "/share?token=",
                "vipPrice", "99.00", "activePrice", "19.90", "shop_url", "");
        String all = String.join(",", BANKS.keySet());
        channel("1", "快捷还款A", "repay", "0.50", "1", "0", "1", "100", "20000", all);
        channel("2", "互联金", "repay", "0.45", "0", "0", "0", "100", "50000", all);
        channel("3", "快捷还款B", "repay", "0.60", "0", "0", "0", "100", "10000", "中国工商银行,中国建设银行,招商银行,交通银行,中国银行");
        channel("11", "快捷收款A", "gathering", "0.55", "1", "1", "1", "50", "20000", all);
        channel("12", "快捷收款B", "gathering", "0.60", "0", "0", "0", "50", "5000", "中国工商银行,中国农业银行,中国建设银行,招商银行");
        article("notice", "系统维护公告", "<p>本周六 00:00-02:00 系统维护，期间还款计划顺延执行。</p>", "");
        JSONObject guide = article("notice", "新用户指南", "<p>注册后完成实名认证、激活账户，即可添加信用卡并制定还款计划。</p>", "");
        article("welfare", "VIP专享：还款手续费八折", "<p>VIP用户制定还款计划享手续费优惠。</p>", png("welfare1.png", 0xF5A623));
        article("welfare", "邀请好友得奖励", "<p>分享邀请链接，好友注册即计入邀请人数。</p>", png("welfare2.png", 0x4A90E2));
        article("welfare", "信用卡用卡小知识", "<p>账单日后消费，免息期更长。</p>", png("welfare3.png", 0x7ED321));
        article("announce", "欢迎使用", "<p>智能还款、钱包、收款一站完成。</p>", "");
        article("wechat", "", "还信用卡不再东拼西凑：制定还款计划，按日自动还款，注册即用。", "")
                .fluentPut("_images", List.of(obj("image_url", png("wechat1.png", 0x07C160)), obj("image_url", png("wechat2.png", 0x2F6FD6))));
        article("wechat", "", "钱包充值、刷卡收款实时到账，邀请好友一起用。", "").fluentPut("_images", List.of(obj("image_url", png("wechat3.png", 0xF5A623))));
        ads.add(obj("image_url", png("ad1.png", 0x2F6FD6), "link_url", base + "/article/" + guide.getString("article_id")));
        ads.add(obj("image_url", png("ad2.png", 0xE94E3C), "link_url", base + "/ruleDescription"));
        menu = obj("newuser_url", base + "/article/" + guide.getString("article_id"), "xiaozhi_credit_url", "",
                "xiaozhi_live_url", "", "xiaozhi_header_url", "", "shop_url", "", "more_url", "");
        services.add(obj("title", "如何制定还款计划？", "content", "在卡片详情中选择制定计划，选好通道、金额和日期后提交执行。"));
        services.add(obj("title", "手续费怎么计算？", "content", "手续费 = 还款金额 × 通道费率 + 每笔代付1元。"));
        services.add(obj("title", "充值多久到账？", "content", "银行卡扣款成功后立即存入钱包余额。"));
        services.add(obj("title", "实名认证失败怎么办？", "content", "按失败原因修改资料后重新提交认证。"));
    }

    // ---------------------------------------------------------------- dispatch

    Object call(String act, JSONObject u, JSONObject d) throws Exception {
        if (u != null) tick();
        switch (act) {
            case "login": return login(d);
            case "thirdLogin": return thirdLogin(d);
            case "thirdLoginBindMobile": return thirdLoginBindMobile(d);
            case "sendVerifyCode": return sendVerifyCode(d);
            case "requestRegister": return register(d);
            case "forgotPassword": return forgotPassword(d);
            case "versionCheck": return versionCheck(d);
            case "config": return config;
            case "userInfo": return userView(u);
            case "allInfo": return obj("ad", ads, "notice", articles("notice").stream().map(a -> obj("article_id", a.get("article_id"), "title", a.get("title"))).collect(Collectors.toList()),
                    "bank_card", myCards(u, "2").stream().map(this::cardView).collect(Collectors.toList()), "menu", menu);
            case "vipWelfareList": return page(articles("welfare").stream().map(Acts::view).collect(Collectors.toList()), d);
            case "cumulation": return cumulation(d);
            case "articleInfo": return obj("title", article(d).get("title"), "content", article(d).get("content"));
            case "popupCheck": return popupCheck();
            case "wechatList": return page(articles("wechat").stream().map(a -> obj("article_id", a.get("article_id"), "content", a.get("content"),
                    "see_num", a.get("see_num"), "images", a.get("_images"))).collect(Collectors.toList()), d);
            case "myServiceList": return services;
            case "cardList_v2": return cardList(d);
            case "bankCardList": return myCards(u, s(d, "type")).stream().map(this::cardView).collect(Collectors.toList());
            case "addDebitCard": return addDebitCard(u, d);
            case "checkCard": return checkCard(u, d);
            case "bankCardInfo": return cardView(card(u, s(d, "bank_id")));
            case "editCreditCard": return editCreditCard(u, d);
            case "deleteCard": return deleteCard(u, d);
            case "deleteCard_v2": return deleteGatheringCard(u, d);
            case "getChannel": return getChannel(u, d);
            case "channelCertify": return channelCertify(u, d);
            case "bindCardSendMsg_v2": return bindCardSendMsg(u, d);
            case "bindCard_v2": return bindCard(u, d);
            case "gatheringChannelList": return channelList(u, "gathering", null, null);
            case "gatheringBankCardList_v2": return myCards(u, "2").stream().filter(c -> isGatheringCard(c)).map(this::cardView).collect(Collectors.toList());
            case "gatheringSendMsg_v2": return gatheringSendMsg(u, d);
            case "gatheringConfirm_v2": return gatheringConfirm(u, d);
            case "gatheringList_v2": return page(newest(gatherings.stream().filter(g -> mine(u, g) && !"0".equals(g.get("status"))).collect(Collectors.toList())), d);
            case "gatheringDetail_v2": return view(gatherings.stream().filter(g -> mine(u, g) && s(d, "gathering_id").equals(g.get("gathering_id"))).findFirst().orElseThrow(() -> fail("订单不存在")));
            case "quickRecharge1": return quickRecharge1(u, d);
            case "quickRecharge2": return quickRecharge2(u, d);
            case "withdraw": return withdraw(u, d);
            case "flowList": return page(newest(flows.stream().filter(f -> mine(u, f) && s(d, "type").equals(f.get("_type"))).collect(Collectors.toList())), d);
            case "billList": return page(newest(bills.stream().filter(b -> mine(u, b) && s(d, "bank_card_no").equals(b.get("bank_card_no"))).collect(Collectors.toList())), d);
            case "active": return active(u, d);
            case "vip": return vip(u, d);
            case "certify": return certify(u, d);
            case "info": return info(u);
            case "updateUserInfo": return updateUserInfo(u, d);
            case "policyInfo":
                if (!u.containsKey("_policy")) throw fail("暂无保单，请先完成实名认证");
                return u.get("_policy");
            case "requestMessageList": return messageList(u, d);
            case "createPlan_v2": return createPlan(u, d);
            case "replacePlan_v2": return replacePlan(u, d);
            case "submitPlan_v2": return submitPlan(u, d);
            case "bankCardSelectList_v2": return payingCards(u, plan(u, d));
            case "payPlan_v2": return payPlan(u, d);
            case "planList": return page(newest(plans.stream().filter(p -> mine(u, p) && s(d, "bank_id").equals(p.get("_bank_id"))).collect(Collectors.toList())), d);
            case "deletePlan": return deletePlan(u, d);
            case "planEnd_v2": return endPlan(u, d);
            case "planBillList": return planBillList(u, d);
            case "statisticsMonth": return statisticsMonth(u);
            case "planBillDetailList": return plan(u, d).get("_flows");
            default: throw fail("未知接口");
        }
    }

    // ---------------------------------------------------------------- account

    JSONObject login(JSONObject d) {
        JSONObject u = users.get(s(d, "account"));
        if (u == null || u.getString("_password").isEmpty() || !u.getString("_password").equals(s(d, "password")))
            throw fail("账号或密码错误");
        return newSession(u);
    }

    JSONObject newSession(JSONObject u) {
        String token = random("0123456789abcdef", 32), key = random("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 16);
        sessions.put(token, new String[]{u.getString("mobile"), key});
        return obj("key", key, "token", token);
    }

    JSONObject thirdLogin(JSONObject d) {
        String mobile = links.get(link(d));
        if (mobile == null) throw new Fail("15", "请先绑定手机号");
        return newSession(users.get(mobile));
    }

    String link(JSONObject d) {
        if (!Set.of("2", "3").contains(s(d, "type")) || s(d, "open_id").isEmpty()) throw fail("第三方登录信息有误");
        return s(d, "type") + ":" + s(d, "open_id");
    }

    JSONObject thirdLoginBindMobile(JSONObject d) {
        String mobile = mobile(d, "mobile"), link = link(d);
        checkCode("account4:" + mobile, s(d, "verify_code"));
        if (!users.containsKey(mobile)) newUser(mobile, "", "");
        links.put(link, mobile);
        return obj();
    }

    JSONObject sendVerifyCode(JSONObject d) {
        String mobile = mobile(d, "mobile"), type = s(d, "type");
        if (!Set.of("1", "2", "4").contains(type)) throw fail("验证码类型有误");
        if (type.equals("1") && users.containsKey(mobile)) throw fail("该手机号已注册");
        if (type.equals("2") && !users.containsKey(mobile)) throw fail("该手机号未注册");
        sendCode(mobile, "account" + type + ":" + mobile);
        return obj();
    }

    JSONObject register(JSONObject d) {
        String mobile = mobile(d, "mobile"), inviter = s(d, "inviter_mobile");
        if (users.containsKey(mobile)) throw fail("该手机号已注册");
        password(d);
        if (s(d, "province_id").isEmpty() || s(d, "city_id").isEmpty() || s(d, "area_id").isEmpty()) throw fail("请选择所在地区");
        if (!inviter.isEmpty() && !users.containsKey(inviter)) throw fail("邀请人不存在");
        checkCode("account1:" + mobile, s(d, "verify_code"));
        JSONObject u = newUser(mobile, s(d, "password"), inviter);
        message(u, "注册成功", "欢迎注册，完成实名认证并激活账户后即可使用还款、钱包和收款功能。");
        return obj();
    }

    JSONObject forgotPassword(JSONObject d) {
        JSONObject u = users.get(mobile(d, "mobile"));
        if (u == null) throw fail("该手机号未注册");
        password(d);
        checkCode("account2:" + u.getString("mobile"), s(d, "verify_code"));
        u.put("_password", s(d, "password"));
        return obj();
    }

    JSONObject versionCheck(JSONObject d) {
        if (!"2".equals(s(d, "os"))) throw fail("暂不支持该系统");
        return obj("version_code", release[0], "content", release[1], "download_url", base + "/files/app-" + release[0] + ".apk");
    }

    JSONObject newUser(String mobile, String password, String inviter) {
        JSONObject u = obj("_id", id(), "_password", password, "_inviter", inviter, "real_name", "", "mobile", mobile, "avatar_url", "", "amount", "0.00",
                "frozen_amount", "0.00", "certify_status", "0", "introduce", "邀请好友注册，好友完成激活后可在邀请记录中查看。",
                "invite_num", "0", "invite_money", "0.00", "is_active", "0", "is_vip", "0", "agent_url", "", "bind_agent", "0");
        users.put(mobile, u);
        return u;
    }

    JSONObject userView(JSONObject u) {
        JSONObject v = view(u);
        int credit = myCards(u, "2").size(), debit = myCards(u, "1").size();
        v.put("credit_card_num", "" + credit);
        v.put("debit_card_num", "" + debit);
        v.put("bank_card_num", "" + (credit + debit));
        v.put("invite_num", "" + users.values().stream().filter(x -> u.get("mobile").equals(x.get("_inviter"))).count());
        return v;
    }

    JSONObject updateUserInfo(JSONObject u, JSONObject d) {
        if (!uploaded(s(d, "avatar_url"))) throw fail("请先上传头像");
        u.put("avatar_url", s(d, "avatar_url"));
        return obj();
    }

    // ---------------------------------------------------------------- SMS codes

    void sendCode(String mobile, String purpose) {
        String code = random("0123456789", 6);
        codes.put(purpose, new String[]{code, "" + (now() + 600)});
        BackendServer.sms(mobile, code);
    }

    void checkCode(String purpose, String given) {
        String[] c = codes.get(purpose);
        if (c == null || now() > Long.parseLong(c[1]) || !c[0].equals(given)) throw fail("验证码错误或已过期");
        codes.remove(purpose);
    }

    // ---------------------------------------------------------------- home content

    JSONObject article(String kind, String title, String content, String image) {
        String id = id();
        JSONObject a = obj("_kind", kind, "_time", now(), "article_id", id, "title", title, "content", content, "see_num", "0",
                "image_url", image, "link_url", base + "/article/" + id);
        articles.add(a);
        return a;
    }

    List<JSONObject> articles(String kind) {
        return articles.stream().filter(a -> kind.equals(a.get("_kind"))).collect(Collectors.toList());
    }

    JSONObject article(JSONObject d) {
        return articles.stream().filter(a -> s(d, "article_id").equals(a.get("article_id"))).findFirst().orElseThrow(() -> fail("文章不存在"));
    }

    JSONObject cumulation(JSONObject d) {
        JSONObject a = article(d);
        a.put("see_num", "" + (Integer.parseInt(a.getString("see_num")) + 1));
        return obj();
    }

    JSONObject popupCheck() {
        List<JSONObject> list = articles("announce");
        if (list.isEmpty()) return obj("type", "1", "article_id", "0");
        JSONObject a = list.get(list.size() - 1);
        return obj("type", "2", "article_id", a.get("article_id"), "title", a.get("title"), "content", a.get("content"));
    }

    JSONArray messageList(JSONObject u, JSONObject d) {
        List<JSONObject> all = messages.stream().filter(m -> mine(u, m)).map(Acts::view).collect(Collectors.toList());
        for (JSONObject a : articles("notice"))
            all.add(obj("title", a.get("title"), "content", a.getString("content").replaceAll("<[^>]+>", ""), "create_time", a.get("_time"), "type", "2"));
        all.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("create_time")).reversed());
        return page(all, d);
    }

    void message(JSONObject u, String title, String content) {
        messages.add(obj("_user", u.get("_id"), "title", title, "content", content, "create_time", now(), "type", "1"));
    }

    /** The HTML pages under the base URL, or null. */
    String page(String path, Map<String, String> q) {
        switch (path) {
            case "appAgreement":
                return html("用户注册协议", "<p>用户须以本人手机号注册并如实提交实名信息；账户、密码及验证码由用户自行保管。</p>"
                        + "<p>还款计划、充值和收款均通过合作支付通道完成，手续费以下单时页面所示为准。</p>");
            case "insuranceClause":
                return html("保险条款", "<p>实名认证通过的用户获赠账户资金安全保障，保障期一年。</p>"
                        + "<p>因账户被盗用造成的资金损失，在保障金额内予以赔付。</p>");
            case "ruleDescription":
                return html("规则说明", "<p>还款金额按所选日期随机拆分为多笔，每笔先消费后还款。</p>"
                        + "<p>手续费 = 还款金额 × 通道费率 + 每笔代付1元。支付卡须预留首笔消费金额。</p>");
            case "share":
                String[] s = sessions.get(q.getOrDefault("token", ""));
                return html("邀请注册", "<p>" + (s == null ? "邀请链接已失效" : "您的好友 " + s[0] + " 邀请您注册，注册时填写其手机号为邀请人。") + "</p>");
            case "channelBind":
                String target = webBinds.remove(q.getOrDefault("sn", ""));
                if (target != null) bound.add(target);
                return html("绑定通道", "<p>" + (target == null ? "绑定链接已失效" : "绑定成功，请返回应用。") + "</p>");
            default:
                if (!path.startsWith("article/")) return null;
                JSONObject a = articles.stream().filter(x -> path.substring(8).equals(x.get("article_id"))).findFirst().orElse(null);
                return a == null ? null : html(a.getString("title"), a.getString("content"));
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- uploads

    JSONObject upload(String contentType, byte[] body) throws Exception {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.length() < h + 6) continue;
            String head = part.substring(0, h), content = part.substring(h + 4, part.length() - 2);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) parts.put(file.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            else fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        String account = config.getString("image_account");
        String expected = BackendServer.md5(account + config.getString("image_hostname") + BackendServer.md5(config.getString("image_password")));
        if (!account.equals(fields.get("image_account")) || !expected.equals(fields.get("image_password")))
            return obj("resultCode", "1", "msg", "图片服务认证失败", "data", new JSONArray());
        JSONArray urls = new JSONArray();
        for (Map.Entry<String, byte[]> p : parts.entrySet()) {
            String name = id() + "_" + p.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, p.getValue());
            urls.add(obj("url", base + "/files/" + name));
        }
        return obj("resultCode", "0", "msg", "上传成功", "data", urls);
    }

    boolean uploaded(String url) {
        return url.startsWith(base + "/files/") && files.containsKey(url.substring(base.length() + 7));
    }

    String png(String name, int rgb) {
        try {
            BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 750, 300);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(name, out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return base + "/files/" + name;
    }

    // ---------------------------------------------------------------- certification

    JSONObject certify(JSONObject u, JSONObject d) {
        if ("2".equals(u.get("certify_status"))) throw fail("已通过实名认证");
        JSONObject rec = obj();
        for (String k : new String[]{"real_name", "id_card", "bind_mobile", "bank_card_no", "email", "id_card_photo", "id_card_back_photo",
                "hand_id_card_photo", "area_name", "bank_name", "subbranch", "province_id", "city_id", "area_id"})
            rec.put(k, s(d, k));
        List<String> why = new ArrayList<>();
        if (rec.getString("real_name").isEmpty()) why.add("姓名不能为空");
        if (!idCard(rec.getString("id_card"))) why.add("身份证号码有误");
        if (!uploaded(rec.getString("id_card_photo"))) why.add("请上传身份证正面照片");
        if (!uploaded(rec.getString("id_card_back_photo"))) why.add("请上传身份证背面照片");
        if (!uploaded(rec.getString("hand_id_card_photo"))) why.add("请上传手持身份证照片");
        u.put("_cert", rec);
        u.put("certify_status", why.isEmpty() ? "2" : "3");
        u.put("_audit_remark", String.join("；", why));
        if (!why.isEmpty()) {
            message(u, "实名认证未通过", "原因：" + u.get("_audit_remark"));
            return obj();
        }
        u.put("real_name", rec.get("real_name"));
        String no = rec.getString("bank_card_no");
        if (no.matches("\\d{12,19}") && findCard(u, no) == null)
            newCard(u, "1", rec, obj("account_name", rec.get("real_name")));
        LocalDate today = today();
        u.put("_policy", obj("guarantee_object", "账户资金安全", "application_number", "A" + id(), "policy_number", "PICC" + id(),
                "real_name", rec.get("real_name"), "begin_time", today.toString(), "end_time", today.plusYears(1).minusDays(1).toString(),
                "guaranteed_amount", "100000.00", "insurance_amount", "0.00", "hotline", config.get("serviceTel")));
        message(u, "实名认证通过", "您的实名认证已通过审核。");
        return obj();
    }

    /** An 18-character resident ID: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean idCard(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    JSONObject info(JSONObject u) {
        JSONObject v = u.containsKey("_cert") ? (JSONObject) u.getJSONObject("_cert").clone() : obj();
        v.put("mobile", u.get("mobile"));
        v.put("certify_status", u.get("certify_status"));
        v.put("audit_remark", u.getOrDefault("_audit_remark", ""));
        return v;
    }

    // ---------------------------------------------------------------- cards

    List<JSONObject> myCards(JSONObject u, String type) {
        return cards.stream().filter(c -> mine(u, c) && type.equals(c.get("type"))).collect(Collectors.toList());
    }

    JSONObject card(JSONObject u, String id) {
        return cards.stream().filter(c -> mine(u, c) && id.equals(c.get("bank_id"))).findFirst().orElseThrow(() -> fail("银行卡不存在"));
    }

    JSONObject findCard(JSONObject u, String no) {
        return cards.stream().filter(c -> mine(u, c) && no.equals(c.get("bank_card_no"))).findFirst().orElse(null);
    }

    JSONObject newCard(JSONObject u, String type, JSONObject d, JSONObject extra) {
        String no = s(d, "bank_card_no");
        JSONObject c = obj("_user", u.get("_id"), "bank_id", id(), "bank_name", s(d, "bank_name"),
                "bank_card_no", no, "small_bank_card_no", no.substring(no.length() - 4), "bank_code", BANKS.getOrDefault(s(d, "bank_name"), ""),
                "branch_no", "", "account_name", s(d, "account_name"), "bind_mobile", s(d, "bind_mobile"),
                "credit_line", "", "state_date", "", "repay_date", "", "valid_thru", "", "cvn2", "", "type", type);
        c.putAll(extra);
        cards.add(c);
        return c;
    }

    /** A card as sent: with its current plan's status (0 none, 2 待付款, 3 执行中, 4 已冻结, 5 还款完成). */
    JSONObject cardView(JSONObject c) {
        JSONObject v = view(c);
        JSONObject p = plans.stream().filter(x -> c.get("bank_id").equals(x.get("_bank_id"))).max(Comparator.comparingLong(x -> x.getLongValue("_t"))).orElse(null);
        String status = p == null ? "0" : Map.of("1", "2", "2", "3", "7", "4", "4", "5").getOrDefault(p.getString("status"), "0");
        v.put("plan_status", status);
        v.put("total_money", status.equals("0") ? "0" : p.get("total_money"));
        if ("1".equals(c.get("type"))) v.put("bankname", c.get("bank_name"));
        return v;
    }

    JSONObject addDebitCard(JSONObject u, JSONObject d) {
        certified(u);
        active(u);
        if (!s(d, "account_name").equals(u.get("real_name"))) throw fail("持卡人须与实名认证姓名一致");
        cardFields(u, d);
        if (s(d, "subbranch").isEmpty()) throw fail("请输入支行名称");
        newCard(u, "1", d, obj());
        return obj();
    }

    /** Checks the fields both card kinds share. */
    void cardFields(JSONObject u, JSONObject d) {
        if (!s(d, "bank_card_no").matches("\\d{12,19}")) throw fail("银行卡号有误");
        if (findCard(u, s(d, "bank_card_no")) != null) throw fail("该银行卡已添加");
        if (!BANKS.containsKey(s(d, "bank_name"))) throw fail("请选择发卡银行");
        mobile(d, "bind_mobile");
        if (s(d, "province_id").isEmpty() || s(d, "city_id").isEmpty()) throw fail("请选择银行卡所在地区");
    }

    JSONObject addCreditCard(JSONObject u, JSONObject d) {
        certified(u);
        if (!s(d, "account_name").equals(u.get("real_name"))) throw fail("持卡人须与实名认证姓名一致");
        cardFields(u, d);
        if (positive(s(d, "credit_line")) == null) throw fail("信用额度有误");
        if (!s(d, "valid_thru").matches("\\d{4}")) throw fail("有效期有误");
        if (!s(d, "cvn2").matches("\\d{3}")) throw fail("CVN2有误");
        days(d);
        return newCard(u, "2", d, obj("credit_line", fmt(positive(s(d, "credit_line"))), "state_date", s(d, "state_date"),
                "repay_date", s(d, "repay_date"), "valid_thru", s(d, "valid_thru"), "cvn2", s(d, "cvn2")));
    }

    void days(JSONObject d) {
        int state, repay;
        try {
            state = Integer.parseInt(s(d, "state_date"));
            repay = Integer.parseInt(s(d, "repay_date"));
        } catch (NumberFormatException e) {
            throw fail("请选择账单日和还款日");
        }
        if (state < 1 || state > 31 || repay < 1 || repay > 31) throw fail("账单日或还款日有误");
        if (Math.abs(repay - state) < 3) throw fail("账单日与还款日至少相差3天");
    }

    JSONObject checkCard(JSONObject u, JSONObject d) {
        if (!s(d, "bank_card_no").matches("\\d{13,19}")) throw fail("银行卡号有误");
        creditCard(u, d);
        return obj();
    }

    /** The credit card named by bank_id, else by bank_card_no; null for a card not added yet. */
    JSONObject creditCard(JSONObject u, JSONObject d) {
        JSONObject c = !s(d, "bank_id").isEmpty() ? card(u, s(d, "bank_id")) : findCard(u, s(d, "bank_card_no"));
        if (c != null && !"2".equals(c.get("type"))) throw fail("该卡为储蓄卡，请输入信用卡号");
        return c;
    }

    JSONObject editCreditCard(JSONObject u, JSONObject d) {
        JSONObject c = card(u, s(d, "bank_id"));
        if (!"2".equals(c.get("type"))) throw fail("只能修改信用卡");
        BigDecimal line = positive(s(d, "credit_line"));
        if (line == null) throw fail("信用额度有误");
        days(d);
        c.put("credit_line", fmt(line));
        c.put("state_date", s(d, "state_date"));
        c.put("repay_date", s(d, "repay_date"));
        return obj();
    }

    JSONObject deleteCard(JSONObject u, JSONObject d) {
        JSONObject c = card(u, s(d, "bank_id"));
        String id = c.getString("bank_id");
        if (plans.stream().anyMatch(p -> running(p) && (id.equals(p.get("_bank_id")) || id.equals(p.get("_pay_bank_id")))))
            throw fail("该卡有执行中的还款计划，不能解绑");
        cards.remove(c);
        plans.removeIf(p -> id.equals(p.get("_bank_id")));
        bound.removeIf(b -> b.startsWith(id + ":"));
        return obj();
    }

    JSONObject deleteGatheringCard(JSONObject u, JSONObject d) {
        JSONObject c = card(u, s(d, "bank_id"));
        for (JSONObject ch : channels)
            if ("gathering".equals(ch.get("_kind"))) bound.remove(c.get("bank_id") + ":" + ch.get("channel"));
        return obj();
    }

    boolean isGatheringCard(JSONObject c) {
        return channels.stream().anyMatch(ch -> "gathering".equals(ch.get("_kind")) && bound.contains(c.get("bank_id") + ":" + ch.get("channel")));
    }

    JSONArray cardList(JSONObject d) {
        JSONArray list = new JSONArray();
        Set<String> banks = s(d, "channel").isEmpty() ? BANKS.keySet() : channel(s(d, "channel")).getJSONObject("_banks").keySet();
        for (String b : banks) list.add(obj("bank_name", b));
        return list;
    }

    // ---------------------------------------------------------------- channels and binding

    void channel(String code, String name, String kind, String rate, String sendCode, String gatheringCode, String recommend, String min, String max, String banks) {
        JSONObject b = new JSONObject(true);
        for (String bank : banks.split(",")) b.put(bank, BANKS.get(bank));
        channels.add(obj("_kind", kind, "_banks", b, "_max", max, "channel", code, "channel_name", name, "is_send_code", sendCode,
                "is_send_gathering_code", gatheringCode, "is_recommend", recommend,
                "limit_doc", "单笔:" + min + "-" + max + "元", "rate_doc", rate + "%", "recivetime_doc", kind.equals("repay") ? "当日" : "实时到账",
                "money_limit", min, "rate", rate, "attention", "用户选择不同的消费金额可能会调整收取的手续费", "support_part", b.values().stream().map(String::valueOf).collect(Collectors.joining())));
    }

    JSONObject channel(String code) {
        return channels.stream().filter(c -> code.equals(c.get("channel"))).findFirst().orElseThrow(() -> fail("通道不存在"));
    }

    JSONArray channelList(JSONObject u, String kind, JSONObject card, String bankName) {
        JSONArray list = new JSONArray();
        for (JSONObject ch : channels) {
            if (!kind.equals(ch.get("_kind"))) continue;
            JSONObject v = view(ch);
            v.put("is_support", bankName == null || ch.getJSONObject("_banks").containsKey(bankName) ? "1" : "0");
            v.put("is_certify", certified.contains(u.get("_id") + ":" + ch.get("channel")) ? "1" : "0");
            v.put("is_bind", card != null && bound.contains(card.get("bank_id") + ":" + ch.get("channel")) ? "1" : "0");
            list.add(v);
        }
        return list;
    }

    JSONObject getChannel(JSONObject u, JSONObject d) {
        String type = s(d, "type");
        if (!Set.of("1", "2", "3").contains(type)) throw fail("通道类型有误");
        JSONObject c = creditCard(u, d);
        String no = c != null ? c.getString("bank_card_no") : s(d, "bank_card_no"), bank = c != null ? c.getString("bank_name") : s(d, "bank_name");
        return obj("bank_id", c == null ? "" : c.get("bank_id"), "bank_name", bank, "small_bank_card_no", no.length() < 4 ? no : no.substring(no.length() - 4),
                "bind_mobile", c == null ? "" : c.get("bind_mobile"), "is_bind", c == null ? "0" : "1",
                "channel_list", channelList(u, type.equals("3") ? "gathering" : "repay", c, bank));
    }

    JSONObject channelCertify(JSONObject u, JSONObject d) {
        JSONObject ch = channel(s(d, "channel"));
        certified(u);
        certified.add(u.get("_id") + ":" + ch.get("channel"));
        return obj();
    }

    /** The card to bind (null: a new card from the form in d), after the channel's own checks. */
    JSONObject bindTarget(JSONObject u, JSONObject d, JSONObject ch) {
        if (!certified.contains(u.get("_id") + ":" + ch.get("channel"))) throw fail("请先完成通道认证");
        JSONObject c = creditCard(u, d);
        String bank = c != null ? c.getString("bank_name") : s(d, "bank_name");
        if (!ch.getJSONObject("_banks").containsKey(bank)) throw fail("该通道暂不支持" + bank);
        if (c != null && bound.contains(c.get("bank_id") + ":" + ch.get("channel"))) throw fail("该卡已绑定此通道");
        return c;
    }

    /** Sends the bind SMS and answers the request echoed with its serial (the app sends it back with the code). */
    JSONObject bindCardSendMsg(JSONObject u, JSONObject d) {
        JSONObject c = bindTarget(u, d, channel(s(d, "channel")));
        String mobile = c != null ? c.getString("bind_mobile") : mobile(d, "bind_mobile"), serial = "S" + id();
        sendCode(mobile, "bind:" + serial);
        JSONObject echo = (JSONObject) d.clone();
        echo.put("sms_no", serial);
        return echo;
    }

    JSONObject bindCard(JSONObject u, JSONObject d) {
        JSONObject ch = channel(s(d, "channel"));
        JSONObject c = bindTarget(u, d, ch);
        if ("1".equals(ch.get("is_send_code"))) {
            if (s(d, "sms_no").isEmpty()) throw fail("请先获取验证码");
            checkCode("bind:" + s(d, "sms_no"), s(d, "verify_code"));
        }
        if (c == null) c = addCreditCard(u, d);
        String target = c.get("bank_id") + ":" + ch.get("channel");
        if ("2".equals(ch.get("channel"))) {
            String serial = "W" + id();
            webBinds.put(serial, target);
            return obj("url", base + "/channelBind?sn=" + serial);
        }
        bound.add(target);
        return obj();
    }

    // ---------------------------------------------------------------- gathering (collection)

    /** Checks the card's binding to the channel and the amount; returns the amount. */
    String gatheringMoney(JSONObject ch, JSONObject c, JSONObject d) {
        if (!"gathering".equals(ch.get("_kind")) || !bound.contains(c.get("bank_id") + ":" + ch.get("channel"))) throw fail("该卡未绑定此收款通道");
        BigDecimal m = positive(s(d, "money"));
        if (m == null || m.compareTo(new BigDecimal(ch.getString("money_limit"))) < 0 || m.compareTo(new BigDecimal(ch.getString("_max"))) > 0)
            throw fail("收款金额须在" + ch.get("money_limit") + "-" + ch.get("_max") + "元之间");
        return fmt(m);
    }

    JSONObject newGathering(JSONObject u, JSONObject ch, JSONObject c, String money) {
        String id = id();
        JSONObject g = obj("_user", u.get("_id"), "_t", now(), "gathering_id", id, "order_no", "G" + stamp() + id, "create_time", time(now(), "yyyy-MM-dd HH:mm"),
                "money", money, "bank_name", c.get("bank_name"), "small_bank_card_no", c.get("small_bank_card_no"), "status", "0", "status_msg", "待确认",
                "channel", ch.get("channel"), "channel_name", ch.get("channel_name"), "bank_id", c.get("bank_id"), "fee", "0.00", "draw_money", "0.00",
                "remark", "收款至钱包余额", "trade_bank_card", c.get("bank_name") + "(" + c.get("small_bank_card_no") + ")", "draw_bank_card", "钱包余额");
        gatherings.add(g);
        return g;
    }

    JSONObject gatheringSendMsg(JSONObject u, JSONObject d) {
        JSONObject ch = channel(s(d, "channel")), c = card(u, s(d, "bank_id"));
        JSONObject g = newGathering(u, ch, c, gatheringMoney(ch, c, d));
        sendCode(c.getString("bind_mobile"), "gathering:" + g.get("order_no"));
        return obj("order_no", g.get("order_no"));
    }

    JSONObject gatheringConfirm(JSONObject u, JSONObject d) {
        JSONObject ch = channel(s(d, "channel")), c = card(u, s(d, "bank_id")), g;
        String money = gatheringMoney(ch, c, d);
        if ("1".equals(ch.get("is_send_gathering_code"))) {
            g = gatherings.stream().filter(x -> mine(u, x) && "0".equals(x.get("status")) && s(d, "order_no").equals(x.get("order_no"))).findFirst().orElseThrow(() -> fail("请先获取验证码"));
            if (!money.equals(g.get("money")) || !c.get("bank_id").equals(g.get("bank_id"))) throw fail("收款信息与验证码订单不一致");
            checkCode("gathering:" + g.get("order_no"), s(d, "verify_code"));
        } else g = newGathering(u, ch, c, money);
        boolean ok = Billing.charge("collection", c.getString("bank_card_no"), money);
        BigDecimal m = new BigDecimal(money), fee = m.multiply(new BigDecimal(ch.getString("rate"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.UP);
        g.put("status", ok ? "6" : "7");
        g.put("status_msg", ok ? "收款成功" : "收款失败");
        g.put("fee", ok ? fmt(fee) : "0.00");
        g.put("draw_money", ok ? fmt(m.subtract(fee)) : "0.00");
        if (!ok) g.put("remark", "银行卡扣款未成功");
        bill(u, c, "5", money, ok, now());
        if (!ok) return obj("msg", "收款失败：银行卡扣款未成功");
        credit(u, m.subtract(fee), "收款 " + c.get("bank_name") + "(" + c.get("small_bank_card_no") + ")");
        message(u, "收款成功", "收款" + money + "元，扣除手续费" + fmt(fee) + "元后已存入钱包余额。");
        return obj("msg", "收款成功，" + fmt(m.subtract(fee)) + "元已存入钱包余额");
    }

    // ---------------------------------------------------------------- wallet and payments

    void credit(JSONObject u, BigDecimal m, String remark) {
        u.put("amount", fmt(new BigDecimal(u.getString("amount")).add(m)));
        flows.add(obj("_user", u.get("_id"), "_type", "1", "_t", now(), "money", fmt(m), "remark", remark, "create_time", time(now(), "yyyy-MM-dd HH:mm")));
    }

    void debit(JSONObject u, BigDecimal m, String remark) {
        BigDecimal amount = new BigDecimal(u.getString("amount"));
        if (amount.compareTo(m) < 0) throw new Fail("400", NO_BALANCE);
        u.put("amount", fmt(amount.subtract(m)));
        flows.add(obj("_user", u.get("_id"), "_type", "2", "_t", now(), "money", fmt(m), "remark", remark, "create_time", time(now(), "yyyy-MM-dd HH:mm")));
    }

    void bill(JSONObject u, JSONObject card, String flowType, String money, boolean ok, long at) {
        bills.add(obj("_user", u.get("_id"), "_t", at, "bank_name", card.get("bank_name"), "bank_card_no", card.get("bank_card_no"),
                "date", time(at, "yyyy-MM-dd"), "minute", time(at, "HH:mm"), "money", money, "status", ok ? "1" : "2", "flow_type", flowType));
    }

    JSONObject quickRecharge1(JSONObject u, JSONObject d) {
        active(u);
        BigDecimal m = positive(s(d, "amount"));
        if (m == null) throw fail("充值金额有误");
        if (!s(d, "bank_card_no").matches("\\d{12,19}")) throw fail("银行卡号有误");
        if (s(d, "bank_name").isEmpty() || s(d, "bank_code").isEmpty()) throw fail("请选择发卡银行");
        String mobile = mobile(d, "bind_mobile");
        if ("2".equals(s(d, "type")) && (!s(d, "valid_thru").matches("\\d{4}") || !s(d, "cvn2").matches("\\d{3}"))) throw fail("有效期或CVN2有误");
        String no = "R" + stamp() + id();
        orders.put(no, obj("_user", u.get("_id"), "out_order_no", no, "amount", fmt(m), "bank_card_no", s(d, "bank_card_no"),
                "bank_name", s(d, "bank_name"), "bank_code", s(d, "bank_code"), "status", "0"));
        sendCode(mobile, "recharge:" + no);
        return obj("out_order_no", no);
    }

    JSONObject quickRecharge2(JSONObject u, JSONObject d) {
        JSONObject o = orders.get(s(d, "out_order_no"));
        if (o == null || !mine(u, o) || !"0".equals(o.get("status"))) throw fail("充值订单不存在或已处理");
        checkCode("recharge:" + o.get("out_order_no"), s(d, "verify_code"));
        boolean ok = Billing.charge("quickpay:" + o.get("bank_code"), o.getString("bank_card_no"), o.getString("amount"));
        o.put("status", ok ? "1" : "2");
        bill(u, o, "3", o.getString("amount"), ok, now());
        if (!ok) throw fail("充值失败：银行卡扣款未成功");
        credit(u, new BigDecimal(o.getString("amount")), "充值 " + o.get("bank_name"));
        return obj();
    }

    JSONObject withdraw(JSONObject u, JSONObject d) {
        active(u);
        JSONObject c = card(u, s(d, "bank_id"));
        if (!"1".equals(c.get("type"))) throw fail("请选择到款储蓄卡");
        BigDecimal m = positive(s(d, "money"));
        if (m == null) throw fail("提现金额有误");
        debit(u, m, "提现至" + c.get("bank_name") + "(" + c.get("small_bank_card_no") + ")");
        bill(u, c, "4", fmt(m), true, now());
        message(u, "提现成功", "提现" + fmt(m) + "元至" + c.get("bank_name") + "尾号" + c.get("small_bank_card_no") + "。");
        return obj();
    }

    JSONObject active(JSONObject u, JSONObject d) {
        if ("1".equals(u.get("is_active"))) throw fail("账户已激活");
        return payOrder(u, s(d, "type"), config.getString("activePrice"), "账户激活", "is_active");
    }

    JSONObject vip(JSONObject u, JSONObject d) {
        active(u);
        if ("1".equals(u.get("is_vip"))) throw fail("您已是VIP用户");
        if (!"3".equals(s(d, "type"))) return payOrder(u, s(d, "type"), config.getString("vipPrice"), "升级VIP", "is_vip");
        debit(u, new BigDecimal(config.getString("vipPrice")), "升级VIP");
        u.put("is_vip", "1");
        message(u, "升级VIP成功", "您已使用余额升级为VIP用户。");
        return obj();
    }

    /** A WeChat Pay ("2") or Alipay ("1") order; the flag is set only when the charge is paid. */
    JSONObject payOrder(JSONObject u, String type, String price, String subject, String flag) {
        if (!Set.of("1", "2").contains(type)) throw fail("请选择支付方式");
        String no = "P" + stamp() + id();
        // The charge is decided here, when the order is created, and the flag is set at once. With
        // Alipay or WeChat Pay themselves, an app order is paid only after the user confirms it in
        // that payment app, and the merchant's server learns the result afterwards.
        boolean ok = Billing.charge(type.equals("1") ? "alipay" : "wechat", u.getString("mobile"), price);
        if (ok) {
            u.put(flag, "1");
            message(u, subject + "成功", subject + "已支付" + price + "元。");
        }
        if (type.equals("1"))
            return obj("alipay_data", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no
                    + "&subject=" + subject + "&total_amount=" + price);
        JSONObject wx = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + no, "package", "Sign=WXPay",
                "noncestr", random("0123456789abcdef", 32), "timestamp", "" + now());
        StringBuilder text = new StringBuilder();
        new TreeSet<>(wx.keySet()).forEach(k -> text.append(k).append('=').append(wx.get(k)).append('&'));
        try {
            // Builds the sign the way WeChat Pay's MD5 scheme does (sorted key=value pairs, then
            // key=, upper-cased hex), but with a fixed key in place of a merchant API key.
            wx.put("sign", BackendServer.md5(text + "key=stand-in").toUpperCase());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return obj("wx_data", wx);
    }

    // ---------------------------------------------------------------- plans

    JSONObject plan(JSONObject u, JSONObject d) {
        return plans.stream().filter(p -> mine(u, p) && s(d, "plan_no").equals(p.get("plan_no"))).findFirst().orElseThrow(() -> fail("计划不存在"));
    }

    static boolean running(JSONObject p) {
        return "2".equals(p.get("status")) || "7".equals(p.get("status"));
    }

    void status(JSONObject p, String status) {
        p.put("status", status);
        p.put("describe", Map.of("1", "待执行", "2", "执行中", "4", "已完成", "5", "已终止", "7", "执行失败", "9", "已过期").get(status));
    }

    JSONObject createPlan(JSONObject u, JSONObject d) {
        JSONObject c = card(u, s(d, "bank_id")), ch = channel(s(d, "channel"));
        if (!"2".equals(c.get("type"))) throw fail("请选择信用卡");
        if (!"repay".equals(ch.get("_kind")) || !bound.contains(c.get("bank_id") + ":" + ch.get("channel"))) throw fail("该卡未绑定此通道");
        if (plans.stream().anyMatch(p -> running(p) && c.get("bank_id").equals(p.get("_bank_id")))) throw fail("该卡已有执行中的还款计划");
        BigDecimal total = positive(s(d, "total_money"));
        if (total == null) throw fail("还款金额有误");
        if (total.compareTo(new BigDecimal(c.getString("credit_line"))) > 0) throw fail("还款金额不能超过信用额度");
        TreeSet<LocalDate> days = new TreeSet<>();
        JSONArray list = d.getJSONArray("time_list");
        for (int i = 0; list != null && i < list.size(); i++) {
            String t = list.getString(i).replace("-", "");
            try {
                days.add(LocalDate.parse(t, DateTimeFormatter.BASIC_ISO_DATE));
            } catch (Exception e) {
                throw fail("计划日期有误");
            }
        }
        if (days.isEmpty()) throw fail("请选择计划日期");
        if (days.first().isBefore(today())) throw fail("计划日期不能早于今天");
        if (total.divide(BigDecimal.valueOf(days.size()), 2, RoundingMode.DOWN).compareTo(new BigDecimal(ch.getString("money_limit"))) < 0)
            throw fail("单笔还款金额不能低于" + ch.get("money_limit") + "元");
        JSONObject p = obj("_user", u.get("_id"), "_t", now(), "_bank_id", c.get("bank_id"), "_channel", ch.get("channel"),
                "_days", days.stream().map(LocalDate::toString).collect(Collectors.toList()), "_flows", new JSONArray(),
                "plan_no", "P" + stamp() + id(), "total_money", fmt(total));
        status(p, "1");
        schedule(p);
        plans.add(p);
        return view(p);
    }

    /** Splits the total at random over the plan's days: each day one consume (on the paying card) and, later, one repay. */
    void schedule(JSONObject p) {
        List<LocalDate> days = p.getJSONArray("_days").stream().map(x -> LocalDate.parse(x.toString())).collect(Collectors.toList());
        int n = days.size();
        BigDecimal total = new BigDecimal(p.getString("total_money")), rate = new BigDecimal(channel(p.getString("_channel")).getString("rate"));
        BigDecimal fee = total.multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.UP).add(BigDecimal.valueOf(n));
        double[] w = new double[n];
        double sum = 0;
        for (int i = 0; i < n; i++) sum += w[i] = 0.8 + 0.4 * rnd.nextDouble();
        BigDecimal left = total, feeLeft = fee;
        JSONArray repay = new JSONArray(), consume = new JSONArray();
        for (int i = 0; i < n; i++) {
            BigDecimal r = i == n - 1 ? left : total.multiply(BigDecimal.valueOf(w[i] / sum)).setScale(0, RoundingMode.DOWN);
            BigDecimal f = i == n - 1 ? feeLeft : fee.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
            left = left.subtract(r);
            feeLeft = feeLeft.subtract(f);
            long day = days.get(i).atStartOfDay(ZONE).toEpochSecond();
            consume.add(obj("money", fmt(r.add(f)), "consume_time", day + 9 * 3600 + rnd.nextInt(4 * 3600), "status", "1", "describe", "待执行"));
            repay.add(obj("money", fmt(r), "repay_time", day + 14 * 3600 + rnd.nextInt(6 * 3600), "status", "1", "describe", "待执行"));
        }
        p.put("fee", fmt(fee));
        p.put("payment_money", consume.getJSONObject(0).get("money"));
        p.put("begin_time", days.get(0).atStartOfDay(ZONE).toEpochSecond());
        p.put("end_time", days.get(n - 1).atStartOfDay(ZONE).toEpochSecond());
        p.put("repay", repay);
        p.put("consume", consume);
    }

    JSONObject replacePlan(JSONObject u, JSONObject d) {
        JSONObject p = plan(u, d);
        if (!"1".equals(p.get("status"))) throw fail("计划已执行，不能更换");
        p.put("plan_no", "P" + stamp() + id());
        schedule(p);
        return view(p);
    }

    JSONObject submitPlan(JSONObject u, JSONObject d) {
        JSONObject p = plan(u, d);
        if (!"1".equals(p.get("status"))) throw fail("计划" + p.get("describe") + "，不能提交");
        return obj();
    }

    /** Credit cards bound to the plan's channel: those that may pay for it. */
    List<JSONObject> payingCards(JSONObject u, JSONObject p) {
        return myCards(u, "2").stream().filter(c -> bound.contains(c.get("bank_id") + ":" + p.get("_channel"))).map(this::cardView).collect(Collectors.toList());
    }

    JSONObject payPlan(JSONObject u, JSONObject d) {
        JSONObject p = plan(u, d);
        if (!"1".equals(p.get("status"))) throw fail("计划" + p.get("describe") + "，不能执行");
        JSONObject payer = card(u, s(d, "bank_id"));
        if (!"2".equals(payer.get("type")) || !bound.contains(payer.get("bank_id") + ":" + p.get("_channel"))) throw fail("支付卡未绑定该计划的通道");
        if (plans.stream().anyMatch(x -> running(x) && p.get("_bank_id").equals(x.get("_bank_id")))) throw fail("该卡已有执行中的还款计划");
        p.put("_pay_bank_id", payer.get("bank_id"));
        status(p, "2");
        message(u, "还款计划开始执行", "计划" + p.get("plan_no") + "已开始执行，共还款" + p.get("total_money") + "元。");
        tick();
        return obj();
    }

    JSONObject deletePlan(JSONObject u, JSONObject d) {
        JSONObject p = plan(u, d);
        if (!"1".equals(p.get("status")) && !"9".equals(p.get("status"))) throw fail("计划" + p.get("describe") + "，不能删除");
        plans.remove(p);
        return obj();
    }

    JSONObject endPlan(JSONObject u, JSONObject d) {
        JSONObject p = plan(u, d);
        if (!running(p)) throw fail("该计划不在执行中");
        status(p, "5");
        for (String list : new String[]{"consume", "repay"})
            for (Object o : p.getJSONArray(list))
                if ("1".equals(((JSONObject) o).get("status"))) ((JSONObject) o).fluentPut("status", "4").put("describe", "已终止");
        return obj();
    }

    /** Runs the plan items that have fallen due (each through Billing) and expires plans never executed. */
    void tick() {
        long t = now();
        for (JSONObject p : plans) {
            if ("1".equals(p.get("status")) && p.getLongValue("begin_time") + 86400 <= t) status(p, "9");
            if (!"2".equals(p.get("status"))) continue;
            JSONArray consume = p.getJSONArray("consume"), repay = p.getJSONArray("repay");
            JSONObject u = users.values().stream().filter(x -> x.get("_id").equals(p.get("_user"))).findFirst().get();
            int n = consume.size();
            for (int i = 0; i < 2 * n && "2".equals(p.get("status")); i++) {
                boolean isConsume = i % 2 == 0;
                JSONObject item = (isConsume ? consume : repay).getJSONObject(i / 2);
                long at = item.getLongValue(isConsume ? "consume_time" : "repay_time");
                if (!"1".equals(item.get("status"))) continue;
                if (at > t) break;
                JSONObject c = card(u, p.getString(isConsume ? "_pay_bank_id" : "_bank_id"));
                boolean ok = Billing.charge(isConsume ? "plan-consume" : "plan-repay", c.getString("bank_card_no"), item.getString("money"));
                String what = (isConsume ? "消费" : "还款") + (ok ? "成功" : "失败");
                item.put("status", ok ? "2" : "3");
                item.put("describe", what);
                bill(u, c, isConsume ? "2" : "1", item.getString("money"), ok, at);
                p.getJSONArray("_flows").add(obj("type", isConsume ? "2" : "1", "describe", what + "(" + (i / 2 + 1) + "/" + n + ")",
                        "money", item.get("money"), "time", "" + at));
                if (!ok) {
                    status(p, "7");
                    message(u, "还款计划执行失败", "计划" + p.get("plan_no") + "第" + (i / 2 + 1) + "笔" + what + "。");
                }
            }
            if (repay.stream().allMatch(o -> "2".equals(((JSONObject) o).get("status")))) {
                status(p, "4");
                message(u, "还款计划已完成", "计划" + p.get("plan_no") + "已还款" + p.get("total_money") + "元。");
            }
        }
    }

    JSONArray planBillList(JSONObject u, JSONObject d) {
        Set<String> wanted = Map.of("", Set.of("2", "7", "4", "5"), "1", Set.of("2", "7"), "2", Set.of("4"), "3", Set.of("5"))
                .getOrDefault(s(d, "search_status"), Set.of());
        String today = today().toString();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : plans.stream().filter(p -> mine(u, p) && wanted.contains(p.getString("status")))
                .sorted(Comparator.comparingLong((JSONObject x) -> x.getLongValue("_t")).reversed()).collect(Collectors.toList())) {
            JSONObject c = card(u, p.getString("_bank_id"));
            BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO};
            repays(p, "yyyy-MM-dd", today, sum);
            list.add(obj("plan_no", p.get("plan_no"), "describe", p.get("describe"), "state_date", c.get("state_date"), "repay_date", c.get("repay_date"),
                    "repay_today_need", fmt(sum[0]), "repay_today_deed", fmt(sum[1]), "repay_today_null", fmt(sum[0].subtract(sum[1])),
                    "begin_time", "" + p.get("begin_time"), "end_time", "" + p.get("end_time"), "bank_card_no", c.get("bank_card_no"),
                    "total_money", p.get("total_money"), "fee", p.get("fee")));
        }
        return page(list, d);
    }

    JSONObject statisticsMonth(JSONObject u) {
        String month = time(now(), "yyyy-MM");
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (JSONObject p : plans)
            if (mine(u, p) && Set.of("2", "7", "4").contains(p.getString("status"))) repays(p, "yyyy-MM", month, sum);
        return obj("bill_month", "" + today().getMonthValue(), "credit_card_num", "" + myCards(u, "2").size(),
                "balance_need", fmt(sum[0]), "balance_deed", fmt(sum[1]), "balance_null", fmt(sum[0].subtract(sum[1])));
    }

    /** Adds to sum[0] the plan's repay money due in the period (repay_time formatted by pattern), to sum[1] the part repaid. */
    static void repays(JSONObject p, String pattern, String period, BigDecimal[] sum) {
        for (Object o : p.getJSONArray("repay")) {
            JSONObject r = (JSONObject) o;
            if (!time(r.getLongValue("repay_time"), pattern).equals(period)) continue;
            sum[0] = sum[0].add(new BigDecimal(r.getString("money")));
            if ("2".equals(r.get("status"))) sum[1] = sum[1].add(new BigDecimal(r.getString("money")));
        }
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** The record without its internal ("_") keys. */
    static JSONObject view(JSONObject o) {
        JSONObject v = new JSONObject(true);
        o.forEach((k, val) -> {
            if (!k.startsWith("_")) v.put(k, val);
        });
        return v;
    }

    static Fail fail(String msg) {
        return new Fail("1", msg);
    }

    static String s(JSONObject d, String key) {
        String v = d.getString(key);
        return v == null ? "" : v.trim();
    }

    static boolean mine(JSONObject u, JSONObject record) {
        return u.get("_id").equals(record.get("_user"));
    }

    static void certified(JSONObject u) {
        if (!"2".equals(u.get("certify_status"))) throw fail("请先完成实名认证");
    }

    static void active(JSONObject u) {
        if (!"1".equals(u.get("is_active"))) throw new Fail("400", NOT_ACTIVE);
    }

    static String mobile(JSONObject d, String key) {
        if (!s(d, key).matches("1\\d{10}")) throw fail("手机号码有误");
        return s(d, key);
    }

    static void password(JSONObject d) {
        String p = s(d, "password");
        if (p.length() < 6 || !p.matches(".*[A-Za-z].*") || !p.matches(".*\\d.*")) throw fail("请输入6个字符以上字母+数字组合");
    }

    static BigDecimal positive(String v) {
        try {
            BigDecimal b = new BigDecimal(v);
            return b.signum() > 0 && b.scale() <= 2 ? b : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String fmt(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Newest first by "_t". */
    static List<JSONObject> newest(List<JSONObject> list) {
        list.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("_t")).reversed());
        return list.stream().map(Acts::view).collect(Collectors.toList());
    }

    /** Page pageIndex (from 1) of pageCount rows (default 10). */
    static JSONArray page(List<JSONObject> list, JSONObject d) {
        int size = number(s(d, "pageCount"), 10), index = Math.max(1, number(s(d, "pageIndex"), 1));
        JSONArray a = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) a.add(list.get(i));
        return a;
    }

    static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Wall-clock seconds (Instant, not System.currentTimeMillis, which Robolectric swaps for its own clock in classes it loads). */
    static long now() {
        return Instant.now().getEpochSecond() + BackendServer.clockSkew;
    }

    static LocalDate today() {
        return Instant.ofEpochSecond(now()).atZone(ZONE).toLocalDate();
    }

    static String time(long seconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }

    static String stamp() {
        return time(now(), "yyyyMMdd");
    }

    String id() {
        return String.valueOf(++seq);
    }

    String random(String alphabet, int length) {
        char[] c = new char[length];
        for (int i = 0; i < length; i++) c[i] = alphabet.charAt(rnd.nextInt(alphabet.length()));
        return new String(c);
    }
}
