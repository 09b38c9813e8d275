/*
 * Implements the wallet SDK entry point. registerApp stores the app id and channel, builds a fresh
 * WalletConfig and posts device details to the initialize endpoint, and InitCallback feeds the
 * reply into that config. The config's packageName, scheme and installUrl then drive
 * isAppInstalled, openApp and getAppInstallURL, so those reflect the empty config until the reply
 * arrives. sendRequest encodes a request into an action path carrying the stored appId and opens
 * the wallet app. handleIntent turns the extras the app sends back into typed responses for a
 * listener.
 */
package app.wallet.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import space.game.gswallet.opensdk.IGSWallet;
import space.game.gswallet.opensdk.model.GSAuthResponse;
import space.game.gswallet.opensdk.model.GSBaseRequest;
import space.game.gswallet.opensdk.model.GSBaseResponse;
import space.game.gswallet.opensdk.model.GSOpenWebViewResponse;
import space.game.gswallet.opensdk.model.GSPayResponse;
import space.game.gswallet.opensdk.model.GSWalletException;
import space.game.gswallet.opensdk.model.IGSWalletRequest;
import space.game.gswallet.opensdk.model.IGSWalletResponse;

public class WalletClient implements IGSWallet {
    public static final String LOG_TAG = "WalletClient";

    // 发送HTTP请求
    public final OkHttpClient httpClient = new OkHttpClient();

    // 注册前为空配置
    public WalletConfig config = new WalletConfig(null);
    public final Context context;

    /**
     * Both stay null until registerApp passes its appId check, and sendRequest passes appId to
     * encode unchanged.
     */
    public String appId;
    public String channel;

    public WalletClient(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp(String appId) {
        this.registerApp(appId, null);
    }

    @Override
    public void registerApp(String appId, String channel) {
        // An empty or null appId returns before any field changes, so an earlier registration and
        // its config stay in place.
        if (TextUtils.isEmpty(appId)) {
            Logger.log(LOG_TAG, String.format("SDK v%s(%s) register failed, appId invalid", "1.0.1", "2"));
            return;
        }

        this.appId = appId;
        // 否则使用默认通道
        this.channel = (channel != null) ? channel : "GSWallet";

        // Replacing the config before sending drops values from any earlier initialize reply until
        // InitCallback fills this one.
        this.config = new WalletConfig(this.channel);
        DeviceInfo deviceInfo = new DeviceInfo(this.context, this.appId);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject json = new JSONObject();
        // A failing put is only logged, and the body then carries the fields added before it.
        try {
            json.put("appId", deviceInfo.appId);
            json.put("appVersion", deviceInfo.appVersion);
            json.put("appBuild", deviceInfo.appBuild);
            json.put("platformType", deviceInfo.platformType);
            json.put("bundleId", deviceInfo.bundleId);
            json.put("bundleSign", deviceInfo.bundleSign);
            json.put("osName", deviceInfo.osName);
            json.put("osVersion", deviceInfo.osVersion);
            json.put("deviceId", deviceInfo.deviceId);
            json.put("deviceModel", deviceInfo.deviceModel);
            json.put("locale", deviceInfo.locale);
            json.put("timezone", deviceInfo.timezone);
            json.put("startupType", deviceInfo.startupType);
        } catch (Exception e) {
            Logger.log(DeviceInfo.LOG_TAG, e.getMessage());
        }
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));

        // The base address can be overridden with the gswallet.server system property. The
        // timestamp header is taken when the request is built.
        Request request = new Request.Builder()
            .url(System.getProperty("gswallet.server", "https://openapi.wallet-host.example") + "/api/app/initialize")
            .addHeader("GS-CLIENT-APP-ID", deviceInfo.appId)
            .addHeader("GS-CLIENT-DEVICE-ID", deviceInfo.deviceId)
            .addHeader("GS-CLIENT-DEVICE-MODEL", deviceInfo.deviceModel)
            .addHeader("GS-CLIENT-PLATFORM-TYPE", deviceInfo.platformType)
            .addHeader("GS-CLIENT-VERSION", deviceInfo.appVersion)
            .addHeader("GS-CLIENT-SYSTEM-VERSION", deviceInfo.osVersion)
            .addHeader("GS-SDK-CHANNEL", this.channel)
            .addHeader("GS-CLIENT-TIMESTAMP", String.valueOf(System.currentTimeMillis()))
            .addHeader("Accept-Language", deviceInfo.locale)
            .post(body)
            .build();

        // enqueue returns at once, and InitCallback later runs on an OkHttp worker thread.
        this.httpClient.newCall(request).enqueue(new InitCallback(this));
    }

    @Override
    public boolean handleIntent(Intent intent, IGSWalletResponse listener) {
        final Bundle bundle = intent.getExtras();
        // 判空
        if (bundle == null) {
            return false;
        }

        // 不存在类型，返回
        int type;
        // A missing type extra (requireNonNull) and a non-numeric one (parseInt) both land in the
        // catch, so the intent is reported as not handled.
        try {
            type = Integer.parseInt(Objects.requireNonNull(bundle.getString("type")));
        } catch (Exception e) {
            return false;
        }

        GSBaseResponse resp = null;
        // Type 1 maps to auth, 2 to pay and 3 to web view. Any other number leaves resp null, so
        // the method still returns true without calling the listener.
        switch (type) {
            case 1:
                resp = new GSAuthResponse(bundle);
                break;
            case 2:
                resp = new GSPayResponse(bundle);
                break;
            case 3:
                resp = new GSOpenWebViewResponse(bundle);
                break;
        }

        if (resp != null && listener != null) {
            listener.onWalletResponse(resp);
        }
        return true;
    }

    @Override
    public boolean isAppInstalled() {
        String packageName = this.config.packageName;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // NameNotFoundException from getApplicationInfo is the only signal used to decide
                // that the package is absent.
                this.context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return false;
    }

    @Override
    public boolean openApp(String action) {
        if (!this.isAppInstalled()) {
            Logger.log(LOG_TAG, "App not install");
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.config.scheme + this.config.packageName + "/" + action));
        // NEW_TASK is needed to start an activity from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        return true;
    }

    @Override
    public String getAppInstallURL() {
        return this.config.installUrl;
    }

    @Override
    public String getVersion() {
        return "1.0.1";
    }

    @Override
    public void enableDebug(boolean isDebug) {
        Logger.debug = isDebug;
    }

    @Override
    public void sendRequest(GSBaseRequest request, IGSWalletRequest listener) {
        try {
            // The anonymous HashMap hands appId to encode. A GSWalletException from encode skips
            // openApp entirely, and the listener gets -902 when openApp returns false.
            String action = request.encode(new HashMap<String, String>() {{
                put("appId", appId);
            }});
            boolean result = this.openApp(action);
            // 通知结果
            if (listener != null) {
                if (result)
                    listener.onSuccess();
                else
                    listener.onFail(-902);
            }
        } catch (GSWalletException e) {
            Logger.log(LOG_TAG, e.getMessage());
            // An exception code of 0 is only logged, so in that case the listener receives no
            // callback at all.
            if (listener != null && e.getCode() != 0) {
                listener.onFail(e.getCode());
            }
        }
    }
}
