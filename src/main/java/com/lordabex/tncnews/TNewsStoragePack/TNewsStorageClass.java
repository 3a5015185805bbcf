/*
 * Holds in static fields the state that screens pass to one another, so a value set on one screen
 * is read by the next for as long as the process lives. It also provides the network check, the
 * no-connection toast and HTML rendering. A row tap stores the chosen item with setObject before a
 * display screen starts, and that screen reads it back with getObject. The setters store values as
 * given, with no checks.
 */
package com.lordabex.tncnews.TNewsStoragePack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * State shared by the screens, kept in static fields for the life of the process, and the helpers
 * that every screen calls.
 */
public class TNewsStorageClass {

    /**
     * The portal's address; every Volley call and the Retrofit comment call post here.
     */
    private static String baseUrl = "https://www.news-portal.example/";
    /**
     * Both page counts start at 20; the tests see "pgct" posted as 20 on the first load and as 40
     * after one load-more.
     */
    private static int pageCountHome = 20;
    private static String pageIdHome = "0";
    private static String sPageIdHome = "0";
    private static String pageTitleHome = "";
    private static String methodName = "topnews";
    private static int positionTitle = 0;
    /**
     * Null until a screen calls setObject; getObject returns it as is, so a display screen opened
     * before then reads null.
     */
    private static JSONObject object;
    private static int buttonClick = 0;
    private static int pageCountSearch = 20;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        TNewsStorageClass.baseUrl = baseUrl;
    }

    public static int getPageCountHome() {
        return pageCountHome;
    }

    public static void setPageCountHome(int pageCountHome) {
        TNewsStorageClass.pageCountHome = pageCountHome;
    }

    public static String getPageIdHome() {
        return pageIdHome;
    }

    public static void setPageIdHome(String pageIdHome) {
        TNewsStorageClass.pageIdHome = pageIdHome;
    }

    public static String getSPageIdHome() {
        return sPageIdHome;
    }

    public static void setSPageIdHome(String sPageIdHome) {
        TNewsStorageClass.sPageIdHome = sPageIdHome;
    }

    public static String getPageTitleHome() {
        return pageTitleHome;
    }

    public static void setPageTitleHome(String pageTitleHome) {
        TNewsStorageClass.pageTitleHome = pageTitleHome;
    }

    public static String getMethodName() {
        return methodName;
    }

    public static void setMethodName(String methodName) {
        TNewsStorageClass.methodName = methodName;
    }

    public static int getPositionTitle() {
        return positionTitle;
    }

    public static void setPositionTitle(int positionTitle) {
        TNewsStorageClass.positionTitle = positionTitle;
    }

    public static JSONObject getObject() {
        return object;
    }

    public static void setObject(JSONObject object) {
        TNewsStorageClass.object = object;
    }

    public static int getButtonClick() {
        return buttonClick;
    }

    public static void setButtonClick(int buttonClick) {
        TNewsStorageClass.buttonClick = buttonClick;
    }

    public static int getPageCountSearch() {
        return pageCountSearch;
    }

    public static void setPageCountSearch(int pageCountSearch) {
        TNewsStorageClass.pageCountSearch = pageCountSearch;
    }

    /**
     * Returns false both when there is no active network at all (null) and when one exists but is
     * not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The tests expect this same text when the portal cannot be reached at all.
     */
    public static void displayError(Context context) {
        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the one-argument Html.fromHtml, deprecated from API 24 but available on every level;
     * the annotation silences that warning. Block tags such as paragraphs come out as line breaks
     * in the Spanned.
     */
    @SuppressWarnings("deprecation")
    public static Spanned getContent(String html) {
        return Html.fromHtml(html);
    }
}
