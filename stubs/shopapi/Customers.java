// Part of the stand-in for the shop's API server (see ShopApi.java): the customers area, written from
// the app's calls (RemoteProcedureProxy signup/login/getProfile/updatePermissions/updateNameSurname/
// customerUpdate/removeMembership/logout/mergeBaskets/getFavoritesCount/sendFavoritedProductsWithoutLogin,
// RestClient getOrderHistorySummary/logOutWithToken/resetPassword/sendFirebaseToken, the forgot password screens'
// createResetPassword/resetPasswordValidation/userResetPassword and resetPasswordRequest/
// resetPasswordVerifications/resetPassword(token, newPassword), and userHasRecord). It answers sign-up and login
// (user/sign-up/<key>, user/login/<key>: the customer with a new OAuth token whose session key is the
// customer id, the guest basket carried over; a password generated for the checkout's sign-up is mailed, or
// sent by SMS to a phone sign-up), Facebook log-in (customers/<key>/connect/facebook, facebookLogin:
// the customer linked to that Facebook user id, or a new one made for it and marked isNewFacebookCustomer, with a
// placeholder e-mail <id>.facebook@shop.example that the app takes as internal; Facebook's token can't be checked
// here), the profile (GET/PUT customers/<id>: names, e-mail,
// mobile number, birthday, gender; the session's shipping country as its shippingAddress), the password change
// (PATCH customers/<id>/newpassword), the membership removal (POST customers/<id>/remove: customer and basket
// gone), contact preferences (customers/<id>/permissions, only the flags sent), the order history summary, the
// favourites id list and its sync, the basket merge and logout (customers/<id>/logout, tokens/logout:
// the tokens are revoked and the app goes back to a guest token), the signed-in device's push token
// (mobildevice/customer-device-push-token, kept with the customer), whether an e-mail or mobile number is
// registered (user/has-record) and the forgotten password: a reset link (user/create-reset-password:
// a key sent by e-mail or SMS as a norrivex://reset-password?code=<key> link; user/reset-password/<key>:
// GET tells whether the key is usable, POST sets the new password, once) and a reset by SMS code
// (password-reset/request sends a 4-digit code valid for 3 minutes, 3 requests per number;
// password-reset/verifications checks it; password-reset/new-password sets the password). Customers
// live in memory only.
// Wrong input is answered as the app's screens read it: a failed envelope (HTTP 200, which Volley
// hands to the envelope parser and Retrofit's converter turns into the server's message) with its
// error code, or displayErrors tied to a field by parameters.propertyPath or shown as an alert.
package shopapi;

import static shopapi.ShopApi.json;
import static shopapi.ShopApi.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Customers {
    private static final class Customer {
        long id;
        String email = "";
        String phone = "";
        String phoneCountryCode = "";
        String password;
        String facebookUserId = "";
        String firstName = "";
        String lastName = "";
        boolean perSms, perEmail, perTelSale;
        String perSmsDate = "", perEmailDate = "", perTelSaleDate = "";
        String homePhone = "";
        /** yyyy-MM-dd, or empty */
        String birthday = "";
        /** index + 1 of the app's gender list (1 female, 2 male), 0 for none */
        int genderId;
        /** favourite product id -> size (variant) id picked with it, -1 for none */
        final Map<Long, Long> favourites = new LinkedHashMap<>();
        /** Placed orders: {"date": "yyyy-MM-dd", "totalPrice": number}. */
        final List<JsonObject> orders = new ArrayList<>();
        /** The push token of the device the customer is signed in on (mobildevice/customer-device-push-token). */
        String pushToken = "";
    }

    /** The app's gender list (R.array.gender), by id; 0 is none. */
    private static final String[] GENDERS = {"", "Female", "Male"};

    /** customer id -> customer */
    private static final Map<Long, Customer> customers = new LinkedHashMap<>();
    private static long nextId = 1001;

    /** A reset by SMS code under way: the customer, the code sent and until when it is valid. */
    private static final class CodeReset {
        long customerId;
        String code;
        OffsetDateTime expiry;
    }

    /** Reset link key -> customer id; a key is used once. */
    private static final Map<String, Long> resetLinks = new HashMap<>();
    /** phone_number_verification_form_token -> the reset by SMS code it stands for */
    private static final Map<String, CodeReset> codeResets = new HashMap<>();
    /** new_password_form_token -> customer id, given for a right code; used once */
    private static final Map<String, Long> newPasswordForms = new HashMap<>();
    /** Phone number -> reset codes it may still request. */
    private static final Map<String, Integer> codeRequestsLeft = new HashMap<>();
    private static final int CODE_REQUESTS = 3;
    private static final Random codes = new Random();

    private Customers() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String[] parts = resource.split("/");
        if (method.equals("POST") && parts.length == 3 && parts[0].equals("user") && (parts[1].equals("sign-up") || parts[1].equals("login"))) {
            if (!parts[2].equals(sessionKey)) return ShopApi.failure(403, "Forbidden", "This session can't use that key");
            JsonObject request = json(body);
            return parts[1].equals("sign-up") ? signup(api, request, sessionKey) : login(api, request, sessionKey);
        }
        if (method.equals("POST") && resource.equals("user/has-record")) {
            JsonObject request = json(body);
            boolean byPhone = !request.has("email");
            String phone = string(request, "phone").trim();
            JsonObject answer = new JsonObject();
            answer.addProperty("hasRecord", !(byPhone && phone.isEmpty())
                    && find(byPhone, string(request, "email").trim(), string(request, "phoneCountryCode").trim(), phone) != null);
            return ShopApi.success(answer);
        }
        if (method.equals("POST") && resource.equals("user/create-reset-password")) {
            return createResetLink(api, json(body));
        }
        if (parts.length == 3 && parts[0].equals("user") && parts[1].equals("reset-password")) {
            if (method.equals("GET")) {
                JsonObject answer = new JsonObject();
                boolean usable = customers.containsKey(resetLinks.getOrDefault(parts[2], -1L));
                answer.addProperty("usable", usable);
                if (!usable) answer.addProperty("errorMessage", "This password reset link is no longer valid. Please ask for a new one.");
                return ShopApi.success(answer);
            }
            if (method.equals("POST")) return resetByLink(parts[2], json(body));
        }
        if (method.equals("POST") && parts.length == 2 && parts[0].equals("password-reset")) {
            return resetByCode(api, parts[1], form(body));
        }
        if (method.equals("POST") && resource.equals("tokens/logout")) {
            String accessToken = api.refreshTokens.remove(string(json(body), "refresh_token"));
            if (accessToken != null) api.sessionKeys.remove(accessToken);
            return ShopApi.success(new JsonObject());
        }
        if (method.equals("POST") && resource.equals("mobildevice/customer-device-push-token")) {
            JsonObject request = json(body);
            if (!string(request, "customer_id").equals(sessionKey)) return ShopApi.failure(403, "Forbidden", "This session can't use that customer");
            if (customer(sessionKey) == null) return ShopApi.refused(400, "NotACustomer", "This session has no customer logged in");
            customer(sessionKey).pushToken = string(request, "device_push_token");
            return ShopApi.success(new JsonObject());
        }
        if (method.equals("POST") && resource.equals("customers/checkout/basket/merge")) {
            JsonObject request = json(body);
            if (!string(request, "customer_id").equals(sessionKey)) return ShopApi.failure(403, "Forbidden", "This session can't use that customer");
            merge(api, string(request, "customer_key"), sessionKey);
            return ShopApi.success(api.basket(sessionKey));
        }
        if (parts.length < 2 || !parts[0].equals("customers") || !parts[1].equals(sessionKey)) return null;
        String rest = resource.substring(("customers/" + parts[1]).length());
        if (method.equals("POST") && rest.equals("/connect/facebook")) return facebook(api, json(body), sessionKey);
        Customer customer = customer(sessionKey);
        if (customer == null) {
            boolean ours = rest.isEmpty() || rest.equals("/permissions") || rest.equals("/logout") || rest.equals("/order-history-summary")
                    || rest.equals("/favorite/products") || rest.equals("/newpassword") || rest.equals("/remove");
            return ours ? ShopApi.refused(400, "NotACustomer", "This session has no customer logged in") : null;
        }
        if (method.equals("GET") && rest.isEmpty()) {
            return ShopApi.success(user(customer));
        }
        if (method.equals("PUT") && rest.isEmpty()) {
            return updateProfile(customer, json(body));
        }
        if (method.equals("PATCH") && rest.equals("/newpassword")) {
            return newPassword(customer, json(body));
        }
        if (method.equals("POST") && rest.equals("/remove")) {
            return remove(api, customer, json(body), sessionKey);
        }
        if (method.equals("PUT") && rest.equals("/permissions")) {
            JsonObject request = json(body);
            // The preferences screen sends only the flags it changed, each with its date.
            if (request.has("perSms")) {
                customer.perSms = string(request, "perSms").equals("1");
                customer.perSmsDate = string(request, "perSmsDate");
            }
            if (request.has("perEmail")) {
                customer.perEmail = string(request, "perEmail").equals("1");
                customer.perEmailDate = string(request, "perEmailDate");
            }
            if (request.has("perTelSale")) {
                customer.perTelSale = string(request, "perTelSale").equals("1");
                customer.perTelSaleDate = string(request, "perTelSaleDate");
            }
            return ShopApi.success(user(customer));
        }
        if (method.equals("POST") && rest.equals("/logout")) {
            revokeTokens(api, sessionKey);
            return ShopApi.success(new JsonObject());
        }
        if (method.equals("GET") && rest.equals("/order-history-summary")) {
            return ShopApi.success(orderHistorySummary(customer));
        }
        if (method.equals("GET") && rest.equals("/favorite/products")) {
            JsonArray ids = new JsonArray();
            for (long id : customer.favourites.keySet()) ids.add(id);
            return ShopApi.success(ids);
        }
        if (method.equals("POST") && rest.equals("/favorites") && json(body).has("favoriteProducts")) {
            boolean added = false;
            for (JsonElement favourite : json(body).getAsJsonArray("favoriteProducts")) {
                long productId = favourite.getAsJsonObject().get("productId").getAsLong();
                if (product(api, productId) != null) added |= customer.favourites.putIfAbsent(productId, -1L) == null;
            }
            JsonObject result = new JsonObject();
            result.addProperty("result", added);
            return ShopApi.success(result);
        }
        return null;
    }

    private static ShopApi.Reply signup(ShopApi api, JsonObject request, String guestKey) {
        boolean byPhone = request.has("phone");
        String email = string(request, "email").trim(), phone = string(request, "phone").trim();
        String phoneCountryCode = string(request, "phoneCountryCode").trim();
        boolean generate = string(request, "autoGeneratePassword").equals("1");
        String password = generate ? UUID.randomUUID().toString().substring(0, 12) : string(request, "password");
        JsonArray errors = new JsonArray();
        if (byPhone) {
            if (phone.isEmpty()) errors.add(displayError("phone_required", "", "Please enter your mobile number.", "[phone]"));
        } else if (email.isEmpty()) {
            errors.add(displayError("email_required", "", "Please enter your e-mail address.", "[email]"));
        } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add(displayError("email_invalid", "", "Please enter a valid e-mail address.", "[email]"));
        }
        if (password.isEmpty()) {
            errors.add(displayError("password_required", "", "Please enter a password.", "[password]"));
        } else if (password.length() < 5 || password.length() > 20) {
            errors.add(displayError("password_invalid", "", "The password must have 5 to 20 characters.", "[password]"));
        }
        if (errors.size() == 0 && find(byPhone, email, phoneCountryCode, phone) != null) {
            JsonObject error = displayError("customer_exists", "Already registered",
                    byPhone ? "An account with this mobile number already exists. Please log in."
                            : "An account with this e-mail address already exists. Please log in.", "");
            error.getAsJsonObject("message").add("parameters", actions("sign_in_button", "Log in"));
            errors.add(error);
        }
        if (errors.size() > 0) return refused(errors);

        Customer customer = new Customer();
        customer.id = nextId++;
        if (byPhone) {
            customer.phone = phone;
            customer.phoneCountryCode = phoneCountryCode;
        } else {
            customer.email = email;
        }
        customer.password = password;
        customer.firstName = string(request, "firstName").trim();
        customer.lastName = string(request, "lastName").trim();
        customer.perSms = string(request, "perSms").equals("1");
        customer.perEmail = string(request, "perEmail").equals("1");
        customer.perTelSale = string(request, "perTelSale").equals("1");
        customers.put(customer.id, customer);
        if (generate) {
            String text = "Welcome to Norrivex. Your password: " + password;
            if (byPhone) api.sendSms(number(api, customer), text); else api.sendMail(customer.email, text);
        }
        Wallet.credit(String.valueOf(customer.id), api.catalogue.get("welcomeVoucher").getAsDouble(), "welcome", 0);
        return loggedIn(api, customer, guestKey);
    }

    private static ShopApi.Reply login(ShopApi api, JsonObject request, String guestKey) {
        boolean byPhone = request.has("phone");
        String email = string(request, "email").trim(), phone = string(request, "phone").trim();
        String password = string(request, "password");
        JsonArray errors = new JsonArray();
        if (byPhone ? phone.isEmpty() : email.isEmpty()) {
            errors.add(byPhone ? displayError("phone_required", "", "Please enter your mobile number.", "[phone]")
                    : displayError("email_required", "", "Please enter your e-mail address.", "[email]"));
        }
        if (password.isEmpty()) errors.add(displayError("password_required", "", "Please enter your password.", "[password]"));
        if (errors.size() > 0) return refused(errors);

        Customer customer = find(byPhone, email, string(request, "phoneCountryCode").trim(), phone);
        if (customer == null) {
            JsonObject error = displayError("customer_not_found", "Login failed",
                    byPhone ? "There is no account with this mobile number." : "There is no account with this e-mail address.", "");
            error.getAsJsonObject("message").add("parameters", actions("sign_up_button", "Sign up"));
            errors.add(error);
            return refused(errors);
        }
        if (!customer.password.equals(password)) {
            JsonObject error = displayError("wrong_password", "Login failed", "The password is not correct.", "");
            error.getAsJsonObject("message").add("parameters", actions("forgot_password_button", "Forgot password"));
            errors.add(error);
            return refused(errors);
        }
        return loggedIn(api, customer, guestKey);
    }

    /** Logs in the customer linked to the Facebook user id, or a new customer made for it. */
    private static ShopApi.Reply facebook(ShopApi api, JsonObject request, String guestKey) {
        String facebookUserId = string(request, "facebookUserId").trim();
        if (facebookUserId.isEmpty() || string(request, "accessToken").isEmpty()) {
            return ShopApi.refused(400, "ValidationError", "Facebook log-in needs the Facebook user and its access token");
        }
        Customer customer = null;
        for (Customer candidate : customers.values()) {
            if (candidate.facebookUserId.equals(facebookUserId)) customer = candidate;
        }
        boolean isNew = customer == null;
        if (isNew) {
            customer = new Customer();
            customer.id = nextId++;
            customer.facebookUserId = facebookUserId;
            customer.email = facebookUserId + ".facebook@shop.example";
            customer.password = UUID.randomUUID().toString();
            customers.put(customer.id, customer);
            Wallet.credit(String.valueOf(customer.id), api.catalogue.get("welcomeVoucher").getAsDouble(), "welcome", customer.id);
        }
        ShopApi.Reply reply = loggedIn(api, customer, guestKey);
        reply.body.getAsJsonObject().getAsJsonObject("data").addProperty("isNewFacebookCustomer", isNew);
        return reply;
    }

    /**
     * The profile edit (account info screen: every field; signup's name step: the names only). Names are
     * required; the other fields are checked and changed only when sent. A duplicate e-mail is error code 2016
     * and a duplicate mobile number 1001, the codes the account info screen reads.
     */
    private static ShopApi.Reply updateProfile(Customer customer, JsonObject request) {
        String firstName = string(request, "firstName").trim(), lastName = string(request, "lastName").trim();
        if (firstName.isEmpty() || lastName.isEmpty()) {
            return ShopApi.refused(400, "ValidationError", "First name and last name are required");
        }
        String email = request.has("email") ? string(request, "email").trim() : customer.email;
        if (email.isEmpty() && customer.phone.isEmpty()) {
            return ShopApi.refused(400, "ValidationError", "Please enter your e-mail address.");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return ShopApi.refused(400, "ValidationError", "Please enter a valid e-mail address.");
        }
        Customer other = email.isEmpty() ? null : find(false, email, "", "");
        if (other != null && other != customer) {
            return ShopApi.refused(2016, "ValidationError", "An account with this e-mail address already exists.");
        }
        String phone = request.has("mobilePhone") ? string(request, "mobilePhone").trim() : customer.phone;
        // The account info screen sends the phone's dialling code ("49"), or "" when it knows no country: the
        // customer keeps the code of that country ("DE"), which the phone log-in sends; for "" the one kept, else
        // that of the session's shipping country.
        String phoneCountryCode = string(request, "mobileCountryCode").trim();
        if (phoneCountryCode.isEmpty()) phoneCountryCode = customer.phoneCountryCode;
        JsonObject phoneCountry = ShopApi.countryOfPhone(phoneCountryCode.isEmpty() && ShopApi.shippingCountry != null
                ? ShopApi.shippingCountry.get("code").getAsString() : phoneCountryCode);
        if (phoneCountry != null) phoneCountryCode = phoneCountry.get("code").getAsString();
        if (phone.isEmpty() && customer.email.isEmpty()) {
            return ShopApi.refused(400, "ValidationError", "Please enter your mobile number.");
        }
        other = phone.isEmpty() ? null : find(true, "", phoneCountryCode, phone);
        if (other != null && other != customer) {
            return ShopApi.refused(1001, "ValidationError", "An account with this mobile number already exists.");
        }
        String birthday = request.has("birthday") ? string(request, "birthday").trim() : customer.birthday;
        if (!birthday.isEmpty()) {
            LocalDate date;
            try {
                date = LocalDate.parse(birthday);
            } catch (DateTimeParseException e) {
                return ShopApi.refused(400, "ValidationError", "Please enter a valid birthday.");
            }
            if (date.isAfter(LocalDate.now().minusYears(18)) || date.isBefore(LocalDate.now().minusYears(100))) {
                return ShopApi.refused(400, "ValidationError", "You must be at least 18 years old.");
            }
        }
        int genderId = customer.genderId;
        if (request.has("genderId")) {
            try {
                genderId = Integer.parseInt(string(request, "genderId"));
            } catch (NumberFormatException e) {
                genderId = -1;
            }
            if (genderId < 0 || genderId >= GENDERS.length) return ShopApi.refused(400, "ValidationError", "Please choose a gender.");
        }
        customer.firstName = firstName;
        customer.lastName = lastName;
        customer.email = email;
        customer.phone = phone;
        customer.phoneCountryCode = phone.isEmpty() ? "" : phoneCountryCode;
        if (request.has("homePhone")) customer.homePhone = string(request, "homePhone").trim();
        customer.birthday = birthday;
        customer.genderId = genderId;
        return ShopApi.success(user(customer));
    }

    /** The password change: the current password must match, the new one has 5 to 20 characters. */
    private static ShopApi.Reply newPassword(Customer customer, JsonObject request) {
        String oldPassword = string(request, "oldPassword"), newPassword = string(request, "newPassword");
        if (!customer.password.equals(oldPassword)) {
            return ShopApi.refused(400, "ValidationError", "Your current password is not correct.");
        }
        if (newPassword.length() < 5 || newPassword.length() > 20) {
            return ShopApi.refused(400, "ValidationError", "The password must have 5 to 20 characters.");
        }
        customer.password = newPassword;
        return ShopApi.success(user(customer));
    }

    /**
     * A password reset link for the customer with that e-mail address (e-mailed) or mobile number (sent by
     * SMS to the number with its country's dialling code).
     */
    private static ShopApi.Reply createResetLink(ShopApi api, JsonObject request) {
        boolean byPhone = !request.has("email");
        String email = string(request, "email").trim(), phone = string(request, "phone").trim();
        JsonArray errors = new JsonArray();
        if (byPhone ? phone.isEmpty() : email.isEmpty()) {
            errors.add(byPhone ? displayError("phone_required", "", "Please enter your mobile number.", "[phone]")
                    : displayError("email_required", "", "Please enter your e-mail address.", "[email]"));
            return refused(errors);
        }
        Customer customer = find(byPhone, email, string(request, "phoneCountryCode").trim(), phone);
        if (customer == null) {
            errors.add(displayError("customer_not_found", "Forgot password",
                    byPhone ? "There is no account with this mobile number." : "There is no account with this e-mail address.", ""));
            return refused(errors);
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        resetLinks.put(key, customer.id);
        String text = "Reset your Norrivex password: norrivex://reset-password?code=" + key;
        if (byPhone) api.sendSms(number(api, customer), text); else api.sendMail(customer.email, text);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return ShopApi.success(result);
    }

    /** Sets the new password of the reset link's customer; the link is used up. */
    private static ShopApi.Reply resetByLink(String key, JsonObject request) {
        Customer customer = customers.get(resetLinks.getOrDefault(key, -1L));
        JsonArray errors = new JsonArray();
        if (customer == null) {
            errors.add(displayError("reset_key_invalid", "Reset password", "This password reset link is no longer valid. Please ask for a new one.", ""));
            return refused(errors);
        }
        String password = string(request, "newPassword");
        if (!password.equals(string(request, "newPasswordRepeat"))) {
            errors.add(displayError("password_mismatch", "Reset password", "The passwords do not match.", "[newPasswordRepeat]"));
        } else if (password.length() < 5 || password.length() > 20) {
            errors.add(displayError("password_invalid", "Reset password", "The password must have 5 to 20 characters.", "[newPassword]"));
        }
        if (errors.size() > 0) return refused(errors);
        customer.password = password;
        resetLinks.remove(key);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return ShopApi.success(result);
    }

    /**
     * The reset by SMS code, step by step (request, verifications, new-password), form fields as the app
     * sends them. The request's refusals carry the codes the verification screen reads from the message
     * (#513429856# no such customer, #328398492# too many requests).
     */
    private static ShopApi.Reply resetByCode(ShopApi api, String step, Map<String, String> form) {
        if (step.equals("request")) {
            String number = form.getOrDefault("phone_number", "").trim();
            Customer customer = null;
            for (Customer candidate : customers.values()) {
                if (!candidate.phone.isEmpty() && number(api, candidate).equals(number)) customer = candidate;
            }
            if (customer == null) return ShopApi.refused(404, "CustomerNotFound", "No customer has this mobile number #513429856#");
            int left = codeRequestsLeft.getOrDefault(number, CODE_REQUESTS);
            if (left == 0) return ShopApi.refused(429, "TooManyRequests", "Too many reset codes were asked for #328398492#");
            codeRequestsLeft.put(number, left - 1);
            CodeReset reset = new CodeReset();
            reset.customerId = customer.id;
            reset.code = String.format("%04d", codes.nextInt(10_000));
            reset.expiry = OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(3).withNano(0);
            String token = UUID.randomUUID().toString().replace("-", "");
            codeResets.put(token, reset);
            api.sendSms(number, "<#> Your Norrivex password reset code: " + reset.code + "\n" + form.getOrDefault("app_hash", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("phone_number_verification_form_token", token);
            answer.addProperty("customer_id", String.valueOf(customer.id));
            answer.addProperty("expiry", reset.expiry.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")));
            answer.addProperty("remaining_number_of_attempts", left - 1);
            answer.addProperty("next_milestone", "");
            return ShopApi.success(answer);
        }
        if (step.equals("verifications")) {
            CodeReset reset = codeResets.get(form.getOrDefault("phone_number_verification_form_token", ""));
            if (reset == null || !customers.containsKey(reset.customerId)) return ShopApi.refused(400, "InvalidToken", "This reset request is not valid.");
            if (reset.expiry.isBefore(OffsetDateTime.now(ZoneOffset.UTC))) return ShopApi.refused(400, "CodeExpired", "The verification code has expired.");
            if (!reset.code.equals(form.getOrDefault("otp", "").trim())) return ShopApi.refused(400, "WrongVerificationCode", "The verification code is not correct.");
            codeResets.values().remove(reset);
            String token = UUID.randomUUID().toString().replace("-", "");
            newPasswordForms.put(token, reset.customerId);
            JsonObject answer = new JsonObject();
            answer.addProperty("new_password_form_token", token);
            answer.addProperty("customer_id", String.valueOf(reset.customerId));
            return ShopApi.success(answer);
        }
        if (step.equals("new-password")) {
            String token = form.getOrDefault("new_password_form_token", "");
            Customer customer = customers.get(newPasswordForms.getOrDefault(token, -1L));
            if (customer == null) return ShopApi.refused(400, "InvalidToken", "This reset request is not valid.");
            String password = form.getOrDefault("new_password", "");
            if (!password.equals(form.getOrDefault("new_password_repeat", ""))) return ShopApi.refused(400, "ValidationError", "The passwords do not match.");
            if (password.length() < 5 || password.length() > 20) return ShopApi.refused(400, "ValidationError", "The password must have 5 to 20 characters.");
            customer.password = password;
            newPasswordForms.remove(token);
            codeRequestsLeft.remove(number(api, customer));
            JsonObject answer = new JsonObject();
            answer.addProperty("ok", true);
            return ShopApi.success(answer);
        }
        return null;
    }

    /** The customer's mobile number with its country's dialling code, such as "+4915123456789". */
    private static String number(ShopApi api, Customer customer) {
        String dialling = customer.phoneCountryCode;
        for (JsonElement country : api.catalogue.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(customer.phoneCountryCode)) {
                dialling = country.getAsJsonObject().get("phone").getAsString();
            }
        }
        return "+" + dialling + customer.phone;
    }

    /**
     * Removes the membership: the customer's password (when sent, as the password form does) must match; the
     * customer and its basket are gone. The token stays until the logout the app sends right after the removal
     * (tokens/logout, with the same token) revokes it; the app then takes a guest token.
     */
    private static ShopApi.Reply remove(ShopApi api, Customer customer, JsonObject request, String sessionKey) {
        if (request.has("password") && !customer.password.equals(string(request, "password"))) {
            return ShopApi.refused(400, "ValidationError", "The password is not correct.");
        }
        customers.remove(customer.id);
        api.baskets.remove(sessionKey);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return ShopApi.success(result);
    }

    /** The customer with a new token for its own session key (its id); the guest basket is carried over. */
    private static ShopApi.Reply loggedIn(ShopApi api, Customer customer, String guestKey) {
        String sessionKey = String.valueOf(customer.id);
        merge(api, guestKey, sessionKey);
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        api.sessionKeys.put(accessToken, sessionKey);
        api.refreshTokens.put(refreshToken, accessToken);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("expires_in", 3600);
        token.addProperty("token_type", "bearer");
        token.addProperty("scope", "");
        token.addProperty("refresh_token", refreshToken);
        token.addProperty("data", sessionKey);
        JsonObject user = user(customer);
        user.add("oauthToken", token);
        return ShopApi.success(user);
    }

    /** Moves the lines of one session's basket into another's, quantities added up to the stock. */
    private static void merge(ShopApi api, String fromKey, String toKey) {
        if (fromKey.equals(toKey)) return;
        Map<Long, Integer> from = api.baskets.remove(fromKey);
        if (from == null) return;
        Map<Long, Integer> to = api.baskets.computeIfAbsent(toKey, key -> new LinkedHashMap<>());
        for (Map.Entry<Long, Integer> line : from.entrySet()) {
            int stock = ShopApi.variant(api.productOfVariant(line.getKey()), line.getKey()).get("stock").getAsInt();
            to.put(line.getKey(), Math.min(stock, to.getOrDefault(line.getKey(), 0) + line.getValue()));
        }
    }

    /** Revokes every token (and its refresh token) of the session. */
    private static void revokeTokens(ShopApi api, String sessionKey) {
        for (Iterator<Map.Entry<String, String>> tokens = api.sessionKeys.entrySet().iterator(); tokens.hasNext(); ) {
            Map.Entry<String, String> token = tokens.next();
            if (token.getValue().equals(sessionKey)) {
                api.refreshTokens.values().remove(token.getKey());
                tokens.remove();
            }
        }
    }

    private static JsonObject orderHistorySummary(Customer customer) {
        LocalDate today = LocalDate.now(), first = null, last = null;
        double revenue = 0;
        for (JsonObject order : customer.orders) {
            LocalDate date = LocalDate.parse(order.get("date").getAsString());
            if (first == null || date.isBefore(first)) first = date;
            if (last == null || date.isAfter(last)) last = date;
            revenue += order.get("totalPrice").getAsDouble();
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("numberOfTransaction", customer.orders.size());
        summary.addProperty("daySinceFirstPurchase", first == null ? 0 : ChronoUnit.DAYS.between(first, today));
        summary.addProperty("daySinceLastPurchase", last == null ? 0 : ChronoUnit.DAYS.between(last, today));
        summary.addProperty("revenue", revenue);
        return summary;
    }

    /** The customer as the app's User reads it. */
    private static JsonObject user(Customer customer) {
        JsonObject user = new JsonObject();
        user.addProperty("id", customer.id);
        user.addProperty("key", String.valueOf(customer.id));
        user.addProperty("firstName", customer.firstName);
        user.addProperty("lastName", customer.lastName);
        user.addProperty("email", customer.email);
        user.addProperty("emailCleaned", customer.email.toLowerCase());
        user.addProperty("mobilePhone", customer.phone);
        // the dialling code of the phone's country, as the account info and address screens read it
        JsonObject phoneCountry = ShopApi.countryOfPhone(customer.phoneCountryCode);
        user.addProperty("mobileCountryCode", phoneCountry != null ? phoneCountry.get("phone").getAsString() : customer.phoneCountryCode);
        // the session's shipping country, from which the account info screen reads the country and its dialling code
        if (ShopApi.shippingCountry != null) {
            JsonObject shippingAddress = new JsonObject();
            shippingAddress.add("country", ShopApi.shippingCountry);
            user.add("shippingAddress", shippingAddress);
        }
        user.addProperty("registerType", customer.phone.isEmpty() ? "email" : "sms");
        user.addProperty("facebookUserId", customer.facebookUserId);
        user.addProperty("perSms", customer.perSms ? 1 : 0);
        user.addProperty("perEmail", customer.perEmail ? 1 : 0);
        user.addProperty("perTelSale", customer.perTelSale ? 1 : 0);
        user.addProperty("perSmsDate", customer.perSmsDate);
        user.addProperty("perEmailDate", customer.perEmailDate);
        user.addProperty("perTelSaleDate", customer.perTelSaleDate);
        user.addProperty("homePhone", customer.homePhone);
        user.addProperty("birthday", customer.birthday);
        if (customer.genderId > 0) {
            JsonObject gender = new JsonObject();
            gender.addProperty("id", customer.genderId);
            gender.addProperty("name", GENDERS[customer.genderId]);
            user.add("gender", gender);
        }
        return user;
    }

    /**
     * Records an order the session's customer placed (for the order history summary) and gives the customer as
     * the app's User reads it, for the order's customer fields; null when the session has no customer.
     */
    static JsonObject recordOrder(String sessionKey, LocalDate date, double totalPrice) {
        Customer customer = customer(sessionKey);
        if (customer == null) return null;
        JsonObject order = new JsonObject();
        order.addProperty("date", date.toString());
        order.addProperty("totalPrice", totalPrice);
        customer.orders.add(order);
        return user(customer);
    }

    /** Whether the session key is a logged-in customer's. */
    static boolean isCustomer(String sessionKey) {
        return customer(sessionKey) != null;
    }

    /** The favourites of the session's customer (the Favourites area answers them), or null for a guest. */
    static Map<Long, Long> favourites(String sessionKey) {
        Customer customer = customer(sessionKey);
        return customer == null ? null : customer.favourites;
    }

    private static Customer customer(String sessionKey) {
        try {
            return customers.get(Long.parseLong(sessionKey));
        } catch (NumberFormatException guest) {
            return null;
        }
    }

    private static Customer find(boolean byPhone, String email, String phoneCountryCode, String phone) {
        for (Customer customer : customers.values()) {
            if (byPhone ? customer.phone.equals(phone) && customer.phoneCountryCode.equals(phoneCountryCode)
                    : !customer.email.isEmpty() && customer.email.equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    private static JsonObject product(ShopApi api, long productId) {
        for (JsonElement product : api.catalogue.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsLong() == productId) return product.getAsJsonObject();
        }
        return null;
    }

    /** One entry of displayErrors: message {title, text, parameters: actions}, parameters {propertyPath}. */
    private static JsonObject displayError(String code, String title, String text, String propertyPath) {
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("text", text);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("propertyPath", propertyPath);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.add("message", message);
        error.add("parameters", parameters);
        return error;
    }

    private static JsonArray actions(String type, String text) {
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("text", text);
        JsonArray actions = new JsonArray();
        actions.add(action);
        return actions;
    }

    /** A failed envelope with the display errors, the first one's text as its message. */
    private static ShopApi.Reply refused(JsonArray displayErrors) {
        JsonObject first = displayErrors.get(0).getAsJsonObject();
        ShopApi.Reply reply = ShopApi.refused(400, "ValidationError", first.getAsJsonObject("message").get("text").getAsString());
        reply.body.getAsJsonObject().add("displayErrors", displayErrors);
        return reply;
    }

    /** A form-encoded body's fields. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body == null || body.isEmpty() ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
