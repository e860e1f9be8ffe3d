// Stand-in for the vendor's cloud API, account/device/service/order routes (see the class comment).
package com.priteren.ai.hvacr.stubs;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the vendor's cloud (not rebuilt), second half: the routes of the account, device,
 * service and order screens, in memory, computed from what the app sent. Verification codes go to
 * an inbox that {@link #lastCode(String)} reads; billing is plain: a payment never completes here,
 * only test code may call {@link #setPaid(String, String)}. Calls other than register, codes,
 * password reset and dictionaries need a token that login issued (401 otherwise).
 */
public final class CloudAccounts {

    private static final Gson GSON = new Gson();
    private static final int TRIAL_DAYS = 7;
    private static final long DAY = 86400000L;

    private final CloudStandIn cloud;
    /** address + "/register" or "/password" -> the code sent there */
    private final Map<String, String> codes = new HashMap<>();
    private final List<Account> users = new ArrayList<>();
    /** Devices that exist (made by the factory): guid -> type name, as the gauge advertises it. */
    private final Map<String, String> catalog = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1;

    static class Account {
        String userName, phoneOrEmail;
        int industry;
        final List<Device> devices = new ArrayList<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
    }

    static class Device {
        long id;
        String guid, name, typeName, timeZone;
        /** service type code -> payStatus (1 bought, 0 never tried, -1 tried) */
        final Map<String, Integer> payStatus = new LinkedHashMap<>();
        long trialEnd;
    }

    private CloudAccounts(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    /** Adds the routes to the cloud stand-in. */
    public static CloudAccounts install(CloudStandIn cloud) {
        CloudAccounts accounts = new CloudAccounts(cloud);
        for (String path : new String[]{"api/user/code/email", "api/user/code/phone", "api/user/register",
                "api/user/password/find", "api/dict/list", "api/user/info", "api/user/account", "api/user/channel",
                "api/user/modify/email", "api/user/modify/phone", "api/device/guid/check", "api/device/guid/added",
                "api/device/add", "api/device/list", "api/device/delete", "api/service/list", "api/service/trial",
                "api/order/list", "pay/page", "api/firmware/info"}) {
            cloud.route(path, call -> {
                int[] status = {200};
                String text = accounts.answer(call.path, call.params, call.body, call.token(), status);
                return new CloudStandIn.Reply(status[0], text.getBytes(StandardCharsets.UTF_8));
            });
        }
        cloud.route("api/firmware/package", call -> accounts.firmwarePackage(call.params));
        return accounts;
    }

    /** device type code -> {version, description} and firmware file, as the vendor publishes them */
    private final Map<String, Object[]> firmware = new HashMap<>();

    /** Publishes a firmware file for a device type code. */
    public synchronized CloudAccounts offerFirmware(int deviceTypeCode, int version, String description, byte[] file) {
        firmware.put(String.valueOf(deviceTypeCode), new Object[]{version, description, file});
        return this;
    }

    /** HTTP 200 with the file, named by its version, when it is newer than the device's version; 204 when it is up to date. */
    private synchronized CloudStandIn.Reply firmwarePackage(Map<String, String> p) {
        Object[] f = firmware.get(p.get("deviceTypeCode"));
        int current = p.containsKey("version") ? Integer.parseInt(p.get("version")) : 0;
        if (f == null || (Integer) f[0] <= current) {
            return new CloudStandIn.Reply(204, new byte[0]);
        }
        CloudStandIn.Reply reply = new CloudStandIn.Reply(200, (byte[]) f[2]);
        reply.headers.put("Content-Disposition", "attachment; filename=" + f[0] + ".bin");
        return reply;
    }

    /** Makes a device known to the cloud, as the factory does; typeName begins with its model ("DMG", "ICT"). */
    public synchronized CloudAccounts addKnownDevice(String guid, String typeName) {
        catalog.put(guid, typeName);
        return this;
    }

    /** The last verification code sent to a phone number or e-mail address (its inbox). */
    public synchronized String lastCode(String address) {
        String password = codes.get(address + "/password");
        return password != null ? password : codes.get(address + "/register");
    }

    /** Test code only: the payment of a service completes (the stand-in itself never completes one). */
    public synchronized void setPaid(String guid, String serviceTypeCode) {
        for (Account a : users) {
            Device d = deviceOf(a, guid);
            if (d != null) {
                d.payStatus.put(serviceTypeCode, 1);
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderCode", "NO" + (1000 + a.orders.size()));
                order.put("deviceName", d.name);
                order.put("serviceTypeName", serviceName(serviceTypeCode));
                order.put("payFee", serviceFee(serviceTypeCode));
                order.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                a.orders.add(0, order);
            }
        }
    }

    private static String ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "success");
        m.put("data", data);
        return GSON.toJson(m);
    }

    private static String fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return GSON.toJson(m);
    }

    private static final String[][] SERVICES = {
            // code, name, fee (1/100), item
            {"BYJC", "Hold pressure test", "1999", "Timed hold pressure report"},
            {"LXSJJL", "Offline data record", "2999", "Records while the phone is away"},
            {"ZKJC", "Vacuum test", "999", "Vacuum decay report"},
            {"BJ", "Alarms", "1499", "Temperature alarms"}};

    private static String[] service(String code) {
        for (String[] s : SERVICES) {
            if (s[0].equals(code)) return s;
        }
        return new String[]{code, code, "0", code};
    }

    private static String serviceName(String code) {
        return service(code)[1];
    }

    private static int serviceFee(String code) {
        return Integer.parseInt(service(code)[2]);
    }

    /** Manifold gauges (DMG, MS) sell hold pressure, records and vacuum; thermometers (ICT) records and alarms. */
    private static List<String> servicesOf(String typeName) {
        String t = typeName.toUpperCase(Locale.ROOT);
        if (t.startsWith("DMG") || t.startsWith("MS")) return Arrays.asList("BYJC", "LXSJJL", "ZKJC");
        if (t.startsWith("ICT")) return Arrays.asList("LXSJJL", "BJ");
        return Collections.emptyList();
    }

    /** Code types for e-mail: 1 register, 2 password; for phone: 2 register, 3 password. */
    private static String purpose(boolean phone, String type) {
        if (phone) return "2".equals(type) ? "register" : "3".equals(type) ? "password" : null;
        return "1".equals(type) ? "register" : "2".equals(type) ? "password" : null;
    }

    /** Login (the start's route) knows accounts by user name and by phone or e-mail, both with the md5 password. */
    private void setPassword(Account a, String md5) {
        cloud.accounts.put(a.userName, md5);
        cloud.accounts.put(a.phoneOrEmail, md5);
    }

    private synchronized String answer(String path, Map<String, String> p, String body, String token, int[] status) {
        switch (path) {
            case "api/user/code/email":
            case "api/user/code/phone": {
                boolean phone = path.endsWith("phone");
                String address = p.get(phone ? "phone" : "email");
                String purpose = purpose(phone, p.get("type"));
                if (address == null || address.isEmpty() || purpose == null) return fail(1, "Bad request");
                if (purpose.equals("register") == (findAccount(address) != null)) {
                    return fail(2, purpose.equals("register") ? "Account already exists" : "No such account");
                }
                codes.put(address + "/" + purpose, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                return ok(null);
            }
            case "api/user/register": {
                String address = p.get("phoneOrEmail");
                if (!p.getOrDefault("verCode", "").equals(codes.get(address + "/register"))) return fail(3, "Wrong verification code");
                if (findAccount(p.get("userName")) != null || findAccount(address) != null) return fail(2, "Account already exists");
                Account a = new Account();
                a.userName = p.get("userName");
                a.phoneOrEmail = address;
                a.industry = p.containsKey("industry") ? Integer.parseInt(p.get("industry")) : 0;
                users.add(a);
                setPassword(a, p.get("accountPassword"));
                codes.remove(address + "/register");
                return ok(null);
            }
            case "api/user/password/find": {
                String address = p.get("userName");
                Account a = findAccount(address);
                if (a == null) return fail(2, "No such account");
                if (!p.getOrDefault("verCode", "").equals(codes.get(address + "/password"))) return fail(3, "Wrong verification code");
                setPassword(a, p.get("accountPassword"));
                codes.remove(address + "/password");
                return ok(null);
            }
            case "api/dict/list":
                if ("TIME_ZONE".equals(p.get("dataType"))) {
                    List<Map<String, Object>> zones = new ArrayList<>();
                    for (String id : new String[]{"UTC", "Europe/London", "Europe/Berlin", "America/New_York", "America/Los_Angeles", "Asia/Shanghai"}) {
                        Map<String, Object> z = new LinkedHashMap<>();
                        z.put("label", id); z.put("dataCode", id);
                        zones.add(z);
                    }
                    return ok(zones);
                }
                List<Map<String, Object>> industries = new ArrayList<>();
                String[] labels = {"Refrigeration", "Air conditioning", "Heat pumps", "Automotive"};
                for (int i = 0; i < labels.length; i++) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("label", labels[i]); d.put("dataValue", i + 1);
                    industries.add(d);
                }
                return ok(industries);
        }
        if (path.equals("api/firmware/info")) {
            Object[] f = firmware.get(p.get("deviceTypeCode"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("deviceTypeCode", p.get("deviceTypeCode"));
            data.put("latestVersionValue", f == null ? 0 : f[0]);
            data.put("versionDescrip", f == null ? "" : f[1]);
            return ok(data);
        }
        if (path.equals("pay/page")) {
            // the payment page: billing is plain, so it never takes a payment
            return "<html><body><p>Order of " + p.get("orderFee") + " for " + p.get("serviceTypeCodes")
                    + "</p><p>Online payment is not available.</p></body></html>";
        }
        // every other call needs a valid token
        Account a = token == null || !cloud.tokens.containsKey(token) ? null : accountOf(cloud.tokens.get(token));
        boolean needsToken = !(path.equals("api/service/list") && token == null);
        if (a == null && needsToken) {
            status[0] = 401;
            return fail(401, "Token expired");
        }
        switch (path) {
            case "api/user/info": {
                Map<String, Object> base = new LinkedHashMap<>();
                base.put("userName", a.userName);
                base.put(a.phoneOrEmail.contains("@") ? "email" : "phone", a.phoneOrEmail);
                Map<String, Object> profile = new LinkedHashMap<>();
                profile.put("industry", a.industry);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("baseAccount", base); data.put("userProfile", profile);
                return ok(data);
            }
            case "api/user/account":
                users.remove(a);
                cloud.accounts.remove(a.userName);
                cloud.accounts.remove(a.phoneOrEmail);
                cloud.tokens.values().removeIf(name -> name.equals(a.userName) || name.equals(a.phoneOrEmail));
                return ok(null);
            case "api/user/channel":
                return ok(null);
            case "api/user/modify/email":
            case "api/user/modify/phone": {
                boolean phone = path.endsWith("phone");
                String address = p.get(phone ? "phone" : "email");
                if (!a.phoneOrEmail.equals(address)) return fail(2, "Not the address of this account");
                if (!p.getOrDefault(phone ? "phoneCode" : "emailCode", "").equals(codes.get(address + "/password"))) return fail(3, "Wrong verification code");
                if (!p.getOrDefault("accountPassword", "").equalsIgnoreCase(cloud.accounts.get(a.userName))) return fail(4, "Wrong password");
                setPassword(a, p.get("newAccountPassword"));
                codes.remove(address + "/password");
                return ok(null);
            }
            case "api/device/guid/check": {
                String guid = p.get("deviceGuid");
                if (!catalog.containsKey(guid)) return fail(5, "Unknown device");
                if (deviceOf(a, guid) != null) return fail(6, "Device already added");
                return ok(null);
            }
            case "api/device/guid/added": {
                Device d = deviceOf(a, p.get("deviceGuid"));
                if (d == null) return ok(null);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", d.id); data.put("deviceGuid", d.guid); data.put("deviceName", d.name); data.put("typeName", d.typeName);
                return ok(data);
            }
            case "api/device/add": {
                String guid = p.getOrDefault("deviceGuid", "");
                if (!catalog.containsKey(guid)) return fail(5, "Unknown device");
                if (deviceOf(a, guid) != null) return fail(6, "Device already added");
                Device d = new Device();
                d.id = nextId++; d.guid = guid; d.name = p.get("deviceName"); d.typeName = catalog.get(guid);
                d.timeZone = p.get("timeZone");
                for (String code : servicesOf(d.typeName)) d.payStatus.put(code, 0);
                a.devices.add(d);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("deviceId", d.id); data.put("deviceTypeName", d.typeName);
                return ok(data);
            }
            case "api/device/list": {
                int start = Integer.parseInt(p.get("start")), size = Integer.parseInt(p.get("pageSize"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = (start - 1) * size; i < Math.min(a.devices.size(), start * size); i++) {
                    Device d = a.devices.get(i);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", d.id); row.put("deviceGuid", d.guid); row.put("deviceName", d.name); row.put("deviceTypeName", d.typeName);
                    if (!d.payStatus.isEmpty()) {
                        Map<String, Object> service = new LinkedHashMap<>();
                        service.put("payStatus", d.payStatus.containsValue(1));
                        row.put("valueAddedService", service);
                    }
                    list.add(row);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list); data.put("isLastPage", start * size >= a.devices.size());
                return ok(data);
            }
            case "api/device/delete": {
                List<?> ids = GSON.fromJson(body, List.class);
                for (Object id : ids) a.devices.removeIf(d -> d.id == ((Number) id).longValue());
                return ok(null);
            }
            case "api/service/list": {
                Device d = a != null ? deviceOf(a, p.get("deviceGuid")) : anyDevice(p.get("deviceGuid"));
                if (d == null) return fail(5, "Unknown device");
                List<Map<String, Object>> list = new ArrayList<>();
                long daysLeft = (d.trialEnd - System.currentTimeMillis() + 86399999L) / 86400000L;
                for (Map.Entry<String, Integer> e : d.payStatus.entrySet()) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("serviceTypeCode", e.getKey()); s.put("serviceTypeName", serviceName(e.getKey()));
                    s.put("serviceFee", serviceFee(e.getKey())); s.put("payStatus", e.getValue());
                    s.put("expiredDays", e.getValue() == -1 ? Math.max(0, daysLeft) : 0);
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String[] x : SERVICES) if (x[0].equals(e.getKey())) item.put("itemName", x[3]);
                    s.put("itemList", Collections.singletonList(item));
                    list.add(s);
                }
                List<Map<String, Object>> config = new ArrayList<>();
                for (int[] c : new int[][]{{2, 90}, {3, 80}}) {
                    Map<String, Object> cfg = new LinkedHashMap<>();
                    cfg.put("packageCount", c[0]); cfg.put("packageDiscount", c[1]);
                    config.add(cfg);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("serviceList", list); data.put("config", config);
                return ok(data);
            }
            case "api/service/trial": {
                Device d = deviceOf(a, p.get("guid"));
                if (d == null) return fail(5, "Unknown device");
                if (!d.payStatus.containsValue(0)) return fail(7, "The trial was used already");
                for (Map.Entry<String, Integer> e : d.payStatus.entrySet()) if (e.getValue() == 0) e.setValue(-1);
                d.trialEnd = System.currentTimeMillis() + TRIAL_DAYS * 86400000L;
                return ok(null);
            }
            case "api/order/list": {
                int start = Integer.parseInt(p.get("start")), size = Integer.parseInt(p.get("pageSize"));
                List<Map<String, Object>> list = new ArrayList<>(a.orders.subList(Math.min(a.orders.size(), (start - 1) * size), Math.min(a.orders.size(), start * size)));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list); data.put("hasNextPage", start * size < a.orders.size());
                return ok(data);
            }
        }
        status[0] = 404;
        return fail(404, "Not found");
    }

    private Account findAccount(String nameOrAddress) {
        for (Account a : users) {
            if (a.userName.equals(nameOrAddress) || a.phoneOrEmail.equals(nameOrAddress)) return a;
        }
        return null;
    }

    /** The account of a login name; one made with CloudStandIn.addAccount is known by its name alone. */
    private Account accountOf(String name) {
        Account a = findAccount(name);
        if (a == null && cloud.accounts.containsKey(name)) {
            a = new Account();
            a.userName = name;
            a.phoneOrEmail = name;
            users.add(a);
        }
        return a;
    }

    private static Device deviceOf(Account a, String guid) {
        for (Device d : a.devices) if (d.guid.equals(guid)) return d;
        return null;
    }

    private Device anyDevice(String guid) {
        for (Account a : users) {
            Device d = deviceOf(a, guid);
            if (d != null) return d;
        }
        return null;
    }
}
