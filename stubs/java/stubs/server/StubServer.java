/*
 * STAND-IN for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * every request of the app (see README) with the replies its screens read. It keeps the devices,
 * one-time codes, sessions and leave applications in memory, starting from stubs/data.json, and
 * prints each one-time code (the stand-in for the SMS).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String ENCASHMENT = "Pls try after encashment.";

    /** One installed app: its init pair, its user and OTP, then its session pair. */
    static class Device {
        String id, initIv, initKey, initHash, userHash, otp, sessionIv, sessionKey;
        JSONObject employee;
    }

    public final Properties settings;
    public final JSONObject data;
    public final HttpServer http;
    public final String base;
    public final List<Device> devices = new ArrayList<>();
    public final List<JSONObject> applications = new ArrayList<>();
    public final Map<String, List<String>> coffTaken = new HashMap<>();
    public String lastOtp;
    final SecureRandom random = new SecureRandom();
    int nextApplication = 1;

    /** Port 0 takes a free port. */
    public StubServer(String settingsFile, String dataFile, int port) throws Exception {
        settings = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(settingsFile))) {
            settings.load(in);
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray seed = data.getJSONArray("applications");
        for (int i = 0; i < seed.length(); i++) {
            addApplication(new JSONObject(seed.getJSONObject(i).toString()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    void handle(HttpExchange exchange) {
        String reply;
        try {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            reply = answer(exchange.getRequestURI().getPath(), form).toString();
        } catch (Exception e) {
            reply = envelope("error", "The request could not be read: " + e.getMessage(), new JSONObject()).toString();
        }
        try {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> parseForm(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    JSONObject answer(String path, Map<String, String> form) throws Exception {
        if (path.equals("/init")) {
            return init(new JSONObject(form.get("DeviceInit")));
        }
        if (path.equals("/otp")) {
            return requestOtp(new JSONObject(form.get("DeviceLogin")));
        }
        if (path.equals("/verify")) {
            return verifyOtp(new JSONObject(form.get("VerifyOtp")));
        }
        // Every later request: one form field named after the request, and the user hash either
        // inside its JSON or (for a payload encrypted whole) as a field of its own.
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().equals("deviceHash")) {
                continue;
            }
            String hash = form.get("deviceHash");
            JSONObject body = null;
            if (hash == null) {
                body = new JSONObject(field.getValue());
                hash = body.optString("deviceHash");
            }
            Device device = bySession(hash);
            if (device == null) {
                return envelope("invalidate", "Your session has expired. Please register again.", new JSONObject());
            }
            if (body == null) {
                body = new JSONObject(decrypt(device.sessionIv, device.sessionKey, field.getValue()));
            } else {
                body = decryptFields(device, body);
            }
            if (!device.employee.getString("pen").equals(body.optString("pen_number"))) {
                return envelope("invalidate", "This device is registered for another PEN.", new JSONObject());
            }
            return request(field.getKey(), device, body);
        }
        return envelope("error", "Unknown request", new JSONObject());
    }

    JSONObject init(JSONObject body) throws Exception {
        Device device = new Device();
        device.id = decrypt(settings.getProperty("paramIv"), settings.getProperty("paramKey"), body.getString("deviceid"));
        device.initIv = token(16);
        device.initKey = token(32);
        device.initHash = token(24);
        devices.removeIf(d -> d.id.equals(device.id));
        devices.add(device);
        JSONObject initData = new JSONObject().put("initKey", device.initKey).put("initIv", device.initIv)
                .put("url", base + "/otp").put("initHash", device.initHash);
        JSONObject reply = envelope("success", null, new JSONObject());
        reply.getJSONObject("response").put("initData", initData);
        return reply;
    }

    JSONObject requestOtp(JSONObject body) throws Exception {
        Device device = null;
        for (Device d : devices) {
            if (d.initHash.equals(body.optString("initHash"))) {
                device = d;
            }
        }
        if (device == null) {
            return envelope("invalidate", "Please restart the registration.", new JSONObject());
        }
        String pen = decrypt(device.initIv, device.initKey, body.getString("pen_number"));
        String mobile = decrypt(device.initIv, device.initKey, body.getString("mobNum"));
        if (!device.id.equals(decrypt(device.initIv, device.initKey, body.getString("deviceID")))) {
            return envelope("invalidate", "Please restart the registration.", new JSONObject());
        }
        JSONObject employee = employee(pen);
        if (employee == null || !employee.getString("mobile").equals(mobile)) {
            return envelope("error", "The PEN and mobile number are not registered.", new JSONObject());
        }
        device.employee = employee;
        device.otp = String.valueOf(100000 + random.nextInt(900000));
        device.userHash = token(24);
        lastOtp = device.otp;
        System.out.println("OTP for PEN " + pen + " (mobile " + mobile + "): " + device.otp);
        return envelope("success", null, new JSONObject().put("userHash", device.userHash).put("url", base + "/verify"));
    }

    JSONObject verifyOtp(JSONObject body) throws Exception {
        Device device = null;
        for (Device d : devices) {
            if (d.userHash != null && d.userHash.equals(body.optString("deviceHash"))) {
                device = d;
            }
        }
        if (device == null || device.otp == null) {
            return envelope("invalidate", "Please restart the registration.", new JSONObject());
        }
        // The app derives the pair from the code it was sent; only the right code decrypts.
        String key = md5(device.otp);
        String iv = md5(key).substring(0, 16);
        String otp;
        try {
            otp = decrypt(iv, key, body.getString("otpNum"));
        } catch (Exception e) {
            otp = null;
        }
        if (!device.otp.equals(otp) || !device.employee.getString("pen").equals(decrypt(iv, key, body.getString("pen_number")))) {
            return envelope("error", "The OTP is not valid.", new JSONObject());
        }
        device.otp = null;
        device.sessionIv = token(16);
        device.sessionKey = token(32);
        return envelope("success", null, new JSONObject().put("sessionKey", device.sessionKey)
                .put("sessionIv", device.sessionIv).put("url", base + "/api"));
    }

    JSONObject request(String name, Device device, JSONObject body) throws Exception {
        String pen = device.employee.getString("pen");
        switch (name) {
            case "leaveDetails":
                return envelope("success", null, dashboard(pen));
            case "logOut":
                device.sessionIv = device.sessionKey = null;
                return envelope("success", null, new JSONObject());
            case "ReptOffice":
            case "OdReptOffice":
            case "coffReptOffice":
                return envelope("success", null, designations(device.employee, body.getString("officeType")));
            case "dateValidation":
            case "outsideDutyDateCheck":
                return dayCount(pen, body, name.equals("outsideDutyDateCheck") ? "NULL" : "null");
            case "savLevDetails":
                return apply(pen, body.getString("leaveType"), body, "Pending");
            case "outsideDutyInsert":
                return apply(pen, "08", body, "Pending");
            case "CoffInsert":
                return compensatory(pen, body);
            case "cancel_leave":
                return cancel(pen, body.getString("leave_id"));
            case "fetchLevEx":
                return extensionDetails(pen, body.getString("levAppNo"));
            case "leavExtension":
                return extend(pen, body);
            case "leave_join":
                return join(pen, body);
            case "oneYearleaveDetails":
                return history(pen, body.getString("year"));
            case "compensatoryStatusCk":
                return envelope("success", null, new JSONObject().put("comp_status", coffStatus(pen)));
            case "SalSlip":
                return envelope("success", null, new JSONObject().put("Sal_Slip", salarySlip(device.employee, body.getString("month"), body.getString("year"))));
            default:
                return envelope("error", "Unknown request " + name, new JSONObject());
        }
    }

    // ---- leave ----

    JSONObject dashboard(String pen) throws JSONException {
        JSONObject employee = employee(pen);
        JSONObject out = new JSONObject().put("empname", employee.getString("name")).put("empid", employee.getString("empid"));
        JSONArray types = new JSONArray();
        JSONArray balances = new JSONArray();
        JSONArray leaveTypes = data.getJSONArray("leave_types");
        for (int i = 0; i < leaveTypes.length(); i++) {
            JSONObject type = leaveTypes.getJSONObject(i);
            types.put(new JSONObject().put("abbr", type.getString("abbr")).put("description", type.getString("description"))
                    .put("leavecd", type.getString("leavecd")));
            if (type.has("balance")) {
                balances.put(new JSONObject().put("leave", type.getString("balance"))
                        .put("noofdays", format(balance(pen, type.getString("leavecd")))));
            }
        }
        JSONArray past = new JSONArray(), upcoming = new JSONArray(), extension = new JSONArray(), join = new JSONArray();
        LocalDate today = LocalDate.now();
        for (JSONObject app : mine(pen)) {
            JSONObject row = row(app);
            past.put(row);
            boolean open = !app.getString("status").equals("Cancelled");
            if (open && date(app.getString("from")).isAfter(today)) {
                upcoming.put(row);
            }
            if (open && !app.optBoolean("extended") && !app.optBoolean("joined") && !restricted(app.getString("leavecd"))) {
                extension.put(row);
            }
            if (open && !app.optBoolean("joined") && date(app.getString("to")).isBefore(today)) {
                join.put(new JSONObject(row.toString()).put("joining_date", date(app.getString("to")).plusDays(1).format(DATE)));
            }
        }
        return out.put("leave_details", types).put("leave_balance", balances).put("past_details", past)
                .put("upcoming_details", upcoming).put("extension_details", extension).put("leavJoinStatus", join);
    }

    JSONObject row(JSONObject app) throws JSONException {
        JSONObject type = leaveType(app.getString("leavecd"));
        return new JSONObject().put("leavetype", type.getString("description")).put("abbr", type.getString("abbr"))
                .put("fromdate", app.getString("from")).put("todate", app.getString("to"))
                .put("approve", app.getString("status")).put("applnno", app.getString("applnno"));
    }

    /** "Same office" (0) lists the user's office, "controlling office" (1) the office above it. */
    JSONObject designations(JSONObject user, String officeType) throws JSONException {
        String office = officeType.equals("1") ? data.getJSONObject("controlling").getString(user.getString("office")) : user.getString("office");
        JSONObject out = new JSONObject();
        JSONArray employees = data.getJSONArray("employees");
        for (int i = 0; i < employees.length(); i++) {
            JSONObject e = employees.getJSONObject(i);
            if (e.getString("office").equals(office) && !e.getString("pen").equals(user.getString("pen"))) {
                if (!out.has(e.getString("designation"))) {
                    out.put(e.getString("designation"), new JSONArray());
                }
                out.getJSONArray(e.getString("designation")).put(new JSONObject().put(" desigid ", e.getString("desigid"))
                        .put(" name ", e.getString("name")).put(" empcd ", e.opt("empid")));
            }
        }
        return out;
    }

    /**
     * NoOfDays = "x~days~notice~prefix~suffix": working days of the range (Sundays and holidays
     * left out, half a day off for an afternoon start or a forenoon end), the holidays right
     * before and after it, and a notice when the leave's balance is short.
     */
    JSONObject dayCount(String pen, JSONObject body, String none) throws JSONException {
        LocalDate from = date(body.getString("frmDt")), to = date(body.getString("toDt"));
        if (to.isBefore(from)) {
            return envelope("Failed", "The end date is before the start date.", new JSONObject());
        }
        double days = days(from, to, body.getString("frmStatus"), body.getString("toStatus"));
        String notice = none;
        String type = body.optString("leaveType");
        if (leaveType(type) != null && leaveType(type).has("balance") && days > balance(pen, type)) {
            notice = "Your " + leaveType(type).getString("description") + " balance is " + format(balance(pen, type))
                    + " day(s); this application needs " + format(days) + ".";
        }
        return envelope("success", null, new JSONObject().put("NoOfDays", "x~" + format(days) + "~" + notice + "~"
                + holidaysNext(from, -1, none) + "~" + holidaysNext(to, 1, none)));
    }

    JSONObject apply(String pen, String leavecd, JSONObject body, String status) throws JSONException {
        LocalDate from = date(body.getString("frmDt")), to = date(body.getString("toDt"));
        double days = days(from, to, body.optString("frmStatus", "FL"), body.optString("toStatus", "FL"));
        if (leaveType(leavecd) == null) {
            return envelope("error", "Unknown leave type.", new JSONObject());
        }
        if (to.isBefore(from) || days <= 0) {
            return envelope("Failed", "The leave period has no working day.", new JSONObject());
        }
        if (leaveType(leavecd).has("balance") && days > balance(pen, leavecd)) {
            return envelope("warning", "Your balance is not enough for " + format(days) + " day(s).", new JSONObject());
        }
        addApplication(new JSONObject().put("pen", pen).put("leavecd", leavecd).put("from", body.getString("frmDt"))
                .put("to", body.getString("toDt")).put("days", format(days)).put("status", status));
        return envelope("success", null, dashboard(pen));
    }

    JSONObject compensatory(String pen, JSONObject body) throws JSONException {
        JSONArray claimed = body.getJSONArray("coff_holidaysworked");
        if (claimed.length() == 0) {
            return envelope("warning", "Please tick the days worked that you claim.", new JSONObject());
        }
        for (int i = 0; i < claimed.length(); i++) {
            coffTaken.computeIfAbsent(pen, p -> new ArrayList<>()).add(claimed.getJSONObject(i).getString("date"));
        }
        return apply(pen, "07", body, "Pending");
    }

    JSONObject cancel(String pen, String applnno) throws JSONException {
        JSONObject app = application(pen, applnno);
        if (app == null || !date(app.getString("from")).isAfter(LocalDate.now()) || app.getString("status").equals("Cancelled")) {
            return envelope("Failed", "Only upcoming leave can be cancelled.", new JSONObject());
        }
        app.put("status", "Cancelled");
        return envelope("success", null, dashboard(pen));
    }

    JSONObject extensionDetails(String pen, String applnno) throws JSONException {
        JSONObject app = application(pen, applnno);
        JSONArray details = new JSONArray();
        if (app != null && !app.optBoolean("extended")) {
            details.put(new JSONObject().put("to_char", date(app.getString("to")).plusDays(1).format(DATE)));
        }
        return envelope("success", null, new JSONObject().put("extension_det", details));
    }

    /** leave_id carries the leave type chosen for the extension. */
    JSONObject extend(String pen, JSONObject body) throws JSONException {
        JSONObject app = application(pen, body.getString("levAppNo"));
        if (app == null || app.optBoolean("extended")) {
            return envelope("Failed", "This leave cannot be extended.", new JSONObject());
        }
        JSONObject reply = apply(pen, body.getString("leave_id"), body, "Pending");
        if (reply.getJSONObject("response").getJSONObject("operation").getString("status").equals("success")) {
            app.put("extended", true);
            reply = envelope("success", null, dashboard(pen));
        }
        return reply;
    }

    JSONObject join(String pen, JSONObject body) throws JSONException {
        JSONObject app = application(pen, body.getString("levAppNo"));
        if (app == null || app.optBoolean("joined")) {
            return envelope("Failed", "No joining report is due for this leave.", new JSONObject());
        }
        app.put("joined", true).put("joinDate", body.getString("join_date")).put("joinReport", body.optString("pdfDoc").length() > 0);
        return envelope("success", null, dashboard(pen));
    }

    JSONObject history(String pen, String year) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject app : mine(pen)) {
            if (String.valueOf(date(app.getString("from")).getYear()).equals(year)) {
                rows.put(row(app));
            }
        }
        return envelope("success", null, new JSONObject().put("oneYrLeav_details", rows));
    }

    JSONArray coffStatus(String pen) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray worked = data.getJSONObject("holidays_worked").optJSONArray(pen);
        List<String> taken = coffTaken.getOrDefault(pen, new ArrayList<>());
        for (int i = 0; worked != null && i < worked.length(); i++) {
            String day = worked.getJSONObject(i).getString("date");
            if (!taken.contains(day)) {
                out.put(new JSONObject().put("date", day).put("hrs", worked.getJSONObject(i).getString("hrs"))
                        .put("cofftaken", "0").put("coff", "1").put("dt", day));
            }
        }
        return out;
    }

    // ---- salary ----

    /** Base64 of the slip's JSON for a month with a salary row, else the encashment message. */
    String salarySlip(JSONObject employee, String month, String year) throws JSONException {
        JSONObject salary = data.getJSONObject("salary");
        if (!contains(salary.getJSONArray("months"), month + "/" + year)) {
            return ENCASHMENT;
        }
        JSONObject pay = salary.getJSONObject("pay").getJSONObject(employee.getString("pen"));
        JSONObject earnings = new JSONObject(), deductions = new JSONObject();
        long gross = 0, cut = 0;
        for (String head : keys(pay)) {
            earnings.put(head, String.valueOf(pay.getLong(head)));
            gross += pay.getLong(head);
        }
        JSONObject rates = salary.getJSONObject("deductions");
        for (String head : keys(rates)) {
            long amount = Math.round(pay.getLong("Basic Pay") * rates.getDouble(head));
            deductions.put(head, String.valueOf(amount));
            cut += amount;
        }
        JSONObject slip = new JSONObject()
                .put("EmpBasicDetails", new JSONObject().put("Name", employee.getString("name")).put("PEN", employee.getString("pen"))
                        .put("Designation", employee.getString("designation")).put("Month", month + "/" + year))
                .put("Earnings", earnings).put("Deductions", deductions.length() > 0 ? deductions : null)
                .put("Salary Total", new JSONObject().put("Gross", String.valueOf(gross)).put("Deductions", String.valueOf(cut))
                        .put("Net", String.valueOf(gross - cut)));
        return Base64.getEncoder().encodeToString(slip.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    JSONObject envelope(String status, String message, JSONObject payload) {
        try {
            JSONObject operation = new JSONObject().put("status", status);
            if (message != null) {
                operation.put("error", new JSONObject().put("message", message));
            }
            return new JSONObject().put("response", new JSONObject()
                    .put("status", new JSONObject().put("versionCode", settings.getProperty("versionCode")))
                    .put("operation", operation).put("data", payload));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addApplication(JSONObject app) throws JSONException {
        app.put("applnno", String.format("LA%05d", nextApplication++));
        applications.add(app);
    }

    List<JSONObject> mine(String pen) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject app : applications) {
            if (app.getString("pen").equals(pen)) {
                out.add(0, app);
            }
        }
        return out;
    }

    JSONObject application(String pen, String applnno) throws JSONException {
        for (JSONObject app : mine(pen)) {
            if (app.getString("applnno").equals(applnno)) {
                return app;
            }
        }
        return null;
    }

    double balance(String pen, String leavecd) throws JSONException {
        double left = data.getJSONObject("opening_balance").optDouble(leavecd, 0);
        for (JSONObject app : mine(pen)) {
            if (app.getString("leavecd").equals(leavecd) && !app.getString("status").equals("Cancelled")) {
                left -= app.getDouble("days");
            }
        }
        return left;
    }

    double days(LocalDate from, LocalDate to, String fromStatus, String toStatus) throws JSONException {
        double days = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (!holiday(d)) {
                days++;
            }
        }
        if (days > 0 && fromStatus.equals("AN") && !holiday(from)) {
            days -= 0.5;
        }
        if (days > 0 && toStatus.equals("FN") && !holiday(to)) {
            days -= 0.5;
        }
        return days;
    }

    /** The holidays running on from the day next to edge (step -1 before it, +1 after it). */
    String holidaysNext(LocalDate edge, int step, String none) throws JSONException {
        List<String> found = new ArrayList<>();
        for (LocalDate d = edge.plusDays(step); holiday(d); d = d.plusDays(step)) {
            found.add(d.format(DATE));
        }
        return found.isEmpty() ? none : String.join(",", found);
    }

    boolean holiday(LocalDate day) throws JSONException {
        return day.getDayOfWeek().getValue() == 7 || contains(data.getJSONArray("holidays"), day.format(DATE));
    }

    static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    boolean restricted(String leavecd) {
        return leavecd.equals("07") || leavecd.equals("08") || leavecd.equals("09") || leavecd.equals("10");
    }

    JSONObject leaveType(String leavecd) throws JSONException {
        JSONArray types = data.getJSONArray("leave_types");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("leavecd").equals(leavecd)) {
                return types.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject employee(String pen) throws JSONException {
        JSONArray employees = data.getJSONArray("employees");
        for (int i = 0; i < employees.length(); i++) {
            if (employees.getJSONObject(i).getString("pen").equals(pen)) {
                return employees.getJSONObject(i);
            }
        }
        return null;
    }

    Device bySession(String hash) {
        for (Device d : devices) {
            if (hash != null && hash.equals(d.userHash) && d.sessionKey != null) {
                return d;
            }
        }
        return null;
    }

    /** Decrypts every field but the plain deviceHash. */
    JSONObject decryptFields(Device device, JSONObject body) throws Exception {
        JSONObject plain = new JSONObject();
        for (String key : keys(body)) {
            plain.put(key, key.equals("deviceHash") ? body.getString(key) : decrypt(device.sessionIv, device.sessionKey, body.getString(key)));
        }
        return plain;
    }

    static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    static LocalDate date(String text) {
        return LocalDate.parse(text.trim(), DATE);
    }

    static String format(double days) {
        return days == Math.rint(days) ? String.valueOf((long) days) : String.valueOf(days);
    }

    String token(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(random.nextInt(chars.length())));
        }
        return out.toString();
    }

    /** The app's field encryption: AES/CBC/PKCS5Padding, Base64 without line breaks. */
    static String decrypt(String iv, String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
