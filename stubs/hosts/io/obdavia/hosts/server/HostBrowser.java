// Stands in for the phone's web browser, the host's part of a web login: it is installed as a package
// that opens http and https links, and it shows the login page of the address it is given, sends the
// form the user fills in and follows the server's answer, as a browser does.
package io.obdavia.hosts.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.tls.HandshakeCertificates;
import org.robolectric.shadows.ShadowPackageManager;

public final class HostBrowser {

    public static final String PACKAGE = "io.obdavia.hosts.browser";
    private static final Pattern HIDDEN = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>");
    private static final Pattern ERROR = Pattern.compile("<p class=\"error\">([^<]*)</p>");

    private HostBrowser() {
    }

    /** Installs the browser: an activity for any http and https link (AppAuth looks for one). */
    public static void install(Context context) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "1.0";
        info.signatures = new Signature[] {new Signature("0a0b")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        packages.installPackage(info);
        ComponentName activity = new ComponentName(PACKAGE, PACKAGE + ".BrowserActivity");
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(activity, filter);
    }

    /** What the browser shows after the login form was sent: the page's error, or where it was sent. */
    public static final class Result {
        public final String error;
        public final Uri redirect;

        Result(String error, Uri redirect) {
            this.error = error;
            this.redirect = redirect;
        }
    }

    /**
     * Opens the login page at the address, fills in the e-mail and password as the user types them
     * and sends the form; a login that the server accepts sends the browser on to the app's address.
     */
    public static Result logIn(Uri address, String email, String password) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false)
                .sslSocketFactory(trust().sslSocketFactory(), trust().trustManager()).build();
        String page;
        try (Response response = client.newCall(new Request.Builder().url(address.toString()).build()).execute()) {
            page = response.body().string();
        }
        FormBody.Builder form = new FormBody.Builder();
        Matcher hidden = HIDDEN.matcher(page);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2));
        }
        form.add("username", email).add("password", password);
        String action = address.buildUpon().clearQuery().build().toString();
        try (Response response = client.newCall(new Request.Builder().url(action).post(form.build()).build()).execute()) {
            String location = response.header("Location");
            if (response.code() == 302 && location != null) {
                return new Result(null, Uri.parse(location));
            }
            Matcher error = ERROR.matcher(response.body().string());
            return new Result(error.find() ? error.group(1) : "HTTP " + response.code(), null);
        }
    }

    private static HandshakeCertificates trust() {
        return AccountServer.get().hostTrust;
    }
}
