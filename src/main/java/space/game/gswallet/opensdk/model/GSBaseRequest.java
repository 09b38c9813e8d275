/*
 * Base for wallet requests: each subclass fixes a path and its own params. encode merges those
 * params with the caller's and builds a relative URI from the path and the query.
 */
package space.game.gswallet.opensdk.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class GSBaseRequest {
    public final String path;
    // 请求自身的参数
    public final Map<String, String> params = new LinkedHashMap<>();

    protected GSBaseRequest(String path) {
        this.path = path;
    }

    public String encode(Map<String, String> params) throws GSWalletException {
        Map<String, String> all = new LinkedHashMap<>(this.params);
        // Caller params are added last, so on a duplicate key they replace the request's own
        // value. LinkedHashMap keeps the request's params first in the query.
        all.putAll(params);

        Uri.Builder builder = new Uri.Builder().path(this.path);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // Any null or empty value stops the whole encode with -901 naming the key;
            // GSPayRequest("") fails on orderId, as requestFailures expects.
            if (TextUtils.isEmpty(entry.getValue())) {
                throw new GSWalletException(-901, String.format("Request param %s invalid", entry.getKey()));
            }
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
