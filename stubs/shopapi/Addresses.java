// Part of the stand-in for the shop's API server (see ShopApi.java): the addresses area, written from
// the app's calls (RemoteProcedureProxy addOrUpdateAddress/getCities/getStates/getTowns/getCountry,
// RestClient getCustomerAddresses/deleteUserAddress/getCountry). It answers a logged-in customer's
// address book (addresses/customer/<key>?countryId=: the addresses in that country;
// create-address/<key> and edit-address/<key>: the address as {customerAddress}; DELETE
// addresses/<id>/delete: {result}), each address checked to be the customer's own; the cities,
// states and towns (cities?countryId=, states?countryId=, counties/<cityId>) of the catalogue's
// "cities" and "states"; and one country of the catalogue's countries (country/<id or code>/:
// {country}). Addresses live in memory only. Wrong input is answered as the address screen reads
// it: a failed envelope (HTTP 200, which Volley hands to the envelope parser) whose message the
// screen shows in an alert.
package shopapi;

import static shopapi.ShopApi.refused;
import static shopapi.ShopApi.json;
import static shopapi.ShopApi.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Addresses {
    /** address id -> address, as the app reads it (its customerId says whose it is) */
    private static final Map<Long, JsonObject> addresses = new LinkedHashMap<>();
    private static long nextId = 5001;

    private Addresses() {
    }

    static ShopApi.Reply route(ShopApi api, String method, String resource, Map<String, String> query, String body, String sessionKey) {
        String[] parts = resource.split("/");
        if (method.equals("GET") && parts.length == 2 && parts[0].equals("country")) {
            JsonObject country = country(api, parts[1]);
            if (country == null) return ShopApi.failure(404, "NotFound", "No such country");
            JsonObject answer = new JsonObject();
            answer.add("country", country);
            return ShopApi.success(answer);
        }
        if (method.equals("GET") && resource.equals("cities")) {
            JsonArray cities = new JsonArray();
            for (JsonObject city : inCountry(api, "cities", query.getOrDefault("countryId", ""))) {
                JsonObject entry = new JsonObject();
                entry.add("id", city.get("id"));
                entry.add("name", city.get("name"));
                cities.add(entry);
            }
            return ShopApi.success(cities);
        }
        if (method.equals("GET") && resource.equals("states")) {
            JsonArray states = new JsonArray();
            for (JsonObject state : inCountry(api, "states", query.getOrDefault("countryId", ""))) states.add(state);
            return ShopApi.success(states);
        }
        if (method.equals("GET") && parts.length == 2 && parts[0].equals("counties")) {
            JsonObject city = city(api, parts[1]);
            if (city == null) return ShopApi.failure(404, "NotFound", "No such city");
            JsonObject cityOfTown = new JsonObject();
            cityOfTown.add("id", city.get("id"));
            cityOfTown.add("name", city.get("name"));
            JsonArray towns = new JsonArray();
            for (JsonElement element : city.getAsJsonArray("towns")) {
                JsonObject town = new JsonObject();
                town.add("id", element.getAsJsonObject().get("id"));
                town.add("countyName", element.getAsJsonObject().get("name"));
                town.add("city", cityOfTown);
                towns.add(town);
            }
            return ShopApi.success(towns);
        }

        boolean list = method.equals("GET") && parts.length == 3 && parts[0].equals("addresses") && parts[1].equals("customer");
        boolean save = method.equals("POST") && parts.length == 2 && (parts[0].equals("create-address") || parts[0].equals("edit-address"));
        boolean delete = method.equals("DELETE") && parts.length == 3 && parts[0].equals("addresses") && parts[2].equals("delete");
        if (!list && !save && !delete) return null;
        if ((list && !parts[2].equals(sessionKey)) || (save && !parts[1].equals(sessionKey))) {
            return ShopApi.failure(403, "Forbidden", "This session can't use that customer");
        }
        if (!Customers.isCustomer(sessionKey)) return refused(400, "NotACustomer", "This session has no customer logged in");
        long customerId = Long.parseLong(sessionKey);

        if (list) {
            String countryId = query.getOrDefault("countryId", "");
            JsonArray answer = new JsonArray();
            for (JsonObject address : addresses.values()) {
                if (address.get("customerId").getAsLong() == customerId
                        && (countryId.isEmpty() || address.get("countryId").getAsString().equals(countryId))) {
                    answer.add(address);
                }
            }
            return ShopApi.success(answer);
        }
        if (delete) {
            JsonObject address = own(parts[1], customerId);
            if (address == null) return ShopApi.failure(404, "NotFound", "No such address");
            addresses.remove(address.get("id").getAsLong());
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return ShopApi.success(result);
        }

        JsonObject request = json(body);
        if (!string(request, "customerId").equals(sessionKey)) return ShopApi.failure(403, "Forbidden", "This session can't use that customer");
        JsonObject address;
        if (parts[0].equals("edit-address")) {
            address = own(string(request, "addressId"), customerId);
            if (address == null) return refused(404, "NotFound", "This address was not found");
        } else {
            address = null;
        }
        JsonObject country = country(api, string(request, "countryId"));
        if (country == null) return refused(400, "ValidationError", "Please choose a country");
        JsonObject city = city(api, string(request, "cityId"));
        if (city != null && city.get("countryId").getAsLong() != country.get("id").getAsLong()) city = null;
        String cityName = city != null ? city.get("name").getAsString() : string(request, "cityName").trim();

        String[][] required = {
                {"deliveryPersonName", "Please enter the first name of the person receiving the delivery"},
                {"deliveryPersonSurname", "Please enter the last name of the person receiving the delivery"},
                {"addressTitle", "Please enter a title for the address"},
                {"mobilePhone", "Please enter a mobile phone number"},
        };
        for (String[] field : required) {
            if (string(request, field[0]).trim().isEmpty()) return refused(400, "ValidationError", field[1]);
        }
        if (cityName.isEmpty()) return refused(400, "ValidationError", "Please choose a city");
        int minLength = country.get("addressMinLength").getAsInt();
        if (string(request, "address").trim().length() < minLength) {
            return refused(400, "ValidationError", "Please enter the address with at least " + minLength + " characters");
        }
        if (country.get("zipCodeIsRequired").getAsBoolean() && string(request, "zip").trim().isEmpty()) {
            return refused(400, "ValidationError", "Please enter the zip code");
        }

        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", nextId++);
            address.addProperty("customerId", customerId);
            addresses.put(address.get("id").getAsLong(), address);
        }
        String firstName = string(request, "deliveryPersonName").trim(), lastName = string(request, "deliveryPersonSurname").trim();
        address.addProperty("addressTitle", string(request, "addressTitle").trim());
        address.add("countryId", country.get("id"));
        address.addProperty("cityId", city != null ? city.get("id").getAsLong() : 0);
        address.add("countryName", country.get("name"));
        address.add("countryCode", country.get("code"));
        address.addProperty("city", cityName);
        address.addProperty("state", string(request, "state").trim());
        address.addProperty("stateCode", string(request, "stateCode"));
        address.addProperty("street", "");
        address.addProperty("houseNumber", "");
        address.addProperty("address", string(request, "address").trim());
        address.addProperty("zip", string(request, "zip").trim());
        address.addProperty("deliveryPerson", firstName + " " + lastName);
        address.addProperty("deliveryPersonName", firstName);
        address.addProperty("deliveryPersonSurname", lastName);
        address.addProperty("mobilePhone", string(request, "mobilePhone").trim());
        address.addProperty("mobilePhoneCountryCode", string(request, "mobileCountryCode"));
        address.addProperty("isBillingAddress", string(request, "isBillingAddress").equals("1") ? 1 : 0);
        address.addProperty("isDefault", string(request, "isDefaultAddress").equals("1") ? 1 : 0);
        address.addProperty("isValidAddress", 1);
        for (String optional : new String[]{"accessCode", "cpfCode", "giftNote", "taxTitle", "taxOffice", "taxNo", "zoneNumber", "streetNumber", "buildingNumber"}) {
            address.addProperty(optional, string(request, optional));
        }
        JsonObject answer = new JsonObject();
        answer.add("customerAddress", address);
        return ShopApi.success(answer);
    }

    /** The customer's own address with that id, or null. */
    static JsonObject own(String id, long customerId) {
        try {
            JsonObject address = addresses.get(Long.parseLong(id));
            return address != null && address.get("customerId").getAsLong() == customerId ? address : null;
        } catch (NumberFormatException notAnId) {
            return null;
        }
    }

    /** The catalogue's country with that id or code, or null. */
    private static JsonObject country(ShopApi api, String idOrCode) {
        for (JsonElement element : api.catalogue.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            if (country.get("id").getAsString().equals(idOrCode) || country.get("code").getAsString().equalsIgnoreCase(idOrCode)) return country;
        }
        return null;
    }

    private static JsonObject city(ShopApi api, String id) {
        for (JsonElement element : api.catalogue.getAsJsonArray("cities")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The entries of a catalogue list ("cities", "states") in the given country. */
    private static List<JsonObject> inCountry(ShopApi api, String key, String countryId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : api.catalogue.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get("countryId").getAsString().equals(countryId)) found.add(element.getAsJsonObject());
        }
        return found;
    }
}
