// Stand-in for the Telnenix push SDK's push message, written from this app's calls; not the
// vendor's SDK. Built from the push data map: source (= "telnenix"), messageId (int; the arrival
// time when missing), title, message, url (opened on tap), carousel (JSON array of
// {"title", "description", "imageUrl", "url"}).
package com.telnenix.sdk.domain.push.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Message implements Serializable {

    public static final String SOURCE = "telnenix";

    private final int messageId;
    private final String messageSource;
    private final String title;
    private final String message;
    private final String url;
    private final ArrayList<CarouselItem> carouselItems;

    public Message(int messageId, String messageSource, String title, String message, String url,
                   ArrayList<CarouselItem> carouselItems) {
        this.messageId = messageId;
        this.messageSource = messageSource;
        this.title = title;
        this.message = message;
        this.url = url;
        this.carouselItems = carouselItems;
    }

    public static Message fromData(Map<String, String> data) {
        int messageId;
        try {
            messageId = Integer.parseInt(data.get("messageId"));
        } catch (NumberFormatException e) {
            messageId = (int) (System.currentTimeMillis() & 0x7fffffff);
        }
        ArrayList<CarouselItem> items = new ArrayList<>();
        String carousel = data.get("carousel");
        if (carousel != null && !carousel.isEmpty()) {
            try {
                JSONArray array = new JSONArray(carousel);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    items.add(new CarouselItem(item.optString("title"), item.optString("description"),
                            item.optString("imageUrl"), item.optString("url")));
                }
            } catch (Exception e) {
                items.clear();
            }
        }
        String source = data.get("source");
        return new Message(messageId, source != null ? source : SOURCE, data.get("title"), data.get("message"),
                data.get("url"), items);
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMessageSource() {
        return messageSource;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<CarouselItem> getCarouselItems() {
        return carouselItems;
    }
}
