package com.norrivex.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.activity.FlutterProductListActivity;
import com.norrivex.activity.WebViewActivity;

import java.util.HashMap;

/**
 * Opens list or static pages by a `data_url` string value. Static pages are shown in a web view,
 * other lists in the Flutter product list.
 */

public class StaticPageHelper {

  /**
   * Launch staticPage/list by data url String
   *
   * @param source      Context
   * @param dataUrl     data-url from Category, products or list object
   * @param listPageTag List Page tag
   * @param listId      List Id
   * @param link        list meta slug data
   */
  public static void handleDataURLByLink(@NonNull Context source, String dataUrl,
      @Nullable String listPageTag, String listId, String link) {
    if (TextUtils.isEmpty(dataUrl)) {
      return;
    }
    Class<?> classType = FlutterProductListActivity.class;
    if ("static".equalsIgnoreCase(listPageTag)) {
      classType = WebViewActivity.class;
    }

    Bundle bundle = new Bundle();
    bundle.putString("data_url", dataUrl);
    bundle.putString("title", listId);
    bundle.putString("link", link);

    if (classType == WebViewActivity.class) {
      bundle.putString("pageType", "landingPage");
    }

    Intent intent = new Intent(source, classType);

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);
    source.startActivity(intent);
  }

  public static void handleDataURLByLink(@NonNull Context source, String link) {
    String dummy = "dummy-data-url";
    handleDataURLByLink(source, dummy, "", "", link);
  }

  /**
   * Handle dataURL via other pages
   *
   * @param context     Context
   * @param dataUrl     data-url from List Trigger
   * @param listPageTag List Page tag. static page needs webview. This param can be null otherwise
   * @param listId      List Id
   * @param link        link
   */

  public static void handleDataURL(@NonNull Context context, String dataUrl,
      @Nullable String listPageTag, String listId, String link) {
    if (TextUtils.isEmpty(dataUrl)) {
      return;
    }

    Class<?> classType = FlutterProductListActivity.class;
    if ("static".equalsIgnoreCase(listPageTag)) {
      classType = WebViewActivity.class;
    }

    Bundle bundle = new Bundle();
    bundle.putString("data_url", dataUrl);
    bundle.putString("title", listId);
    bundle.putString("link", dataUrl);

    if (classType == WebViewActivity.class) {
      bundle.putString("pageType", "landingPage");
    }

    Intent intent = new Intent(context, classType);

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  public static void handleDataURLByDailyNewObject(@NonNull Context context, HashMap<String, String> dailyNew) {

    Class<?> classType = FlutterProductListActivity.class;

    Bundle bundle = new Bundle();
    bundle.putSerializable("daily_new", dailyNew);
    bundle.putString("data_url", "");
    bundle.putString("title", "");
    bundle.putString("link", "");

    Intent intent = new Intent(context, classType);

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

}
