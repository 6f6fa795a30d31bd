/*
 * Holds app-wide configuration as static members. Three base URLs can each be overridden through a
 * system property. It also holds the preferences file name, mutable session values for user id and
 * JWT that start empty, the platform and app name sent in API calls, the success code and message,
 * user-facing error texts, two integer codes, two status flags, and a helper that reads a JSON
 * asset.
 */
package com.ixdaza.global.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class LinkConfig {

    public static final String BASE_URL = System.getProperty("ixdaza.baseUrl", "https://www.streamview.example/api/v1/");

    public static final String SHARED_PREF = "WORLDTV_GO_TV";


    /**
     * Mutable globals shared across the app; both start as empty strings until something assigns
     * them.
     */
    public static String USERID = "";
    public static String JWT = "";

    public static final String FACEBOOK_BASE_URL = System.getProperty("ixdaza.facebookBaseUrl", "https://graph.facebook.com/");
    public static final String GMAIL_BASE_URL = System.getProperty("ixdaza.gmailBaseUrl", "https://oauth2.googleapis.com/");


    public static String APP_PLATFORM = "androidtv";

    public static String APP_NAME = "IxdaZa";

    public static String SUCCESS_MESSAGE = "Success";

    /**
     * The one status code SplashScreenDataModel treats as success.
     */
    public static int CODE_SUCCESS = 200;

    public static String  ERROR_API = "Problem encountered while connecting to server. Please try again. If this problem continues, Please contact StreamView Customer Service at support@streamview.example.";

    public static String  ERROR_DATA_COULD_NOTBE_FETCHED = "Error: Data could not be fetched.";

    public static String  ERROR_HTTP_EXCEPTION = "Error: No Internet Connection.";
    public static String  ERROR_INTERNAL_SERVER_EXCEPTION = "Error: Internal server error.";

    public static String  ERROR_SOCKET_TIMEOUT_EXCEPTION = "Error: Connection timed out.";

    public static String  ERROR_CONNECT_EXCEPTION = "Error: Couldn't connect to server. Please check your network connection.";

    public static String  ERROR_UNKNOWN_HOST_EXCEPTION = "Error: Couldn't connect to server.";

    public static final int GENRE = 20;

    public static final int LANGUAGE = 21;

    public static boolean CODE_CHANNEL_CLICKED_STATUS= false;
    public static boolean CODE_CHANNEL_COUNTER_CHECK= false;

    /**
     * Reads the epg.json asset as a UTF-8 string sized by the stream's available() count. On any
     * IOException it returns null.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("epg.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


}
