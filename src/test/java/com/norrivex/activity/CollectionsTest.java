/*
 * Runs one long scenario over a customer's lists, called affiliate lists in the code. A customer
 * creates a list, is refused a duplicate name, adds a favourite, opens, renames and deletes it. A
 * second customer then opens a list by its link, follows it and unfollows it. Every lookup helper
 * returns null until its fragment or row is present, so each can be used directly as a runUntil
 * condition. Rows are matched by their visible name, and bottom sheets and the detail screen are
 * found through the lists activity's fragment manager. The second half depends on the first: the
 * id of the list "Autumn" is read from the owner's screen before logging out.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.affiliatelist.AffiliateBottomSheetFragment;
import com.norrivex.affiliatelist.AffiliateFavoritesFragment;
import com.norrivex.affiliatelist.AffiliateFollowedListsFragment;
import com.norrivex.affiliatelist.AffiliateListRecyclerViewAdapter;
import com.norrivex.affiliatelist.AffiliateListDetailFragment;
import com.norrivex.affiliatelist.AffiliateListFragment;
import com.norrivex.affiliatelist.MyAffiliateListsActivity;
import com.norrivex.host.Start;
import com.norrivex.services.RemoteProcedureProxy;
import com.norrivex.singletons.Session;
import com.norrivex.showcase.ShowcaseViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * The whole flow runs in one test because later steps depend on the lists, session and
     * favourite set up by earlier ones.
     */
    @Test
    public void customerCreatesAListAddsAFavouriteRenamesAndDeletesItAnotherFollowsAndUnfollowsOne() throws InterruptedException {
        Start host = LaunchSteps.launchAndChooseGermany();
        CheckoutTest.signUp("lists@example.com");
        // A single-element array lets the callback lambda store a result. It holds "added" on
        // success or the error object otherwise.
        Object[] added = new Object[1];
        // This favourite is added before any list exists, so the favourites sheet later shows
        // exactly one product to pick.
        RemoteProcedureProxy.getInstance().addFavorite(host.top(), null, 1002, 100201, (url, data, error, code, id) -> added[0] = error == null ? "added" : error);
        assertTrue(host.runUntil(() -> "added".equals(added[0]), 10));

        // My lists open from the account menu's row.
        Start menu = Start.launch("norrivex://menu");
        // The account menu is its own host, but the lists screen it opens is awaited on the launch
        // host, where it ends up on top.
        assertTrue(menu.runUntil(() -> menu.top() instanceof MyAccountActivity && shown(menu.top().findViewById(R.id.myCollections)), 10));
        menu.top().findViewById(R.id.myCollections).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MyAffiliateListsActivity
                && shown(host.top().findViewById(R.id.layout_empty_list_screen)), 10));
        MyAffiliateListsActivity lists = (MyAffiliateListsActivity) host.top();

        // A new customer has no lists: the empty screen opens the sheet that creates one.
        lists.findViewById(R.id.layout_empty_list_screen).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) != null, 10));
        ((TextView) sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.tie_new_list_bottom_sheet_input)).setText("Summer picks");
        sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.new_list_create_button).performClick();
        // The first list is followed by the app's one-time hint screen.
        assertTrue(host.runUntil(() -> host.top() instanceof ShowcaseViewActivity, 10));
        host.top().findViewById(R.id.close_popup).performClick();
        // Checking for the same activity instance confirms that closing the hint returned to these
        // lists rather than to a new screen.
        assertTrue(host.runUntil(() -> host.top() == lists && row(lists, "Summer picks") != null, 10));

        // A customer's list names are unique: a second "summer picks" is refused and the sheet shows the error.
        lists.findViewById(R.id.create_new_list).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) != null, 10));
        View create = sheet(lists, AffiliateBottomSheetFragment.class).requireView();
        ((TextView) create.findViewById(R.id.tie_new_list_bottom_sheet_input)).setText(" summer picks ");
        create.findViewById(R.id.new_list_create_button).performClick();
        // The refusal appears as a generic message in the snackbar, found by searching the whole
        // view tree.
        assertTrue(host.runUntil(() -> shows(lists.findViewById(R.id.snackBarCoordinatorLayout), "An unknown error occurred."), 10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is closed over the error
        // The created-lists adapter still holds only the first list.
        assertEquals(1, ((RecyclerView) row(lists, "Summer picks").getParent()).getAdapter().getItemCount());
        create.findViewById(R.id.close_new_list_bottomsheet).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) == null, 10));

        // The list's settings add a favourite to it.
        row(lists, "Summer picks").findViewById(R.id.list_settings).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) != null, 10));
        // Adding a product goes from the settings sheet to the favourites sheet, which is awaited
        // until its single row is laid out.
        sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.addNewProduct).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateFavoritesFragment.class) != null
                && ((RecyclerView) sheet(lists, AffiliateFavoritesFragment.class).requireView().findViewById(R.id.recycler_favorite_list)).getChildCount() == 1, 10));
        View favourites = sheet(lists, AffiliateFavoritesFragment.class).requireView();
        ((RecyclerView) favourites.findViewById(R.id.recycler_favorite_list)).getChildAt(0).performClick();
        favourites.findViewById(R.id.add_to_list_button).performClick();
        // The favourites sheet must be gone and the list row's thumbnail strip must count one
        // item.
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateFavoritesFragment.class) == null && row(lists, "Summer picks") != null
                && ((RecyclerView) row(lists, "Summer picks").findViewById(R.id.recyclerview_affiliate_list_thumb)).getAdapter().getItemCount() == 1, 10));

        // The list's detail shows the product.
        row(lists, "Summer picks").performClick();
        assertTrue(host.runUntil(() -> detail(lists) != null
                && ((RecyclerView) detail(lists).requireView().findViewById(R.id.recycler_affiliate_list_detail)).getAdapter().getItemCount() == 1, 10));
        assertEquals("Summer picks", ((TextView) detail(lists).requireView().findViewById(R.id.detail_list_title)).getText().toString());
        // The detail is added over the lists: opaque, and taking the taps.
        assertTrue(detail(lists).requireView().isClickable());
        assertEquals(PixelFormat.OPAQUE, detail(lists).requireView().getBackground().getOpacity());
        // Back removes the detail and leaves the lists activity open.
        lists.onBackPressed();
        assertTrue(host.runUntil(() -> detail(lists) == null, 10));

        // Renamed through its settings.
        row(lists, "Summer picks").findViewById(R.id.list_settings).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) != null, 10));
        // The rename field replaces the sheet's content, so the wait is for that input to appear,
        // not just for a sheet.
        sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.editListName).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) != null
                && sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.tie_bottom_sheet_input) != null, 10));
        View rename = sheet(lists, AffiliateBottomSheetFragment.class).requireView();
        ((TextView) rename.findViewById(R.id.tie_bottom_sheet_input)).setText("Holiday picks");
        rename.findViewById(R.id.change_list_title_button).performClick();
        assertTrue(host.runUntil(() -> row(lists, "Holiday picks") != null, 10));

        // Deleted after the confirmation: the empty screen is back.
        row(lists, "Holiday picks").findViewById(R.id.list_settings).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) != null, 10));
        sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.removeList).performClick();
        // Removal asks for confirmation in a dialog, and the newest dialog's confirm button is
        // pressed.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_remove_list).performClick();
        assertTrue(host.runUntil(() -> shown(lists.findViewById(R.id.layout_empty_list_screen)) && row(lists, "Holiday picks") == null, 10));

        // Another customer opens a list by its link, follows it, finds it among the followed lists and unfollows it.
        lists.findViewById(R.id.layout_empty_list_screen).performClick();
        assertTrue(host.runUntil(() -> sheet(lists, AffiliateBottomSheetFragment.class) != null, 10));
        ((TextView) sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.tie_new_list_bottom_sheet_input)).setText("Autumn");
        sheet(lists, AffiliateBottomSheetFragment.class).requireView().findViewById(R.id.new_list_create_button).performClick();
        assertTrue(host.runUntil(() -> row(lists, "Autumn") != null, 10));
        // This is the customer's only list, so the adapter's first item is "Autumn", and its id
        // builds the deep link below.
        long autumn = ((AffiliateListRecyclerViewAdapter) ((RecyclerView) row(lists, "Autumn").getParent()).getAdapter()).getItems().get(0).getId();

        Start account = Start.launch("norrivex://menu");
        assertTrue(account.runUntil(() -> account.top() instanceof MyAccountActivity, 10));
        account.top().findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After logout the customer is no longer logged in, but a session key still exists for the
        // restarted app.
        assertTrue(account.runUntil(() -> !Session.INSTANCE.isLoggedIn() && Session.INSTANCE.getSessionKey() != null, 10));
        // The condition never holds, so this simply runs the loop for its full limit of 2 and
        // ignores the result.
        account.runUntil(() -> false, 2); // until the restart has started all it starts
        CheckoutTest.signUp("follower@example.com");

        // The list's link opens it; its follow state is known once the owner's settings give way to the button.
        Start follower = Start.launch("norrivex://collection/" + autumn);
        // The follower's view is settled only when the owner's settings button is hidden and the
        // follow button reads "Follow".
        assertTrue(follower.runUntil(() -> follower.top() instanceof MyAffiliateListsActivity && detail((MyAffiliateListsActivity) follower.top()) != null
                && detail((MyAffiliateListsActivity) follower.top()).requireView().findViewById(R.id.list_settings).getVisibility() == View.GONE
                && text(detail((MyAffiliateListsActivity) follower.top()), R.id.follow_list_button).equals("Follow"), 10));
        AffiliateListDetailFragment shared = detail((MyAffiliateListsActivity) follower.top());
        assertEquals("Autumn", text(shared, R.id.detail_list_title));
        // The count goes from 0 to 1 once the follow request has answered and the button has
        // switched to "Unfollow".
        assertEquals("0 followers", text(shared, R.id.followers_count));
        shared.requireView().findViewById(R.id.follow_list_button).performClick();
        assertTrue(follower.runUntil(() -> text(shared, R.id.follow_list_button).equals("Unfollow"), 10));
        assertEquals("1 followers", text(shared, R.id.followers_count));

        // A fresh lists activity is started for the follower and is awaited with no detail open.
        follower.top().startActivity(new Intent(follower.top(), MyAffiliateListsActivity.class));
        assertTrue(follower.runUntil(() -> follower.top() instanceof MyAffiliateListsActivity && detail((MyAffiliateListsActivity) follower.top()) == null, 10));
        MyAffiliateListsActivity mine = (MyAffiliateListsActivity) follower.top();
        // The tab at index 1 holds the followed lists.
        mine.tabs.getTabAt(1).select();
        assertTrue(follower.runUntil(() -> followedRow(mine) != null, 10));
        assertEquals("Autumn", ((TextView) followedRow(mine).findViewById(R.id.list_name)).getText().toString());
        assertEquals("1 followers", ((TextView) followedRow(mine).findViewById(R.id.folllower_count)).getText().toString());
        followedRow(mine).performClick();
        // Once the detail and its follow check have come (no progress dialog left), the list shows as followed.
        assertTrue(follower.runUntil(() -> detail(mine) != null && text(detail(mine), R.id.follow_list_button).equals("Unfollow")
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()), 10));
        detail(mine).requireView().findViewById(R.id.follow_list_button).performClick();
        // Unfollowing takes the count back to 0 and the button back to "Follow".
        assertTrue(follower.runUntil(() -> text(detail(mine), R.id.followers_count).equals("0 followers"), 10));
        assertEquals("Follow", text(detail(mine), R.id.follow_list_button));
    }

    /**
     * Throws if the fragment has no view, because of requireView.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** The first followed-lists row, or null. */
    private static View followedRow(MyAffiliateListsActivity lists) {
        // Only followed-list pages with a view are searched, and the first child of the first
        // non-empty recycler is returned.
        for (Fragment page : lists.getSupportFragmentManager().getFragments()) {
            if (page.getView() == null || !(page instanceof AffiliateFollowedListsFragment)) continue;
            RecyclerView list = page.getView().findViewById(R.id.followed_list_recycler_view);
            if (list.getChildCount() > 0) return list.getChildAt(0);
        }
        return null;
    }

    /** True when the view or one of its descendants is a text view showing that text. */
    private static boolean shows(View view, String text) {
        // Searches depth-first and returns at the first match, which may be any text view in the
        // tree.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * A null view counts as not shown, so lookups of views that are not yet inflated can be passed
     * in directly.
     */
    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The bottom sheet of that type shown above the lists, or null. */
    private static <T extends Fragment> T sheet(MyAffiliateListsActivity lists, Class<T> type) {
        // Fragments that are being removed are skipped, so a closing sheet is not mistaken for the
        // next one.
        for (Fragment fragment : lists.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving() && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    private static AffiliateListDetailFragment detail(MyAffiliateListsActivity lists) {
        // The detail is looked up by its tag and counts only while it is added and has a view.
        Fragment fragment = lists.getSupportFragmentManager().findFragmentByTag(AffiliateListDetailFragment.TAG);
        return fragment != null && fragment.isAdded() && fragment.getView() != null ? (AffiliateListDetailFragment) fragment : null;
    }

    /** The created-lists row with that name, or null. */
    private static View row(MyAffiliateListsActivity lists, String name) {
        // Only the laid-out children of each created-lists recycler are searched, so a row
        // scrolled out of the view is not found.
        for (Fragment page : lists.getSupportFragmentManager().getFragments()) {
            if (page.getView() == null || !(page instanceof AffiliateListFragment)) continue;
            RecyclerView list = page.getView().findViewById(R.id.recyclerview_affiliate_lists);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.list_name);
                if (title != null && title.getText().toString().equals(name)) return list.getChildAt(i);
            }
        }
        return null;
    }
}
