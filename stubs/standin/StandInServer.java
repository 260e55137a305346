package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the SDK's servers (the analytics SUID service and report host, the sign-in and the
 * billing server), which can't be had here: one loopback HTTP server keeping its state in memory
 * (also the analytics records it receives at /eagle/batch/v1). Passwords arrive
 * RSA-encrypted and are decrypted with the private half of RSAUtil's key. Verification codes are
 * printed (an SMS stand-in); a wrong or expired one is refused with 1001. Orders are never paid. Protocol: POST
 * <server>/<action>, form-encoded UTF-8 fields; reply {"code":0,"msg":"...","data":{...}}, where a
 * code other than 0 is a refusal. Runs inside a test (ensureStarted) or on its own (main).
 */
public class StandInServer {

    public static final int PORT = 18723;

    interface Action {
        JSONObject handle(Map<String, String> form) throws Refusal;
    }

    public static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALunwCFESvN9Bm7AC2f598uK0+PrA4FgVQZKUUrmheZoe1CT3FkIhtZAtdK3O7y9eCB0eKeXrAEbw5pK27Gdn8MliyqgwEbVeByeLbZGGImzi7tB4dkgdPGi6eow7N3gMw29ZMzFpaHFvB/wp7ScAJUbFapp0TsvASkT6V9xfX0JAgMBAAECgYARn7iYpzxOz+ApyJmJo11VXW13C1xh6zUxCQvHeAz9TbS/JZPdPMLFHoC1EIZovHaqvaWTP9hkpkHhnMQzUzVsyj5BoipCCz8kcx26oxCHqYtztqYeS9ruY50ItgEuIwcS0zlxvWaCOxvZhizx9Abd04Hw8IQVm17X6pa9OsSOAQJBAOgLrtjhWjfqIAyhfejrBO6jxaWVLs94B26XZYa7atp53qg0UKBY/TQdiFNLcCzNkKYzzfMLxR1+lA/5P3/eS8kCQQDPBvRWyT79FYxXj47NGHFXriKxOjNdH5e0U1Ypws7kEQhjvvCRmFsiBja0LM4ltp8KCqUApgMr/E9/MKRPi8dBAkAF0FUfJfZGtFz9NAadkVXcTMok7enwVMeK48wtZgC1XJxRho4GlnQxnBPQUnGLDdNz9pRQZJkZthQrmkkXARDRAkEAnLVe7vKWw2w0N3NrXMRLx1sA17Z+etcXNmB+sE3N3cUm3JoD77GsCi0561ifEt0RtcAo9jyz2e+7HUPsnGnqAQJBAOHYrlh+k9dFtAj8PJLU+19aeLdy+zBqiQVP71bS5SCUUAnXaFMMlTq6CLK/4e8DhpytN97w3P7e09261yd5RjE=";
    private static final long CODE_MILLIS = 5 * 60 * 1000;

    private static StandInServer running;

    static class Account {
        long uid;
        String userName;
        String password;
        String phone;
        String token;
        String realName;
        String idCard;
        long lastLogin;
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private long nextUid = 10001;
    private int askBindPhone;
    private int askRealName;

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> suids = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        actions.put("suid", this::suid);
        actions.put("v1", this::reports); // the report host: /eagle/batch/v1
        actions.put("rand_account", this::randAccount);
        actions.put("quick_reg", this::quickRegister);
        actions.put("login", this::login);
        actions.put("auto_login", this::autoLogin);
        actions.put("send_code", this::sendCode);
        actions.put("phone_login", this::phoneLogin);
        actions.put("phone_select_login", this::phoneSelectLogin);
        actions.put("phone_accounts", this::phoneAccounts);
        actions.put("reset_password", this::resetPassword);
        actions.put("bind_phone", this::bindPhone);
        actions.put("real_name", this::realName);
        actions.put("order", this::order);
        server.start();
        System.out.println("stand-in server on " + url());
    }

    public static synchronized StandInServer ensureStarted() throws IOException {
        if (running == null) {
            running = new StandInServer(PORT);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        ensureStarted();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The flags (0 nothing, 1 ask, 3 must) given to users without a phone and without a real name.
     */
    public synchronized void setAsk(int bindPhone, int realName) {
        askBindPhone = bindPhone;
        askRealName = realName;
    }

    /** The last verification code sent to the phone (what the player reads in the SMS). */
    public synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /** Adds an account, bound to the phone when one is given; returns its uid. */
    public synchronized long addAccount(String userName, String password, String phone) {
        Account account = create(userName, password);
        account.phone = phone;
        return account.uid;
    }

    private JSONObject user(Account account) {
        JSONObject user = new JSONObject();
        user.put("uid", account.uid);
        user.put("userName", account.userName);
        user.put("accessToken", account.token);
        user.put("last_login_time", String.valueOf(account.lastLogin));
        user.put("phoneFlag", account.phone == null ? askBindPhone : 0);
        user.put("idCardFlag", account.realName == null ? askRealName : 0);
        user.put("idcard_status", account.realName == null ? 0 : 1);
        if (account.realName != null) {
            JSONObject info = new JSONObject();
            info.put("real_name", account.realName);
            info.put("card_no", account.idCard);
            user.put("idcard_info", info);
        }
        return user;
    }

    private JSONObject loggedIn(Account account) {
        account.token = UUID.randomUUID().toString();
        account.lastLogin = System.currentTimeMillis();
        JSONObject data = user(account);
        data.put("msg", "登录成功");
        return data;
    }

    /** Decrypts what RSAUtil encrypted. */
    public static String decrypt(String secret) throws Refusal {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(secret)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(103, "密码格式错误");
        }
    }

    private String randomText(String alphabet, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return text.toString();
    }

    private Account create(String userName, String password) {
        Account account = new Account();
        account.uid = nextUid++;
        account.userName = userName;
        account.password = password;
        accounts.put(userName, account);
        return account;
    }

    private Account signedIn(Map<String, String> form) throws Refusal {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.uid).equals(form.get("uid"))) {
                if (account.token != null && account.token.equals(form.get("token"))) {
                    return account;
                }
                break;
            }
        }
        throw new Refusal(101, "登录已失效，请重新登录");
    }

    private void checkCode(String phone, String code) throws Refusal {
        Code sent = codes.get(phone);
        if (sent == null || sent.expires < System.currentTimeMillis() || !sent.code.equals(code)) {
            throw new Refusal(1001, "验证码错误或已过期");
        }
    }

    private List<Account> ofPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                list.add(account);
            }
        }
        list.sort((a, b) -> Long.compare(a.uid, b.uid));
        return list;
    }

    private JSONObject userList(List<Account> list) {
        List<JSONObject> users = new ArrayList<>();
        for (Account account : list) {
            users.add(user(account));
        }
        JSONObject data = new JSONObject();
        data.put("uid", 0);
        data.put("userList", users);
        return data;
    }

    private synchronized JSONObject randAccount(Map<String, String> form) {
        String name;
        do {
            name = "xs" + randomText("abcdefghijkmnpqrstuvwxyz23456789", 8);
        } while (accounts.containsKey(name));
        JSONObject data = new JSONObject();
        data.put("account", name);
        data.put("password", randomText("abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8));
        return data;
    }

    private synchronized JSONObject quickRegister(Map<String, String> form) throws Refusal {
        String name = require(form, "account");
        if (accounts.containsKey(name)) {
            throw new Refusal(102, "账号已存在");
        }
        JSONObject data = loggedIn(create(name, decrypt(require(form, "password"))));
        data.put("msg", "注册成功");
        return data;
    }

    private synchronized JSONObject login(Map<String, String> form) throws Refusal {
        Account account = accounts.get(require(form, "account"));
        if (account == null || !account.password.equals(decrypt(require(form, "password")))) {
            throw new Refusal(100, "账号或密码错误");
        }
        return loggedIn(account);
    }

    private synchronized JSONObject autoLogin(Map<String, String> form) throws Refusal {
        return loggedIn(signedIn(form));
    }

    private synchronized JSONObject sendCode(Map<String, String> form) throws Refusal {
        String phone = require(form, "phone");
        String code = randomText("0123456789", 6);
        codes.put(phone, new Code(code, System.currentTimeMillis() + CODE_MILLIS));
        System.out.println("[SMS stand-in] code for " + phone + ": " + code);
        JSONObject data = new JSONObject();
        data.put("msg", "验证码已发送");
        return data;
    }

    private synchronized JSONObject phoneLogin(Map<String, String> form) throws Refusal {
        String phone = require(form, "phone");
        checkCode(phone, form.get("code"));
        List<Account> list = ofPhone(phone);
        if (list.size() > 1) {
            JSONObject data = userList(list);
            data.put("msg", "请选择要登录的账号");
            return data;
        }
        Account account = list.isEmpty() ? accounts.get(phone) : list.get(0);
        if (account == null) {
            account = create(phone, randomText("abcdefghijkmnpqrstuvwxyz23456789", 12));
            account.phone = phone;
        }
        return loggedIn(account);
    }

    private synchronized JSONObject phoneSelectLogin(Map<String, String> form) throws Refusal {
        String phone = require(form, "phone");
        checkCode(phone, form.get("code"));
        for (Account account : ofPhone(phone)) {
            if (String.valueOf(account.uid).equals(form.get("uid"))) {
                return loggedIn(account);
            }
        }
        throw new Refusal(104, "该账号未绑定此手机号");
    }

    private synchronized JSONObject phoneAccounts(Map<String, String> form) throws Refusal {
        String phone = require(form, "phone");
        checkCode(phone, form.get("code"));
        List<Account> list = ofPhone(phone);
        JSONObject data = userList(list);
        data.put("msg", list.isEmpty() ? "该手机号未绑定账号" : "请选择账号");
        return data;
    }

    private synchronized JSONObject resetPassword(Map<String, String> form) throws Refusal {
        String phone = require(form, "phone");
        checkCode(phone, form.get("code"));
        for (Account account : ofPhone(phone)) {
            if (String.valueOf(account.uid).equals(form.get("uid"))) {
                account.password = decrypt(require(form, "password"));
                account.token = null;
                JSONObject data = new JSONObject();
                data.put("msg", "密码已重置");
                return data;
            }
        }
        throw new Refusal(104, "该账号未绑定此手机号");
    }

    private synchronized JSONObject bindPhone(Map<String, String> form) throws Refusal {
        Account account = signedIn(form);
        String phone = require(form, "phone");
        checkCode(phone, form.get("code"));
        account.phone = phone;
        JSONObject data = user(account);
        data.put("msg", "绑定成功");
        return data;
    }

    private synchronized JSONObject realName(Map<String, String> form) throws Refusal {
        Account account = signedIn(form);
        account.realName = require(form, "real_name");
        account.idCard = require(form, "id_card");
        JSONObject data = user(account);
        data.put("msg", "实名认证成功");
        return data;
    }

    private synchronized JSONObject order(Map<String, String> form) throws Refusal {
        signedIn(form);
        require(form, "cp_order_id");
        throw new Refusal(3001, "订单未支付");
    }

    private synchronized JSONObject suid(Map<String, String> form) throws Refusal {
        String device = require(form, "device_id");
        String suid = suids.get(device);
        if (suid == null) {
            suid = UUID.randomUUID().toString().replace("-", "");
            suids.put(device, suid);
        }
        JSONObject data = new JSONObject();
        data.put("suid", suid);
        return data;
    }

    private synchronized JSONObject reports(Map<String, String> form) throws Refusal {
        reports.addAll(JSONArray.parseArray(require(form, "records"), JSONObject.class));
        return new JSONObject();
    }

    /** The analytics records that the report host has received, oldest first. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    static String require(Map<String, String> form, String key) throws Refusal {
        String value = form.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "缺少参数 " + key);
        }
        return value;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Action action = actions.get(path.substring(path.lastIndexOf('/') + 1));
        JSONObject reply = new JSONObject();
        try {
            if (action == null) {
                throw new Refusal(404, "未知请求 " + path);
            }
            JSONObject data = action.handle(parseForm(readBody(exchange.getRequestBody())));
            reply.put("code", 0);
            reply.put("msg", data.containsKey("msg") ? data.remove("msg") : "成功");
            reply.put("data", data);
        } catch (Refusal refusal) {
            reply.put("code", refusal.code);
            reply.put("msg", refusal.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", 500);
            reply.put("msg", "服务器错误 " + e);
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
