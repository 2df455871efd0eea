package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

/**
 * The state of the app's servers in memory, answering each KEY of the main JSON gate and the geo
 * gate as the app's operations read it: users by phone with their SMS codes, terminals per login,
 * the wallet and the cards with balances, payments checked against funds and kept as history,
 * reports from that history, favourites, invoices between users, promo codes, orders of
 * multi-step services, policies, support conversations; reference answers come from {@link Data}.
 */
final class Bank {

    /** Keys answered without a signed-in terminal. */
    static final Set<String> ANONYMOUS = new HashSet<>(Arrays.asList("reg", "srvs", "coms", "settings", "cats",
            "screens", "lc", "prvs", "mdm_cities", "sms_regex_list", "threshold_info", "policy", "faq", "newslist",
            "rates", "landing", "insurance", "geo_site_request", "metro_station_request", "mdm_cd"));

    private static final long CODE_LIFETIME = 5 * 60 * 1000L;

    final Data data;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<Long, Terminal> terminals = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<Long, JSONObject> accounts = new LinkedHashMap<>();
    private final List<JSONObject> invoices = new ArrayList<>();
    private final Set<String> usedPromoCodes = new HashSet<>();
    private final Set<Long> viewedLandings = new HashSet<>();
    /** Support conversations by phone; each holds its messages, the support's answers marked unread. */
    private final Map<String, List<JSONObject>> conversations = new HashMap<>();
    /** Pictures sent to support, by the name that its answers give them. */
    final Map<String, byte[]> supportImages = new HashMap<>();
    /** What each terminal told of itself: its push id, device and last location. */
    private final Map<Long, JSONObject> terminalInfo = new HashMap<>();
    private long nextId = 1000;

    static final class User {
        final long id;
        final String phone;
        boolean registered;
        long created;
        String code;
        long codeSent;
        int codeTries;
        long blockedUntil;
        BigDecimal wallet = BigDecimal.ZERO;
        final JSONObject info = new JSONObject();
        final Map<String, String> identity = new HashMap<>();
        String identification = "UNIDENTIFIED";
        final List<Card> cards = new ArrayList<>();
        /** Newest first. */
        final List<JSONObject> history = new ArrayList<>();
        final Map<Long, JSONObject> favourites = new LinkedHashMap<>();
        final Map<Long, JSONObject> orders = new LinkedHashMap<>();
        final List<JSONObject> policies = new ArrayList<>();
        final Set<Long> closedBanners = new HashSet<>();
        final Set<String> promoCodes = new HashSet<>();
        User invitedBy;
        String fraudCode;
        long fraudSent;
        int fraudTries;

        User(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        Card card(long id) {
            for (Card card : cards) {
                if (card.id == id) {
                    return card;
                }
            }
            return null;
        }
    }

    static final class Terminal {
        final long id;
        final User user;
        final String publicKey;
        final Set<Long> transactions = new HashSet<>();

        Terminal(long id, User user, String publicKey) {
            this.id = id;
            this.user = user;
            this.publicKey = publicKey;
        }
    }

    static final class Card {
        long id;
        String pan;
        BigDecimal balance;
        String customName = "";
        boolean isDefault;
        boolean token;
        long firstPayment;
    }

    /** A card linking or a payment by a typed card, waiting for its 3-D Secure page. */
    static final class Pending {
        Terminal terminal;
        String pan;
        JSONObject payment;
    }

    Bank(Data data, PrintStream log) {
        this.data = data;
        this.log = log;
        otherUsers();
    }

    /** The service's other users that the reference data names, signed up with their wallets. */
    private void otherUsers() {
        JSONArray known = data.root.optJSONArray("users");
        for (int i = 0; known != null && i < known.length(); i++) {
            User user = new User(++nextId, known.optJSONObject(i).optString("phone"));
            user.registered = true;
            user.created = System.currentTimeMillis();
            user.wallet = new BigDecimal(known.optJSONObject(i).optString("wallet", "0.00"));
            users.put(user.phone, user);
            insuredBefore(user, known.optJSONObject(i).optJSONArray("policies"));
            JSONArray asked = known.optJSONObject(i).optJSONArray("invoices");
            for (int j = 0; asked != null && j < asked.length(); j++) {
                openInvoice(user, asked.optJSONObject(j));
            }
        }
    }

    /** An account of the owner's with one invoice to its payer, as a new account of the owner's would have. */
    private void openInvoice(User owner, JSONObject asked) {
        try {
            long id = ++nextId;
            accounts.put(id, new JSONObject().put("id", id).put("owner", owner.phone).put("type", 0)
                    .put("name", asked.optString("name")).put("description", asked.optString("description"))
                    .put("amount", asked.optString("amount")));
            invoices.add(new JSONObject().put("invoice_id", ++nextId).put("account", id).put("owner", owner.phone)
                    .put("payer", asked.optString("payer")).put("amount", asked.optString("amount"))
                    .put("desc", asked.optString("description")).put("status", "PENDING")
                    .put("creationDate", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    Terminal terminal(long id) {
        return terminals.get(id);
    }

    static JSONObject res(int code, String text) throws JSONException {
        return new JSONObject().put("code", code).put("text", text);
    }

    private static JSONObject result(int code, String text) throws JSONException {
        return new JSONObject().put("res", res(code, text));
    }

    private static JSONObject ok() throws JSONException {
        return result(0, "OK");
    }

    /**
     * The answer to one KEY, or null for a key the stand-in does not serve yet.
     */
    JSONObject answer(String key, JSONObject request, Terminal terminal, String lang) throws JSONException {
        User user = terminal == null ? null : terminal.user;
        JSONObject conf = request.optJSONObject("conf");
        long held = conf == null ? -1 : conf.optLong("id", -1);
        switch (key) {
            case "reg":
                return register(request);
            case "srvs":
            case "coms":
            case "cats":
            case "screens":
            case "mdm_cities":
            case "sms_regex_list":
            case "threshold_info":
            case "faq":
            case "insurance":
                return data.versioned(key, held).put("res", res(0, "OK"));
            case "settings":
                return mdmSettings(user, held).put("res", res(0, "OK"));
            case "lc":
                return data.localization(request).put("res", res(0, "OK"));
            case "prvs":
                return ok().put("providers", data.root.optJSONArray("providers"));
            case "renewal":
                return renewal(terminal, request);
            case "usr":
                return profile(user, request);
            case "cd":
                return cards(terminal, request);
            case "set":
                return ok().put("fav", favourites(user));
            case "setup":
                return request.has("pbgz") ? contacts(user, request) : saveFavourites(user, request);
            case "bulkreq":
                return payments(terminal, request);
            case "stat":
                return reports(user, request);
            case "multi_step_orders":
                return ok().put("orders", new JSONArray(user.orders.values()));
            case "multistep_check": {
                JSONObject order = user.orders.get(request.optLong("srv"));
                return ok().put("order", order != null ? order : new JSONObject().put("srv", request.optLong("srv")).put("state", "NEW"));
            }
            case "cancel_multi_step_order":
                return user.orders.remove(request.optLong("srv")) != null ? ok() : result(558, "ACTIVE_MULTISTEP_ORDER_NOT_FOUND");
            case "banner":
                return banners(user, request, lang);
            case "landing":
                return landing(request, lang);
            case "newslist":
                return news(request);
            case "rates":
                return rates(request);
            case "promocode":
                return promoCode(user, request.optString("code").trim().toUpperCase());
            case "achievements":
                return request.has("ids") || request.has("confirm") ? claimAchievements(user, request) : achievements(user);
            case "referral_coupon":
                return ok().put("coupon", coupon(user))
                        .put("invitation", data.object("referral").optString("invitation").replace("{coupon}", coupon(user)))
                        .put("invitation_subject", data.object("referral").optString("subject"))
                        .put("referral_system_disabled", !data.object("referral").has("amount"));
            case "policy":
                return policies(user, request);
            case "socialaccount":
                return socialAccount(user, request);
            case "fb":
                return invitations(user, request);
            case "fraudp":
                fraudCode(user);
                return ok();
            case "tree_dict":
                return treeDictionary(request);
            case "geo_site_request":
                return request.optBoolean("mdm_bonus") ? ok().put("sites", mdmPartnerPoints(request))
                        : request.optBoolean("mdm") ? ok().put("sites", mdmCashPoints(request)) : ok().put("sites", cashPoints(request.optDouble("latitude"), request.optDouble("longitude"),
                        request.optDouble("radius", 0) > 0 ? request.optDouble("radius") : 5000,
                        request.optBoolean("cashout"), request.optBoolean("mdm"), "salePointName"));
            case "metro_station_request":
                return metro(request);
            case "sys_info":
                return systemInfo(terminal, request);
            case "iin_list":
                return bins(request.optString("prefix"));
            case "ttch":
                return transferCards(user, request);
            case "mdm_cd":
                return brandedCard(request);
            case "mdm_bonus_merchant":
                return mdmPartners(request);
            case "mdm_bonus_plus":
                return ok().put("conf", new JSONObject().put("id", data.object("mdm").optLong("bonus_plus_id"))
                        .put("bonuses", data.object("mdm").optJSONArray("bonus_plus")));
            case "master_card_discount":
                return masterCardDiscounts(held);
            default:
                return null;
        }
    }

    private String sms(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        log.println("SMS to " + phone + ": " + code);
        return code;
    }

    /**
     * The code that confirms a payment above the fraud limit, sent when the payment asks for it
     * and on a resend: six digits after ": " in a message that names the app, as its fraud screen
     * reads an SMS. The SMS leaves a moment after the answer, so it reaches the screen that the
     * answer opens, as a network delivers it.
     */
    private void fraudCode(User user) {
        String code = String.format("%06d", random.nextInt(1000000));
        user.fraudCode = code;
        user.fraudSent = System.currentTimeMillis();
        user.fraudTries = 0;
        new Thread(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            log.println("SMS to " + user.phone + ": MelneLin payment code: " + code);
        }).start();
    }

    // ---- login ----

    private JSONObject register(JSONObject request) throws JSONException {
        String msisdn = request.optString("msisdn");
        if (msisdn.isEmpty()) {
            return result(108, "EMPTY_MSISDN");
        }
        if (!msisdn.matches("7\\d{10}")) {
            return result(109, "WRONG_MSISDN");
        }
        long now = System.currentTimeMillis();
        User user = users.get(msisdn);
        if (user != null && user.blockedUntil > now) {
            return result(666, "CODE_ATTEMPTS_LIMIT_EXCEEDED").put("blockSeconds", (user.blockedUntil - now + 999) / 1000);
        }
        if (!request.has("pin")) {
            int code;
            if (user == null) {
                user = new User(++nextId, msisdn);
                users.put(msisdn, user);
                code = 6;
            } else {
                code = user.code != null && now - user.codeSent < CODE_LIFETIME ? 66 : user.registered ? 4 : 6;
            }
            user.code = sms(msisdn);
            user.codeSent = now;
            user.codeTries = 0;
            return result(code, code == 66 ? "ENTER_REGISTRATION_CODE_SECOND_ATTEMPT" : code == 4 ? "ENTER CODE" : "REGISTRATION_CODE");
        }
        if (user == null || user.code == null || now - user.codeSent >= CODE_LIFETIME) {
            return result(104, "REG_EXIPRED");
        }
        if (!request.optString("pin").equals(user.code)) {
            if (++user.codeTries >= data.root.optInt("sms_code_tries", 3)) {
                user.code = null;
                user.blockedUntil = now + 1000L * data.root.optInt("sms_block_seconds", 300);
                return result(666, "CODE_ATTEMPTS_LIMIT_EXCEEDED").put("blockSeconds", data.root.optInt("sms_block_seconds", 300));
            }
            return result(107, "WRON_TERM_PIN");
        }
        user.code = null;
        if (!user.registered) {
            user.registered = true;
            user.created = now;
            user.wallet = new BigDecimal(data.root.optString("opening_balance", "0.00"));
        }
        Terminal terminal = new Terminal(++nextId, user, request.optString("public_key", null));
        terminals.put(terminal.id, terminal);
        return ok().put("userId", user.id).put("tid", terminal.id).put("created", user.created).put("status", 0);
    }

    // ---- profile ----

    private JSONObject profile(User user, JSONObject request) throws JSONException {
        JSONObject chg = request.optJSONObject("chg");
        JSONArray chgIdentity = request.optJSONArray("chgIdentity");
        if (chg != null || chgIdentity != null) {
            for (Iterator<String> keys = chg == null ? new JSONObject().keys() : chg.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.equals("details")) {
                    JSONObject details = user.info.optJSONObject("details");
                    details = details == null ? new JSONObject() : details;
                    for (Iterator<String> names = chg.getJSONObject(key).keys(); names.hasNext(); ) {
                        String name = names.next();
                        details.put(name, chg.getJSONObject(key).getString(name));
                    }
                    user.info.put("details", details);
                } else {
                    user.info.put(key, chg.get(key));
                }
            }
            JSONObject answer = ok();
            if (chgIdentity != null) {
                for (int i = 0; i < chgIdentity.length(); i++) {
                    user.identity.put(chgIdentity.getJSONObject(i).optString("name"), chgIdentity.getJSONObject(i).optString("value"));
                }
                JSONObject identity = identity(user);
                boolean complete = true;
                for (int i = 0; i < identity.getJSONArray("fields").length(); i++) {
                    JSONObject field = identity.getJSONArray("fields").getJSONObject(i);
                    complete &= !field.optBoolean("r") || !field.optString("value").isEmpty();
                }
                if (request.optBoolean("request_ident")) {
                    user.identification = complete ? "LIGHT" : "NEED_MORE_INFO";
                }
                answer.put("chgIdentity", identity);
            }
            return answer;
        }
        JSONObject answer = ok();
        if (request.optBoolean("info")) {
            JSONObject info = new JSONObject(user.info.toString()).put("userId", user.id)
                    .put("vendor", data.root.optLong("vendor")).put("identification", user.identification);
            JSONObject limits = data.object("limits");
            BigDecimal outgoing = BigDecimal.ZERO;
            Calendar month = Calendar.getInstance();
            month.set(Calendar.DAY_OF_MONTH, 1);
            for (JSONObject payment : user.history) {
                if (payment.optLong("time") >= month.getTimeInMillis() - 86400000L && !payment.optString("srvtype").equals("RENEWAL")) {
                    outgoing = outgoing.add(new BigDecimal(payment.optString("sum")));
                }
            }
            answer.put("info", info).put("bal", plain(user.wallet)).put("credit", "0.00")
                    .put("bal_limit", limits.optString("bal_limit"))
                    .put("tr_incoming_limit", limits.optString("tr_incoming_limit"))
                    .put("tr_outcome_limit", plain(new BigDecimal(limits.optString("tr_outcome_limit", "0")).subtract(outgoing).max(BigDecimal.ZERO)))
                    .put("total_tr_outcome_limit", limits.optString("tr_outcome_limit"))
                    .put("support_key", "support-" + user.id);
        }
        if (request.optBoolean("identity")) {
            answer.put("identity", identity(user));
        }
        return answer;
    }

    private JSONObject identity(User user) throws JSONException {
        JSONObject identity = new JSONObject(data.object("identity").toString());
        JSONArray fields = identity.getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            String value = user.identity.get(fields.getJSONObject(i).optString("name"));
            if (value != null) {
                fields.getJSONObject(i).put("value", value);
            }
        }
        return identity;
    }

    // ---- cards ----

    private JSONObject cards(Terminal terminal, JSONObject request) throws JSONException {
        User user = terminal.user;
        if (request.optBoolean("list")) {
            JSONArray list = new JSONArray();
            for (Card card : user.cards) {
                list.put(card(card));
            }
            return ok().put("acqType", data.root.optString("acquiring_type")).put("cards", list);
        }
        if (request.optBoolean("new_bank_logo")) {
            JSONArray logos = new JSONArray();
            JSONArray ids = request.optJSONArray("card_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                Card card = user.card(ids.optLong(i));
                if (card != null && issuer(card.pan).has("logo")) {
                    logos.put(new JSONObject().put("card_id", card.id).put("logo", issuer(card.pan).optString("logo")));
                }
            }
            return ok().put("new_bank_logo", logos);
        }
        if (request.optBoolean("reg")) {
            String pan = request.optString("pan", null);
            for (Card card : user.cards) {
                if (card.pan.equals(pan)) {
                    return result(105, "DUPLICATE_CARD");
                }
            }
            if (issuer(pan).optString("name").equals(MDM_BRAND)) {
                return mdmActivation(terminal, pan, request);
            }
            Pending link = new Pending();
            link.terminal = terminal;
            link.pan = pan;
            return secureRedirect(ok(), link);
        }
        if (request.optBoolean("reset_default") || request.optBoolean("default") || request.optBoolean("token")) {
            Card chosen = user.card(request.optLong("id"));
            if (chosen == null && !request.optBoolean("reset_default")) {
                return result(156, "card is not binding");
            }
            if (request.optBoolean("token")) {
                chosen.token = true;
                return ok();
            }
            for (Card card : user.cards) {
                card.isDefault = card == chosen;
            }
            return ok();
        }
        JSONArray changes = request.optJSONArray("cards");
        for (int i = 0; changes != null && i < changes.length(); i++) {
            JSONObject change = changes.getJSONObject(i);
            Card found = null;
            for (Card card : user.cards) {
                if (card.id == change.optLong("id") || (!change.has("id") && phash(card.pan).equals(change.optString("phash")))) {
                    found = card;
                }
            }
            if (found == null) {
                return result(156, "card is not binding");
            }
            if (change.optBoolean("del")) {
                user.cards.remove(found);
            } else if (change.has("custom_name")) {
                found.customName = change.optString("custom_name");
            }
        }
        return changes != null ? ok() : null;
    }

    private JSONObject card(Card card) throws JSONException {
        JSONObject issuer = issuer(card.pan);
        JSONObject json = new JSONObject().put("id", card.id)
                .put("pan", card.pan.substring(0, 6) + "******" + card.pan.substring(card.pan.length() - 4))
                .put("phash", phash(card.pan)).put("mps", paymentSystem(card.pan)).put("rc", false)
                .put("comiss", data.root.optLong("card_commission_id")).put("default", card.isDefault)
                .put("custom_name", card.customName).put("has_kp_token", card.token)
                .put("bankName", issuer.optString("name")).put("hasNewLogo", issuer.has("logo"));
        for (String color : new String[] {"newColor", "gradientColor", "new_text_color"}) {
            if (issuer.has(color)) {
                json.put(color, issuer.optString(color));
            }
        }
        if (card.firstPayment > 0) {
            json.put("dt_first_payment", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(card.firstPayment)));
        }
        return json;
    }

    private JSONObject issuer(String pan) {
        JSONArray issuers = data.root.optJSONArray("card_issuers");
        for (int i = 0; issuers != null && i < issuers.length(); i++) {
            if (pan.startsWith(issuers.optJSONObject(i).optString("bin"))) {
                return issuers.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /** The names that users gave the cards of their transfers: phone, then card number. */
    private final Map<String, Map<String, String>> transferCardNames = new HashMap<>();

    /**
     * The cards that the user's transfers went to (card_number, or a transfer's account), newest
     * first, each once, with the name the user gave it; with cards[{pan, cardName}] a renaming of such cards.
     */
    private JSONObject transferCards(User user, JSONObject request) throws JSONException {
        Map<String, String> names = transferCardNames.computeIfAbsent(user.phone, phone -> new HashMap<>());
        JSONArray renamed = request.optJSONArray("cards");
        Map<String, JSONObject> cards = new LinkedHashMap<>();
        for (JSONObject report : user.history) {
            JSONArray values = report.optJSONArray("values");
            for (int i = 0; values != null && i < values.length(); i++) {
                String pan = values.getJSONObject(i).optString("value");
                String name = values.getJSONObject(i).optString("name");
                boolean transfer = "transfer".equals(data.service(report.optLong("srv")).optString("kind"));
                if ((name.equals("card_number") || (transfer && name.equals("account"))) && !cards.containsKey(pan)) {
                    JSONObject issuer = issuer(pan);
                    cards.put(pan, new JSONObject().put("pan", pan).put("phash", phash(pan)).put("serviceId", report.optLong("srv"))
                            .put("bankName", issuer.optString("name")).put("hasNewLogo", issuer.has("logo"))
                            .put("newColor", issuer.optString("newColor")).put("gradientColor", issuer.optString("gradientColor"))
                            .put("new_text_color", issuer.optString("new_text_color")));
                }
            }
        }
        for (int i = 0; renamed != null && i < renamed.length(); i++) {
            if (!cards.containsKey(renamed.getJSONObject(i).optString("pan"))) {
                return result(10, "WRONG_PARAMS");
            }
            names.put(renamed.getJSONObject(i).optString("pan"), renamed.getJSONObject(i).optString("cardName"));
            log.println("transfer card " + renamed.getJSONObject(i).optString("pan") + " of " + user.phone + " named "
                    + renamed.getJSONObject(i).optString("cardName"));
        }
        if (renamed != null) {
            return ok();
        }
        for (JSONObject card : cards.values()) {
            card.put("cardName", names.getOrDefault(card.optString("pan"), ""));
        }
        return ok().put("cards", new JSONArray(cards.values()));
    }

    /**
     * The issuers whose BIN begins the typed digits, or that the typed digits begin; with no
     * new_logo (a base64 picture), so the card shows the bank's name.
     */
    private JSONObject bins(String prefix) throws JSONException {
        JSONArray issuers = data.root.optJSONArray("card_issuers");
        JSONArray found = new JSONArray();
        for (int i = 0; !prefix.isEmpty() && issuers != null && i < issuers.length(); i++) {
            JSONObject issuer = issuers.optJSONObject(i);
            String bin = issuer.optString("bin");
            if (prefix.startsWith(bin) || bin.startsWith(prefix)) {
                found.put(new JSONObject().put("prefix", bin).put("name", issuer.optString("name"))
                        .put("new_color", issuer.optString("newColor")).put("gradient_color", issuer.optString("gradientColor"))
                        .put("text_color", issuer.optString("new_text_color")));
            }
        }
        return ok().put("iins", found);
    }

    private String paymentSystem(String pan) {
        JSONObject systems = data.object("card_systems");
        for (Iterator<String> names = systems.keys(); names.hasNext(); ) {
            String name = names.next();
            if (pan.matches(systems.optString(name) + ".*")) {
                return name;
            }
        }
        return "UNKNOWN";
    }

    private static String phash(String pan) {
        return Integer.toHexString(pan.hashCode());
    }

    /** Why a typed card is refused, or null: its number (Luhn) and its expiry (MMYY). */
    private static String refusal(String pan, String expiry) {
        int sum = 0;
        for (int i = 0; pan != null && i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        if (pan == null || !pan.matches("\\d{16,19}") || sum % 10 != 0) {
            return "card number invalid";
        }
        Calendar now = Calendar.getInstance();
        int m = expiry.matches("\\d{4}") ? Integer.parseInt(expiry.substring(0, 2)) : 0;
        int y = expiry.matches("\\d{4}") ? 2000 + Integer.parseInt(expiry.substring(2)) : 0;
        if (m < 1 || m > 12 || y * 12 + m < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return "card expired";
        }
        return null;
    }

    /**
     * A wallet top-up through a provider's outside payment system (renewal: pid, sum, prv): the
     * system's page is the stand-in's card form, whose submit books the sum through the catalogue's
     * wallet top-up service that the payment system names (srv).
     */
    private JSONObject renewal(Terminal terminal, JSONObject request) throws JSONException {
        JSONArray providers = data.root.optJSONArray("providers");
        for (int i = 0; providers != null && i < providers.length(); i++) {
            JSONArray systems = providers.getJSONObject(i).optJSONArray("paymentSystems");
            for (int k = 0; systems != null && providers.getJSONObject(i).optLong("id") == request.optLong("prv") && k < systems.length(); k++) {
                JSONObject system = systems.getJSONObject(k);
                if (system.optLong("id") == request.optLong("pid")) {
                    BigDecimal sum = new BigDecimal(request.optString("sum", "0").replace(',', '.'));
                    if (sum.compareTo(BigDecimal.valueOf(system.optLong("min"))) < 0 || sum.compareTo(BigDecimal.valueOf(system.optLong("max"))) > 0) {
                        return result(10, "WRONG_PARAMS");
                    }
                    Pending operation = new Pending();
                    operation.terminal = terminal;
                    operation.payment = new JSONObject().put("srv", system.optLong("srv")).put("sum", plain(sum));
                    log.println("renewal " + plain(sum) + " through " + system.optString("name") + " for " + terminal.user.phone);
                    return secureRedirect(ok(), operation).put("res", res(155, "RENEWAL_REDIRECT"));
                }
            }
        }
        return result(10, "WRONG_PARAMS");
    }

    private JSONObject secureRedirect(JSONObject answer, Pending operation) throws JSONException {
        String md = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        pending.put(md, operation);
        return answer.put("res", res(150, "3D_SECURE_REDIRECT")).put("url", data.root.optString("secure_url"))
                .put("params", new JSONArray().put(new JSONObject().put("name", "MD").put("value", md)));
    }

    /**
     * The address suggestions that a form's field asks for at its autocomp_source: the known
     * addresses that hold the query, for the key that the settings give.
     */
    JSONObject suggest(String authorization, JSONObject request) throws JSONException {
        JSONArray found = new JSONArray();
        String query = request.optString("query").toLowerCase(Locale.ROOT);
        boolean known = ("Token " + data.object("settings").getJSONObject("settings").optString("dadata.key")).equals(authorization);
        for (String address : known ? data.list("addresses") : new ArrayList<String>()) {
            if (address.toLowerCase(Locale.ROOT).contains(query)) {
                found.put(new JSONObject().put("value", address));
            }
        }
        log.println("suggestions for \"" + query + "\": " + found.length());
        return new JSONObject().put("suggestions", found);
    }

    /** The public offer at the fixed site, for the vendor and in the language that the link names. */
    String offer(Map<String, String> params) {
        log.println("offer page for " + params.get("vendor") + " in " + params.get("lang"));
        return "<h1>Offer agreement</h1><p>" + data.root.optString("offer") + "</p>";
    }

    /**
     * The plain 3-D Secure page: its form asks for the card where the linking did not send one;
     * its submit links the card or pays, then redirects to the address with "card-success" (or
     * "card-fail") that the app's web page waits for. A redirect is answered as its address.
     */
    String secure(String path, Map<String, String> params) throws JSONException {
        String md = params.get("MD");
        Pending operation = pending.get(md);
        String page;
        if (path.endsWith("/card-success")) {
            page = "<p>Done.</p>";
        } else if (operation == null) {
            page = "<p>No 3-D Secure operation " + md + ".</p>";
        } else if (path.endsWith("/card-fail")) {
            pending.remove(md);
            page = "<p>Cancelled.</p>";
            log.println("3-D Secure " + md + " cancelled");
        } else if (path.endsWith("/submit")) {
            pending.remove(md);
            String pan = operation.pan != null ? operation.pan : params.get("pan");
            String refusal = operation.pan != null ? null : refusal(pan, params.getOrDefault("exp", ""));
            if (refusal != null) {
                page = "<p>Refused: " + refusal + ".</p>";
            } else if (operation.payment == null) {
                Card card = new Card();
                card.id = ++nextId;
                card.pan = pan;
                card.balance = new BigDecimal(data.root.optString("new_card_balance", "0.00"));
                card.isDefault = operation.terminal.user.cards.isEmpty();
                operation.terminal.user.cards.add(card);
                page = "<p>Card " + card.pan.substring(card.pan.length() - 4) + " linked.</p>";
            } else {
                JSONObject item = settle(operation.terminal, operation.payment, null, new BigDecimal(data.root.optString("new_card_balance", "0.00")));
                page = "<p>Payment " + item.optString("tid") + ": " + item.getJSONObject("res").optString("text") + ".</p>";
            }
            log.println("3-D Secure " + md + ": " + page.replaceAll("<[^>]+>", ""));
            return data.root.optString("secure_url") + (refusal == null ? "/card-success" : "/card-fail") + "?MD=" + md;
        } else {
            String action = data.root.optString("secure_url") + "/submit";
            StringBuilder form = new StringBuilder("<h3>3-D Secure</h3><form method=\"get\" action=\"")
                    .append(action).append("\"><input type=\"hidden\" name=\"MD\" value=\"").append(md).append("\">");
            String hint = action + "?MD=" + md;
            if (operation.pan == null) {
                form.append("<p>Card number <input name=\"pan\"></p><p>Valid thru (MMYY) <input name=\"exp\"></p>"
                        + "<p>CVV <input name=\"cvv\"></p>");
                hint += "&pan=<card number>&exp=<MMYY>&cvv=<cvv>";
            } else {
                form.append("<p>Card ").append(operation.pan.substring(operation.pan.length() - 4)).append("</p>");
            }
            page = form.append("<button type=\"submit\">Confirm</button></form><p><a href=\"")
                    .append(data.root.optString("secure_url")).append("/card-fail?MD=").append(md).append("\">Cancel</a></p>").toString();
            log.println("3-D Secure page for " + operation.terminal.user.phone + ": submit goes to " + hint);
        }
        return "<html><body>" + page + "</body></html>";
    }

    // ---- payments ----

    private JSONObject payments(Terminal terminal, JSONObject request) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray pay = request.optJSONArray("pay");
        for (int i = 0; pay != null && i < pay.length(); i++) {
            items.put(pay(terminal, pay.getJSONObject(i)));
        }
        return ok().put("pay", items);
    }

    private JSONObject pay(Terminal terminal, JSONObject payment) throws JSONException {
        User user = terminal.user;
        long trans = payment.optLong("trans");
        long serviceId = payment.optLong("srv");
        JSONObject service = data.service(serviceId);
        JSONObject item = new JSONObject().put("trans", trans).put("tid", "0");
        if (service == null) {
            return item.put("res", res(97, "SERVICE_NOT_FOUND"));
        }
        if (terminal.transactions.contains(trans)) {
            return item.put("res", res(100, "DUPLICATE_PAYMENT"));
        }
        Map<String, String> values = values(payment);
        JSONArray params = service.optJSONArray("params");
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject param = params.getJSONObject(i);
            if (param.optBoolean("r") && values.getOrDefault(param.optString("name"), "").isEmpty()) {
                return item.put("res", res(10, "WRONG_PARAMS"));
            }
        }
        if (service.optBoolean("multi_step") && !user.orders.containsKey(serviceId)) {
            return bill(user, service, values, item);
        }
        BigDecimal sum = new BigDecimal(payment.optString("sum", "0"));
        JSONObject order = user.orders.get(serviceId);
        if (order != null && sum.compareTo(new BigDecimal(order.getJSONArray("multistep_params_values").getJSONObject(1).optString("value"))) != 0) {
            return item.put("res", res(93, "INVALID_SUM"));
        }
        if (sum.compareTo(BigDecimal.valueOf(service.optLong("min"))) < 0
                || (service.optLong("max") > 0 && sum.compareTo(BigDecimal.valueOf(service.optLong("max"))) > 0)) {
            return item.put("res", res(93, "INVALID_SUM"));
        }
        String phone = values.getOrDefault("phone", "").replaceAll("\\D", "");
        JSONArray prefixes = service.optJSONArray("prefixes");
        if (prefixes != null && (phone.length() < 10 || !prefixes.toString().contains("\"" + phone.substring(phone.length() - 10, phone.length() - 7) + "\""))) {
            return item.put("res", res(300, "Wrong msisdn code"));
        }
        if (service.optString("kind").equals("user_transfer") && recipient(user, values) == null) {
            return item.put("res", res(109, "WRONG_MSISDN"));
        }
        if (service.optString("kind").equals("card_cashin") && user.card(Long.parseLong(values.getOrDefault("card_id", "0").replaceAll("\\D", "0"))) == null) {
            return item.put("res", res(156, "card is not binding"));
        }
        if (service.optString("kind").equals("insurance") && insuranceRefusal(user, values, sum) != null) {
            return item.put("res", insuranceRefusal(user, values, sum));
        }
        JSONObject card = payment.optJSONObject("card");
        Card saved = card != null && card.has("id") ? user.card(Long.parseLong(card.optString("id"))) : null;
        if (card != null && card.has("id") && saved == null) {
            return item.put("res", res(156, "card is not binding"));
        }
        BigDecimal commission = new BigDecimal(payment.optString("comiss", "0"));
        if (data.commission(serviceId, sum, card != null ? data.root.optLong("card_commission_id") : 0).compareTo(commission) != 0) {
            return item.put("res", res(94, "INVALID_COMISSION"));
        }
        BigDecimal total = sum.add(commission);
        if (total.compareTo(new BigDecimal(data.root.optString("fraud_limit", "1000000"))) > 0) {
            String pin = payment.optString("fraudPin", null);
            if (pin == null) {
                fraudCode(user);
                return item.put("res", res(128, "FRAUD_SINGLE_AMOUNT_LIMIT_EXCEEDED"));
            } else if (user.fraudCode == null || System.currentTimeMillis() - user.fraudSent > CODE_LIFETIME) {
                return item.put("res", res(125, "FRAUD_PROTECT_CODE_EXPIRED"));
            } else if (!pin.equals(user.fraudCode)) {
                if (++user.fraudTries >= data.root.optInt("sms_code_tries", 3)) {
                    user.fraudCode = null;
                    return item.put("res", res(127, "FRAUD_PROTECT_CODE_EXCEEDED"));
                }
                return item.put("res", res(126, "WRONG_FRAUD_PROTECT_CODE"));
            }
            user.fraudCode = null;
        }
        if (card != null && saved == null) {
            Pending operation = new Pending();
            operation.terminal = terminal;
            operation.pan = card.optString("pan");
            operation.payment = payment;
            String refusal = refusal(operation.pan, String.format("%02d%02d", card.optInt("m"), card.optInt("y")));
            if (refusal != null) {
                return item.put("res", res(refusal.startsWith("card number") ? 154 : 153, refusal));
            }
            terminal.transactions.add(trans);
            return secureRedirect(item, operation);
        }
        if ((saved != null ? saved.balance : user.wallet).compareTo(total) < 0) {
            return item.put("res", res(200, "NOT_ENOUGH_MONEY"));
        }
        return settle(terminal, payment, saved, null);
    }

    /**
     * The first step of a multi-step service: the bill found for the account becomes the order,
     * which the next payment of that service pays.
     */
    private JSONObject bill(User user, JSONObject service, Map<String, String> values, JSONObject item) throws JSONException {
        String account = values.isEmpty() ? "" : values.values().iterator().next();
        String debt = service.optJSONObject("bills") == null ? null : service.optJSONObject("bills").optString(account, null);
        if (debt == null) {
            return item.put("res", res(555, "NOT_FOUND_DATA")).put("srv", service.optLong("id"))
                    .put("state", "REJECTED_BY_PROVIDER").put("not_found_desc", "No bill for " + account);
        }
        JSONObject order = new JSONObject().put("srv", service.optLong("id")).put("state", "STEP_READY")
                .put("trans", item.optLong("trans")).put("step", 1).put("final_step", true)
                .put("multistep_params", billParams(service))
                .put("multistep_params_values", new JSONArray()
                        .put(new JSONObject().put("name", "account").put("value", account))
                        .put(new JSONObject().put("name", "ms_amount").put("value", debt)));
        user.orders.put(service.optLong("id"), order);
        item.put("res", res(0, "OK"));
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            item.put(key, order.get(key));
        }
        return item;
    }

    /** The bill step's fields: the service's own, which show what was asked, and the amount due (ms_amount). */
    private static JSONArray billParams(JSONObject service) throws JSONException {
        JSONArray params = new JSONArray(service.optJSONArray("params").toString());
        return params.put(new JSONObject().put("name", "ms_amount").put("desc", "param_amount_due").put("type", "NUMBER")
                .put("r", true).put("order", params.length() + 1));
    }

    /**
     * Takes the money from the card, the wallet or (newCard) a typed card, and keeps the payment
     * in the history.
     */
    private JSONObject settle(Terminal terminal, JSONObject payment, Card card, BigDecimal newCard) throws JSONException {
        User user = terminal.user;
        JSONObject service = data.service(payment.optLong("srv"));
        BigDecimal sum = new BigDecimal(payment.optString("sum", "0"));
        BigDecimal commission = new BigDecimal(payment.optString("comiss", "0"));
        BigDecimal total = sum.add(commission);
        long now = System.currentTimeMillis();
        if (newCard != null && newCard.compareTo(total) < 0) {
            return new JSONObject().put("res", res(200, "NOT_ENOUGH_MONEY"));
        }
        if (card != null) {
            card.balance = card.balance.subtract(total);
            card.firstPayment = card.firstPayment == 0 ? now : card.firstPayment;
        } else if (newCard == null) {
            user.wallet = user.wallet.subtract(total);
        }
        String kind = service.optString("kind");
        if (kind.equals("topup")) {
            user.wallet = user.wallet.add(sum);
        }
        if (kind.equals("user_transfer")) {
            credit(recipient(user, values(payment)), sum, user);
        }
        if (kind.equals("card_cashin")) {
            cardCashIn(user, values(payment), sum);
        }
        if (kind.equals("transfer") && values(payment).containsKey("custom_name")) {
            // the card name typed with a transfer (custom_name) names its card in the history (ttch's cardName)
            transferCardNames.computeIfAbsent(user.phone, phone -> new HashMap<>())
                    .put(values(payment).getOrDefault("account", values(payment).get("card_number")), values(payment).get("custom_name"));
        }
        long id = ++nextId;
        JSONArray values = new JSONArray();
        for (Map.Entry<String, String> value : values(payment).entrySet()) {
            JSONObject param = Data.param(service, value.getKey());
            values.put(new JSONObject().put("name", value.getKey()).put("value", value.getValue())
                    .put("note", param == null ? value.getKey() : param.optString("desc")));
        }
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(now));
        JSONObject report = new JSONObject().put("trans", id).put("payement_id", id).put("srv", service.optLong("id"))
                .put("srvname", service.optString("name")).put("srvtype", service.optString("srvtype", "REGULAR"))
                .put("sum", plain(sum)).put("msisdn", user.phone).put("tid", terminal.id).put("pdt", date).put("cdt", date)
                .put("time", now).put("st", "FINISHED").put("src", card != null || newCard != null ? "CARD" : "MELNELIN")
                .put("src_id", card != null ? card.id : 0).put("desc", "").put("values", values)
                .put("commissions", new JSONArray().put(new JSONObject().put("value", plain(commission)).put("type", "TOTAL_COMMISSION")));
        user.history.add(0, report);
        if (kind.equals("insurance")) {
            insure(user, values(payment).get("variantId"), insuredCard(user, values(payment)), id, now);
        }
        if (kind.equals("bank_check")) {
            unicomOrder(user, id, values(payment));
        }
        terminal.transactions.add(payment.optLong("trans"));
        JSONObject item = new JSONObject().put("res", res(0, "OK")).put("tid", String.valueOf(id)).put("trans", payment.optLong("trans"));
        if (user.orders.remove(service.optLong("id")) != null) {
            item.put("srv", service.optLong("id")).put("state", "NEW");
        }
        return item;
    }

    /** A top-up of the user's own card (card_id) reaches that card. */
    private void cardCashIn(User user, Map<String, String> values, BigDecimal sum) {
        Card card = user.card(Long.parseLong(values.getOrDefault("card_id", "0")));
        card.balance = card.balance.add(sum);
        log.println("card " + card.pan.substring(card.pan.length() - 4) + " of " + user.phone + " topped up by " + plain(sum) + ": " + plain(card.balance));
    }

    /** The other signed-up user whose phone a transfer names (msisdn), or null. */
    private User recipient(User payer, Map<String, String> values) {
        String digits = values.getOrDefault("msisdn", "").replaceAll("\\D", "");
        User recipient = digits.length() >= 10 ? users.get("7" + digits.substring(digits.length() - 10)) : null;
        return recipient != null && recipient.registered && recipient != payer ? recipient : null;
    }

    /** A transfer reaches the recipient's wallet. */
    private void credit(User recipient, BigDecimal sum, User payer) {
        recipient.wallet = recipient.wallet.add(sum);
        log.println("transfer " + plain(sum) + " from " + payer.phone + " to the wallet of " + recipient.phone + ": " + plain(recipient.wallet));
    }

    private static Map<String, String> values(JSONObject payment) {
        Map<String, String> values = new LinkedHashMap<>();
        JSONArray array = payment.optJSONArray("values");
        for (int i = 0; array != null && i < array.length(); i++) {
            values.put(array.optJSONObject(i).optString("name"), array.optJSONObject(i).optString("value"));
        }
        return values;
    }

    private static String plain(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    // ---- reports ----

    private JSONObject reports(User user, JSONObject request) throws JSONException {
        if (request.optBoolean("first_pay_date")) {
            JSONObject answer = ok();
            return user.history.isEmpty() ? answer : answer.put("first_pay_date", user.history.get(user.history.size() - 1).optLong("time"));
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject payment : user.history) {
            boolean match;
            if (request.has("payment_id")) {
                match = payment.optLong("payement_id") == request.optLong("payment_id");
            } else if (request.has("account_id")) {
                match = payment.optLong("account") == request.optLong("account_id");
            } else if (request.has("sdt")) {
                try {
                    match = payment.optLong("time") >= format.parse(request.optString("sdt")).getTime()
                            && payment.optLong("time") <= format.parse(request.optString("edt")).getTime() + 999
                            && (!request.has("msisdn") || payment.optString("values").contains(request.optString("msisdn").replaceAll("^\\+?7", "")));
                } catch (java.text.ParseException e) {
                    return result(10, "WRONG_PARAMS");
                }
            } else {
                match = !request.has("cardId") || payment.optLong("src_id") == request.optLong("cardId");
            }
            if (match) {
                found.add(payment);
            }
        }
        if (!request.has("payment_id") && !request.has("account_id") && !request.has("sdt")) {
            int offset = Math.min(request.optInt("offset"), found.size());
            found = found.subList(offset, Math.min(found.size(), offset + request.optInt("limit", 20)));
        }
        return ok().put("stat", new JSONArray(found));
    }

    // ---- favourites and contacts ----

    private JSONArray favourites(User user) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject favourite : user.favourites.values()) {
            JSONObject service = data.service(favourite.optLong("srv"));
            JSONObject answer = new JSONObject(favourite.toString()).put("srvname", service == null ? "" : service.optString("name"));
            JSONArray values = answer.optJSONArray("values");
            for (int i = 0; values != null && i < values.length(); i++) {
                JSONObject param = service == null ? null : Data.param(service, values.getJSONObject(i).optString("name"));
                values.getJSONObject(i).put("note", param == null ? values.getJSONObject(i).optString("name") : param.optString("desc"))
                        .put("type", param == null ? "TEXT" : param.optString("type", "TEXT"));
            }
            for (String part : new String[] {"auto", "threshold"}) {
                if (answer.has(part)) {
                    answer.getJSONObject(part).put("status", "ACTIVE");
                }
            }
            list.put(answer);
        }
        return list;
    }

    private JSONObject saveFavourites(User user, JSONObject request) throws JSONException {
        JSONArray favourites = request.optJSONArray("fav");
        int code = 0;
        for (int i = 0; favourites != null && i < favourites.length(); i++) {
            JSONObject favourite = favourites.getJSONObject(i);
            if (favourite.has("id") && !user.favourites.containsKey(favourite.optLong("id"))) {
                code = 10000;
            } else if (favourite.optBoolean("del")) {
                user.favourites.remove(favourite.optLong("id"));
            } else if (data.service(favourite.optLong("srv")) == null) {
                code = 97;
            } else {
                long id = favourite.has("id") ? favourite.optLong("id") : ++nextId;
                user.favourites.put(id, favourite.put("id", id));
            }
        }
        return new JSONObject().put("fav_res", res(code, code == 0 ? "OK" : code == 97 ? "SERVICE_NOT_FOUND" : "NO_FAV_FOUND"));
    }

    private JSONObject contacts(User user, JSONObject request) throws JSONException {
        JSONObject book;
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(request.optString("pbgz"))));
            book = new JSONObject(new String(Server.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException e) {
            return new JSONObject().put("pb_res", res(10, "WRONG_PARAMS"));
        }
        JSONArray status = new JSONArray();
        JSONArray contacts = book.optJSONArray("pb");
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            JSONArray phones = contacts.getJSONObject(i).optJSONArray("phones");
            for (int j = 0; phones != null && j < phones.length(); j++) {
                String phone = phones.getJSONObject(j).optString("value");
                String digits = phone.replaceAll("\\D", "");
                User known = digits.length() >= 10 ? users.get("7" + digits.substring(digits.length() - 10)) : null;
                status.put(new JSONObject().put("phone", phone).put("text", known != null && known.registered && known != user ? "FOUND" : "NOT_FOUND"));
            }
        }
        return new JSONObject().put("pb_res", res(0, "OK")).put("pb_status", status);
    }

    /**
     * Invitations to the service (fb, isSendInvitation): each by SMS to a phone or by e-mail, with
     * the user's referral invitation; the log tells of each.
     */
    private JSONObject invitations(User user, JSONObject request) throws JSONException {
        JSONArray values = request.optJSONArray("values");
        if (!request.optBoolean("isSendInvitation") || values == null || values.length() == 0) {
            return result(10, "WRONG_PARAMS");
        }
        for (int i = 0; i < values.length(); i++) {
            JSONObject value = values.getJSONObject(i);
            boolean sms = value.optString("type").equals("sms");
            if (sms ? value.optString("value").replaceAll("\\D", "").length() < 10 : !value.optString("value").contains("@")) {
                return result(10, "WRONG_PARAMS");
            }
        }
        for (int i = 0; i < values.length(); i++) {
            log.println("invitation by " + values.getJSONObject(i).optString("type") + " to " + values.getJSONObject(i).optString("value")
                    + ": " + data.object("referral").optString("invitation").replace("{coupon}", coupon(user)));
        }
        return ok();
    }

    // ---- content ----

    /** The banners in the user's language: their texts are keys of the localized strings. */
    private JSONObject banners(User user, JSONObject request, String lang) throws JSONException {
        if (request.optBoolean("close")) {
            user.closedBanners.add(request.optLong("banner_id"));
            return ok();
        }
        JSONArray list = new JSONArray();
        JSONArray banners = data.root.optJSONArray("banners");
        for (int i = 0; banners != null && i < banners.length(); i++) {
            JSONObject banner = new JSONObject(banners.getJSONObject(i).toString());
            JSONObject strings = data.object("lc").optJSONObject(lang.toLowerCase());
            for (String text : new String[] {"text", "text2"}) {
                if (strings != null && strings.has(banner.optString(text))) {
                    banner.put(text, strings.getString(banner.getString(text)));
                }
            }
            if (!user.closedBanners.contains(banner.optLong("id"))) {
                list.put(banner);
            }
        }
        return ok().put("banners", list);
    }

    private JSONObject landing(JSONObject request, String lang) throws JSONException {
        if (request.optBoolean("viewed")) {
            viewedLandings.add(request.optLong("landing_id"));
            return ok();
        }
        JSONArray landings = data.root.optJSONArray("landings");
        for (int i = 0; landings != null && i < landings.length(); i++) {
            JSONObject landing = landings.getJSONObject(i);
            boolean asked = request.has("landing_id") ? landing.optLong("landing_id") == request.optLong("landing_id")
                    : !viewedLandings.contains(landing.optLong("landing_id")) && !landing.optBoolean("by_push");
            if (asked && landing.optString("lang", lang).equalsIgnoreCase(request.optString("lang", lang))) {
                JSONObject answer = new JSONObject(landing.toString());
                return answer.put("res", res(0, "OK"));
            }
        }
        return request.has("landing_id") ? result(10, "WRONG_PARAMS") : ok();
    }

    private JSONObject news(JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray news = data.root.optJSONArray("news");
        for (int i = 0; news != null && i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            if (request.has("id") ? item.optLong("id") == request.optLong("id")
                    : item.optLong("timestamp") >= request.optLong("startFromDate")
                    && (!request.has("limit") || list.length() < request.optInt("limit"))) {
                list.put(item);
            }
        }
        return ok().put("list", list);
    }

    private JSONObject rates(JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray rates = data.root.optJSONArray("rates");
        String codes = String.valueOf(request.optJSONArray("codes"));
        for (int i = 0; rates != null && i < rates.length(); i++) {
            if (codes.contains("\"" + rates.getJSONObject(i).optString("code") + "\"")) {
                list.put(rates.getJSONObject(i));
            }
        }
        return ok().put("list", list);
    }

    private JSONObject treeDictionary(JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray entries = data.object("tree_dict").optJSONArray(request.optString("type"));
        String query = request.optString("str").toLowerCase();
        for (int i = 0; entries != null && i < entries.length(); i++) {
            if (entries.getJSONObject(i).optString("value").toLowerCase().contains(query)) {
                list.put(entries.getJSONObject(i));
            }
        }
        return ok().put("list", list);
    }

    // ---- promo codes, achievements, policies ----

    private String coupon(User user) {
        return "INVITE" + user.id;
    }

    private JSONObject promoCode(User user, String code) throws JSONException {
        BigDecimal amount;
        if (code.startsWith("INVITE") && users.values().stream().anyMatch(u -> coupon(u).equals(code))) {
            User owner = users.values().stream().filter(u -> coupon(u).equals(code)).findFirst().get();
            if (owner == user) {
                return result(507, "COUPON_ISSUED_BY_CURRENT_USER");
            }
            if (user.invitedBy != null) {
                return result(506, "USER_ALREADY_INVITED");
            }
            user.invitedBy = owner;
            amount = new BigDecimal(data.object("referral").optString("amount", "0"));
            owner.wallet = owner.wallet.add(amount);
        } else {
            JSONObject promo = data.object("promo_codes").optJSONObject(code);
            if (promo == null) {
                return result(500, "NO_SUCH_COUPON");
            } else if (promo.optBoolean("disabled")) {
                return result(503, "DISABLED");
            } else if (promo.has("expires") && new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo(promo.optString("expires")) > 0) {
                return result(504, "PROMO_CODE_EXPIRED");
            } else if (promo.has("phone") && !promo.optString("phone").equals(user.phone)) {
                return result(502, "ISSUED_FOR_ANOTHER_USER");
            } else if (user.promoCodes.contains(code) || (promo.optBoolean("single") && usedPromoCodes.contains(code))) {
                return result(501, "ALREADY_USED");
            }
            amount = new BigDecimal(promo.optString("amount", "0"));
            user.promoCodes.add(code);
            usedPromoCodes.add(code);
        }
        user.wallet = user.wallet.add(amount);
        log.println("promo code " + code + ": " + plain(amount) + " to the wallet of " + user.phone);
        return ok();
    }

    private JSONObject achievements(User user) throws JSONException {
        JSONObject source = data.object("achievements");
        JSONArray list = new JSONArray();
        JSONArray achievements = source.optJSONArray("achievements");
        long invited = users.values().stream().filter(u -> u.invitedBy == user).count();
        for (int i = 0; achievements != null && i < achievements.length(); i++) {
            JSONObject achievement = new JSONObject(achievements.getJSONObject(i).toString());
            String type = achievement.optString("type");
            long progress = type.equals("PAYMENT") ? user.history.size() : type.equals("CARD") ? user.cards.size()
                    : type.equals("REFERRAL") ? invited : type.equals("VKONTAKTE") || type.equals("FACEBOOK")
                    ? (sharedOn(user).contains(type) ? 1 : 0) : user.promoCodes.size();
            boolean finished = progress >= achievement.optLong("target");
            boolean claimed = claimedAchievements(user).contains(achievement.optLong("id"));
            achievement.put("currentProgress", Math.min(progress, achievement.optLong("target")))
                    .put("isFinished", finished).put("isActivated", claimed)
                    .put("progressIds", finished && !claimed ? achievement.optString("id") : "")
                    .put("totalAmount", finished ? achievement.optString("amount") : "0")
                    .put("date", finished ? new SimpleDateFormat("dd.MM.yyyy").format(new Date()) : "");
            list.put(achievement);
        }
        return ok().put("groups", source.optJSONArray("groups")).put("achievements", list);
    }

    /** Achievements whose money each user has taken, by phone. */
    private final Map<String, Set<Long>> claimedAchievements = new HashMap<>();

    private Set<Long> claimedAchievements(User user) {
        return claimedAchievements.computeIfAbsent(user.phone, phone -> new HashSet<>());
    }

    /** The social networks (VKONTAKTE, FACEBOOK) each user has confirmed a share on, by phone. */
    private final Map<String, Set<String>> sharedOn = new HashMap<>();

    private Set<String> sharedOn(User user) {
        return sharedOn.computeIfAbsent(user.phone, phone -> new HashSet<>());
    }

    /**
     * The money of finished achievements (ids: their progress ids, comma separated) goes to the
     * wallet once; a social confirmation counts as a finished share of that network, whose
     * achievements are paid at once.
     */
    private JSONObject claimAchievements(User user, JSONObject request) throws JSONException {
        if (request.has("confirm")) {
            JSONObject social = request.getJSONObject("confirm");
            log.println("achievement confirmed by " + social.optString("type") + " " + social.optString("id"));
            sharedOn(user).add(social.optString("type"));
            JSONArray achievements = data.object("achievements").getJSONArray("achievements");
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < achievements.length(); i++) {
                if (achievements.getJSONObject(i).optString("type").equals(social.optString("type"))) {
                    ids.append(achievements.getJSONObject(i).optString("id")).append(',');
                }
            }
            request = new JSONObject().put("ids", ids.toString());
        }
        JSONArray list = achievements(user).getJSONArray("achievements");
        BigDecimal amount = BigDecimal.ZERO;
        for (String id : request.optString("ids").split(",")) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject achievement = list.getJSONObject(i);
                if (achievement.optString("id").equals(id.trim()) && achievement.optBoolean("isFinished")
                        && claimedAchievements(user).add(achievement.optLong("id"))) {
                    amount = amount.add(new BigDecimal(achievement.optString("amount")));
                }
            }
        }
        if (amount.signum() == 0) {
            return result(10, "WRONG_PARAMS");
        }
        user.wallet = user.wallet.add(amount);
        log.println("achievement money " + plain(amount) + " to the wallet of " + user.phone);
        return ok();
    }

    private JSONObject policies(User user, JSONObject request) throws JSONException {
        List<JSONObject> policies = user == null ? new ArrayList<JSONObject>() : user.policies;
        for (JSONObject policy : policies) {
            policyStatus(policy);
        }
        if (request.optBoolean("count")) {
            return ok().put("count", policies.size())
                    .put("remaining", Math.max(0, data.root.optInt("policies_per_user") - policies.size()));
        }
        if (request.has("policyId")) {
            for (JSONObject policy : policies) {
                if (policy.optLong("id") == request.optLong("policyId")) {
                    return ok().put("policy", policy);
                }
            }
            return result(10, "WRONG_PARAMS");
        }
        return ok().put("policies", new JSONArray(policies));
    }

    // ---- insurance policies ----

    /** The insurance type and the variant of it that a payment's variantId names, or null. */
    private JSONObject[] insuranceVariant(String variantId) {
        JSONArray types = data.object("insurance").optJSONObject("conf").optJSONArray("insurances");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONArray variants = types.optJSONObject(i).optJSONArray("variants");
            for (int j = 0; variants != null && j < variants.length(); j++) {
                if (variants.optJSONObject(j).optString("id").equals(variantId)) {
                    return new JSONObject[] {types.optJSONObject(i), variants.optJSONObject(j)};
                }
            }
        }
        return null;
    }

    /** The full number of the card that a policy covers: the user's card (cardId) or the typed one (cardNumber). */
    private static String insuredCard(User user, Map<String, String> values) {
        Card card = values.getOrDefault("cardId", "").matches("\\d+") ? user.card(Long.parseLong(values.get("cardId"))) : null;
        return card != null ? card.pan : values.getOrDefault("cardNumber", "").replaceAll("\\D", "");
    }

    /** Why a policy cannot be bought (the variant's price, a card insured already, the user's limit), or null. */
    private JSONObject insuranceRefusal(User user, Map<String, String> values, BigDecimal sum) throws JSONException {
        JSONObject[] variant = insuranceVariant(values.get("variantId"));
        String pan = insuredCard(user, values);
        if (variant == null || pan.length() < 12) {
            return res(10, "WRONG_PARAMS");
        }
        if (sum.compareTo(new BigDecimal(variant[1].optString("amount"))) != 0) {
            return res(93, "INVALID_SUM");
        }
        for (JSONObject policy : user.policies) {
            if (policy.optString("panHash").equals(phash(pan)) && !policyStatus(policy).equals("EXPIRED")) {
                return res(131, "CARD_ALREADY_INSURED");
            }
        }
        if (user.policies.size() >= data.root.optInt("policies_per_user")) {
            return res(129, "INSURANCE_LIMIT_EXCEEDED");
        }
        return null;
    }

    /**
     * A policy of the variant for the card, bought at the time (by the payment, or 0 for one bought
     * before the payments kept here): it is in force from then for the variant's months.
     */
    private void insure(User user, String variantId, String pan, long paymentId, long bought) throws JSONException {
        JSONObject[] variant = insuranceVariant(variantId);
        long id = paymentId != 0 ? paymentId : ++nextId;
        Calendar expires = Calendar.getInstance();
        expires.setTimeInMillis(bought);
        expires.add(Calendar.MONTH, variant[1].optInt("months", 12));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        user.policies.add(new JSONObject().put("id", id).put("number", String.format("CI-%08d", id))
                .put("name", variant[1].optString("name")).put("variant_id", variant[1].optLong("id"))
                .put("variantDescription", variant[1].optString("description")).put("amount", variant[1].optString("amount"))
                .put("activationDate", iso.format(new Date(bought))).put("expiredDate", iso.format(expires.getTime()))
                .put("pan4", pan.substring(pan.length() - 4)).put("panHash", phash(pan)).put("bankName", issuer(pan).optString("name"))
                .put("payment_id", paymentId).put("webKey", Long.toHexString(id * 7919)));
    }

    /** The policies that a user of the reference data bought before (variant, card, date bought). */
    private void insuredBefore(User user, JSONArray held) {
        for (int i = 0; held != null && i < held.length(); i++) {
            try {
                JSONObject policy = held.getJSONObject(i);
                insure(user, policy.optString("variant"), policy.optString("card"), 0,
                        new SimpleDateFormat("yyyy-MM-dd").parse(policy.optString("bought")).getTime());
            } catch (JSONException | java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The policy's status now: not yet in force, in force, or expired. */
    private static String policyStatus(JSONObject policy) throws JSONException {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        Date now = new Date();
        try {
            String status = now.before(iso.parse(policy.getString("activationDate"))) ? "NO_ACTIVE"
                    : now.before(iso.parse(policy.getString("expiredDate"))) ? "ACTIVE" : "EXPIRED";
            policy.put("status", status);
            return status;
        } catch (java.text.ParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /** The policy's document, which the app opens in the browser by its web key. */
    String policyDocument(String webKey) throws JSONException {
        for (User user : users.values()) {
            for (JSONObject policy : user.policies) {
                if (policy.optString("webKey").equals(webKey)) {
                    return "<html><body><h1>Policy " + policy.optString("number") + "</h1><p>" + policy.optString("name")
                            + ": " + policy.optString("variantDescription") + "</p><p>Insured: +" + user.phone + ", card "
                            + policy.optString("bankName") + " *" + policy.optString("pan4") + "</p><p>From "
                            + policy.optString("activationDate").substring(0, 10) + " to " + policy.optString("expiredDate").substring(0, 10)
                            + ", premium " + policy.optString("amount") + " RUB, status " + policyStatus(policy) + "</p></body></html>";
                }
            }
        }
        return null;
    }

    // ---- invoices between users ----

    private JSONObject socialAccount(User user, JSONObject request) throws JSONException {
        if (request.optBoolean("isNewaccount")) {
            long id = ++nextId;
            JSONObject account = new JSONObject(request.getJSONObject("account").toString()).put("id", id).put("owner", user.phone);
            accounts.put(id, account);
            JSONArray payers = request.optJSONArray("payers");
            for (int i = 0; payers != null && i < payers.length(); i++) {
                String digits = payers.getJSONObject(i).optString("msisdn").replaceAll("\\D", "");
                invoices.add(new JSONObject().put("invoice_id", ++nextId).put("account", id).put("owner", user.phone)
                        .put("payer", digits.length() >= 10 ? "7" + digits.substring(digits.length() - 10) : digits)
                        .put("amount", payers.getJSONObject(i).optString("amount")).put("desc", account.optString("description"))
                        .put("status", "PENDING")
                        .put("creationDate", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date())));
            }
            return ok().put("accId", id);
        }
        if (request.optBoolean("getInvoiceList")) {
            JSONArray list = new JSONArray();
            for (JSONObject invoice : invoices) {
                boolean incoming = invoice.optString("payer").equals(user.phone);
                if (incoming || invoice.optString("owner").equals(user.phone)) {
                    list.put(new JSONObject(invoice.toString()).put("incomming", incoming)
                            .put("phone", incoming ? invoice.optString("owner") : invoice.optString("payer")));
                }
            }
            return ok().put("invoices", list);
        }
        if (request.optBoolean("invoicePayment")) {
            for (JSONObject invoice : invoices) {
                if (invoice.optLong("invoice_id") == request.optLong("invoiceId") && invoice.optString("payer").equals(user.phone)
                        && invoice.optString("status").equals("PENDING")) {
                    BigDecimal amount = new BigDecimal(invoice.optString("amount"));
                    if (user.wallet.compareTo(amount) < 0) {
                        return result(200, "NOT_ENOUGH_MONEY");
                    }
                    user.wallet = user.wallet.subtract(amount);
                    users.get(invoice.optString("owner")).wallet = users.get(invoice.optString("owner")).wallet.add(amount);
                    invoice.put("status", "PAID");
                    log.println("invoice " + invoice.optLong("invoice_id") + " paid: " + plain(amount) + " from " + user.phone
                            + " to the wallet of " + invoice.optString("owner") + ": " + plain(users.get(invoice.optString("owner")).wallet));
                    return ok();
                }
            }
            return result(101, "PAYMENT_NOT_FOUND");
        }
        if (request.optBoolean("isRemoveAccount")) {
            JSONObject account = accounts.get(request.getJSONObject("account").optLong("id"));
            if (account == null || !account.optString("owner").equals(user.phone)) {
                return result(10, "WRONG_PARAMS");
            }
            accounts.remove(account.optLong("id"));
            invoices.removeIf(invoice -> invoice.optLong("account") == account.optLong("id"));
            return ok();
        }
        return accountOrInvoice(user, request);
    }

    /**
     * An account with the invoices its reader may see (the owner all, a payer theirs), an owner's
     * edit of an account, a payer's refusal of an invoice.
     */
    private JSONObject accountOrInvoice(User user, JSONObject request) throws JSONException {
        JSONObject given = request.optJSONObject("account");
        JSONObject account = given == null ? null : accounts.get(given.optLong("id"));
        if (request.optBoolean("getAccountDescription") || request.optBoolean("isEditAccount")) {
            boolean owner = account != null && account.optString("owner").equals(user.phone);
            JSONArray seen = new JSONArray();
            for (JSONObject invoice : invoices) {
                if (account != null && invoice.optLong("account") == account.optLong("id")
                        && (owner || invoice.optString("payer").equals(user.phone))) {
                    seen.put(new JSONObject(invoice.toString()).put("incomming", !owner)
                            .put("phone", owner ? invoice.optString("payer") : invoice.optString("owner")));
                }
            }
            if (account == null || (!owner && (seen.length() == 0 || request.optBoolean("isEditAccount")))) {
                return result(10, "WRONG_PARAMS");
            }
            if (request.optBoolean("isEditAccount")) {
                account.put("name", given.optString("name")).put("description", given.optString("description"))
                        .put("avatar", given.optString("avatar"));
                for (JSONObject invoice : invoices) {
                    if (invoice.optLong("account") == account.optLong("id")) {
                        invoice.put("desc", account.optString("description"));
                    }
                }
                return ok();
            }
            return ok().put("account", new JSONObject(account.toString()).put("accountId", account.optLong("id"))
                    .put("invoices", seen));
        }
        if (request.optBoolean("invoiceCancel")) {
            for (JSONObject invoice : invoices) {
                if (invoice.optLong("invoice_id") == request.optLong("invoiceId") && invoice.optString("payer").equals(user.phone)
                        && invoice.optString("status").equals("PENDING")) {
                    invoice.put("status", "REJECTED");
                    return ok();
                }
            }
            return result(10, "WRONG_PARAMS");
        }
        return null;
    }

    // ---- geo ----

    private JSONArray cashPoints(double latitude, double longitude, double radius, boolean cashout, boolean mdm, String nameKey)
            throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray points = data.root.optJSONArray("cash_points");
        for (int i = 0; points != null && i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            double distance = distance(latitude, longitude, point.optDouble("latitude"), point.optDouble("longitude"));
            if (distance <= radius && (!cashout || point.optBoolean("cashout")) && (!mdm || point.optBoolean("mdm"))) {
                found.put(new JSONObject().put("latitude", point.optDouble("latitude")).put("longitude", point.optDouble("longitude"))
                        .put(nameKey, point.optString("name")).put("address", point.optString("address"))
                        .put("bank", point.optString("bank")).put("distance", Math.round(distance)));
            }
        }
        return found;
    }

    private JSONObject metro(JSONObject request) throws JSONException {
        JSONArray stations = data.object("metro").optJSONArray(request.optString("locality_name"));
        JSONArray counts = new JSONArray();
        JSONArray all = new JSONArray();
        for (int i = 0; stations != null && i < stations.length(); i++) {
            JSONObject station = stations.getJSONObject(i);
            JSONArray nearby = cashPoints(station.optDouble("latitude"), station.optDouble("longitude"),
                    data.root.optDouble("metro_radius", 1500), request.optBoolean("cashout"), request.optBoolean("mdm"), "trade_name");
            counts.put(new JSONObject().put("metrostation", station.optString("name")).put("places_nearby", nearby));
            for (int j = 0; j < nearby.length(); j++) {
                all.put(nearby.get(j));
            }
        }
        return ok().put("places_count_near_by_metro", counts).put("places_near_by_metro", all);
    }

    /**
     * The web geocoder at its fixed address: the city whose metro stations lie nearest the point
     * (within 50 km) as the locality of the one address, or no result.
     */
    JSONObject geocode(Map<String, String> query) throws JSONException {
        String[] point = query.getOrDefault("latlng", "").split(",");
        double latitude = point.length == 2 ? Double.parseDouble(point[0]) : 0;
        double longitude = point.length == 2 ? Double.parseDouble(point[1]) : 0;
        String city = null;
        double nearest = 50000;
        JSONObject metro = data.object("metro");
        for (Iterator<String> names = metro.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray stations = metro.getJSONArray(name);
            for (int i = 0; i < stations.length(); i++) {
                double away = distance(latitude, longitude, stations.getJSONObject(i).optDouble("latitude"), stations.getJSONObject(i).optDouble("longitude"));
                if (away < nearest) {
                    nearest = away;
                    city = name;
                }
            }
        }
        log.println("geocode " + query.get("latlng") + ": " + city);
        JSONArray results = new JSONArray();
        if (city != null) {
            results.put(new JSONObject().put("formatted_address", city + ", Россия").put("address_components", new JSONArray()
                    .put(new JSONObject().put("long_name", city).put("short_name", city).put("types", new JSONArray().put("locality")))
                    .put(new JSONObject().put("long_name", "Россия").put("short_name", "RU").put("types", new JSONArray().put("country")))));
        }
        return new JSONObject().put("status", city == null ? "ZERO_RESULTS" : "OK").put("results", results);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- terminal ----

    /**
     * sys_info: the terminal's push id (an update names the id it replaces, which must be the one
     * known), its device and its location, kept per terminal; a launch without a push id is fine.
     */
    private JSONObject systemInfo(Terminal terminal, JSONObject request) throws JSONException {
        JSONObject known = terminalInfo.computeIfAbsent(terminal.id, id -> new JSONObject());
        if (request.has("oldregid") && known.has("regid") && !request.optString("oldregid").equals(known.optString("regid"))) {
            return result(10, "oldregid is not this terminal's push id");
        }
        if (!request.has("regid") && !request.has("launched")) {
            return result(10, "no regid");
        }
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String name = keys.next();
            known.put(name, request.get(name));
        }
        log.println("terminal " + terminal.id + ": push id " + known.optString("regid", "none")
                + (known.has("lat") ? ", at " + known.optDouble("lat") + "," + known.optDouble("lng") : "")
                + (request.has("device") ? ", " + request.getJSONObject("device").optString("model") : ""));
        return ok();
    }

    // ---- support host ----

    /**
     * The support API at the fixed host: message.countanswer lists the conversations whose
     * answers the user has not read; with none it answers error 5000 as the API does. The
     * support answers each question at the phone's next message.countanswer after it came.
     */
    String support(Map<String, String> form) throws JSONException {
        String action = form.get("action");
        String answer;
        if ("message.countanswer".equals(action)) {
            JSONArray unread = new JSONArray();
            for (JSONObject conversation : conversations.getOrDefault(form.getOrDefault("phone", ""), new ArrayList<JSONObject>())) {
                int count = 0;
                JSONArray messages = conversation.getJSONArray("messages");
                if (!conversation.optBoolean("answered")) {
                    conversation.put("answered", true);
                    messages.put(new JSONObject().put("id", ++nextId).put("time", System.currentTimeMillis()).put("answer", true)
                            .put("type", "SUPPORT_ANSWER").put("content", "Question <b>#" + conversation.optLong("id")
                                    + "</b> received. An operator answers within a day.").put("images", new JSONArray()));
                }
                for (int i = 0; i < messages.length(); i++) {
                    count += messages.getJSONObject(i).optBoolean("answer") && !messages.getJSONObject(i).optBoolean("read") ? 1 : 0;
                }
                if (count > 0) {
                    unread.put(new JSONObject().put("conversation_id", conversation.optLong("id")).put("count", count));
                }
            }
            answer = unread.length() > 0 ? unread.toString()
                    : new JSONObject().put("error", new JSONObject().put("code", 5000).put("description", "No records found")).toString();
        } else {
            answer = supportQuestion(action, form);
        }
        log.println("support: " + action + " " + form.get("phone") + " -> " + (answer.startsWith("[") ? "0" : new JSONObject(answer).getJSONObject("error").optInt("code")));
        return answer;
    }

    /**
     * The support API's questions: message.questions lists the phone's questions (each by its first message), message.converse
     * gives one question's messages (and marks the support's answers read), message.add opens a
     * question and message.comment adds to one. Pictures come as base64 and are kept by name under
     * the host's /r/.
     */
    private String supportQuestion(String action, Map<String, String> form) throws JSONException {
        List<JSONObject> questions = conversations.computeIfAbsent(form.getOrDefault("phone", ""), phone -> new ArrayList<>());
        JSONObject question = null;
        for (JSONObject each : questions) {
            question = each.optLong("id") == Long.parseLong(form.getOrDefault("question_id", "-1")) ? each : question;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        JSONObject values = new JSONObject();
        if ("message.questions".equals(action)) {
            for (JSONObject each : questions) {
                JSONArray messages = each.getJSONArray("messages");
                JSONObject last = messages.getJSONObject(messages.length() - 1);
                boolean unread = false;
                for (int i = 0; i < messages.length(); i++) {
                    unread |= messages.getJSONObject(i).optBoolean("answer") && !messages.getJSONObject(i).optBoolean("read");
                }
                values.put(String.valueOf(each.optLong("id")), new JSONObject().put("value", new JSONObject()
                        .put("subject", each.optString("subject")).put("date", format.format(new Date(each.optLong("created"))))
                        .put("last_timestamp", last.optLong("time") / 1000).put("is_unread", unread ? 1 : 0)
                        .put("content", messages.getJSONObject(0).optString("content"))));
            }
            return new JSONArray().put(new JSONObject().put("name", "questions").put("value", values)).toString();
        }
        if ("message.converse".equals(action) && question != null) {
            JSONArray messages = question.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i).put("read", true);
                values.put(String.valueOf(i), new JSONObject().put("value", new JSONObject().put("id", message.optLong("id"))
                        .put("date", format.format(new Date(message.optLong("time")))).put("message_type", message.optString("type"))
                        .put("content", message.optString("content")).put("images", message.optJSONArray("images"))
                        .put("paydata", message.opt("paydata"))));
            }
            return new JSONArray().put(new JSONObject().put("name", "converse").put("value", values)).toString();
        }
        if ("message.add".equals(action) || ("message.comment".equals(action) && question != null)) {
            boolean add = "message.add".equals(action);
            if (add) {
                question = new JSONObject().put("id", ++nextId).put("created", System.currentTimeMillis())
                        .put("subject", form.getOrDefault("content", "").trim()).put("messages", new JSONArray());
                questions.add(question);
            }
            JSONArray images = new JSONArray();
            if (form.containsKey("image")) {
                String name = "q" + question.optLong("id") + "-" + (++nextId) + ".jpg";
                supportImages.put(name, Base64.getMimeDecoder().decode(form.get("image")));
                images.put(name);
            }
            JSONArray messages = question.getJSONArray("messages");
            messages.put(new JSONObject().put("id", ++nextId).put("time", System.currentTimeMillis())
                    .put("type", add ? "USER_QUESTION" : "USER_COMMENT").put("content", form.getOrDefault("content", ""))
                    .put("images", images).put("paydata", form.containsKey("paydata") ? new JSONObject(form.get("paydata")) : null));
            return new JSONArray().put(new JSONObject().put("name", "question_id").put("value", question.optLong("id"))).toString();
        }
        return new JSONObject().put("error", question == null && form.containsKey("question_id")
                ? new JSONObject().put("code", 5000).put("description", "No records found")
                : new JSONObject().put("code", 10).put("description", "unknown action " + action)).toString();
    }

    // ---- the partner API of the bank check (Unicom) ----

    /** The address that the app reads the partner API at; a list's next page is named under it. */
    private static final String UNICOM_ADDRESS = "https://account.payapp.example";
    private static final int UNICOM_PAGE = 10;
    /** The bank checks that each user (by phone) ordered and paid, newest first. */
    private final Map<String, List<JSONObject>> unicomChecks = new HashMap<>();

    /**
     * The partner API of the bank check: the cities of the check form (common), the user's checks
     * and one check with the credit limits that it allows (bankcheck requests), the credit bureau's
     * answer of a check (nbki requests), the employer search (entity_check organizations) and the
     * credit offers of a check with an offer's payment plan (bankcheck offers). The user is the one
     * of the terminal that query "tid" names; the answer is the API's own JSON text.
     */
    String unicom(String method, String path, Map<String, String> query, String body) throws JSONException {
        JSONObject conf = data.root.getJSONObject("unicom");
        String[] parts = path.substring("/api/partners/".length()).split("/");
        if (!method.equals("GET") || parts.length < 3) {
            throw new JSONException("no partner resource " + method + " " + path);
        }
        String resource = parts[0] + "/" + parts[2];
        long id = parts.length > 3 ? Long.parseLong(parts[3]) : 0;
        if (resource.equals("common/cities")) {
            return conf.getJSONArray("cities").toString();
        }
        Terminal terminal = query.get("tid") == null ? null : terminals.get(Long.parseLong(query.get("tid")));
        if (terminal == null) {
            throw new JSONException("no terminal for tid " + query.get("tid"));
        }
        List<JSONObject> checks = unicomChecks.computeIfAbsent(terminal.user.phone, phone -> new ArrayList<>());
        switch (resource) {
            case "bankcheck/requests":
                return (id == 0 ? unicomPage(checks, path, query) : unicomReport(conf, unicomCheck(checks, "id", id))).toString();
            case "nbki/requests":
                return unicomBureau(conf, unicomCheck(checks, "id", id)).toString();
            case "entity_check/organizations":
                return unicomOrganizations(conf, query).toString();
            case "bankcheck/offers":
                return (id == 0 ? unicomOffers(conf, unicomCheck(checks, "id", Long.parseLong(query.get("request"))), path, query)
                        : unicomOfferDetails(unicomProduct(conf, id), query)).toString();
            default:
                throw new JSONException("no partner resource " + path);
        }
    }

    /**
     * A paid bank check: the form's values become the user's check, which the bureau answers at
     * once; its bureau request has the check's id, as the app asks for it.
     */
    private void unicomOrder(User user, long id, Map<String, String> values) throws JSONException {
        JSONObject check = new JSONObject(values).put("id", id).put("nbki_request", id).put("status", "COMPLETED")
                .put("created", new SimpleDateFormat("dd.MM.yyyy").format(new Date()))
                .put("city", Long.parseLong(values.get("city"))).put("credit_type", Integer.parseInt(values.get("credit_type")));
        unicomChecks.computeIfAbsent(user.phone, phone -> new ArrayList<>()).add(0, check);
        log.println("bank check " + id + " of " + user.phone + ": " + values.get("last_name") + " " + values.get("first_name")
                + ", passport " + values.get("passport"));
    }

    private static JSONObject unicomCheck(List<JSONObject> checks, String key, long id) throws JSONException {
        for (JSONObject check : checks) {
            if (check.optLong(key) == id) {
                return check;
            }
        }
        throw new JSONException("no check with " + key + " " + id);
    }

    private static JSONObject unicomProduct(JSONObject conf, long id) throws JSONException {
        JSONArray products = conf.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getLong("id") == id) {
                return products.getJSONObject(i);
            }
        }
        throw new JSONException("no offer " + id);
    }

    /** One page of a list (query "page", from 1), with the address of the next page or null. */
    private static JSONObject unicomPage(List<JSONObject> items, String path, Map<String, String> query) throws JSONException {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * UNICOM_PAGE, items.size());
        int to = Math.min(from + UNICOM_PAGE, items.size());
        StringBuilder next = new StringBuilder(UNICOM_ADDRESS).append(path).append("?page=").append(page + 1);
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            if (!parameter.getKey().equals("page") && !parameter.getKey().equals("tid")) {
                try {
                    next.append('&').append(parameter.getKey()).append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new JSONObject().put("count", items.size()).put("next", to < items.size() ? next.toString() : JSONObject.NULL)
                .put("results", new JSONArray(items.subList(from, to)));
    }

    /** A check with the largest credit and the term of each credit type that its income allows. */
    private static JSONObject unicomReport(JSONObject conf, JSONObject check) throws JSONException {
        JSONObject report = new JSONObject();
        String[] types = {"1", "auto", "2", "mortgage", "3", "consumer"};
        for (int i = 0; i < types.length; i += 2) {
            report.put(types[i + 1] + "_credit_summ_max", String.valueOf(unicomLimit(conf, check, Integer.parseInt(types[i]))))
                    .put(types[i + 1] + "_credit_term", conf.getJSONObject("limits").getJSONObject(types[i]).getInt("term"));
        }
        return new JSONObject(check.toString()).put("bankcheck_report", report);
    }

    private static double unicomIncome(JSONObject check) {
        return Double.parseDouble(check.optString("income").replaceAll("[^0-9.]", "").replaceAll("^$", "0"));
    }

    /** The credit of a type whose monthly payment takes the type's share of the income, in thousands. */
    private static long unicomLimit(JSONObject conf, JSONObject check, int type) throws JSONException {
        JSONObject limit = conf.getJSONObject("limits").getJSONObject(String.valueOf(type));
        double monthly = unicomIncome(check) * limit.getDouble("share");
        double rate = limit.getDouble("rate") / 1200;
        return Math.round(monthly * (1 - Math.pow(1 + rate, -limit.getInt("term"))) / rate / 1000) * 1000;
    }

    /** The annuity payment of a credit at an annual rate (percent) for a term in months. */
    private static double unicomPayment(double credit, double rate, int term) {
        double monthly = rate / 1200;
        return credit * monthly / (1 - Math.pow(1 + monthly, -term));
    }

    private static String unicomMoney(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    /**
     * The bureau's answer of a check: whether the passport is among the lost ones, and the rating
     * of the loans that the bureau holds for that passport (none: no credit history).
     */
    private static JSONObject unicomBureau(JSONObject conf, JSONObject check) throws JSONException {
        JSONObject bureau = conf.getJSONObject("bureau");
        String passport = check.optString("passport");
        String lost = bureau.getJSONArray("lost_passports").toString().contains("\"" + passport + "\"") ? "Y" : "N";
        JSONObject answer = new JSONObject().put("doc_check", new JSONObject().put("found", "Y").put("lost", lost)
                .put("invalid", lost).put("wanted", "N").put("has_newer", "N"));
        JSONArray loans = bureau.getJSONObject("loans").optJSONArray(passport);
        if (loans != null) {
            String severity = "X01A2345789";
            long limit = 0, balance = 0, overdue = 0, guarantee = 0;
            long[] due = new long[6];
            String closes = "", delay = "X", maxDelay = "X", negative = "N";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < loans.length(); i++) {
                JSONObject loan = loans.getJSONObject(i);
                boolean closed = loan.optBoolean("closed");
                limit += loan.optLong("limit");
                balance += loan.optLong("balance");
                overdue += loan.optLong("overdue");
                guarantee += loan.optBoolean("guarantee") ? 1 : 0;
                String[] keys = {"due30_60", "due60_90", "due90plus"};
                for (int k = 0; k < keys.length; k++) {
                    due[2 * k + (closed ? 1 : 0)] += loan.optLong(keys[k]);
                }
                try {
                    if (closes.isEmpty() || format.parse(loan.getString("closes")).after(format.parse(closes))) {
                        closes = loan.getString("closes");
                    }
                } catch (java.text.ParseException e) {
                    throw new JSONException("bad date " + loan.optString("closes"));
                }
                String status = loan.optString("delay", "X");
                if (!closed && severity.indexOf(status) > severity.indexOf(delay)) {
                    delay = status;
                }
                if (severity.indexOf(status) > severity.indexOf(maxDelay)) {
                    maxDelay = status;
                }
                negative = closed && severity.indexOf(status) > severity.indexOf("A") ? "Y" : negative;
            }
            answer.put("loan_rating", new JSONObject().put("count", String.valueOf(loans.length())).put("guarantee", String.valueOf(guarantee))
                    .put("limit", String.valueOf(limit)).put("balance", String.valueOf(balance)).put("total_overdue", unicomMoney(overdue))
                    .put("max_closedt", closes).put("delay", delay).put("max_delay", maxDelay).put("closed_negative", negative)
                    .put("count_due30_60_in_opened_accs", String.valueOf(due[0])).put("count_due30_60_in_closed_accs", String.valueOf(due[1]))
                    .put("count_due60_90_in_opened_accs", String.valueOf(due[2])).put("count_due60_90_in_closed_accs", String.valueOf(due[3]))
                    .put("count_due90plus_in_opened_accs", String.valueOf(due[4])).put("count_due90plus_in_closed_accs", String.valueOf(due[5])));
        }
        return new JSONObject().put("id", check.getLong("id")).put("apscorresponse", answer);
    }

    /**
     * The employers whose name or INN holds the text, companies (a ten-digit INN) when "comp" is
     * true, else sole traders: rows from..to of them, and their count.
     */
    private static JSONObject unicomOrganizations(JSONObject conf, Map<String, String> query) throws JSONException {
        String text = query.get("text") == null ? "" : query.get("text").trim().toLowerCase();
        boolean companies = Boolean.parseBoolean(query.get("comp"));
        JSONArray organizations = conf.getJSONArray("organizations");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < organizations.length(); i++) {
            JSONObject organization = organizations.getJSONObject(i);
            if ((organization.optString("inn").length() == 10) == companies
                    && (organization.optString("kname", organization.optString("name")) + " " + organization.optString("inn")).toLowerCase().contains(text)) {
                found.add(organization);
            }
        }
        int from = Math.min(Integer.parseInt(query.getOrDefault("from", "0")), found.size());
        int to = Math.max(from, Math.min(Integer.parseInt(query.getOrDefault("to", "20")), found.size()));
        return new JSONObject().put("count", found.size()).put("results", new JSONArray(found.subList(from, to)));
    }

    /**
     * The offers of a credit type for a check: the products of that type that lend the sum asked
     * (else the check's limit of that type) for the term asked (else the product's longest), with
     * the monthly payment and a chance of approval from the share of the income that it takes.
     */
    private static JSONObject unicomOffers(JSONObject conf, JSONObject check, String path, Map<String, String> query) throws JSONException {
        int type = Integer.parseInt(query.get("credit_type"));
        long sum = query.containsKey("credit_summ") ? Long.parseLong(query.get("credit_summ")) : unicomLimit(conf, check, type);
        int fee = Integer.parseInt(query.getOrDefault("initial_fee", "0"));
        JSONArray products = conf.getJSONArray("products");
        List<JSONObject> offers = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            int term = query.containsKey("term") ? Integer.parseInt(query.get("term")) : product.getInt("term_max");
            if (product.getInt("credit_type") != type || sum < product.getLong("amount_min") || sum > product.getLong("amount_max")
                    || term < product.getInt("term_min") || term > product.getInt("term_max") || fee > product.getInt("fee_max")) {
                continue;
            }
            double payment = unicomPayment(sum * (100 - Math.max(fee, product.getInt("fee_min"))) / 100.0, product.getDouble("rate"), term);
            offers.add(new JSONObject().put("id", product.getLong("id"))
                    .put("approval_expectancy", Math.max(0.05, Math.min(0.95, 1 - payment / Math.max(1, unicomIncome(check)))))
                    .put("initial_fee_percent_min", product.getInt("fee_min")).put("term_min", product.getInt("term_min"))
                    .put("credit_summ", String.valueOf(sum)).put("rate", String.valueOf(product.getDouble("rate")))
                    .put("monthly_payment", unicomMoney(payment))
                    .put("product", new JSONObject().put("id", product.getLong("bank_id")).put("title", product.getString("bank") + ", " + product.getString("title"))));
        }
        offers.sort((a, b) -> Double.compare(a.optDouble("monthly_payment"), b.optDouble("monthly_payment")));
        return unicomPage(offers, path, query);
    }

    /** An offer's terms for a sum, a term and an initial fee (percent), with its plan of equal (annuity, 0) payments. */
    private static JSONObject unicomOfferDetails(JSONObject product, Map<String, String> query) throws JSONException {
        int term = Integer.parseInt(query.get("term"));
        int fee = Math.max(product.getInt("fee_min"), Integer.parseInt(query.getOrDefault("initial_fee", "0")));
        double credit = Long.parseLong(query.get("amount")) * (100 - fee) / 100.0;
        double rate = product.getDouble("rate");
        double payment = unicomPayment(credit, rate, term);
        double debt = credit;
        JSONArray months = new JSONArray();
        for (int month = 1; month <= term; month++) {
            double interest = debt * rate / 1200;
            debt = Math.max(0, debt - (payment - interest));
            months.put(new JSONObject().put("month_number", month).put("comissions", "0.00").put("month_rate_amount", unicomMoney(interest))
                    .put("month_solid_amount", unicomMoney(payment - interest)).put("month_total_amount", unicomMoney(payment))
                    .put("month_debt", unicomMoney(debt)));
        }
        JSONArray documents = new JSONArray();
        for (int i = 0; i < product.getJSONArray("documents").length(); i++) {
            JSONObject document = product.getJSONArray("documents").getJSONObject(i);
            documents.put(new JSONObject().put("title", document.getString("title"))
                    .put("is_required", document.optBoolean("required")).put("is_for_choice", document.optBoolean("choice")));
        }
        return new JSONObject().put("id", product.getLong("id")).put("payment_type", 0)
                .put("title", product.getString("bank") + ", " + product.getString("title")).put("description", product.getString("description"))
                .put("term_min", product.getInt("term_min")).put("term_max", product.getInt("term_max"))
                .put("initial_fee_percent_min", product.getInt("fee_min")).put("initial_fee_percent_max", product.getInt("fee_max"))
                .put("amount_min", String.valueOf(product.getLong("amount_min"))).put("amount_max", String.valueOf(product.getLong("amount_max")))
                .put("rate", String.valueOf(rate)).put("effective_rate", unicomMoney((Math.pow(1 + rate / 1200, 12) - 1) * 100))
                .put("monthly_payment", unicomMoney(payment)).put("overpayment", unicomMoney(payment * term - credit))
                .put("documents", documents).put("discounts", product.getJSONArray("discounts"))
                .put("payments_data", new JSONObject().put("credit_amount", unicomMoney(credit))
                        .put("credit_overdraft", unicomMoney(payment * term - credit)).put("month_total_accum", unicomMoney(payment * term))
                        .put("payments", months));
    }

    // ---- the branded card (MDM) ----

    /** The bank name of the branded card's issuer, as the app knows its cards. */
    private static final String MDM_BRAND = "bankBranding.code.MELNELIN";

    /** A branded card's activation, from its linking: the SMS code sent for it, then its PIN. */
    static final class MdmActivation {
        Terminal terminal;
        String pan;
        String expiry;
        long requestId;
        String sessionId;
        String code;
        long codeSent;
        boolean confirmed;
    }

    private final Map<Long, MdmActivation> mdmActivations = new HashMap<>();
    private KeyStore.PrivateKeyEntry mdmKey;

    /** Whether the user is one of the branded card's program (data's mdm.phones). */
    private boolean mdmUser(User user) {
        JSONArray phones = data.object("mdm").optJSONArray("phones");
        for (int i = 0; user != null && phones != null && i < phones.length(); i++) {
            if (phones.optString(i).equals(user.phone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The catalogue's settings; a user of the branded card's program has the program's settings
     * over them, under a version of their own, and the certificate that the card's activation
     * encrypts its PIN with.
     */
    private JSONObject mdmSettings(User user, long held) throws JSONException {
        if (!mdmUser(user)) {
            return data.settings(held);
        }
        long version = 1000 + data.object("settings").getLong("id");
        JSONObject answer = data.settings(-1);
        JSONObject conf = answer.getJSONObject("conf").put("id", version);
        if (held == version) {
            conf.remove("settings");
            return answer;
        }
        JSONObject program = data.object("mdm").getJSONObject("settings");
        JSONArray items = conf.getJSONArray("settings");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("value", program.optString(item.getString("key"), item.getString("value")));
        }
        try {
            items.put(new JSONObject().put("key", "mdm.cert").put("value", "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(mdmKey().getCertificate().getEncoded())
                    + "\n-----END CERTIFICATE-----\n"));
        } catch (CertificateEncodingException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** The key pair of the card's activation: the stand-in's own, that the build's keytool made (target/standin.p12). */
    private KeyStore.PrivateKeyEntry mdmKey() {
        if (mdmKey == null) {
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"))) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, "standin".toCharArray());
                mdmKey = (KeyStore.PrivateKeyEntry) keys.getEntry("standin", new KeyStore.PasswordProtection("standin".toCharArray()));
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("the stand-in's key: " + e, e);
            }
        }
        return mdmKey;
    }

    /** A branded card that is linked asks for its activation: an SMS code to the user's phone first. */
    private JSONObject mdmActivation(Terminal terminal, String pan, JSONObject request) throws JSONException {
        MdmActivation activation = new MdmActivation();
        activation.terminal = terminal;
        activation.pan = pan;
        activation.expiry = String.format("%02d%02d", request.optInt("m"), request.optInt("y"));
        activation.requestId = ++nextId;
        activation.sessionId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        activation.code = sms(terminal.user.phone);
        activation.codeSent = System.currentTimeMillis();
        mdmActivations.put(activation.requestId, activation);
        return result(214, "MDM_NEED_ACTIVATED").put("rid", activation.requestId).put("sid", activation.sessionId);
    }

    /** mdm_cd, without a session: the activation's steps by request and session id, a card's details by its last four digits. */
    private JSONObject brandedCard(JSONObject request) throws JSONException {
        String pan4 = request.optString("pan4");
        if (request.optBoolean("isGetInfo")) {
            Card card = mdmCard(pan4);
            return card == null ? result(704, "MDM_CARD_UNKNOWN") : mdmCardInfo(card);
        }
        if (request.optBoolean("isGetStatement")) {
            return mdmCard(pan4) == null ? result(704, "MDM_CARD_UNKNOWN") : mdmStatement(mdmCard(pan4), request);
        }
        if (request.optBoolean("isRequestCode")) {
            for (MdmActivation activation : mdmActivations.values()) {
                if (activation.pan.endsWith(pan4)) {
                    activation.code = sms(activation.terminal.user.phone);
                    activation.codeSent = System.currentTimeMillis();
                    activation.confirmed = false;
                    return ok().put("requestId", activation.requestId).put("sessionId", activation.sessionId);
                }
            }
            return result(704, "MDM_CARD_UNKNOWN");
        }
        MdmActivation activation = mdmActivations.get(request.optLong("requestId"));
        if (activation == null || !activation.sessionId.equals(request.optString("sessionId"))) {
            return result(701, "MDM_SESSION_EXPIRED");
        }
        if (request.optBoolean("isConfirmCode")) {
            if (System.currentTimeMillis() - activation.codeSent >= CODE_LIFETIME) {
                return result(702, "MDM_SMS_CODE_EXPIRED");
            }
            activation.confirmed = request.optString("code").equals(activation.code);
            return activation.confirmed ? ok().put("requestId", activation.requestId).put("sessionId", activation.sessionId)
                    : result(703, "MDM_SMS_CODE_WRONG");
        }
        if (!request.optBoolean("isSetPinAndLink") || !activation.confirmed) {
            return result(701, "MDM_SESSION_EXPIRED");
        }
        String expiry = String.format("%02d%02d", request.optInt("month"), request.optInt("year"));
        if (!activation.pan.equals(request.optString("pan")) || !activation.expiry.equals(expiry)) {
            return result(704, "MDM_CARD_UNKNOWN");
        }
        Map<String, String> sent;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mdmKey().getPrivateKey());
            sent = Server.form(new String(cipher.doFinal(Base64.getDecoder().decode(request.optString("pin"))), StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
            log.println("branded card PIN not readable: " + e);
            return result(700, "MDM_UNKNOWN_ERROR");
        }
        if (!String.valueOf(activation.requestId).equals(sent.get("requestid")) || !String.valueOf(sent.get("pin")).matches("\\d{4}")) {
            return result(700, "MDM_UNKNOWN_ERROR");
        }
        mdmActivations.remove(activation.requestId);
        Card card = new Card();
        card.id = ++nextId;
        card.pan = activation.pan;
        card.balance = new BigDecimal(data.root.optString("new_card_balance", "0.00"));
        card.isDefault = activation.terminal.user.cards.isEmpty();
        activation.terminal.user.cards.add(card);
        log.println("branded card " + pan4(card.pan) + " of " + activation.terminal.user.phone + " activated, its PIN set at "
                + sent.get("timestamp"));
        return ok();
    }

    private static String pan4(String pan) {
        return pan.substring(pan.length() - 4);
    }

    /** The linked branded card that ends with these digits. */
    private Card mdmCard(String pan4) {
        for (User user : users.values()) {
            for (Card card : user.cards) {
                if (card.pan.endsWith(pan4) && !pan4.isEmpty() && issuer(card.pan).optString("name").equals(MDM_BRAND)) {
                    return card;
                }
            }
        }
        return null;
    }

    /** A branded card's details: its balance with the program's credit limit, its account and the day its payment is due. */
    private JSONObject mdmCardInfo(Card card) throws JSONException {
        JSONObject program = data.object("mdm");
        BigDecimal limit = new BigDecimal(program.optString("credit_limit", "0.00"));
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 1);
        due.set(Calendar.DAY_OF_MONTH, program.optInt("pay_day", 25));
        return ok().put("cardNumber", card.pan.substring(0, 6) + "******" + pan4(card.pan))
                .put("balance", card.balance.toPlainString()).put("creditLimit", limit.toPlainString())
                .put("availableAmount", card.balance.add(limit).toPlainString()).put("loanAmount", "0.00").put("payAmount", "0.00")
                .put("blockedAmount", "0.00").put("bonusAmount", program.optString("welcome_bonus", "0.00")).put("blocked", false)
                .put("payDate", new JSONObject().put("millis", due.getTimeInMillis()))
                .put("accountNumber", program.optString("account_prefix") + String.format("%08d", card.id))
                .put("accountDetails", program.optString("account_details") + "\nAccount " + program.optString("account_prefix")
                        + String.format("%08d", card.id) + "\nCard " + pan4(card.pan));
    }

    /** The card orders that the bank's web form took, by phone. */
    private final Map<String, Map<String, String>> mdmOrders = new HashMap<>();

    /**
     * The branded card's bank pages (https://www.bank.example/card/..., through the tunnel): the
     * order form with what the app put in its address, whose submit takes the order and goes on to
     * the success or fail address that the app waits for; the offer's rules and the tariffs, from
     * the data.
     */
    String mdmPage(String path, Map<String, String> params) {
        JSONObject program = data.object("mdm");
        String order = "https://www.bank.example/card/oformlenie/mobile/";
        String phone = params.getOrDefault("phone_number", "");
        if (path.equals("/card/oformlenie/mobile/send")) {
            boolean known = false;
            JSONArray cities = data.object("mdm_cities").optJSONObject("conf").optJSONArray("cities");
            for (int i = 0; cities != null && i < cities.length(); i++) {
                known |= cities.optJSONObject(i).optString("name").equals(params.get("city"));
            }
            if (!users.containsKey(phone) || params.getOrDefault("name", "").trim().isEmpty() || !known) {
                log.println("card order from " + phone + " refused");
                return order + "fail";
            }
            mdmOrders.put(phone, params);
            log.println("card order from " + phone + ": " + params.get("name") + ", " + params.get("city"));
            return order + "success";
        }
        if (path.startsWith("/card/oformlenie/mobile/")) {
            if (path.endsWith("/success") || path.endsWith("/fail")) {
                return "<html><body><p>" + (path.endsWith("/success") ? "The application is sent." : "The application is not sent.") + "</p></body></html>";
            }
            String name = (params.getOrDefault("first_name", "") + " " + params.getOrDefault("last_name", "")).trim();
            log.println("card order page for " + phone + ": submit goes to " + order + "send?phone_number=" + phone
                    + "&user_id=" + params.getOrDefault("user_id", "") + "&name=<name>&city=<city>" + (name.isEmpty() ? "" : " (name " + name + ")"));
            return "<html><body><h3>" + program.optString("order_title") + "</h3><form method=\"get\" action=\"" + order + "send\">"
                    + "<input type=\"hidden\" name=\"phone_number\" value=\"" + phone + "\"><input type=\"hidden\" name=\"user_id\" value=\""
                    + params.getOrDefault("user_id", "") + "\"><p>Name <input name=\"name\" value=\"" + name + "\"></p>"
                    + "<p>City <input name=\"city\"></p><button type=\"submit\">Send</button></form></body></html>";
        }
        String page = program.optJSONObject("pages") == null ? null : program.optJSONObject("pages").optString(path, null);
        return "<html><body>" + (page != null ? page : "<p>No page " + path + ".</p>") + "</body></html>";
    }

    /**
     * The card's bonus partners, each with its distance from where the user is (the nearest of
     * its points, when the app sends a place) and whether it has points for the map.
     */
    private JSONObject mdmPartners(JSONObject request) throws JSONException {
        JSONArray partners = data.object("mdm").optJSONArray("partners");
        JSONArray merchants = new JSONArray();
        for (int i = 0; partners != null && i < partners.length(); i++) {
            JSONObject partner = new JSONObject(partners.getJSONObject(i).toString());
            JSONArray points = (JSONArray) partner.remove("points");
            double nearest = 0;
            for (int j = 0; request.has("lat") && points != null && j < points.length(); j++) {
                double distance = distance(request.optDouble("lat"), request.optDouble("lng"),
                        points.getJSONObject(j).optDouble("latitude"), points.getJSONObject(j).optDouble("longitude"));
                nearest = j == 0 ? distance : Math.min(nearest, distance);
            }
            merchants.put(partner.put("map", points != null && points.length() > 0).put("distance", Math.round(nearest)));
        }
        return ok().put("conf", new JSONObject().put("id", 0).put("merchants", merchants));
    }

    /** The branded card's cash points (data's cash points marked mdm) within the radius of the map's center, to cash out or in. */
    private JSONArray mdmCashPoints(JSONObject request) throws JSONException {
        double radius = request.optDouble("radius", 0) > 0 ? request.optDouble("radius") : 5000;
        JSONArray found = cashPoints(request.optDouble("latitude"), request.optDouble("longitude"), radius, request.optBoolean("cashout"), true, "salePointName");
        log.println("branded card's cash points" + (request.optBoolean("cashout") ? " to cash out: " : ": ") + found.length() + " within "
                + Math.round(radius) + " m of " + request.optDouble("latitude") + ", " + request.optDouble("longitude"));
        return found;
    }

    /** A partner's points (merchant) within the radius of the map's center. */
    private JSONArray mdmPartnerPoints(JSONObject request) throws JSONException {
        JSONArray partners = data.object("mdm").optJSONArray("partners");
        JSONArray found = new JSONArray();
        double radius = request.optDouble("radius", 0) > 0 ? request.optDouble("radius") : 5000;
        for (int i = 0; partners != null && i < partners.length(); i++) {
            JSONArray points = partners.getJSONObject(i).optJSONArray("points");
            for (int j = 0; partners.getJSONObject(i).optLong("id") == request.optLong("merchant") && points != null && j < points.length(); j++) {
                JSONObject point = points.getJSONObject(j);
                double distance = distance(request.optDouble("latitude"), request.optDouble("longitude"), point.optDouble("latitude"), point.optDouble("longitude"));
                if (distance <= radius) {
                    found.put(new JSONObject().put("latitude", point.optDouble("latitude")).put("longitude", point.optDouble("longitude"))
                            .put("salePointName", partners.getJSONObject(i).optString("name")).put("address", point.optString("address"))
                            .put("distance", Math.round(distance)));
                }
            }
        }
        log.println("bonus partner " + request.optLong("merchant") + ": " + found.length() + " points within " + Math.round(radius) + " m of "
                + request.optDouble("latitude") + ", " + request.optDouble("longitude"));
        return found;
    }

    /**
     * The MasterCard discounts by version: each valid from and to the days around today that the
     * data gives, none when the app holds the version.
     */
    private JSONObject masterCardDiscounts(long held) throws JSONException {
        JSONObject discounts = data.object("mdm").optJSONObject("discounts");
        JSONObject conf = new JSONObject().put("id", discounts.optLong("id"));
        if (held != discounts.optLong("id")) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            JSONArray list = new JSONArray();
            for (int i = 0; i < discounts.getJSONArray("list").length(); i++) {
                JSONObject discount = new JSONObject(discounts.getJSONArray("list").getJSONObject(i).toString());
                list.put(discount.put("start_date", iso.format(new Date(System.currentTimeMillis() + 86400000L * (Integer) discount.remove("start_day"))))
                        .put("end_date", iso.format(new Date(System.currentTimeMillis() + 86400000L * (Integer) discount.remove("end_day")))));
            }
            conf.put("discounts", list);
        }
        return ok().put("conf", conf);
    }

    /**
     * A branded card's statement: the payments of its owner's history made with it, newest first,
     * by page (offset, limit) or by dates (sdt, edt), each with its report.
     */
    private JSONObject mdmStatement(Card card, JSONObject request) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        long from = 0;
        long to = Long.MAX_VALUE;
        try {
            from = request.has("sdt") ? format.parse(request.optString("sdt")).getTime() : from;
            to = request.has("edt") ? format.parse(request.optString("edt")).getTime() : to;
        } catch (java.text.ParseException e) {
            return result(10, "WRONG_PARAMS");
        }
        JSONArray statement = new JSONArray();
        int skipped = 0;
        for (User user : users.values()) {
            for (JSONObject report : user.history) {
                long time = report.optLong("time");
                if (!user.cards.contains(card) || report.optLong("src_id") != card.id || time < from || time > to
                        || skipped++ < request.optInt("offset") || statement.length() >= request.optInt("limit", Integer.MAX_VALUE)) {
                    continue;
                }
                BigDecimal sum = new BigDecimal(report.optString("sum"));
                BigDecimal fee = new BigDecimal(report.getJSONArray("commissions").getJSONObject(0).optString("value"));
                statement.put(new JSONObject().put("mdmId", report.optLong("trans")).put("transDate", time).put("type", "PAYMENT")
                        .put("detail", report.optString("srvname")).put("currencyId", "RUB").put("transAmount", sum.negate().toPlainString())
                        .put("feeAmount", fee.negate().toPlainString()).put("accountAmount", sum.add(fee).negate().toPlainString())
                        .put("stat", report));
            }
        }
        return ok().put("statement", statement);
    }
}
