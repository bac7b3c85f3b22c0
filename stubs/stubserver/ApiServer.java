/*
 * Stand-in API server (not part of the app): stands in for the mall's HTTP API so the home page
 * can run here. A JDK HttpServer on a free loopback port; start() gives the base URL that the
 * app's API-prefix setting is pointed at. Every POST carries the request bean as JSON (RQBase
 * fields userId/loginType/cityId/deviceType, plus data or couponId) and is answered from the
 * catalogue in stubs/stubserver/data by the request's own fields:
 *   HomePage/HomePageInfo, HomeProduct/ListProductColumn, HomePage/PopupInfo   by cityId
 *   HomePage/ZoneHomePageInfo                       by data = zone id
 *   Promotion/ListZoneHomePromotionColumn           by data = {zoneId, categoryGroupId} or {shopId}
 *   HomePage/UnifyPurchaseHomePage                  (one 统采 page)
 *   Promotion/listUnifyPurchasePromotionColumn      by data = promotionGroupType
 *   HomePage/ListPurchaseColumn                     the zones as purchase columns
 *   Promotion/GetTimeLimitPromotionDetail           by data = promotion id
 *   UserTool/ListReplenishPanel, UserSign/GetSignInDetail (by cityId; an empty url where
 *   sign-in is not open)                            members (userId) only
 *   Coupon/ReceiveCoupon        by userId + couponId, once per user and coupon
 *   ShopCart/AddShopCart        by userId + data = [{productSkuId, count, ...}]
 *   Product/ArrivalNotice       by userId + productSkuId + notify
 * These last five (MEMBER_ONLY) answer CODE_NOT_SIGNED_IN without a userId.
 * Anything it does not hold gets the API's failure body {"success":false,"code":...,"message":...}.
 * For a tourist (loginType 1) every product price in an answer is 0 (prices are hidden); for a
 * member, products they asked the arrival notice for come with alreadyArrivalNotice true.
 * GET img/<name>.png serves the placeholder pictures in stubs/stubserver/img, GET web/<page> a
 * plain page standing in for the web pages the data links to.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {

    /** Failure codes of the failure body (2 is the app's "empty" code, so not used here). */
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_NOT_SIGNED_IN = 401;
    public static final int CODE_ALREADY_RECEIVED = 409;
    public static final int CODE_BAD_REQUEST = 400;

    private static final int LOGIN_TYPE_TOURIST = 1;
    private static final Set<String> MEMBER_ONLY = new HashSet<>(Arrays.asList("UserTool/ListReplenishPanel",
            "UserSign/GetSignInDetail", "Coupon/ReceiveCoupon", "ShopCart/AddShopCart", "Product/ArrivalNotice"));
    private static final String[] PRICE_FIELDS = {"sellingPrice", "price", "reducePrice", "promotionPrice", "originalPrice"};

    private final File root;
    private final Gson gson = new Gson();
    private final AtomicInteger answered = new AtomicInteger();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> receivedCoupons = new HashSet<>();
    private final Set<String> arrivalNotices = new HashSet<>();
    private Catalogue catalogue;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** Serves the data and pictures under stubs/stubserver of the working directory. */
    public ApiServer() {
        this(new File("stubs/stubserver"));
    }

    public ApiServer(File root) {
        this.root = root;
    }

    /** Binds a free loopback port and starts answering; returns the base URL (ends with "/"). */
    public String start() throws IOException {
        catalogue = new Catalogue(new File(root, "data"));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-api-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** How many requests (API calls and pictures) have been answered so far. */
    public int getAnswerCount() {
        return answered.get();
    }

    /** The API calls received so far, in order, each as "<path> <request JSON>". */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("img/")) {
                servePicture(exchange, path.substring(4));
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("web/")) {
                String page = path.substring(4);
                send(exchange, 200, "text/html; charset=utf-8",
                        "<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1></body></html>");
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(path + " " + body);
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer(path, body)));
            }
        } finally {
            exchange.close();
            answered.incrementAndGet();
        }
    }

    private void servePicture(HttpExchange exchange, String name) throws IOException {
        File file = new File(root, "img/" + name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "no picture " + name);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- answers

    private JsonObject answer(String path, String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return failure(CODE_BAD_REQUEST, "请求格式错误");
        }
        String userId = text(request, "userId");
        if (userId == null && MEMBER_ONLY.contains(path)) {
            return failure(CODE_NOT_SIGNED_IN, "请先登录");
        }
        String cityId = text(request, "cityId");
        JsonElement data = request.get("data");
        JsonObject city = cityId != null ? catalogue.cities.get(cityId) : null;
        long now = System.currentTimeMillis();
        JsonElement result;
        switch (path) {
            case "HomePage/HomePageInfo":
                result = city != null ? city.get("home") : null;
                break;
            case "HomeProduct/ListProductColumn":
                result = city != null ? city.get("columns") : null;
                break;
            case "HomePage/PopupInfo":
                if (city == null) {
                    result = null;
                    break;
                }
                return success(resolve(city.get("popup"), now), request);
            case "HomePage/ZoneHomePageInfo":
                result = zoneHome(data != null && data.isJsonPrimitive() ? data.getAsString() : null);
                break;
            case "Promotion/ListZoneHomePromotionColumn":
                result = promotionColumn(data);
                break;
            case "HomePage/UnifyPurchaseHomePage":
                result = unifyHome();
                break;
            case "Promotion/listUnifyPurchasePromotionColumn":
                result = unifyColumn(data);
                break;
            case "HomePage/ListPurchaseColumn":
                result = purchaseColumns();
                break;
            case "Promotion/GetTimeLimitPromotionDetail":
                result = data != null && data.isJsonPrimitive() ? catalogue.promotions.get(data.getAsString()) : null;
                break;
            case "UserTool/ListReplenishPanel":
                result = catalogue.panels;
                break;
            case "UserSign/GetSignInDetail":
                result = city != null ? city.get("signIn") : null;
                break;
            case "Coupon/ReceiveCoupon":
                return receiveCoupon(userId, text(request, "couponId"));
            case "ShopCart/AddShopCart":
                return addShopCart(data);
            case "Product/ArrivalNotice":
                return arrivalNotice(userId, text(request, "productSkuId"), request.get("notify"));
            default:
                return failure(CODE_NOT_FOUND, "没有该接口: " + path);
        }
        if (result == null) {
            return failure(CODE_NOT_FOUND, "没有数据: " + path);
        }
        return success(resolve(result, now), request);
    }

    private JsonElement resolve(JsonElement element, long now) {
        return catalogue.resolve(element, baseUrl, now);
    }

    /** The zone's home page with its promotion column: all category groups, the first one's promotions. */
    private JsonElement zoneHome(String zoneId) {
        JsonObject zone = zoneId != null ? catalogue.zones.get(zoneId) : null;
        return zone == null ? null : homeWithColumn(zone, "categoryGroups", "categoryGroupId", "categoryGroupName");
    }

    /**
     * A page's home with its promotion column: every group (only the given keys) under listKey,
     * and the first group's promotions.
     */
    private static JsonObject homeWithColumn(JsonObject page, String listKey, String... groupKeys) {
        JsonObject home = page.getAsJsonObject("home").deepCopy();
        JsonArray groups = page.getAsJsonArray("groups");
        JsonArray groupList = new JsonArray();
        for (JsonElement group : groups) {
            JsonObject entry = new JsonObject();
            for (String key : groupKeys) {
                entry.add(key, group.getAsJsonObject().get(key));
            }
            groupList.add(entry);
        }
        JsonObject column = column(groups.size() > 0 ? groups.get(0).getAsJsonObject().getAsJsonArray("promotions") : new JsonArray());
        column.add(listKey, groupList);
        home.add("promotionColumn", column);
        return home;
    }

    /** A promotion column holding the given promotions. */
    private static JsonObject column(JsonArray promotions) {
        JsonObject column = new JsonObject();
        column.addProperty("totalCount", promotions.size());
        column.add("promotionList", promotions);
        return column;
    }

    /** A zone category group's promotions (may be empty), or a shop's promotions for the store page. */
    private JsonElement promotionColumn(JsonElement data) {
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonObject query = data.getAsJsonObject();
        JsonArray promotions;
        String shopId = text(query, "shopId");
        if (shopId != null) {
            JsonElement shop = catalogue.shops.get(shopId);
            if (shop == null) {
                return null;
            }
            promotions = shop.getAsJsonObject().getAsJsonArray("promotions");
        } else {
            String zoneId = text(query, "zoneId");
            JsonObject zone = zoneId != null ? catalogue.zones.get(zoneId) : null;
            JsonObject group = zone != null ? Catalogue.findGroup(zone, "categoryGroupId", text(query, "categoryGroupId")) : null;
            if (group == null) {
                return null;
            }
            promotions = group.getAsJsonArray("promotions");
        }
        return column(promotions);
    }

    /** The 统采 page with its promotion column: all groups, the first one's promotions. */
    private JsonElement unifyHome() {
        return homeWithColumn(catalogue.unify, "promotionGroupVOList", "promotionGroupName", "promotionGroupType");
    }

    private JsonElement unifyColumn(JsonElement data) {
        if (data == null || !data.isJsonPrimitive()) {
            return null;
        }
        JsonObject group = Catalogue.findGroup(catalogue.unify, "promotionGroupType", data.getAsString());
        if (group == null) {
            return null;
        }
        return column(group.getAsJsonArray("promotions"));
    }

    private JsonElement purchaseColumns() {
        JsonArray columns = new JsonArray();
        for (String zoneId : catalogue.zones.keySet()) {
            JsonObject column = new JsonObject();
            column.addProperty("columnId", zoneId);
            column.add("columnName", catalogue.zones.get(zoneId).get("name"));
            columns.add(column);
        }
        return columns;
    }

    private JsonObject receiveCoupon(String userId, String couponId) {
        for (JsonElement coupon : catalogue.coupons) {
            if (coupon.getAsJsonObject().get("couponId").getAsString().equals(couponId)) {
                synchronized (receivedCoupons) {
                    if (!receivedCoupons.add(userId + "\n" + couponId)) {
                        return failure(CODE_ALREADY_RECEIVED, "您已领取过该优惠券");
                    }
                }
                return success(coupon.deepCopy(), null);
            }
        }
        return failure(CODE_NOT_FOUND, "优惠券不存在: " + couponId);
    }

    private JsonObject addShopCart(JsonElement data) {
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
            return failure(CODE_BAD_REQUEST, "请选择商品");
        }
        for (JsonElement item : data.getAsJsonArray()) {
            String skuId = item.isJsonObject() ? text(item.getAsJsonObject(), "productSkuId") : null;
            JsonObject sku = skuId != null ? catalogue.products.get(skuId) : null;
            if (sku == null) {
                return failure(CODE_NOT_FOUND, "商品不存在: " + skuId);
            }
            JsonElement count = item.getAsJsonObject().get("count");
            if (count == null || count.getAsInt() <= 0) {
                return failure(CODE_BAD_REQUEST, "请选择商品数量");
            }
            if (count.getAsInt() > sku.get("storeCount").getAsInt()) {
                return failure(CODE_BAD_REQUEST, sku.get("productName").getAsString() + " 库存不足");
            }
        }
        JsonObject answer = success(null, null);
        answer.addProperty("message", "加入购物车成功");
        return answer;
    }

    private JsonObject arrivalNotice(String userId, String skuId, JsonElement notify) {
        if (skuId == null || !catalogue.products.containsKey(skuId)) {
            return failure(CODE_NOT_FOUND, "商品不存在: " + skuId);
        }
        synchronized (arrivalNotices) {
            if (notify != null && notify.getAsBoolean()) {
                arrivalNotices.add(userId + "\n" + skuId);
            } else {
                arrivalNotices.remove(userId + "\n" + skuId);
            }
        }
        return success(null, null);
    }

    private JsonObject success(JsonElement data, JsonObject request) {
        if (data != null && request != null) {
            boolean tourist = request.has("loginType") && request.get("loginType").getAsInt() == LOGIN_TYPE_TOURIST;
            personalise(data, tourist, text(request, "userId"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("code", 0);
        answer.addProperty("message", "成功");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /**
     * For every product (object with a productSkuId) in the answer: a tourist gets every price as 0;
     * a member gets alreadyArrivalNotice true where they asked for the arrival notice.
     */
    private void personalise(JsonElement element, boolean tourist, String userId) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                personalise(item, tourist, userId);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("productSkuId") && object.has("alreadyArrivalNotice") && userId != null) {
                synchronized (arrivalNotices) {
                    object.addProperty("alreadyArrivalNotice",
                            arrivalNotices.contains(userId + "\n" + object.get("productSkuId").getAsString()));
                }
            }
            if (object.has("productSkuId") && tourist) {
                for (String field : PRICE_FIELDS) {
                    if (object.has(field)) {
                        object.addProperty(field, 0);
                    }
                }
                for (String nested : new String[]{"productPrice", "discountInfo"}) {
                    JsonElement inner = object.get(nested);
                    if (inner != null && inner.isJsonObject()) {
                        inner.getAsJsonObject().addProperty(nested.equals("productPrice") ? "price" : "promotionPrice", 0);
                    }
                }
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                personalise(entry.getValue(), tourist, userId);
            }
        }
    }

    private static JsonObject failure(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty() ? value.getAsString() : null;
    }
}
