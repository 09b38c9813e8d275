/*
 * Handles the asynchronous reply to the configuration request that WalletClient.registerApp
 * enqueues, and passes the result object of a successful envelope to the client's config. Every
 * failure path only logs and leaves the config as it was: a transport error, a non-200 status, an
 * envelope with success false, or malformed JSON.
 */
package app.wallet.core;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InitCallback implements Callback {

    /**
     * The config is read from this client when the reply arrives, not when the request was sent.
     */
    public final WalletClient client;

    public InitCallback(WalletClient client) {
        this.client = client;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.log(WalletClient.LOG_TAG, String.format("Request config failed, %s", e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // 返回格式：code、message、success、result
        int code;
        // A non-200 response is closed here because its body is never read.
        if ((code = response.code()) != 200) {
            Logger.log(WalletClient.LOG_TAG, String.format(Locale.getDefault(), "Request config failed, code:%d", code));
            response.close();
            return;
        }

        try {
            // 请求回调的服务器结果
            JSONObject ret = new JSONObject(response.body().string());

            // These getters throw JSONException when a key is missing or has the wrong type. All
            // four fields, including result, must therefore be present even on a failure envelope,
            // or the catch below logs instead.
            int r_code = ret.getInt("code");
            String r_message = ret.getString("message");
            boolean r_success = ret.getBoolean("success");

            JSONObject r_result = ret.getJSONObject("result");

            // 如果请求失败输出服务器错误
            if (!r_success) {
                Logger.log(
                    WalletClient.LOG_TAG,
                    String.format(Locale.getDefault(), "Request config failed, %d#%s", r_code, r_message)
                );
                return;
            }

            // Whatever config the client holds at this moment is updated. If registerApp ran again
            // after this request was sent, the fresher config receives these values.
            this.client.config.update(r_result);

            Logger.log(WalletClient.LOG_TAG, "Request config success");
        } catch (JSONException e) {
            Logger.log(WalletClient.LOG_TAG, String.format("Request config failed, %s", e.getMessage()));
        }
    }
}
