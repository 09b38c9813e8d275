/*
 * Reads identifying facts about the host app and device once, in the constructor: package name,
 * Android ID, version name and code, and a SHA-1 fingerprint of the first signing certificate. OS,
 * model, locale and time zone come from platform defaults when the object is created. A field
 * still at "" means its lookup failed or returned nothing.
 */
package app.wallet.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    public static final String LOG_TAG = "DeviceInfo";

    public final String appId;
    public String appVersion = "";
    public String appBuild = "";
    public final String platformType = "android";
    public final String bundleId;
    public String bundleSign = "";
    public final String osName = "Android";
    public final String osVersion = Build.VERSION.RELEASE;
    public final String deviceId;
    public final String deviceModel = Build.MODEL;
    public final String locale = Locale.getDefault().toLanguageTag();
    public final String timezone = TimeZone.getDefault().getID();
    public final String startupType = "normal";

    public DeviceInfo(Context context, String appId) {
        this.appId = appId;
        this.bundleId = context.getPackageName();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null for ANDROID_ID, so deviceId falls back to "" and is
        // never null.
        this.deviceId = (id != null) ? id : "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(this.bundleId, PackageManager.GET_SIGNATURES);
            if (info.versionName != null) {
                this.appVersion = info.versionName;
            }
            // versionCode is an int turned into text, so a code of 12 becomes "12".
            this.appBuild = String.valueOf(info.versionCode);
            // 签名证书的SHA-1摘要
            if (info.signatures != null && info.signatures.length > 0) {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
                // "%040x" pads the unsigned digest to 40 hex digits, the full 20 SHA-1 bytes;
                // without the padding a digest whose first byte is 0x0a would print as "a..."
                // instead of "0a...".
                this.bundleSign = String.format("%040x", new BigInteger(1, digest));
            }
        } catch (Exception e) {
            // A failure here keeps appVersion, appBuild and bundleSign at whatever they held when
            // it was thrown. The message only reaches logcat if Logger.debug is on.
            Logger.log(LOG_TAG, e.getMessage());
        }
    }
}
