/*
 * Holds the shared Retrofit instance and a base URL computed at class load by resolving "/"
 * against the auth URL. Only the scheme, host and port are kept.
 */
package app.network;

import app.api.AuthManager;
import app.api.UrlType;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;

public final class RetrofitHolder {
    public static Retrofit retrofit;
    public static String baseUrl = HttpUrl.get(AuthManager.getUrl(UrlType.AUTH)).resolve("/").toString();
}
