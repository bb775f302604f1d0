/*
 * Checks what a freshly signed-up account sees on three screens. The coupons list shows two codes.
 * The voucher screen, opened with the balance from the voucher-accounts request, shows one applied
 * 10.00 EUR credit tied to no order. The saved-cards screen shows its empty message. Each screen
 * is launched as its own Start, and every check that needs the UI to settle waits in runUntil,
 * which returns false once 10 seconds pass with no new activity started.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrivex.R;
import com.norrivex.card_record.RecordCardsActivity;
import com.norrivex.coupon.CouponsActivity;
import com.norrivex.host.Start;
import com.norrivex.rest.ApiError;
import com.norrivex.rest.RestClient;
import com.norrivex.rest.model.VoucherAccountsResponse;
import com.norrivex.rest.model.VoucherBalance;
import com.norrivex.singletons.Session;
import com.norrivex.voucher.VoucherTransactionActivity;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The text of the view with that id in each row of the list on the top screen. */
    private static List<String> column(Start host, int list, int view) {
        // Returns an empty list while the list view is not found yet, so a runUntil condition on
        // its size stays false instead of throwing.
        List<String> texts = new ArrayList<>();
        ViewGroup rows = host.top().findViewById(list);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            // Each row must hold a TextView with that id; a row without one throws here.
            texts.add(((TextView) rows.getChildAt(i).findViewById(view)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aNewCustomerSeesTheCouponsItsWelcomeVoucherAndNoSavedCards() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("ella@example.com");
        // The screens below are the account's, so the sign-up must leave the session logged in
        // first.
        assertTrue(Session.INSTANCE.isLoggedIn());

        // A separate Start keeps its own list of followed activities, so coupons.top() is this
        // launch's screen and not host's.
        Start coupons = Start.launch("norrivex://coupons");
        assertTrue(coupons.runUntil(() -> coupons.top() instanceof CouponsActivity
                && column(coupons, R.id.recyclerView, R.id.couponCode).size() == 2, 10));
        assertEquals(List.of("WELCOME10", "SAVE15"), column(coupons, R.id.recyclerView, R.id.couponCode));

        // The voucher screen is opened with the account's balance, as the account page does.
        AtomicReference<VoucherAccountsResponse> accounts = new AtomicReference<>();
        // Only onSuccess stores anything. After an error the reference stays null, the wait below
        // runs out and assertTrue fails.
        RestClient.INSTANCE.makeRequest(null).getVoucherAccounts(new RestClient.RestCallback<VoucherAccountsResponse>() {
            @Override public void onSuccess(VoucherAccountsResponse data) { accounts.set(data); }
            @Override public void onError(@NotNull ApiError error) { }
            @Override public void always() { }
        });
        // The response is handed to the callback on the main thread (ShadowHostApplication makes
        // Retrofit act as on Dalvik), so host.runUntil must run the looper for onSuccess to
        // happen.
        assertTrue(host.runUntil(() -> accounts.get() != null, 10));
        // Takes the first account; with no items this throws IndexOutOfBoundsException.
        VoucherBalance balance = accounts.get().getItems().get(0).getBalance();
        // The activity is not built here; the next runUntil finds this start in Robolectric's
        // queue and follows it, so host.top() becomes the voucher screen.
        host.top().startActivity(new Intent(host.top(), VoucherTransactionActivity.class).putExtra("voucherBalance", balance));
        assertTrue(host.runUntil(() -> host.top() instanceof VoucherTransactionActivity
                && column(host, R.id.myVoucherTransactionList, R.id.transactionItemAmount).size() == 1, 10));
        assertEquals("10.00 EUR", ((TextView) host.top().findViewById(R.id.myVoucherCurrentBalanceAmount)).getText().toString());
        assertEquals(List.of("+10.00 EUR"), column(host, R.id.myVoucherTransactionList, R.id.transactionItemAmount));
        // The credit's green reads on the white row.
        TextView amount = ((ViewGroup) host.top().findViewById(R.id.myVoucherTransactionList)).getChildAt(0).findViewById(R.id.transactionItemAmount);
        // Luminance runs from 0 (black) to 1 (white); below 0.5 means the text is on the dark
        // half, so it contrasts with a white row.
        assertTrue(Color.luminance(amount.getCurrentTextColor()) < 0.5f);
        // The welcome credit comes from no order.
        assertEquals(List.of(host.top().getString(R.string.checkout_result_success2, "0")),
                column(host, R.id.myVoucherTransactionList, R.id.transactionItemOrderId));
        assertEquals(List.of("Applied"), column(host, R.id.myVoucherTransactionList, R.id.transactionItemState));

        Start cards = Start.launch("norrivex://saved-cards");
        // tvError may be absent before the layout is set and empty before the message arrives, so
        // the wait checks both.
        assertTrue(cards.runUntil(() -> cards.top() instanceof RecordCardsActivity && cards.top().findViewById(R.id.tvError) != null
                && ((TextView) cards.top().findViewById(R.id.tvError)).length() > 0, 10));
        assertEquals("You have no saved cards.", ((TextView) cards.top().findViewById(R.id.tvError)).getText().toString());
    }
}
