package shopapi;

import com.google.gson.JsonElement;

/** Test step on the shop API stand-in's orders: an order's parcel has reached the customer, so its lines can be reviewed. */
public final class OrderSteps {
    private OrderSteps() {
    }

    public static void received(long customerId, String orderId) {
        for (JsonElement line : Orders.own(customerId, orderId).order.getAsJsonArray("orderProducts")) {
            line.getAsJsonObject().addProperty("enableReviewButton", true);
        }
    }
}
