// The stand-in server's in-memory store (see StubServer): the seed data, and every call the app
// makes, worked out on it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;

public final class Store {

    private static final String[] SECTIONS = {"banner", "strip", "garments", "beauty", "groceries", "foods", "mobile", "today"};

    public final JSONObject data;

    Store(JSONObject data) {
        this.data = data;
    }

    /** The rows of one table of the store. */
    public JSONArray table(String name) throws JSONException {
        return data.getJSONArray(name);
    }

    /** The first row of a table whose fields equal the given pairs (key, value, key, value ...), or null. */
    public JSONObject find(String table, String... pairs) throws JSONException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (matches(rows.getJSONObject(i), pairs)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean matches(JSONObject row, String... pairs) {
        for (int p = 0; p < pairs.length; p += 2) {
            if (!row.optString(pairs[p]).equals(pairs[p + 1])) {
                return false;
            }
        }
        return true;
    }

    /** Removes the rows whose fields equal the pairs; tells whether any went. */
    private boolean remove(String table, String... pairs) throws JSONException {
        JSONArray kept = new JSONArray();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (!matches(rows.getJSONObject(i), pairs)) {
                kept.put(rows.getJSONObject(i));
            }
        }
        data.put(table, kept);
        return kept.length() < rows.length();
    }

    private String nextId() throws JSONException {
        int id = data.getInt("next_id");
        data.put("next_id", id + 1);
        return String.valueOf(id);
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
    }

    private static JSONObject reply(String key, JSONObject... rows) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(row);
        }
        return new JSONObject().put(key, array);
    }

    private static JSONObject val(String key, boolean ok) throws JSONException {
        return reply(key, new JSONObject().put("val", ok ? "1" : "0"));
    }

    private static JSONObject copy(JSONObject row, String... keys) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String key : keys) {
            copy.put(key, row.get(key));
        }
        return copy;
    }

    JSONObject call(String name, Map<String, String> p) throws Exception {
        switch (name) {
            case "fetch_category":
                return new JSONObject().put("categories", table("categories"));
            case "fetch_banner_and_strip_ad":
                return homeFeed();
            case "fetch_product_details":
                return productDetails(p.get("pid"));
            case "add_to_cart_list":
                return addToCart(p);
            case "delete_cart_item":
                return val("dcart", remove("carts", "uid", p.get("uid"), "pid", p.get("id")));
            case "add_to_shopping_list":
                return addToWishlist(p);
            case "delete_wishlist":
                return val("dwish", remove("wishlists", "pid", p.get("id")));
            case "add_comment_rating":
                return addRating(p);
            case "login":
                return login(p.get("user"), p.get("password"));
            case "register":
                return register(p);
            case "update_user_info":
                return updateUser(p);
            case "fetch_user_lists":
                return userLists(p.get("uid"));
            case "fetch_user_address":
                return rows("address", "addresses", "uid", p.get("uid"));
            case "add_address":
                return addAddress(p);
            case "fetch_my_orders":
                return myOrders(p.get("uid"));
            case "fetch_my_order_details":
                return orderDetails(p.get("order_id"), p.get("cart_id"));
            case "place_order":
                return placeOrder(p);
            case "fetch_point_history":
                return pointHistory(p.get("uid"));
            case "add_spin_point":
                table("points").put(new JSONObject().put("uid", p.get("uid")).put("date", today()).put("source", "Spin and Win").put("points", p.get("point")));
                return val("point", true);
            case "fetch_quiz_bound":
                // A user the store doesn't know (a guest, "0") hasn't bought the quiz.
                JSONObject player = find("users", "user_id", p.get("uid"));
                return reply("bound", new JSONObject().put("qbound", player == null ? "N" : player.getString("quiz_paid")));
            case "update_quiz":
                JSONObject buyer = find("users", "user_id", p.get("uid"));
                if (buyer != null) {
                    buyer.put("quiz_paid", "Y");
                }
                return val("uquiz", buyer != null);
            case "generate_checksum":
                return new JSONObject().put("CHECKSUMHASH", checksum(p));
            case "fetch_quiz_questions":
                return new JSONObject().put("quiz", table("quiz"));
            case "fetch_wholesale_shops":
                return new JSONObject().put("shops", table("shops"));
            case "fetch_wholesale_products":
                return rows("product", "wholesale_products", "shop_id", p.get("shop_id"));
            case "wholesale_product_enquiry":
                table("enquiries").put(new JSONObject(p));
                return val("enquiry", true);
            case "fetch_selfies":
                return selfies(p.get("uid"));
            case "like_selfie_post":
                return like(p.get("uid"), p.get("pid"), true);
            case "dislike_selfie_post":
                return like(p.get("uid"), p.get("pid"), false);
            default:
                return null;
        }
    }

    private JSONObject homeFeed() throws JSONException {
        JSONObject feed = new JSONObject();
        for (String section : SECTIONS) {
            JSONArray rows = new JSONArray();
            if (section.equals("banner") || section.equals("strip")) {
                rows = table(section);
            } else {
                JSONObject sectionInfo = data.getJSONObject("sections").getJSONObject(section);
                JSONArray ids = sectionInfo.getJSONArray("products");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject product = find("products", "id", ids.getString(i));
                    rows.put(copy(product, "id", "image", "name", "desc", "price", "aprice", "discount", "shop_id")
                            .put("inStock", product.getString("in_stock"))
                            .put("title", sectionInfo.getString("title"))
                            .put("background", sectionInfo.getString("background")));
                }
            }
            feed.put(section, rows);
        }
        return feed;
    }

    private JSONObject productDetails(String pid) throws JSONException {
        JSONObject product = find("products", "id", pid);
        JSONObject details = reply("detail", copy(product, "image", "name", "price", "aprice", "desc", "fdesc", "in_stock")
                .put("discount", product.getDouble("discount")));
        JSONArray vouchers = new JSONArray();
        for (int i = 0; i < table("vouchers").length(); i++) {
            JSONObject voucher = table("vouchers").getJSONObject(i);
            if (voucher.getString("pid").equals(pid)) {
                vouchers.put(copy(voucher, "vid", "damt", "sp", "mv", "valid"));
            }
        }
        JSONArray comments = new JSONArray();
        for (int i = 0; i < table("ratings").length(); i++) {
            JSONObject rating = table("ratings").getJSONObject(i);
            if (rating.getString("pid").equals(pid)) {
                comments.put(copy(rating, "rating_id", "rating", "comment")
                        .put("name", find("users", "user_id", rating.getString("uid")).getString("name")));
            }
        }
        return details.put("voucher", vouchers).put("comment", comments);
    }

    private JSONObject addToCart(Map<String, String> p) throws JSONException {
        if (find("carts", "uid", p.get("uid"), "pid", p.get("oid")) != null) {
            return reply("cart", new JSONObject().put("val", "2"));
        }
        String id = nextId();
        table("carts").put(new JSONObject().put("id", id).put("uid", p.get("uid")).put("pid", p.get("oid")).put("name", p.get("pname"))
                .put("image", p.get("pimage")).put("price", p.get("oprice")).put("aprice", p.get("aprice")).put("qty", p.get("qty"))
                .put("free_coupon", p.get("free_coupon")).put("offer_applied", p.get("offer_applied")).put("coupon_applied", p.get("coupon_applied")));
        return reply("cart", new JSONObject().put("val", "1").put("id", id));
    }

    private JSONObject addToWishlist(Map<String, String> p) throws JSONException {
        if (find("wishlists", "uid", p.get("cid"), "pid", p.get("oid")) != null) {
            return reply("wish", new JSONObject().put("val", "2"));
        }
        table("wishlists").put(new JSONObject().put("uid", p.get("cid")).put("pid", p.get("oid")).put("shop_id", p.get("sid")).put("name", p.get("iname"))
                .put("price", p.get("iamt")).put("image", p.get("imageUrl")).put("tratings", p.get("tratings")).put("ratings", p.get("ratings"))
                .put("aprice", p.get("cut_price")).put("discount", p.get("discount")));
        return val("wish", true);
    }

    /** Adds or (update "T") replaces the user's rating and comment; a comment sent with no star ("0") keeps the stars. */
    private JSONObject addRating(Map<String, String> p) throws JSONException {
        if (find("users", "user_id", p.get("cid")) == null) {
            return val("rating", false);
        }
        JSONObject rating = "T".equals(p.get("update")) ? find("ratings", "uid", p.get("cid"), "pid", p.get("oid")) : null;
        if (rating == null) {
            rating = new JSONObject().put("rating_id", nextId()).put("uid", p.get("cid")).put("pid", p.get("oid"));
            table("ratings").put(rating);
        }
        if (!rating.has("rating") || !"0".equals(p.get("rating"))) {
            rating.put("rating", p.get("rating"));
        }
        rating.put("comment", p.get("comment"));
        return val("rating", true);
    }

    private JSONObject signedIn(String key, JSONObject user) throws JSONException {
        return reply(key, copy(user, "user_id", "name", "email", "mobile", "profile").put("val", "1"));
    }

    private JSONObject login(String user, String password) throws JSONException {
        JSONObject found = find("users", "email", user, "password", password);
        if (found == null) {
            found = find("users", "mobile", user, "password", password);
        }
        return found == null ? val("login", false) : signedIn("login", found);
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        if (find("users", "email", p.get("email")) != null || find("users", "mobile", p.get("mobile")) != null) {
            return val("register", false);
        }
        JSONObject user = new JSONObject().put("user_id", nextId()).put("name", p.get("name")).put("email", p.get("email"))
                .put("mobile", p.get("mobile")).put("password", p.get("password")).put("profile", "avatar.png").put("quiz_paid", "N");
        table("users").put(user);
        return signedIn("register", user);
    }

    private JSONObject updateUser(Map<String, String> p) throws JSONException {
        JSONObject sameEmail = find("users", "email", p.get("email"));
        JSONObject sameMobile = find("users", "mobile", p.get("mobile"));
        if ((sameEmail != null && !sameEmail.getString("user_id").equals(p.get("uid")))
                || (sameMobile != null && !sameMobile.getString("user_id").equals(p.get("uid")))) {
            return val("update", false);
        }
        find("users", "user_id", p.get("uid")).put("name", p.get("name")).put("email", p.get("email")).put("mobile", p.get("mobile"));
        return val("update", true);
    }

    /** Stores a new address of a known user; every field but the alternate mobile and the landmark is required. */
    private JSONObject addAddress(Map<String, String> p) throws JSONException {
        if (find("users", "user_id", p.get("uid")) == null) {
            return val("address", false);
        }
        JSONObject address = new JSONObject().put("uid", p.get("uid"));
        for (String field : new String[]{"name", "mobile", "alt_mobile", "flat", "locality", "landmark", "city", "state", "pincode"}) {
            String value = p.getOrDefault(field, "");
            if (value.isEmpty() && !field.equals("alt_mobile") && !field.equals("landmark")) {
                return val("address", false);
            }
            address.put(field, value);
        }
        String id = nextId();
        table("addresses").put(address.put("id", id));
        return reply("address", new JSONObject().put("val", "1").put("id", id));
    }

    /** The rows of a table whose field has the given value, under one key. */
    private JSONObject rows(String key, String table, String field, String value) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < table(table).length(); i++) {
            if (table(table).getJSONObject(i).optString(field).equals(value)) {
                rows.put(table(table).getJSONObject(i));
            }
        }
        return new JSONObject().put(key, rows);
    }

    private JSONObject userLists(String uid) throws JSONException {
        JSONArray cart = rows("cart", "carts", "uid", uid).getJSONArray("cart");
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            item.put("in_stock", find("products", "id", item.getString("pid")).getString("in_stock")).put("max_qty", 5);
        }
        JSONArray wishlist = rows("wishlist", "wishlists", "uid", uid).getJSONArray("wishlist");
        for (int i = 0; i < wishlist.length(); i++) {
            JSONObject item = wishlist.getJSONObject(i);
            item.put("in_stock", find("products", "id", item.getString("pid")).getString("in_stock")).put("free_coupon", 1);
        }
        return new JSONObject().put("cart", cart).put("wishlist", wishlist)
                .put("ratings", rows("ratings", "ratings", "uid", uid).getJSONArray("ratings"))
                .put("rewards", rows("rewards", "rewards", "uid", uid).getJSONArray("rewards"));
    }

    private JSONObject myOrders(String uid) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray orders = rows("orders", "orders", "uid", uid).getJSONArray("orders");
        for (int o = 0; o < orders.length(); o++) {
            JSONObject order = orders.getJSONObject(o);
            JSONArray items = order.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject rating = find("ratings", "uid", uid, "pid", item.getString("pid"));
                rows.put(copy(order, "order_id", "full_name", "address", "pincode", "total_qty", "total_amt", "total_bill", "delivery", "saved")
                        .put("cart_id", item.getInt("cart_id")).put("pid", item.getString("pid")).put("name", item.getString("name"))
                        .put("image", item.getString("image")).put("status", item.getString("order_status")).put("cancel", item.getString("cancel"))
                        .put("rating", rating == null ? 0 : rating.getInt("rating")));
            }
        }
        return new JSONObject().put("orders", rows);
    }

    private JSONObject orderDetails(String orderId, String cartId) throws JSONException {
        JSONArray items = find("orders", "order_id", orderId).getJSONArray("items");
        JSONArray similar = new JSONArray();
        JSONArray detail = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("cart_id").equals(cartId)) {
                detail.put(copy(item, "seller_name", "dprice", "price", "qty", "order_status", "odate", "pdate", "sdate", "ddate", "out_date"));
            } else {
                similar.put(copy(item, "name", "image").put("status", item.getString("order_status")).put("id", item.getInt("cart_id")));
            }
        }
        return new JSONObject().put("similar", similar).put("product_detail", detail);
    }

    private JSONObject placeOrder(Map<String, String> p) throws JSONException {
        JSONObject address = find("addresses", "id", p.get("address_id"), "uid", p.get("uid"));
        if (address == null) {
            return val("order", false);
        }
        String landmark = address.getString("landmark");
        String fullAddress = address.getString("flat") + ", " + address.getString("locality")
                + (landmark.isEmpty() || landmark.equals("null") ? "" : ", " + landmark) + ", " + address.getString("city") + ", " + address.getString("state");
        JSONArray items = new JSONArray(p.get("items"));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject product = find("products", "id", item.getString("pid"));
            item.put("cart_id", Integer.parseInt(nextId())).put("seller_name", product == null ? "" : product.getString("seller"))
                    .put("dprice", "0").put("order_status", "Ordered").put("cancel", "N")
                    .put("odate", today()).put("pdate", "").put("sdate", "").put("ddate", "").put("out_date", "");
        }
        String orderId = nextId();
        table("orders").put(new JSONObject().put("order_id", orderId).put("uid", p.get("uid")).put("full_name", address.getString("name"))
                .put("address", fullAddress).put("pincode", address.getString("pincode")).put("total_qty", p.get("total_qty"))
                .put("total_amt", p.get("total_amt")).put("total_bill", p.get("total_bill")).put("delivery", p.get("delivery"))
                .put("saved", p.get("saved")).put("items", items));
        if ("Y".equals(p.get("from_cart"))) {
            remove("carts", "uid", p.get("uid"));
        }
        return reply("order", new JSONObject().put("val", "1").put("order_id", orderId));
    }

    private JSONObject pointHistory(String uid) throws JSONException {
        JSONArray rows = rows("points", "points", "uid", uid).getJSONArray("points");
        JSONArray newestFirst = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) {
            newestFirst.put(copy(rows.getJSONObject(i), "date", "source", "points"));
        }
        return new JSONObject().put("points", newestFirst);
    }

    /** A digest of the order's fields, in the order of their names. */
    private static String checksum(Map<String, String> p) throws Exception {
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(p).entrySet()) {
            fields.append(field.getKey()).append('=').append(field.getValue()).append('|');
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(fields.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private JSONObject selfies(String uid) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < table("selfies").length(); i++) {
            JSONObject selfie = table("selfies").getJSONObject(i);
            JSONArray likes = selfie.getJSONArray("liked_by");
            rows.put(copy(selfie, "pid", "user_image", "user_name", "time", "desc", "image", "comments")
                    .put("likes", String.valueOf(likes.length())).put("liked", likes.toString().contains("\"" + uid + "\"") ? "Y" : "N"));
        }
        return new JSONObject().put("selfie", rows);
    }

    private JSONObject like(String uid, String pid, boolean like) throws JSONException {
        JSONObject selfie = find("selfies", "pid", pid);
        JSONArray likes = selfie.getJSONArray("liked_by");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < likes.length(); i++) {
            if (!likes.getString(i).equals(uid)) {
                kept.put(likes.getString(i));
            }
        }
        boolean changed = like ? kept.length() == likes.length() : kept.length() < likes.length();
        if (like) {
            kept.put(uid);
        }
        selfie.put("liked_by", kept);
        return reply(like ? "like" : "dislike", new JSONObject().put("val", changed ? "1" : "0").put("likes", String.valueOf(kept.length())));
    }
}
