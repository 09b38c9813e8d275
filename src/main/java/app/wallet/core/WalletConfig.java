/*
 * Holds the wallet app's package name, scheme and install URL for one channel, filled in by update
 * from a server result object.
 */
package app.wallet.core;

import org.json.JSONObject;

public class WalletConfig {
    public final String channel;

    // 钱包应用的包名、scheme、安装地址
    public String packageName;
    public String scheme;
    public String installUrl;

    public WalletConfig(String channel) {
        this.channel = channel;
    }

    public void update(JSONObject result) {
        // optString gives "" for a missing key, so after update these fields are never null,
        // though they may be empty.
        this.packageName = result.optString("packageName");
        this.scheme = result.optString("scheme");
        this.installUrl = result.optString("installUrl");
    }
}
