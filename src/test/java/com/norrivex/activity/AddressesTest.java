/*
 * Drives the address book end to end under Robolectric. After choosing Germany and signing up, it
 * adds an address with the city first left empty and then picked, renames it, and deletes it. It
 * then switches the menu to other countries: a United States address takes a state, and a Belgian
 * address receives an order. Each step opens the deep link, clicks real views and waits through
 * runUntil. The private helpers find the fragment in the activity's R.id.empty_fragment container
 * and find rows by adapter position.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.member.addresses.AddOrUpdateUserAddressFragment;
import com.norrivex.member.addresses.AddressListFragment;
import com.norrivex.member.addresses.AddressesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    @Test
    public void addWithoutAndWithACityThenEditThenDelete() throws InterruptedException {
        // Germany is chosen and a fresh account signed up before the address screen opens, so the
        // list starts with only its add row.
        LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("lena@example.com");

        Start host = Start.launch("norrivex://address");
        // Waits until the list fragment has a view and row 0, the add button, is laid out; row
        // returns null before that.
        assertTrue(host.runUntil(() -> shown(host, AddressListFragment.class) && row(host, 0) != null, 10));
        row(host, 0).findViewById(R.id.addNewAddress).performClick();
        // The city picker's list must be loaded, shown by getHasList, before the later pick from
        // its dialog.
        assertTrue(host.runUntil(() -> shown(host, AddOrUpdateUserAddressFragment.class) && input(host, R.id.cityInputLine1).getHasList(), 10));
        // The form is added over the list: opaque, and taking the taps.
        assertTrue(fragment(host).getView().isClickable());
        assertEquals(PixelFormat.OPAQUE, fragment(host).getView().getBackground().getOpacity());
        input(host, R.id.nameInput).setText("Lena");
        input(host, R.id.surnameInput).setText("Vogel");
        input(host, R.id.phoneInput).setText("15123456789");
        input(host, R.id.addressDetailInput).setText("Hauptstrasse 12, 2. OG");
        input(host, R.id.zipCodeInput).setText("10115");

        fragment(host).getView().findViewById(R.id.saveAndContinue).performClick();
        // The condition is never true, so this just lets the loop run for the whole wait while the
        // form reacts; its result is not asserted.
        host.runUntil(() -> false, 1);
        assertTrue(shown(host, AddOrUpdateUserAddressFragment.class));
        // All other fields are filled, so only the empty city refuses the save, keeping the form
        // on screen with the fillThisField error under the city.
        assertEquals(host.top().getString(R.string.fillThisField), input(host, R.id.cityInputLine1).getErrorText());

        input(host, R.id.cityInputLine1).performClick();
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking the first entry of the city dialog's list picks Berlin, as the next line
        // checks.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        assertEquals("Berlin", input(host, R.id.cityInputLine1).getText());
        fragment(host).getView().findViewById(R.id.saveAndContinue).performClick();
        assertTrue(host.runUntil(() -> shown(host, AddressListFragment.class) && row(host, 1) != null, 10));
        // No title was typed, and the saved row shows Home at position 1, below the add row at 0.
        assertEquals("Home", text(row(host, 1), R.id.title));
        assertEquals("Hauptstrasse 12, 2. OG", text(row(host, 1), R.id.address));
        assertEquals("Berlin", text(row(host, 1), R.id.cityCountry));

        row(host, 1).findViewById(R.id.edit).performClick();
        assertTrue(host.runUntil(() -> shown(host, AddOrUpdateUserAddressFragment.class), 10));
        // The edit form opens with the saved city already filled in.
        assertEquals("Berlin", input(host, R.id.cityInputLine1).getText());
        input(host, R.id.addressTitleInput).setText("Office");
        fragment(host).getView().findViewById(R.id.saveAndContinue).performClick();
        // Waiting on the title as well as the row makes the wait end only once the list shows the
        // edited address.
        assertTrue(host.runUntil(() -> shown(host, AddressListFragment.class) && row(host, 1) != null
                && "Office".equals(text(row(host, 1), R.id.title)), 10));
        // Two items, the add row and one address, so the edit changed the address instead of
        // adding another.
        assertEquals(2, recycler(host).getAdapter().getItemCount());

        row(host, 1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back to one item, only the add row, once the address is gone.
        assertTrue(host.runUntil(() -> recycler(host).getAdapter().getItemCount() == 1, 10));

        // In the United States the form picks a state and takes the city as typed.
        LaunchSteps.changeInMenu(0, -1);
        // A new host is launched after the country change, so the form is built for the United
        // States.
        Start us = Start.launch("norrivex://address");
        assertTrue(us.runUntil(() -> shown(us, AddressListFragment.class) && row(us, 0) != null, 10));
        row(us, 0).findViewById(R.id.addNewAddress).performClick();
        // Here the form waits for the state picker's list instead of the city's.
        assertTrue(us.runUntil(() -> shown(us, AddOrUpdateUserAddressFragment.class) && input(us, R.id.stateInputLine1).getHasList(), 10));
        // The typed city goes in the second city line while the picking line is hidden.
        assertEquals(View.VISIBLE, input(us, R.id.cityInputLine2).getVisibility());
        assertEquals(View.GONE, input(us, R.id.cityInputLine1).getVisibility());
        input(us, R.id.nameInput).setText("Lena");
        input(us, R.id.surnameInput).setText("Vogel");
        input(us, R.id.phoneInput).setText("2125550100");
        input(us, R.id.addressDetailInput).setText("350 Fifth Avenue, Apt 5");
        input(us, R.id.zipCodeInput).setText("10118");
        input(us, R.id.cityInputLine2).setText("New York");
        input(us, R.id.stateInputLine1).performClick();
        ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The state list has three entries, and entry 1 is California.
        assertEquals(3, states.getAdapter().getCount());
        states.performItemClick(states.getAdapter().getView(1, null, states), 1, 1);
        assertEquals("California", input(us, R.id.stateInputLine1).getText());
        fragment(us).getView().findViewById(R.id.saveAndContinue).performClick();
        assertTrue(us.runUntil(() -> shown(us, AddressListFragment.class) && row(us, 1) != null, 10));
        assertEquals("350 Fifth Avenue, Apt 5", text(row(us, 1), R.id.address));
        // The row joins state and city as the state, a dash, then the city.
        assertEquals("California - New York", text(row(us, 1), R.id.cityCountry));

        // In Belgium (row 3) the form picks one of its cities, and the address takes an order paid in euros.
        LaunchSteps.changeInMenu(3, -1);
        Start be = Start.launch("norrivex://address");
        assertTrue(be.runUntil(() -> shown(be, AddressListFragment.class) && row(be, 0) != null, 10));
        row(be, 0).findViewById(R.id.addNewAddress).performClick();
        assertTrue(be.runUntil(() -> shown(be, AddOrUpdateUserAddressFragment.class) && input(be, R.id.cityInputLine1).getHasList(), 10));
        input(be, R.id.nameInput).setText("Lena");
        input(be, R.id.surnameInput).setText("Vogel");
        input(be, R.id.phoneInput).setText("470123456");
        input(be, R.id.addressDetailInput).setText("Rue Neuve 12, boite 3");
        input(be, R.id.zipCodeInput).setText("1000");
        input(be, R.id.cityInputLine1).performClick();
        ListView belgianCities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The Belgian city list has three entries, with Brussels first.
        assertEquals(3, belgianCities.getAdapter().getCount());
        belgianCities.performItemClick(belgianCities.getAdapter().getView(0, null, belgianCities), 0, 0);
        assertEquals("Brussels", input(be, R.id.cityInputLine1).getText());
        fragment(be).getView().findViewById(R.id.saveAndContinue).performClick();
        assertTrue(be.runUntil(() -> shown(be, AddressListFragment.class) && row(be, 1) != null, 10));
        assertEquals("Brussels", text(row(be, 1), R.id.cityCountry));

        CheckoutTest.addToBasket(be, 100101);
        Start basket = Start.launch("norrivex://basket");
        // The basket counts as ready only when a BaseCartActivity is on top, CheckoutTest reports
        // it loaded, and the checkout button is shown.
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && CheckoutTest.basketLoaded((BaseCartActivity) basket.top())
                && basket.top().findViewById(R.id.proceedToCheckout).isShown(), 10));
        basket.top().findViewById(R.id.proceedToCheckout).performClick();
        // Checkout is awaited until the card form exists and both a cargo company and a payment
        // option are selected.
        assertTrue(basket.runUntil(() -> basket.top() instanceof CheckoutActivity && basket.top().findViewById(R.id.creditCardNumber) != null
                && ((CheckoutActivity) basket.top()).getSelectedCargoCompany() != null && ((CheckoutActivity) basket.top()).getSelectedPaymentOption() != null, 10));
        CheckoutActivity checkout = (CheckoutActivity) basket.top();
        // Checkout uses the new Belgian address, as its city shows.
        assertEquals("Brussels", ((TextView) checkout.findViewById(R.id.addressCity)).getText().toString());
        CheckoutTest.fillCard(checkout, "4111 1111 1111 1111", "2027");
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> CheckoutTest.success(checkout) != null, 10));
        // The success screen gives the order total in euros.
        assertEquals("44.89 €", text(CheckoutTest.success(checkout).getView(), R.id.orderTotal));
    }

    /**
     * Returns false instead of throwing while another activity is on top or the fragment has no
     * view yet, so it can be polled inside runUntil.
     */
    private static boolean shown(Start host, Class<? extends Fragment> type) {
        if (!(host.top() instanceof AddressesActivity)) return false;
        Fragment fragment = ((AddressesActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        return type.isInstance(fragment) && fragment.getView() != null;
    }

    /**
     * Casts without a check, so it is called only after shown has confirmed an AddressesActivity
     * on top.
     */
    private static Fragment fragment(Start host) {
        return ((AddressesActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
    }

    private static RecyclerView recycler(Start host) {
        return fragment(host).getView().findViewById(R.id.recyclerView);
    }

    /** The list's row at that adapter position once it is laid out (row 0 is "add new address"). */
    private static View row(Start host, int position) {
        // findViewHolderForAdapterPosition gives null for a position not yet laid out, and this
        // helper then returns null too.
        RecyclerView.ViewHolder holder = recycler(host).findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    /**
     * Looks the id up in the current fragment's view and returns it as an MDNSTextInput.
     */
    private static MDNSTextInput input(Start host, int id) {
        return fragment(host).getView().findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
