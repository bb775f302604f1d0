/*
 * Static helpers used across the app for dialogs and snackbars, soft-keyboard handling, dp and
 * screen-size conversion, locale and currency formatting, small persisted lists, generated
 * identifiers, and URL, version and time parsing. Most persistence goes through SharedSingleton:
 * SharedListType names the keys of comma-separated ID lists and of a JSON favourites object, while
 * fixed keys hold the session ID, cookie ID, previous push token and saved filter selections.
 * Language, text direction and currency come from Session, so isRTL, setLocale and the
 * formatCurrency family follow its current language and display currency. setLocale also replaces
 * the JVM default locale, which later default-locale formatting in this class picks up. Custom
 * dialogs are created first and filled in or styled from their OnShowListener, and two static
 * fields hold the status bar height and the app version name.
 */
package com.norrivex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.norrivex.Norrivex;
import com.norrivex.R;
import com.norrivex.activity.WebViewActivity;
import com.norrivex.component.MDNSButton;
import com.norrivex.model.RefineType;
import com.norrivex.rest.RestClient;
import com.norrivex.services.models.Country;
import com.norrivex.singletons.Session;
import com.norrivex.singletons.SharedSingleton;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Each constant's string is the SharedSingleton key its data is stored under. The two
     * favourite constants hold the same kind of data in two shapes: a comma-separated ID string
     * and a JSON object with a "favourites" array of objects carrying "productId".
     */
    public enum SharedListType {
        REMOVED_GIFT_PRODUCTS("removedGiftProducts"),
        FAVORITE_PRODUCTS_WITHOUT_LOGIN("favoriteProductsWithoutLogin"),
        FAVORITE_PRODUCTS_WITHOUT_LOGIN_JSON("favoriteProductsWithoutLoginJson");

        /**
         * Used directly as the storage key, so changing a value makes data saved under the old key
         * unreachable.
         */
        public final String type;

        SharedListType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Keyboard visibility listener interface
     */
    public interface KeyboardVisibilityListener {

        /**
         * Called from notifyKeyboardVisibility on every global layout pass, not only on changes,
         * so an implementation can receive the same value many times in a row and should tolerate
         * repeats.
         */
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    /**
     * Alert dialog button click listener
     */
    public interface AlertDialogButtonListener {
        /**
         * Invoked by dismissAndConfirm after the dialog is dismissed, and only for the right-hand
         * button; the left button closes the dialog without any callback.
         */
        void onRightButtonClick();
    }

    /**
     * Status bar height
     */
    public static int statusBarHeight = 0;

    /**
     * Filled lazily by getAppVersionName and assigned nowhere else in this class, so the first
     * successful lookup is reused for the rest of the process.
     */
    public static String cachedAppVersionName = null;

    /**
     * Serialises the object to a JSON string with a default-configured Gson created on each call,
     * so no shared naming policy or adapter applies.
     */
    public static String convertObjToString(Object object) {
        return new Gson().toJson(object, new TypeToken<Object>() {
        }.getType());
    }

    /**
     * Runs from the dialog's OnShowListener because AlertDialog.getButton returns null until the
     * dialog has been shown. The positive button is always restyled; the negative one only when
     * noButton is not -1, the same sentinel showAlertDialog uses to leave that button out, so a
     * null lookup is avoided.
     */
    public static void styleDialogButtons(final AlertDialog dialog, Context context, int noButton, DialogInterface newDialog) {

        TextView yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        yes.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_medium));
        yes.setTextColor(ContextCompat.getColor(context, R.color.orange_light));
        yes.setAllCaps(false);

        if (noButton != -1) {
            TextView no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            no.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_medium));
            no.setTextColor(ContextCompat.getColor(context, R.color.gray_93));
            no.setAllCaps(false);
        }
    }

    /**
     * Short form with no title, no negative button and a dialog that cannot be cancelled by back
     * or outside touch.
     */
    public static void showAlertDialog(Context context, int title, CharSequence message, int okButton, DialogInterface.OnClickListener okButtonListener) {
        try {
            showAlertDialog(context, title, message, okButton, okButtonListener, -1, null, false);
        } catch (Exception e) {
        }
    }

    /**
     * Short form: regular weight font and centred text.
     */
    public static void showSnackBar(Context context, View view, CharSequence message, int colorid) {
        showSnackBar(context, view, message, colorid, false, false);
    }

    /**
     * Title and noButton are string resource IDs where -1 means "leave it out"; okButton is always
     * added. Building and showing are wrapped in one try, so a failure such as showing on a window
     * that is already gone is swallowed and no dialog appears.
     */
    public static void showAlertDialog(Context context, int title, CharSequence message, int okButton, DialogInterface.OnClickListener okButtonListener, int noButton, DialogInterface.OnClickListener noButtonListener, boolean cancelable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(okButton, okButtonListener);

            if (title != -1) {
                builder.setTitle(title);
            }

            if (noButton != -1) {
                builder.setNegativeButton(noButton, noButtonListener);
            }

            AlertDialog alertDialog = builder.create();

            // Forces right-to-left layout on the dialog's decor view when the current language is
            // Arabic, before the dialog is shown.
            if (alertDialog.getWindow() != null && isRTL())
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            // Styling is deferred to the show callback because the buttons do not exist until
            // then.
            alertDialog.setOnShowListener(newDialog -> styleDialogButtons(alertDialog, context, noButton, newDialog));

            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a long-duration snackbar and replaces its default content with a custom TextView, so
     * fonts, size, spacing and alignment are fully controlled here. colorid is a color resource ID
     * resolved through ContextCompat.getColor, so passing a raw ARGB value instead fails the
     * resource lookup.
     */
    public static void showSnackBar(Context context, View view, CharSequence message, int colorid, boolean isBold, boolean isReverseDirection) {

        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // add paddings
        layout.setPadding(Utils.dpToPx(context, 16), Utils.dpToPx(context, 12), Utils.dpToPx(context, 16), Utils.dpToPx(context,12));

        // Sizes are converted with dpToPx; at density 2.0 the padding above becomes 32px
        // horizontally and 24px vertically, and this minimum height 90px.
        layout.setMinimumHeight(Utils.dpToPx(context, 45));

        // remove text field
        layout.removeAllViews();

        // init textview
        TextView textView = new TextView(context);
        // Full width is needed so centre alignment centres the text across the whole bar rather
        // than inside a wrap-content box.
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if(isBold) {
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_bold));
        } else {
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_regular));
        }

        textView.setText(message);
        // The plain setTextSize overload uses sp, so this is 14sp and scales with the font-size
        // setting.
        textView.setTextSize(14);

        // Adds 7sp, converted to pixels, as extra space between lines; the multiplier of 1 keeps
        // the normal line height.
        textView.setLineSpacing(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 7, context.getResources().getDisplayMetrics()), 1f);

        textView.setTextColor(ContextCompat.getColor(context, R.color.white));

        // View-start alignment follows layout direction: left in left-to-right layouts, right in
        // right-to-left ones.
        if(isReverseDirection) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        } else {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }


        layout.addView(textView);

        layout.setBackgroundColor(ContextCompat.getColor(context, colorid));

        snackbar.show();
    }


    /**
     * Uses the default grey down arrow as the end icon.
     */
    public static void setRightIcon(@NonNull TextView textView) {
        setRightIcon(textView, R.drawable.down_gray);
    }

    /**
     * Replaces only the end-slot drawable and keeps the start, top and bottom ones read from
     * getCompoundDrawablesRelative. Because the slots are relative, the "right" icon appears on
     * the left in right-to-left layouts.
     */
    public static void setRightIcon(@NonNull TextView textView, @DrawableRes int drawableRes) {

        Drawable drawableLeft = textView.getCompoundDrawablesRelative()[0];
        Drawable drawableTop = textView.getCompoundDrawablesRelative()[1];
        // A resource ID of 0 yields null, which clears the end icon instead of loading a drawable.
        Drawable drawableRight = drawableRes == 0 ? null : ContextCompat.getDrawable(textView.getContext(), drawableRes);
        Drawable drawableBottom = textView.getCompoundDrawablesRelative()[3];

        setDrawableIcons(textView, drawableLeft, drawableTop, drawableRight, drawableBottom);
    }


    /**
     * The intrinsic-bounds setter sizes each drawable to its own width and height, so callers need
     * not set bounds first.
     */
    public static void setDrawableIcons(@NonNull TextView textView, Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * Hides the keyboard from the screen
     *
     * @param activity
     */
    public static void hideKeyboard(@NonNull Activity activity) {
        // Any failure, including a missing input service, is swallowed and the keyboard is left as
        // it is.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            /*
            If no view currently has focus, it will return null
            */
            if (currentFocusedView != null && inputManager != null) {
                // Flags of 0 hide the keyboard whether it was opened implicitly or explicitly.
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                        0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard from the screen
     *
     * @param editText
     */
    public static void hideKeyboard(@NonNull View editText) {
        // Uses the given view's window token, so the view need not have focus but must be attached
        // to the window showing the keyboard.
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
        }
    }

    /**
     * Legacy mode separates block-level elements such as paragraphs with blank lines, matching the
     * older single-argument Html.fromHtml output.
     */
    public static Spanned fromHtml(String htmlString) {
        return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds positive results
     * to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5; 16dp at density 2.625
     * gives 42.0 + 0.5, so 42.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    /**
     * Uses the system display metrics instead of a context's, and returns an unrounded float, so
     * it ignores any per-context override such as the densityDpi that updateResources writes.
     */
    public static Float convertDpToPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Returns the default display's height in pixels as reported by Display.getSize.
     */
    public static int getScreenHeight(@NonNull Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Width counterpart of getScreenHeight, using the same Display.getSize call.
     */
    public static int getScreenWidth(@NonNull Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }


    /**
     * Sends the token to the backend only when it differs from the value stored under
     * "PrevFirebaseToken" (or none is stored) and the user is logged in with a non-null session
     * key. For a logged-out user nothing is sent, so the token reaches the backend only if this
     * runs again after login.
     */
    public static void uploadFirebaseToken(String firebaseToken) {

        String prevFirebaseToken = SharedSingleton.INSTANCE.getString("PrevFirebaseToken");

        if (prevFirebaseToken == null || !TextUtils.equals(prevFirebaseToken, firebaseToken)) {


            if (Session.INSTANCE.isLoggedIn()) {

                if (Session.INSTANCE.getSessionKey() != null) {
                    RestClient.INSTANCE.makeRequest(Norrivex.getAppContext()).sendFirebaseToken(Session.INSTANCE.getSessionKey(), firebaseToken);
                }
            }
        }
    }

    /**
     * Asynchronous: fetches the current Firebase Cloud Messaging token and hands it to
     * uploadFirebaseToken on success. No failure listener is attached, so a failed fetch does
     * nothing.
     */
    public static void sendCustomerPushToken() {

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(firebaseToken -> {

            Utils.uploadFirebaseToken(firebaseToken);
        });
    }

    /**
     * Check internet connection.
     *
     * @return
     */
    public static boolean checkInternetConnection(@NonNull Context context) {

        // Starts as false so that an exception, such as a missing connectivity service, reports no
        // connection.
        boolean isNetworkUp = false;
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a network that is still connecting as available.
            isNetworkUp = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception e) {
        }

        return isNetworkUp;
    }

    /**
     * Check keyboard visibility
     *
     * @param rootView
     * @param keyboardVisibilityListener
     */
    public static void initiateKeyboardVisibilityListener(Context context, final View rootView, final KeyboardVisibilityListener keyboardVisibilityListener) {

        // With a null listener no observer is registered, so nothing is reported later.
        if (keyboardVisibilityListener == null)
            return;

        // The observer is never removed here and each call adds another, so calling this twice for
        // one view notifies the listener twice per layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> notifyKeyboardVisibility(rootView, keyboardVisibilityListener, context));
    }

    public static void notifyKeyboardVisibility(View rootView, KeyboardVisibilityListener keyboardVisibilityListener, Context context) {
        // When the window shrinks for the keyboard, the view loses height while its root keeps
        // full height. Example: root 2400px and view 1500px at density 3 give 900 ≥ 300, so the
        // keyboard is reported visible.
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        keyboardVisibilityListener.onKeyboardVisibilityChanged(heightDiff >= dpToPx(context, 100));
    }

    public static boolean isDebug() {
        return false;
    }

    /**
     * Returns the trimmed string only when URLUtil.isNetworkUrl accepts it, meaning an http or
     * https scheme; null, blank or any other scheme yields null.
     */
    public static String sanitizedUrl(String url) {

        return url == null || url.trim().isEmpty() ? null : URLUtil.isNetworkUrl(url.trim()) ? url.trim() : null;
    }

    /**
     * The saved language is applied only once the "country_choose2" flag is true in
     * SharedSingleton; before that the device locale stays in effect.
     */
    public static void refreshLocale(Context context) {

        if (context == null)
            return;

        if (SharedSingleton.INSTANCE.getBoolean("country_choose2", false)) {

            try {

                // setLocale runs before the cast, so a non-Activity context still gets the new
                // locale; the ClassCastException that follows is swallowed and the layout
                // direction is left unchanged.
                setLocale(context, Session.INSTANCE.getCurrentLanguage());
                ((Activity) context).getWindow().getDecorView().setLayoutDirection(isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Does nothing for null or empty input. Otherwise it replaces the JVM default locale and
     * updates the context's resource configuration, so later default-locale formatting here (the
     * IDR number pattern, capitalizeOrEmptyString) follows the chosen language too.
     */
    public static void setLocale(@NonNull Context context, @Nullable String language) {

        if (language != null && !language.isEmpty()) {

            // toLowerCase uses the default locale; under a Turkish default, "ID" lowercases with a
            // dotless i, which the next check maps back to "id".
            language = language.toLowerCase();

            if (language.equals("\u0131d")) {
                language = "id";
            }

            Locale myLocale = new Locale(language);
            Locale.setDefault(myLocale);
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    /**
     * Only the Arabic language code, matched case-insensitively, counts as right-to-left; every
     * other language is laid out left to right.
     */
    public static boolean isRTL() {
        return Session.INSTANCE.getCurrentLanguage().equalsIgnoreCase("AR");
    }

    /**
     * Returns "" for a null context. Otherwise it prefers the Google Play services advertising ID,
     * a blocking call that throws IllegalStateException on the main thread; that, an I/O error or
     * unavailable Play services fall back to the device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {

        if (context == null)
            return "";

        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {

            // The fallback reads through the application instance's content resolver, not through
            // the context passed in.
            return Settings.Secure.getString(Norrivex.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Writes an empty string instead of deleting the key; getListAsStringFromShared treats empty
     * and missing alike, so readers then get a null list.
     */
    public static void flushListInShared(Context context, SharedListType type) {

        if (context == null)
            return;

        SharedSingleton.INSTANCE.putString(type.getType(), "");
    }

    /**
     * True only when an entry equals id exactly, case-sensitive. For
     * FAVORITE_PRODUCTS_WITHOUT_LOGIN the productIds in the JSON favourites object are merged in
     * first, so an ID found in either store counts; null context or null/empty id returns false.
     */
    public static boolean existsInSharedList(Context context, SharedListType type, String id) {
        if (context == null || id == null || id.isEmpty())
            return false;

        ArrayList<String> productIdList = getStringListFromShared(context, type);

        if (type == SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN) {

            // When no JSON is stored this is null, and the getJSONArray call below throws; the
            // catch leaves the array null so only the comma list is checked.
            JSONObject jsonObject = Utils.getJsonListFromShared(context, SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN_JSON);
            JSONArray jsonArrayWishIds = null;
            try {
                jsonArrayWishIds = jsonObject.getJSONArray("favourites");
            } catch (Exception e) {
            }

            // The comma list may be empty (null) while the JSON store has entries, so a fresh list
            // is created to hold the merged IDs.
            productIdList = productIdList == null ? new ArrayList<>() : productIdList;

            if (jsonArrayWishIds != null) {
                for (int i = 0; i < jsonArrayWishIds.length(); i++) {

                    // IDs are added to this local copy only; neither stored value is changed.
                    productIdList.add(jsonArrayWishIds.optJSONObject(i).optString("productId"));
                }
            }
        }

        // Reached as null only for other list types whose stored string is empty.
        if (productIdList == null) {
            return false;
        }

        boolean exists = false;

        for (String item : productIdList) {
            if (item.equals(id)) {
                exists = true;
                break;
            }
        }

        return exists;
    }

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must null-check. Stored
     * "12,15" gives ["12", "15"].
     */
    public static ArrayList<String> getStringListFromShared(Context context, SharedListType list) {

        String listObj = getListAsStringFromShared(context, list);

        if (listObj.isEmpty()) {
            return null;
        }

        // String.split drops trailing empty strings, so a stored "12,15," still yields two
        // entries.
        String[] arr = listObj.split(",");
        return new ArrayList<String>(Arrays.asList(arr));
    }


    /**
     * Appends obj unless it is already present and rewrites the whole list as one comma-joined
     * string. Stored "12,15" plus "20" becomes "12,15,20"; adding "15" leaves it unchanged. Values
     * must not contain commas, since reading splits on them.
     */
    public static void addToListInShared(Context context, SharedListType list, String obj) {
        if (context == null || obj == null || obj.isEmpty())
            return;

        List<String> listObj = getStringListFromShared(context, list);

        // First entry: the value is stored as the whole list.
        if (listObj == null) {

            SharedSingleton.INSTANCE.putString(list.getType(), obj);
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        boolean exists = false;
        for (String item : listObj) {

            // A separator is added only once the builder already holds text, so no leading comma
            // is written.
            if (!stringBuilder.toString().isEmpty()) {
                stringBuilder.append(",");
            }

            stringBuilder.append(item);

            if (item.equals(obj)) {
                exists = true;
            }
        }

        if (!exists) {
            if (!stringBuilder.toString().isEmpty()) {
                stringBuilder.append(",");
            }

            stringBuilder.append(obj);
        }

        SharedSingleton.INSTANCE.putString(list.getType(), stringBuilder.toString());
    }

    /**
     * Drops every entry equal to obj and rewrites the list: "12,15,12" minus "12" becomes "15".
     * Removing the last entry writes an empty string, which reads back as a null list.
     */
    public static void removeFromListInShared(Context context, SharedListType list, String obj) {
        if (context == null || obj == null || obj.isEmpty())
            return;

        List<String> listObj = getStringListFromShared(context, list);
        if (listObj == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String item : listObj) {

            if (item.equals(obj))
                continue;

            if (!stringBuilder.toString().isEmpty()) {
                stringBuilder.append(",");
            }

            stringBuilder.append(item);
        }

        SharedSingleton.INSTANCE.putString(list.getType(), stringBuilder.toString());
    }

    /**
     * Both a null context and a missing or empty key give "", so callers only need an isEmpty
     * check.
     */
    public static String getListAsStringFromShared(Context context, SharedListType list) {

        if (context == null)
            return "";

        String listObj = SharedSingleton.INSTANCE.getString(list.getType());

        if (listObj == null || listObj.isEmpty()) {
            return "";
        }

        return listObj;
    }

    /**
     * Parses each entry with Long.valueOf, so one non-numeric entry throws NumberFormatException
     * to the caller; returns null when nothing is stored.
     */
    public static List<Long> getListFromShared(Context context, SharedListType list) {

        String listObj = getListAsStringFromShared(context, list);

        if (listObj.isEmpty()) {
            return null;
        }

        String[] stringArrayIds = listObj.split(",");


        List<Long> longList = new ArrayList<>();

        for (String id : stringArrayIds) {
            longList.add(Long.valueOf(id));
        }

        return longList;
    }

    /**
     * Removes the first element of the stored "favourites" array whose productId equals the given
     * object's, then saves the object back. Nothing changes when there is no stored JSON, it
     * doesn't parse, has no "favourites" array, or has no match.
     */
    public static void removeFromJsonInShared(Context context, SharedListType list, JSONObject obj) {
        if (context == null || obj == null)
            return;

        // optString yields "" when the key is missing, so an object without productId matches
        // stored entries that also lack one.
        String id = obj.optString("productId");

        JSONObject jsonObject = getJsonListFromShared(context, list);
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArrayWishIds;
        try {
            jsonArrayWishIds = jsonObject.getJSONArray("favourites");

            if (jsonArrayWishIds == null) {
                return;
            }
        } catch (Throwable e) {
            return;
        }

        for (int i = 0; i < jsonArrayWishIds.length(); i++) {

            String wishId = jsonArrayWishIds.optJSONObject(i).optString("productId");

            if (wishId.equals(id)) {

                // JSONArray.remove shifts later elements down; returning right after the single
                // removal avoids working with shifted indices.
                jsonArrayWishIds.remove(i);
                SharedSingleton.INSTANCE.putString(list.getType(), jsonObject.toString());
                return;
            }
        }
    }

    /**
     * Null when nothing is stored or the stored text is not a valid JSON object.
     */
    public static JSONObject getJsonListFromShared(Context context, SharedListType list) {

        String listObj = getListAsStringFromShared(context, list);

        if (listObj.isEmpty()) {
            return null;
        }

        try {
            return new JSONObject(listObj);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Picks a format from Session's display currency code: USD and GBP use US and UK currency
     * formats, IRR a grouped pattern with the currency sign, TRY the Turkish number with " TL",
     * IDR an "IDR " prefix, and any other code a Turkish-locale currency format set to that
     * currency. Currency.getInstance throws IllegalArgumentException for a code that is not ISO
     * 4217.
     */
    public static String formatCurrency(double amount) {

        if (Session.INSTANCE.getDisplayCurrency().equals("USD")) {

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
            format.setCurrency(Currency.getInstance(Session.INSTANCE.getDisplayCurrency()));

            return format.format(amount);

        } else if (Session.INSTANCE.getDisplayCurrency().equals("IRR")) {

            // The ¤ in the pattern is replaced by the currency's symbol, and the pattern allows no
            // fraction digits, so 1234567.6 prints as 1,234,568 followed by the symbol, with the
            // grouping character taken from the default locale.
            DecimalFormat df = new DecimalFormat("###,###\u00A4");
            df.setCurrency(Currency.getInstance(Session.INSTANCE.getDisplayCurrency()));

            return df.format(amount);
        } else if (Session.INSTANCE.getDisplayCurrency().equals("GBP")) {

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "GB"));
            format.setCurrency(Currency.getInstance(Session.INSTANCE.getDisplayCurrency()));

            return format.format(amount);
        }

        else if (Session.INSTANCE.getCountry() != null && Session.INSTANCE.getDisplayCurrency().equalsIgnoreCase("IRR")) {

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("fa", "IR"));
            format.setCurrency(Currency.getInstance(Session.INSTANCE.getDisplayCurrency()));

            return format.format((int) amount);
        }

        if (Session.INSTANCE.getDisplayCurrency().equals("TRY")) {

            // The leading characters of the Turkish currency format are skipped (one for
            // non-negative amounts, two for negative ones, covering the minus sign) and " TL" is
            // appended; when that format yields a one-character leading symbol, 1234.5 prints as
            // "1.234,50 TL".
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("tr", ""));
            String string = format.format(amount);

            String prefix = amount < 0 ? "-" : "";

            int startIndex = amount >= 0 ? 1 : 2;
            return prefix + string.substring(startIndex) + " TL";

        } else if (Session.INSTANCE.getDisplayCurrency().equals("IDR")) {

            String prefix = amount < 0 ? "-" : "";
            // No fraction digits and default-locale grouping; 1234567.4 prints as "IDR 1,234,567"
            // under an English default locale.
            DecimalFormat format = new DecimalFormat("###,###");
            return "IDR " + format.format(amount) + prefix;

        } else {
            // Fallback for codes without a rule above: Turkish separators with the chosen
            // currency's symbol.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("tr", ""));
            format.setCurrency(Currency.getInstance(Session.INSTANCE.getDisplayCurrency()));

            return format.format(amount);
        }
    }

    /**
     * Fixed two decimals with English separators and no grouping: ("TRY", 1234.5) gives "1234.50
     * TL" and ("EUR", 3) gives "3.00 EUR".
     */
    public static String formattedCurrencyString(String displayCurrency, double amount) {
        String displayCurrencyString;
        if (displayCurrency.equals("TRY")) {
            displayCurrencyString = "TL"; // Use TL instead of TRY
        } else {
            displayCurrencyString = displayCurrency;
        }

        return String.format(Locale.ENGLISH, "%.2f %s", amount, displayCurrencyString);
    }

    /*
    Currency Format
    */
    public static void formatCurrency(double amount, TextView textView) {

        textView.setTextLocale(new Locale("ar"));

        // The Arabic text locale above is set on every call regardless of Session language. When
        // the selected country supplies a backend currency format it is used; otherwise the local
        // rules in formatCurrency(double) apply.
        if (Country.getSelectedCurrencyFormat() == null) {
            textView.setText(Utils.formatCurrency(amount));
        } else {
            textView.setText(Utils.formatCurrencyBackend(amount));
        }
    }

    /**
     * Precondition: the selected country has both a currency format and currency details, as
     * formatCurrency(double, TextView) checks for the format. Example: decimal ",", grouping ".",
     * 2 digits, preference "currency", code "TRY" and position "R" turn 1234.5 into "1.234,50 TL".
     */
    public static String formatCurrencyBackend(double amount) {

        com.norrivex.services.models.Currency.CurrencyFormat currencyFormat = Country.getSelectedCurrencyFormat();
        com.norrivex.services.models.Currency.CurrencyDetails currencyDetails = Country.getSelectedCurrencyDetails();

        // The no-argument constructor starts from the default locale's number pattern, so the
        // grouping size comes from there (3 in common locales).
        DecimalFormat formatter = new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols (Locale.US);
        symbols.setDecimalSeparator(currencyFormat.getDecimalSymbol().charAt(0));
        symbols.setGroupingSeparator(currencyFormat.getDigitGroupingSymbol().charAt(0));
        // The currency sign is cleared so it never appears through the symbols; the code or symbol
        // is added only via the prefixes and suffixes below.
        symbols.setCurrencySymbol("");
        formatter.setGroupingUsed(true);
        formatter.setMinimumFractionDigits(currencyFormat.getNumberOfDigitAfterDecimal());
        formatter.setMaximumFractionDigits(currencyFormat.getNumberOfDigitAfterDecimal());
        formatter.setDecimalFormatSymbols(symbols);

        String currencySymbol = currencyFormat.getShowingPreference().equals("currency") ? currencyDetails.getCurrency() : currencyDetails.getSymbol();

        // The Turkish lira code is shown as "TL", matching formatCurrency and
        // formattedCurrencyString.
        if(currencySymbol.equals("TRY")) {
            currencySymbol = "TL";
        }

        if(currencyFormat.getCodePosition().equals("L")){
            formatter.setPositivePrefix(currencySymbol + " ");

            // For the country code "EG", negative amounts get an explicit minus: a "- " prefix
            // when the code sits on the left, a " -" ending when it sits on the right.
            if(Country.getSelected().getCode().equals("EG")) {
                formatter.setNegativePrefix("- " + currencySymbol + " ");
            } else {
                formatter.setNegativePrefix(currencySymbol + " ");
            }

        } else {
            formatter.setPositiveSuffix(" " + currencySymbol);

            if(Country.getSelected().getCode().equals("EG")) {
                formatter.setNegativeSuffix(" " + currencySymbol + " -");
            } else {
                formatter.setNegativeSuffix(" " + currencySymbol);
            }
        }

        return formatter.format(amount);
    }

    /**
     * The toast appears only when message is non-null; any failure, including a missing clipboard
     * service, is swallowed.
     */
    public static void copyToClipboard(Context context, String clipBoardHeader, String clipboardValue, String message) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(clipBoardHeader, clipboardValue);
            clipboard.setPrimaryClip(clip);

            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hashes the string's default-charset bytes (UTF-8 on Android) into 32 lowercase hex digits.
     * Each byte plus 0x100 always gives three hex digits, and dropping the first keeps the leading
     * zero: 0x0A becomes 266, "10a", then "0a". Returns "" only if MD5 is unavailable.
     */
    public static String md5(@NonNull String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] bytes = digest.digest();
            int len = bytes.length;
            StringBuilder sb = new StringBuilder(len);
            for (byte b : bytes) {
                sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {

        }

        return "";
    }

    /**
     * Returns "" until generateSessionId has stored one.
     */
    public static String getSessionId() {

        return SharedSingleton.INSTANCE.getString("SessionId", "");
    }

    /**
     * Overwrites any stored session ID on every call. The result is today's date as yyyyMMdd, a
     * "#" and an eight-digit number from getRandom, between 10000000 and 99999998.
     */
    public static String generateSessionId() {

        // generate session id
        String sessionId = getDateAsString() + "#" + getRandom(10000000, 99999999);

        // store session id
        SharedSingleton.INSTANCE.putString("SessionId", sessionId);

        return sessionId;
    }

    /**
     * A random UUID is created and persisted on first use; later calls return the stored value, so
     * the ID lasts until app data is cleared.
     */
    public static String getCookieId() {

        SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;

        String cookieId = sharedSingleton.getString("CookieId", "");

        if (cookieId.isEmpty()) {
            cookieId = UUID.randomUUID().toString();
            sharedSingleton.putString("CookieId", cookieId);
            return cookieId;
        }

        return sharedSingleton.getString("CookieId", "");
    }

    /**
     * Returns the value of the first parameter named name, or "" when it is absent, has no "=",
     * the URL is malformed or either argument is empty; both arguments must be non-null. Values
     * are not URL-decoded: with query "x=1&y=2", name "y" gives "2".
     */
    public static String getUrlQueryParamValue(String urlString, String name) {

        if (urlString.isEmpty() || name.isEmpty()) {
            return "";
        }

        URL url;

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            return "";
        }

        String query = url.getQuery();

        if (query == null || query.isEmpty()) {
            return "";
        }

        String[] queryParamStringArray = query.split("&");

        for (String queryParam : queryParamStringArray) {

            // Handles query strings whose separators were HTML-escaped as "&amp;". Splitting on
            // "&" leaves "amp;" at the front of each later pair, and removing it restores the real
            // name.
            if (queryParam.length() >= 4 && queryParam.startsWith("amp;")) {
                queryParam = queryParam.substring(4);
            }

            String value = "";
            if (queryParam.contains("=")) {

                // Only the text between the first and second "=" is kept: "k=a=b" gives value "a".
                String[] arr = queryParam.split("=");
                queryParam = arr[0];
                value = arr.length == 1 ? "" : arr[1];
            }

            if (queryParam.equals(name)) {
                return value;
            }
        }

        return "";
    }

    /**
     * Formats the current date in the device's default time zone with English digits.
     */
    public static String getDateAsString() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    /**
     * @param min
     * @param max
     * @return
     */
    public static int getRandom(int min, int max) {

        // nextInt's bound is exclusive, so for min < max the result lies in [min, max - 1]; for
        // min > max it lies in [max + 1, min]. Example: getRandom(10, 5) is 10 minus 0 to 4, so 6
        // to 10. A new SecureRandom is created on each call.
        int val;
        Random random = new SecureRandom();
        if (min < max) {
            val = min + random.nextInt((Math.abs(max - min)));
        } else {
            val = min - random.nextInt((Math.abs(max - min)));
        }

        return val;
    }


    /**
     * Parses the number for the upper-cased region, then feeds the national number's digits one at
     * a time into an as-you-type formatter and returns its last output. The country code is
     * dropped, and leading zeros too since the national number is a long. Null inputs or a parse
     * failure return the input unchanged.
     */
    @Nullable
    public static String formatPhoneNumber(@Nullable String regionCode, @Nullable String phoneNumber) {

        if (regionCode == null || phoneNumber == null) {
            return phoneNumber;
        }

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String nationalNumberStr = String.valueOf(phoneUtil.parse(phoneNumber, regionCode.toUpperCase()).getNationalNumber());
            char[] nationalNumber = nationalNumberStr.toCharArray();

            AsYouTypeFormatter formatter = phoneUtil.getAsYouTypeFormatter(regionCode.toUpperCase());

            String formattedNumber = null;

            for (char c : nationalNumber) {
                formattedNumber = formatter.inputDigit(c);
            }

            return formattedNumber;

        } catch (Exception e) {

            return phoneNumber;
        }
    }

    /**
     * Throws NameNotFoundException if the package lookup fails; returns "" when nothing is cached
     * and context is null.
     */
    @NonNull
    public static String getAppVersionName(@Nullable Context context) throws PackageManager.NameNotFoundException {

        if (cachedAppVersionName == null && context != null) {
            cachedAppVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        return cachedAppVersionName != null ? cachedAppVersionName : "";
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name and returns its pixel size, or 0
     * when absent; unlike getStatusBarHeight it stores nothing.
     */
    public static int statusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);

        }
        return result;
    }

    /**
     * @param version1
     * @param version2
     * @return
     */
    public static int compareVersions(String version1, String version2) {
        // Compares dot-separated parts numerically, padding the shorter version with zeros: "1.10"
        // vs "1.9" gives 1, "1.2" vs "1.2.0" gives 0. A non-numeric part such as "2-beta" throws
        // NumberFormatException.
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int length = Math.max(v1.length, v2.length);
        for (int i = 0; i < length; i++) {
            int v1n = i < v1.length ? Integer.parseInt(v1[i]) : 0;
            int v2n = i < v2.length ? Integer.parseInt(v2[i]) : 0;
            if (v1n > v2n) return 1;
            if (v1n < v2n) return -1;
        }
        return 0;
    }

    /**
     * @param context
     */
    public static void getStatusBarHeight(Activity context) {
        // Writes the result into the static statusBarHeight field and returns nothing; when the
        // resource is missing the earlier value is kept.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context
                    .getResources()
                    .getDimensionPixelSize(resourceId);
        }
    }

    /**
     * @param title
     * @param url
     */
    public static void openWebView(@NonNull Context context, @Nullable String title, @Nullable String url) {
        // Without a URL no screen is opened.
        if (url == null || url.length() == 0)
            return;

        // A finishing activity is skipped; other contexts are allowed because startActivity adds
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;

        Bundle bundle = new Bundle();
        // The URL travels as the "data_url" extra and the title as "title", which is omitted when
        // null.
        bundle.putString("data_url", url);

        if (title != null)
            bundle.putString("title", title);

        startActivity(context, WebViewActivity.class, bundle);
    }

    /**
     * Shows a one-button dialog from the alert_dialog_soft layout that back and outside touches
     * cannot close, so only its button dismisses it.
     */
    public static void showSoftAlert(Context context, String title, String message, String btn) {

        final AppCompatDialog alertDialog = new AppCompatDialog(context);
        // Window features must be requested before setContentView, so this comes first.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (alertDialog.getWindow() != null) {

            // A transparent window background lets the layout's own background shape show without
            // the default frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (Utils.isRTL()) {
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        alertDialog.setContentView(R.layout.alert_dialog_soft);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        // Title, message and button are filled in once the dialog is shown; a failing show is
        // swallowed below.
        alertDialog.setOnShowListener(dialog -> setupSoftAlertViews(alertDialog, title, context, message, btn, dialog));

        try {
            alertDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * The title is hidden when null, empty or the literal text "null" in any case, which covers
     * strings built from null values. Any exception is swallowed, leaving the dialog partly
     * filled.
     */
    public static void setupSoftAlertViews(final AppCompatDialog dialog, String title, Context context, String message, String rightButton, DialogInterface newDialog) {

        TextView titleView = dialog.findViewById(R.id.title);
        TextView messageView = dialog.findViewById(R.id.message);
        MDNSButton rightButtonView = dialog.findViewById(R.id.rightButton);

        try {
            //noinspection ConstantConditions
            if (title != null && !title.isEmpty() && !title.equalsIgnoreCase("null")) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_medium));
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            messageView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_regular));
            messageView.setText(message);

            rightButtonView.getTextView().setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_medium));
            rightButtonView.getTextView().setText(rightButton);
            // The single button only dismisses the dialog; there is no callback.
            rightButtonView.setOnClickListener(rightWhiteButton -> dismissSoftDialog(dialog, rightWhiteButton));
        } catch (Exception e) {
        }
    }

    public static void dismissSoftDialog(AppCompatDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * btn1 is the right, confirming button and btn2 the left one; note the swapped order in the
     * call below. A null btn2 hides the left button, as showNoProductDialog relies on.
     */
    public static void showAlert(Context context, String title, String message, String btn1, String btn2, AlertDialogButtonListener buttonListener) {

        final AppCompatDialog alertDialog = new AppCompatDialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (alertDialog.getWindow() != null) {

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (Utils.isRTL()) {
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        alertDialog.setContentView(R.layout.alert_dialog);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnShowListener(dialog -> setupAlertDialogViews(alertDialog, title, context, message, btn2, btn1, buttonListener, dialog));

        try {
            alertDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * leftButton null hides that button; otherwise it only dismisses. The right button dismisses
     * and then calls buttonListener through dismissAndConfirm.
     */
    public static void setupAlertDialogViews(final AppCompatDialog dialog, String title, Context context, String message, String leftButton, String rightButton, AlertDialogButtonListener buttonListener, DialogInterface newDialog) {

        TextView titleView = dialog.findViewById(R.id.title);
        TextView messageView = dialog.findViewById(R.id.message);
        TextView rightButtonView = dialog.findViewById(R.id.rightButton);
        TextView leftButtonView = dialog.findViewById(R.id.leftButton);

        try {
            //noinspection ConstantConditions
            if (title != null && !title.isEmpty() && !title.equalsIgnoreCase("null")) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_medium));
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            messageView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_regular));
            messageView.setText(message);

            if (leftButton == null) {
                leftButtonView.setVisibility(View.GONE);
            } else {
                leftButtonView.setVisibility(View.VISIBLE);
                leftButtonView.setTypeface(FontsSingleton.getInstance(context).getAvenirNextRegular());
                leftButtonView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_medium));
                leftButtonView.setText(leftButton);
                leftButtonView.setOnClickListener(view -> dismissDialog(dialog, view));
            }

            rightButtonView.setTypeface(ResourcesCompat.getFont(context, R.font.hanken_sans_medium));
            rightButtonView.setText(rightButton);
            rightButtonView.setOnClickListener(rightWhiteButton -> dismissAndConfirm(dialog, buttonListener, rightWhiteButton));
        } catch (Exception e) {
        }
    }


    /**
     * The dialog is dismissed before the listener runs; a null listener just closes it.
     */
    public static void dismissAndConfirm(AppCompatDialog dialog, AlertDialogButtonListener buttonListener, View view) {
        dialog.dismiss();

        if (buttonListener != null) {
            buttonListener.onRightButtonClick();
        }
    }

    public static void dismissDialog(AppCompatDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Returns a configured but not yet shown dialog with its logo already rotating. Any exception
     * or OutOfMemoryError while inflating or loading the animation returns null, so callers must
     * null-check before show.
     */
    public static Dialog prepareProgressDialog(final Context context) {
        Dialog progress = null;
        try {
            progress = new Dialog(context, R.style.progress_dialog);
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(R.layout.progressbar_dialog);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);

            ImageView modaLogo = progress.findViewById(R.id.logo);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            modaLogo.startAnimation(animation);
        } catch (Exception | OutOfMemoryError e) {

            progress = null;
        }

        return progress;
    }

    /**
     * Updates the context's resources in place and returns the same context. Font scale is forced
     * to 1.0 and density to the stable device density, ignoring the system font-size and
     * display-size settings; Indonesian gets region "ID". Lowercasing with Locale.ENGLISH avoids
     * the dotless-i case setLocale handles.
     */
    public static Context updateResources(Context context) {
        Resources resources = context.getResources();

        Locale locale;
        String languageISO;

        Configuration configuration = new Configuration(resources.getConfiguration());

        configuration.fontScale = 1.0f;
        configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;

        languageISO = Session.INSTANCE.getCurrentLanguage();
        languageISO = languageISO.toLowerCase(Locale.ENGLISH);

        if (languageISO.equals("id")) {
            locale = new Locale(languageISO, "ID");
        } else {
            locale = new Locale(languageISO);
        }

        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets non-Activity contexts such as the application context start
     * activities; it is added for Activity contexts as well.
     */
    public static void startActivity(@NonNull Context context, @NonNull Class clazz, @Nullable Bundle bundle) {

        Intent activityIntent = new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)
            activityIntent.putExtras(bundle);

        context.startActivity(activityIntent);
    }

    /**
     * Reads through the application context and returns "N/A" when the package lookup fails;
     * unlike getAppVersionName nothing is cached.
     */
    public static String getVersionName() {

        Context context = Norrivex.getAppContext();
        PackageManager manager = context.getPackageManager();
        String version;

        try {
            version = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "N/A";
        }

        return version;
    }

    /**
     * Creates user-agent string to be used in API calls
     *
     * @return String
     */
    @NonNull
    public static String getUserAgentString() {
        // Produces "Storefront/<version> (<device model>; Android <OS release>;)", with "N/A" as
        // version when the lookup fails.
        return "Storefront/" + getVersionName() + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ";)";
    }

    /**
     * generate token with given request params
     *
     * @param usd         usd
     * @param orderPrice  orderPrice
     * @param httpPostXml httpPostXml
     * @return
     */
    public static String generateToken(long usd, String orderPrice, String httpPostXml) {

        // The parts are concatenated with no separator and hashed with md5: 5, "10.00" and "<x/>"
        // give the MD5 of "510.00<x/>".
        String tStamp = usd + orderPrice + httpPostXml;
        return Utils.md5(tStamp);
    }

    public static String capitalizeOrEmptyString(@Nullable String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        // Upper-cases the first character with the default locale, which setLocale may have
        // changed; under a Turkish default "i" becomes a dotted capital I.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static SimpleDateFormat getInsiderDate() {
        // Returns a fresh instance on each call, so callers never share one SimpleDateFormat's
        // mutable state across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    public static Long getTimeDiff(long endTimeStamp) {
        // endTimeStamp is in epoch seconds; current milliseconds are truncated to seconds, and the
        // result turns negative once the end has passed.
        return endTimeStamp - System.currentTimeMillis() / 1000;
    }

    public static HashMap<String, String> getTimeText(long seconds) {
        HashMap<String, String> timeText = new HashMap<>();
        // Splits seconds into zero-padded parts: 90061 gives day "01", hour "01", min "01", sec
        // "01". Days above 99 print with more digits.
        timeText.put("day", String.format(Locale.ENGLISH, "%02d", seconds / 86400));
        timeText.put("hour", String.format(Locale.ENGLISH, "%02d", (seconds % 86400) / 3600));
        timeText.put("min", String.format(Locale.ENGLISH, "%02d", (seconds % 3600) / 60));
        timeText.put("sec", String.format(Locale.ENGLISH, "%02d", seconds % 60));
        return timeText;
    }

    /**
     * Keeps every parameter in URL order as a one-entry map, so duplicate names survive; a name
     * without "=" gets "", and a malformed URL or empty query gives an empty list.
     */
    public static ArrayList<Map<String, String>> getUrlQueryParameters(String urlString) {
        ArrayList<Map<String, String>> queryParameters = new ArrayList<>();

        URL url;

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            return queryParameters;
        }

        String query = url.getQuery();

        if (query == null || query.isEmpty()) {
            return queryParameters;
        }

        for (String queryParam : query.split("&")) {

            if (queryParam.startsWith("amp;")) {
                queryParam = queryParam.substring(4);
            }

            String value = "";
            if (queryParam.contains("=")) {
                String[] arr = queryParam.split("=");
                queryParam = arr[0];
                value = arr.length == 1 ? "" : arr[1];
            }

            Map<String, String> map = new HashMap<>();
            map.put(queryParam, value);
            queryParameters.add(map);
        }

        return queryParameters;
    }

    public static boolean isResolveActivity(@NonNull Context context, @NonNull Intent intent) {
        // True when at least one activity visible to this app can handle the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void saveBulletSelection(HashMap<String, RefineType> bulletSelection) {
        // Stored as JSON under "bulletSelection"; getBulletSelection reads it back with a matching
        // type token.
        SharedSingleton.INSTANCE.putString("bulletSelection", new Gson().toJson(bulletSelection));
    }

    public static HashMap<String, RefineType> getBulletSelection() {
        String bulletSelection = SharedSingleton.INSTANCE.getString("bulletSelection", "");

        // Nothing stored yields an empty, modifiable map instead of null.
        if (bulletSelection == null || bulletSelection.isEmpty()) {
            return new HashMap<>();
        }

        return new Gson().fromJson(bulletSelection, new TypeToken<HashMap<String, RefineType>>() {
        }.getType());
    }

    public static void showNoProductDialog(Context context, AlertDialogButtonListener buttonListener) {
        // Single OK button with no title; the listener runs after OK dismisses the dialog.
        showAlert(context, null, context.getString(R.string.product_not_available), context.getString(R.string.ok), null, buttonListener);
    }

    /**
     * Int overloads widen to float and delegate, so rounding matches the float versions.
     */
    public static int dpToPx(@NonNull Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static Float convertDpToPx(int value) {
        return convertDpToPx((float) value);
    }

}
