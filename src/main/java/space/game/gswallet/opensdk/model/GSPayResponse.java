/*
 * Reply to a pay request that echoes the orderId extra, or null if the bundle lacks it.
 */
package space.game.gswallet.opensdk.model;

import android.os.Bundle;

public class GSPayResponse extends GSBaseResponse {
    public final String orderId;

    public GSPayResponse(Bundle bundle) {
        super(bundle);
        this.orderId = bundle.getString("orderId");
    }
}
