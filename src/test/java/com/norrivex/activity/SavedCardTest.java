/*
 * Pays an order in Türkiye in three installments with a new card that gets saved. It then pays a
 * second order with the saved card, refused first with a wrong security code and accepted with the
 * right one, and deletes the card from the saved cards screen. checkoutWithNewTurkishAddress leads
 * from the basket to a checkout with a new address and a card form. installmentPlans and pick work
 * on the latest AlertDialog, so each pick must follow the call that opened it. savedCard finds the
 * shown saved card fragment, and row reads a recycler row by its adapter position.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.card_record.RecordCardsActivity;
import com.norrivex.checkout.CheckoutActivity;
import com.norrivex.checkout.SavedCreditCardPaymentFragment;
import com.norrivex.component.MDNSTextInput;
import com.norrivex.host.Start;
import com.norrivex.member.addresses.AddOrUpdateUserAddressFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedCardTest {

    @Test
    public void cardSavedByAPaymentInInstallmentsPaysTheNextOrderWithItsSecurityCodeThenIsDeleted() throws InterruptedException {
        Start host = LaunchSteps.launchAndChoose(1); // Türkiye, where the checkout offers installments
        CheckoutTest.signUp("lea@example.com");
        // The same product is added for both orders, so the second checkout also has a basket to
        // pay.
        CheckoutTest.addToBasket(host, 100101);
        Start basket = Start.launch("norrivex://basket");
        CheckoutActivity checkout = checkoutWithNewTurkishAddress(basket);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.installmentsLayout).getVisibility());
        CheckoutTest.fillCard(checkout, "4111 1111 1111 1111", "2028");
        // The save box is already checked after the card is filled. That is what makes the card
        // offered at the next checkout.
        assertTrue(((CheckBox) checkout.findViewById(R.id.saveCreditCardCheckbox)).isChecked());
        // the card's BIN names its bank, Harbor Bank: 1, 3 or 6 installments
        assertTrue(basket.runUntil(() -> installmentPlans(checkout) == 3, 10));
        // Row 1 is the three-installment plan. For example, 1456.35 + 182.14 = 1638.49 TL, and
        // 1638.49 / 3 ≈ 546.163, shown as 546.16.
        pick(1);
        // in the session's currency: 1456.35 TL for the tunic and 182.14 TL shipping, by the catalogue's rate
        assertEquals("3 installments: 3 x 546.16 TL", ((TextView) checkout.findViewById(R.id.installmentOptionText)).getText().toString());
        checkout.findViewById(R.id.placeOrder).performClick();
        assertTrue(basket.runUntil(() -> CheckoutTest.success(checkout) != null, 10));

        CheckoutTest.addToBasket(host, 100101);
        Start again = Start.launch("norrivex://basket");
        // The basket is loaded (its products taken) before checkout is tapped.
        assertTrue(again.runUntil(() -> again.top() instanceof BaseCartActivity && CheckoutTest.basketLoaded((BaseCartActivity) again.top())
                && again.top().findViewById(R.id.proceedToCheckout).isShown() && again.top().findViewById(R.id.proceedToCheckout).isEnabled(), 10));
        // The condition is never true, so this lets the basket settle for a full unit before
        // checkout is tapped.
        again.runUntil(() -> false, 1);
        again.top().findViewById(R.id.proceedToCheckout).performClick();
        // Both the saved card fragment with its view and a selected cargo company must be present
        // before the card can be used.
        assertTrue(again.runUntil(() -> again.top() instanceof CheckoutActivity && savedCard((CheckoutActivity) again.top()) != null
                && ((CheckoutActivity) again.top()).getSelectedCargoCompany() != null, 10));
        CheckoutActivity second = (CheckoutActivity) again.top();
        // Advancing the main looper by one second passes the 400 ms delay, so the default option
        // is chosen before the card is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the default option is selected after 400 ms
        View card = savedCard(second).getView();
        // Only the last four digits of the saved number stay visible.
        assertEquals("**** **** **** 1111", ((TextView) card.findViewById(R.id.cardNumberMasked)).getText().toString());
        assertEquals("Mara Lind", ((TextView) card.findViewById(R.id.cardHolderName)).getText().toString());

        // The distance sales box is ticked, so the refusal can only come from the wrong code.
        // placeOrderRefused returns the message shown.
        savedCard(second).creditCardCVV.setText("321");
        ((CheckBox) card.findViewById(R.id.distanceSalesCheckbox)).setChecked(true);
        assertEquals("The security code is not valid.", CheckoutTest.placeOrderRefused(again, second));
        savedCard(second).creditCardCVV.setText("123");
        second.findViewById(R.id.placeOrder).performClick();
        // The second order's number is expected to contain 700002.
        assertTrue(again.runUntil(() -> CheckoutTest.success(second) != null, 10));
        assertTrue(((TextView) CheckoutTest.success(second).getView().findViewById(R.id.orderNumber)).getText().toString().contains("700002"));

        Start cards = Start.launch("norrivex://saved-cards");
        // Waits until position 0 has a bound row. row returns null until the list is laid out.
        assertTrue(cards.runUntil(() -> cards.top() instanceof RecordCardsActivity && row(cards, 0) != null, 10));
        View row = row(cards, 0);
        assertEquals("Mara Lind", ((TextView) row.findViewById(R.id.tvCardHolderName)).getText().toString());
        assertEquals("Harbor Bank", ((TextView) row.findViewById(R.id.tvBankName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewCardType).getVisibility()); // the Visa logo
        // Deleting asks for confirmation. The positive button removes the card.
        row.findViewById(R.id.layoutCardDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The error text is empty until the list reloads. After the only card is gone, it reads
        // the no-cards message.
        assertTrue(cards.runUntil(() -> ((TextView) cards.top().findViewById(R.id.tvError)).length() > 0, 10));
        assertEquals("You have no saved cards.", ((TextView) cards.top().findViewById(R.id.tvError)).getText().toString());
    }

    /**
     * From the basket screen (started by the caller) to the checkout, where a first address in Türkiye is added
     * (Istanbul, Kadıköy); the checkout once its card form is shown.
     */
    private static CheckoutActivity checkoutWithNewTurkishAddress(Start basket) throws InterruptedException {
        // The basket must be loaded and the checkout button shown before tapping. Otherwise the
        // tap could come before the products are taken.
        assertTrue(basket.runUntil(() -> basket.top() instanceof BaseCartActivity && CheckoutTest.basketLoaded((BaseCartActivity) basket.top())
                && basket.top().findViewById(R.id.proceedToCheckout).isShown(), 10));
        basket.top().findViewById(R.id.proceedToCheckout).performClick();
        // Payment options being added to their layout shows the checkout has loaded.
        assertTrue(basket.runUntil(() -> basket.top() instanceof CheckoutActivity
                && ((ViewGroup) basket.top().findViewById(R.id.paymentOptionsLayout)).getChildCount() > 0, 10));
        CheckoutActivity checkout = (CheckoutActivity) basket.top();
        // With no address yet, this layout opens the address form in R.id.empty_fragment, which
        // input reads.
        checkout.findViewById(R.id.noAddressLayout).performClick();
        // The city field must have its list before it is tapped. Otherwise pick would find no
        // choices.
        assertTrue(basket.runUntil(() -> input(checkout, R.id.cityInputLine1) != null && input(checkout, R.id.cityInputLine1).getHasList(), 10));
        input(checkout, R.id.nameInput).setText("Lea");
        input(checkout, R.id.surnameInput).setText("Holm");
        input(checkout, R.id.phoneInput).setText("5321234567");
        input(checkout, R.id.addressDetailInput).setText("Moda Caddesi 12, Daire 5");
        input(checkout, R.id.zipCodeInput).setText("34710");
        input(checkout, R.id.cityInputLine1).performClick();
        // The first city is chosen. The district list loads only after that, so the next wait
        // checks the state field has a list and is enabled.
        pick(0);
        assertTrue(basket.runUntil(() -> input(checkout, R.id.stateInputLine2).getHasList() && input(checkout, R.id.stateInputLine2).isEnabled(), 10));
        input(checkout, R.id.stateInputLine2).performClick();
        pick(0);
        // The save button belongs to the form fragment, not the activity, so it is looked up in
        // that fragment's view.
        checkout.getSupportFragmentManager().findFragmentById(R.id.empty_fragment).getView().findViewById(R.id.saveAndContinue).performClick();
        // The card number field and a selected cargo company show the checkout is back and ready
        // for fillCard.
        assertTrue(basket.runUntil(() -> checkout.findViewById(R.id.creditCardNumber) != null && checkout.getSelectedCargoCompany() != null, 10));
        return checkout;
    }

    /** Opens the installment choice: the number of plans it offers (closed again unless there are several). */
    private static int installmentPlans(CheckoutActivity checkout) {
        checkout.findViewById(R.id.installmentSelectionLayout).performClick();
        AlertDialog plans = (AlertDialog) ShadowDialog.getLatestDialog();
        // The count comes from the dialog's own adapter. The dialog is left open only when there
        // is a real choice, so pick can use it.
        int count = plans.getListView().getAdapter().getCount();
        if (count < 2) plans.dismiss();
        return count;
    }

    private static MDNSTextInput input(CheckoutActivity checkout, int id) {
        Fragment form = checkout.getSupportFragmentManager().findFragmentById(R.id.empty_fragment);
        // Returns null while another fragment is shown or the form has no view, so callers can
        // poll with runUntil.
        return form instanceof AddOrUpdateUserAddressFragment && form.getView() != null ? form.getView().findViewById(id) : null;
    }

    private static void pick(int row) {
        // Uses whichever AlertDialog is latest, so it must run right after the tap that opened the
        // list.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    static SavedCreditCardPaymentFragment savedCard(CheckoutActivity checkout) {
        // Takes the first saved card fragment that has a view. It returns null while none is
        // created, which ends the callers' waits only once the card is shown.
        for (Fragment fragment : checkout.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SavedCreditCardPaymentFragment && fragment.getView() != null) return (SavedCreditCardPaymentFragment) fragment;
        }
        return null;
    }

    private static View row(Start host, int position) {
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        // The holder is null for a position that is not laid out, so the result is null too.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }
}
