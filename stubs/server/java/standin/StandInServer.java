// Stand-in for the app's servers (cust-app API, agent gateway, OCR token service), written for this project from the app's callers.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Answers the app's paths on a loopback port; state in memory, lists and seed accounts from data.json. */
public class StandInServer {
    private static final List<String> STEPS = List.of("NONE", "FACE", "BINDPOS", "CUSTOMER", "TRUE");
    private static final Set<String> SESSION = Set.of("queryAuthStepByMobile", "getCustomerInfoByPhone", "uploadImg",
            "sendImg", "idCardAuth", "getFaceTokenSdk", "bind", "getSettleVerifyCode", "submitCommit", "getSectors",
            "getBanks", "getProvince", "getCity", "getArea", "getBranchBanks");

    static class Account {
        String mobile, username, password, name, customerNo, step, legalPerson, identityNo, tusn;
        Map<String, byte[]> uploads = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        Map<String, String> merchant;
    }

    static class Region {
        String code, name;
        List<Region> children;
    }

    static class Branch {
        String head, city, bank_code, bank_name;
    }

    static class Data {
        String rsaKey;
        Map<String, String> ocr, version, sectors;
        List<Account> accounts, agents;
        List<Map<String, String>> banks;
        List<Region> provinces;
        List<Branch> branches;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final HttpServer http;
    private final Map<String, Account> merchants = new HashMap<>(), agents = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>(), bizTokens = new HashMap<>();
    private final Map<String, String> regCodes = new HashMap<>(), settleCodes = new HashMap<>(), lastSms = new HashMap<>();
    private final List<String> ocrTokens = new ArrayList<>();
    private int imageCount;

    private StandInServer() throws IOException {
        data = gson.fromJson(readData(), Data.class);
        for (Account a : data.accounts) {
            a.password = encode(a.password);
            merchants.put(a.mobile, a);
        }
        for (Account a : data.agents) {
            a.password = encode(a.password);
            agents.put(a.username, a);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        log("listening on 127.0.0.1:" + port());
    }

    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code "sent" by SMS to this mobile (registration or settlement), or null. */
    public synchronized String smsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** Sets the latest version that checkVersions answers. */
    public synchronized void latestVersion(String v) {
        data.version.put("latest", v);
    }

    /** Sets a merchant's verification step, as the back office would. */
    public synchronized void step(String mobile, String step) {
        merchants.get(mobile).step = step;
    }

    /** data.json from the system property standin.data, else stubs/server/data.json under the working directory. */
    private static String readData() throws IOException {
        return Files.readString(Paths.get(System.getProperty("standin.data", "stubs/server/data.json")));
    }

    private static void log(String s) {
        System.out.println("[stand-in server] " + s);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Req r = new Req(ex);
            log(ex.getRequestMethod() + " " + r.path);
            answer = route(r);
        } catch (RuntimeException e) {
            answer = fail("1000", "请求有误：" + e.getMessage());
        }
        byte[] out = (answer == null ? "{\"code\":\"404\",\"message\":\"no such path\"}" : gson.toJson(answer)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(Req r) {
        switch (r.path) {
            case "/oauth/2.0/token": return ocrToken(r);
            case "/rest/2.0/ocr/v1/idcard":
            case "/rest/2.0/ocr/v1/bankcard": return ocr(r);
            case "/agent-gateway/login": return login(agents.get(r.p("username")), r.p("password"));
        }
        if (!r.path.startsWith("/cust-app/")) return null;
        String name = r.path.substring("/cust-app/".length());
        String token = String.valueOf(r.ex.getRequestHeaders().getFirst("token"));
        Account a = tokens.get(token);
        switch (name) {
            case "getVerifyCode":
                return merchants.containsKey(r.p("mobile")) ? fail("1000", "该手机号已注册") : sendCode(regCodes, r.p("mobile"), "注册");
            case "beginReg": return register(r);
            case "applogin": return login(merchants.get(r.p("mobile")), r.p("password"));
            case "logout": return tokens.remove(token) != null ? ok("已退出登录") : expired();
            case "appVersion/checkVersions": return checkVersion(r.ex.getRequestHeaders().getFirst("appVersion"));
            case "faceAuthentication": return faceAuth(r);
        }
        if (!SESSION.contains(name)) return null;
        if (a == null || a.username != null) return expired();
        switch (name) {
            case "queryAuthStepByMobile": return ok(a.step);
            case "getCustomerInfoByPhone": return customerInfo(a);
            case "uploadImg": return upload(a, r);
            case "sendImg": return sendImg(a, r);
            case "idCardAuth": return idCardAuth(a, r);
            case "getFaceTokenSdk": return faceToken(a, r);
            case "bind": return bind(a, r.p("tusn").trim());
            case "getSettleVerifyCode": return sendCode(settleCodes, r.p("mobile"), "结算卡");
            case "submitCommit": return submit(a, r);
            case "getSectors": return ok(data.sectors);
            case "getBanks": return ok(data.banks);
            case "getProvince": return ok(names(data.provinces));
            case "getCity": return ok(names(children(data.provinces, r.p("provinceCode"))));
            case "getArea": return ok(names(children(children(data.provinces, r.p("provinceCode")), r.p("cityCode"))));
            case "getBranchBanks": return ok(data.branches.stream().filter(b -> b.head.equals(r.p("headBankCode")) && b.city.equals(r.p("areaCode")))
                    .map(b -> Map.of("bank_code", b.bank_code, "bank_name", b.bank_name)).collect(Collectors.toList()));
            default: return null;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object object) {
        return map("code", "200", "message", "成功", "object", object);
    }

    private static Map<String, Object> fail(String failCode, String message) {
        return map("code", failCode.equals("1001") ? "1001" : "500", "failCode", failCode, "message", message);
    }

    private static Map<String, Object> expired() {
        return fail("1001", "登录已失效，请重新登录");
    }

    private String newToken() {
        return new BigInteger(128, random).toString(16);
    }

    /** Raw RSA with the app's public key, as the app's "RSA" cipher gives on Android: deterministic. */
    private String encode(String s) {
        try {
            RSAPublicKey k = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(data.rsaKey)));
            BigInteger m = new BigInteger(1, s.getBytes(UTF_8));
            if (m.compareTo(k.getModulus()) >= 0) return null;
            int len = (k.getModulus().bitLength() + 7) / 8;
            byte[] c = m.modPow(k.getPublicExponent(), k.getModulus()).toByteArray(), out = new byte[len];
            int n = Math.min(c.length, len);
            System.arraycopy(c, c.length - n, out, len - n, n);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object sendCode(Map<String, String> codes, String mobile, String purpose) {
        if (!mobile.matches("1\\d{10}")) return fail("1000", "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        lastSms.put(mobile, code);
        log("SMS to " + mobile + ": " + purpose + "验证码 " + code);
        return ok("验证码已发送");
    }

    private static boolean useCode(Map<String, String> codes, String mobile, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile)) && codes.remove(mobile) != null;
    }

    private Object register(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) return fail("1000", "手机号格式不正确");
        if (merchants.containsKey(mobile)) return fail("1000", "该手机号已注册");
        if (r.p("password").isEmpty()) return fail("1000", "请输入密码");
        if (!useCode(regCodes, mobile, r.p("verifyCode"))) return fail("1000", "验证码错误");
        Account a = new Account();
        a.mobile = mobile;
        a.password = r.p("password");
        a.name = "";
        a.customerNo = "M" + mobile;
        a.step = "NONE";
        merchants.put(mobile, a);
        return ok("注册成功");
    }

    private Object login(Account a, String sent) {
        if (a == null || sent.isEmpty() || !sent.equals(a.password))
            return fail("1000", "账号或密码错误");
        String token = newToken();
        tokens.put(token, a);
        return ok(map("token", token, "customerName", a.name, "customerNo", a.customerNo, "phoneNo", a.mobile, "status", a.step));
    }

    private Object checkVersion(String current) {
        String latest = data.version.get("latest");
        String[] x = latest.split("\\D+"), y = String.valueOf(current).split("\\D+");
        int d = 0;
        for (int i = 0; d == 0 && i < Math.max(x.length, y.length); i++) d = Integer.compare(num(x, i), num(y, i));
        Map<String, Object> o = new LinkedHashMap<>(data.version);
        o.put("up_flag", d > 0 ? "TRUE" : "FALSE");
        return ok(o);
    }

    private static int num(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    private Object customerInfo(Account a) {
        return ok(map("bindStatus", a.tusn == null ? null : "TRUE",
                "info", a.identityNo == null ? null : map("legalPerson", a.legalPerson, "identityNo", a.identityNo)));
    }

    private Object upload(Account a, Req r) {
        List<byte[]> images = new ArrayList<>(r.files);
        String file = r.p("file");
        if (!file.isEmpty()) images.add(Base64.getMimeDecoder().decode(file.substring(file.indexOf(',') + 1)));
        if (images.isEmpty() || images.stream().anyMatch(b -> b.length == 0)) return fail("1000", "未收到图片");
        List<String> ids = new ArrayList<>();
        for (byte[] b : images) {
            String id = "IMG" + (++imageCount);
            a.uploads.put(id, b);
            ids.add(id);
        }
        return ok(ids.size() == 1 ? ids.get(0) : ids);
    }

    private Object sendImg(Account a, Req r) {
        String type = r.p("fileType"), id = r.p("fileContent");
        if (!List.of("1", "2", "3", "4").contains(type)) return fail("1000", "文件类型有误");
        if (!a.uploads.containsKey(id)) return fail("1000", "图片未上传，请重新选择");
        a.files.put(type, id);
        return ok(id);
    }

    private Object idCardAuth(Account a, Req r) {
        String no = r.p("userIdCardNo").toUpperCase(), name = r.p("userName").trim();
        if (STEPS.indexOf(a.step) > 1) return fail("1000", "身份信息已认证");
        if (!a.files.containsKey("1") || !a.files.containsKey("2")) return fail("1000", "请上传身份证正反面照片");
        if (name.isEmpty()) return fail("1000", "请输入姓名");
        if (!validId(no)) return fail("1000", "身份证号码有误");
        if (r.p("startTime").isEmpty() || r.p("endTime").isEmpty()) return fail("1000", "请填写证件有效期");
        a.legalPerson = name;
        a.identityNo = no;
        a.name = name;
        a.step = "FACE";
        return ok("身份认证成功");
    }

    /** GB 11643: 6-digit area, birth date, 3-digit sequence, check character over weights 2^(17-i) mod 11. */
    static boolean validId(String no) {
        if (!no.matches("\\d{17}[\\dX]")) return false;
        try {
            if (LocalDate.parse(no.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now())) return false;
        } catch (RuntimeException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    private Object faceToken(Account a, Req r) {
        if (a.identityNo == null) return fail("1000", "请先完成身份认证");
        if (!a.legalPerson.equals(r.p("userName")) || !a.identityNo.equalsIgnoreCase(r.p("userIdCardNo")))
            return fail("1000", "身份信息不一致");
        String t = newToken();
        bizTokens.put(t, a);
        return ok(Map.of("bizToken", t));
    }

    /** Authorised by the biz token from getFaceTokenSdk, used once; moves FACE on to BINDPOS. */
    private Object faceAuth(Req r) {
        if (r.p("faceInfo").isEmpty()) return fail("1000", "未收到人脸数据");
        Account a = bizTokens.remove(r.p("token"));
        if (a == null) return fail("1000", "人脸认证令牌无效，请重新认证");
        if (a.step.equals("FACE")) a.step = "BINDPOS";
        return ok("人脸认证通过");
    }

    private Object bind(Account a, String sn) {
        if (STEPS.indexOf(a.step) < 2) return fail("1000", "请先完成人脸认证");
        if (!sn.matches("[A-Za-z0-9-]+")) return fail("1000", "机具序列号有误");
        for (Account o : merchants.values()) if (o != a && sn.equals(o.tusn)) return fail("1000", "该机具已被绑定");
        a.tusn = sn;
        if (a.step.equals("BINDPOS")) a.step = "CUSTOMER";
        return ok("绑定成功");
    }

    private Object submit(Account a, Req r) {
        if (!a.step.equals("CUSTOMER")) return fail("1000", a.step.equals("TRUE") ? "资料已提交" : "请先完成前面的认证步骤");
        for (String k : List.of("mobile", "verifyCode", "bankCardFront", "bankCardNo", "bankCodeNo", "sectorCode",
                "mercAddress", "provinceCode", "cityCode", "areaCode"))
            if (r.p(k).isEmpty()) return fail("1000", "资料不完整：" + k);
        String card = r.p("bankCardFront");
        if (!card.equals(a.files.get("4")) && !card.equals(a.files.get("3"))) return fail("1000", "请上传银行卡照片");
        if (!r.p("bankCardNo").matches("\\d{12,19}")) return fail("1000", "银行卡号有误");
        if (!data.sectors.containsKey(r.p("sectorCode"))) return fail("1000", "行业有误");
        if (data.branches.stream().noneMatch(b -> b.bank_code.equals(r.p("bankCodeNo")))) return fail("1000", "开户支行有误");
        if (!useCode(settleCodes, r.p("mobile"), r.p("verifyCode"))) return fail("1000", "验证码错误");
        a.merchant = new HashMap<>(r.params);
        a.step = "TRUE";
        return ok("提交成功");
    }

    private static List<Region> children(List<Region> list, String code) {
        return list.stream().filter(x -> x.code.equals(code) && x.children != null).findFirst()
                .map(x -> x.children).orElse(Collections.emptyList());
    }

    private static List<Map<String, String>> names(List<Region> list) {
        return list.stream().map(x -> Map.of("code", x.code, "name", x.name)).collect(Collectors.toList());
    }

    private Object ocrToken(Req r) {
        if (!r.p("grant_type").equals("client_credentials"))
            return map("error", "unsupported_grant_type", "error_description", "unsupported grant type");
        if (!data.ocr.get("clientId").equals(r.p("client_id")) || !data.ocr.get("clientSecret").equals(r.p("client_secret")))
            return map("error", "invalid_client", "error_description", "unknown client id or secret");
        String t = newToken();
        // Tokens stay in ocrTokens and are accepted for as long as the process runs, whatever
        // expires_in says. The public OCR token service lets a token lapse after that many
        // seconds.
        ocrTokens.add(t);
        return map("access_token", t, "expires_in", 2592000);
    }

    /** Recognition is not rebuilt: a valid call answers an error, so the app's hand-entry path runs. */
    private Object ocr(Req r) {
        if (!ocrTokens.contains(r.p("access_token"))) return map("error_code", 110, "error_msg", "Access token invalid or no longer valid");
        if (r.p("image").isEmpty()) return map("error_code", 216101, "error_msg", "param image not exist");
        return map("error_code", 282000, "error_msg", "recognition is not provided by the stand-in server");
    }

    /** A request's parameters from the query, a form, a JSON object or a multipart body (files apart). */
    private static class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) return;
            if (type.contains("json")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet())
                    if (!e.getValue().isJsonNull())
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (type.contains("multipart")) {
                multipart(new String(body, ISO_8859_1), "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                form(new String(body, UTF_8));
            }
        }

        String p(String name) {
            return params.getOrDefault(name, "");
        }

        private void form(String s) {
            if (s == null) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }

        private void multipart(String body, String boundary) {
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : body.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find()) continue;
                byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) files.add(content);
                else params.put(m.group(1), new String(content, UTF_8));
            }
        }
    }
}
