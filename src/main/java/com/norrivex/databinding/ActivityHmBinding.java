/*
 * Holds the views of the activity_hm layout as final fields: a LinearLayout root with three
 * EditTexts, four Buttons and eleven RadioButtons. The inflate overloads create the tree and hand
 * it to bind, which looks up all eighteen children by id in a fixed order. bind either builds a
 * complete binding or throws naming the first id it could not find. The class only stores
 * references: it reads no text, checks no radio state and sets no listeners, so callers work with
 * the fields directly.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ActivityHmBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText apiHost;

  @NonNull
  public final Button corruptRefreshToken;

  @NonNull
  public final Button corruptToken;

  @NonNull
  public final Button openTestPage;

  @NonNull
  public final RadioButton rdApiDev;

  @NonNull
  public final RadioButton rdApiProd;

  @NonNull
  public final RadioButton rdApiStaging;

  @NonNull
  public final RadioButton rdApiVersionV1;

  @NonNull
  public final RadioButton rdApiVersionV2;

  @NonNull
  public final RadioButton rdTestDev;

  @NonNull
  public final RadioButton rdTestLive;

  @NonNull
  public final RadioButton rdWebDev;

  @NonNull
  public final RadioButton rdWebDev2;

  @NonNull
  public final RadioButton rdWebDev3;

  @NonNull
  public final RadioButton rdWebM;

  @NonNull
  public final Button submit;

  @NonNull
  public final EditText testPageUrl;

  @NonNull
  public final EditText webHost;

  /**
   * The constructor checks nothing; only bind verifies that each view was found, so direct callers
   * must pass non-null views in this parameter order themselves.
   */
  public ActivityHmBinding(@NonNull LinearLayout rootView, @NonNull EditText apiHost,
      @NonNull Button corruptRefreshToken, @NonNull Button corruptToken,
      @NonNull Button openTestPage, @NonNull RadioButton rdApiDev, @NonNull RadioButton rdApiProd,
      @NonNull RadioButton rdApiStaging, @NonNull RadioButton rdApiVersionV1,
      @NonNull RadioButton rdApiVersionV2, @NonNull RadioButton rdTestDev,
      @NonNull RadioButton rdTestLive, @NonNull RadioButton rdWebDev, @NonNull RadioButton rdWebDev2,
      @NonNull RadioButton rdWebDev3, @NonNull RadioButton rdWebM, @NonNull Button submit,
      @NonNull EditText testPageUrl, @NonNull EditText webHost) {
    this.rootView = rootView;
    this.apiHost = apiHost;
    this.corruptRefreshToken = corruptRefreshToken;
    this.corruptToken = corruptToken;
    this.openTestPage = openTestPage;
    this.rdApiDev = rdApiDev;
    this.rdApiProd = rdApiProd;
    this.rdApiStaging = rdApiStaging;
    this.rdApiVersionV1 = rdApiVersionV1;
    this.rdApiVersionV2 = rdApiVersionV2;
    this.rdTestDev = rdTestDev;
    this.rdTestLive = rdTestLive;
    this.rdWebDev = rdWebDev;
    this.rdWebDev2 = rdWebDev2;
    this.rdWebDev3 = rdWebDev3;
    this.rdWebM = rdWebM;
    this.submit = submit;
    this.testPageUrl = testPageUrl;
    this.webHost = webHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is returned unattached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that the optional addView below is the only place the root joins
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_hm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id is set before each lookup so that after a break it still names the failed view. Example:
    // if rd_api_prod is absent, apiHost through rdApiDev were found, the later lookups are
    // skipped, and id equals R.id.rd_api_prod.
    missingId: {
      id = R.id.apiHost;
      EditText apiHost = ViewBindings.findChildViewById(rootView, id);
      if (apiHost == null) {
        break missingId;
      }

      id = R.id.corruptRefreshToken;
      Button corruptRefreshToken = ViewBindings.findChildViewById(rootView, id);
      if (corruptRefreshToken == null) {
        break missingId;
      }

      id = R.id.corruptToken;
      Button corruptToken = ViewBindings.findChildViewById(rootView, id);
      if (corruptToken == null) {
        break missingId;
      }

      id = R.id.openTestPage;
      Button openTestPage = ViewBindings.findChildViewById(rootView, id);
      if (openTestPage == null) {
        break missingId;
      }

      // Each radio button is looked up on its own by id; bind does not check which one is checked
      // or how they are grouped.
      id = R.id.rd_api_dev;
      RadioButton rdApiDev = ViewBindings.findChildViewById(rootView, id);
      if (rdApiDev == null) {
        break missingId;
      }

      id = R.id.rd_api_prod;
      RadioButton rdApiProd = ViewBindings.findChildViewById(rootView, id);
      if (rdApiProd == null) {
        break missingId;
      }

      id = R.id.rd_api_staging;
      RadioButton rdApiStaging = ViewBindings.findChildViewById(rootView, id);
      if (rdApiStaging == null) {
        break missingId;
      }

      id = R.id.rd_api_version_v1;
      RadioButton rdApiVersionV1 = ViewBindings.findChildViewById(rootView, id);
      if (rdApiVersionV1 == null) {
        break missingId;
      }

      id = R.id.rd_api_version_v2;
      RadioButton rdApiVersionV2 = ViewBindings.findChildViewById(rootView, id);
      if (rdApiVersionV2 == null) {
        break missingId;
      }

      id = R.id.rd_testDev;
      RadioButton rdTestDev = ViewBindings.findChildViewById(rootView, id);
      if (rdTestDev == null) {
        break missingId;
      }

      id = R.id.rd_testLive;
      RadioButton rdTestLive = ViewBindings.findChildViewById(rootView, id);
      if (rdTestLive == null) {
        break missingId;
      }

      id = R.id.rd_webDev;
      RadioButton rdWebDev = ViewBindings.findChildViewById(rootView, id);
      if (rdWebDev == null) {
        break missingId;
      }

      id = R.id.rd_webDev2;
      RadioButton rdWebDev2 = ViewBindings.findChildViewById(rootView, id);
      if (rdWebDev2 == null) {
        break missingId;
      }

      id = R.id.rd_webDev3;
      RadioButton rdWebDev3 = ViewBindings.findChildViewById(rootView, id);
      if (rdWebDev3 == null) {
        break missingId;
      }

      id = R.id.rd_webM;
      RadioButton rdWebM = ViewBindings.findChildViewById(rootView, id);
      if (rdWebM == null) {
        break missingId;
      }

      // submit is looked up after all the radio buttons, so a layout missing both rd_webM and
      // submit reports rd_webM.
      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The last two EditTexts come after submit in lookup order even though apiHost, the first
      // EditText, is looked up first.
      id = R.id.testPageUrl;
      EditText testPageUrl = ViewBindings.findChildViewById(rootView, id);
      if (testPageUrl == null) {
        break missingId;
      }

      id = R.id.webHost;
      EditText webHost = ViewBindings.findChildViewById(rootView, id);
      if (webHost == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityHmBinding((LinearLayout) rootView, apiHost, corruptRefreshToken,
          corruptToken, openTestPage, rdApiDev, rdApiProd, rdApiStaging, rdApiVersionV1,
          rdApiVersionV2, rdTestDev, rdTestLive, rdWebDev, rdWebDev2, rdWebDev3, rdWebM, submit,
          testPageUrl, webHost);
    }
    // getResourceName gives the full resource name of the single failed id, so one exception names
    // exactly one view even if several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
