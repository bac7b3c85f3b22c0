/*
 * Stand-in API server (not part of the app): the catalogue it answers from. Reads the data files in
 * stubs/stubserver/data (relative to the working directory, the project root) once, and resolves
 * their placeholders at answer time:
 *   "$img:<name>"   -> <base>img/<name>.png (a placeholder picture the server serves)
 *   "$url:<path>"   -> <base><path> (a page the server serves)
 *   "$ms:<offset>"  -> epoch milliseconds of now + offset (offset like +2h, -30m, +1d, -10s)
 *   "$date:<offset>"-> the same instant as "yyyy-MM-dd HH:mm:ss" (default time zone)
 *   "$sku:<id>"     -> the product of that id from products.json
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

class Catalogue {

    final Map<String, JsonObject> cities = new TreeMap<>();
    final Map<String, JsonObject> zones = new TreeMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final JsonObject unify;
    final JsonObject shops;
    final JsonArray panels;
    final JsonArray coupons;
    final JsonObject promotions;

    Catalogue(File dataDir) throws IOException {
        File[] files = dataDir.listFiles();
        if (files == null) {
            throw new IOException("no data directory " + dataDir.getAbsolutePath());
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith("city-") && name.endsWith(".json")) {
                cities.put(name.substring(5, name.length() - 5), read(file).getAsJsonObject());
            } else if (name.startsWith("zone-") && name.endsWith(".json")) {
                zones.put(name.substring(5, name.length() - 5), read(file).getAsJsonObject());
            }
        }
        for (JsonElement product : read(new File(dataDir, "products.json")).getAsJsonArray()) {
            JsonObject sku = product.getAsJsonObject();
            derivePrices(sku);
            products.put(sku.get("productSkuId").getAsString(), sku);
        }
        unify = read(new File(dataDir, "unify.json")).getAsJsonObject();
        shops = read(new File(dataDir, "shops.json")).getAsJsonObject();
        panels = read(new File(dataDir, "panels.json")).getAsJsonArray();
        coupons = read(new File(dataDir, "coupons.json")).getAsJsonArray();
        promotions = read(new File(dataDir, "promotions.json")).getAsJsonObject();
    }

    private static JsonElement read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * price = the promotion price when the sku takes part in a cheaper promotion, else the selling
     * price; reducePrice = the saving; productPrice = {price, priceUnit}.
     */
    private static void derivePrices(JsonObject sku) {
        double selling = sku.get("sellingPrice").getAsDouble();
        double price = selling;
        JsonElement discount = sku.get("discountInfo");
        if (discount != null && discount.isJsonObject() && discount.getAsJsonObject().has("promotionPrice")) {
            double promotionPrice = discount.getAsJsonObject().get("promotionPrice").getAsDouble();
            if (promotionPrice > 0 && promotionPrice < selling) {
                price = promotionPrice;
            }
        }
        sku.addProperty("price", price);
        sku.addProperty("reducePrice", Math.round((selling - price) * 100) / 100.0);
        JsonObject productPrice = new JsonObject();
        productPrice.addProperty("price", price);
        productPrice.addProperty("priceUnit", sku.get("priceunit").getAsString());
        sku.add("productPrice", productPrice);
    }

    /** The zone group or 统采 group list entry whose key field equals the value, or null. */
    static JsonObject findGroup(JsonObject owner, String keyField, String value) {
        for (JsonElement group : owner.getAsJsonArray("groups")) {
            JsonElement key = group.getAsJsonObject().get(keyField);
            if (key != null && Objects.equals(key.getAsString(), value)) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    /** A deep copy of the element with every placeholder resolved for this base URL and instant. */
    JsonElement resolve(JsonElement element, String baseUrl, long now) {
        if (element == null || element.isJsonNull()) {
            return element;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue(), baseUrl, now));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(resolve(item, baseUrl, now));
            }
            return copy;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (!primitive.isString() || !primitive.getAsString().startsWith("$")) {
            return primitive;
        }
        String text = primitive.getAsString();
        int colon = text.indexOf(':');
        String kind = colon > 0 ? text.substring(1, colon) : "";
        String value = colon > 0 ? text.substring(colon + 1) : "";
        switch (kind) {
            case "img":
                return new JsonPrimitive(baseUrl + "img/" + value + ".png");
            case "url":
                return new JsonPrimitive(baseUrl + value);
            case "ms":
                return new JsonPrimitive(now + offset(value));
            case "date":
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now + offset(value))));
            case "sku":
                JsonObject product = products.get(value);
                if (product == null) {
                    throw new IllegalStateException("data names an unknown product " + value);
                }
                return resolve(product, baseUrl, now);
            default:
                return primitive;
        }
    }

    /** "+2h", "-30m", "+1d", "+0m", "-10s" in milliseconds. */
    private static long offset(String text) {
        char unit = text.charAt(text.length() - 1);
        long amount = Long.parseLong(text.substring(0, text.length() - 1).replace("+", ""));
        switch (unit) {
            case 's':
                return amount * 1000L;
            case 'm':
                return amount * 60_000L;
            case 'h':
                return amount * 3_600_000L;
            case 'd':
                return amount * 86_400_000L;
            default:
                throw new IllegalArgumentException("bad time offset " + text);
        }
    }
}
