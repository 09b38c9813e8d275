/*
 * Reply to an auth request; authCode is null when the bundle has no authCode extra.
 */
package space.game.gswallet.opensdk.model;

import android.os.Bundle;

public class GSAuthResponse extends GSBaseResponse {
    public final String authCode;

    public GSAuthResponse(Bundle bundle) {
        super(bundle);
        this.authCode = bundle.getString("authCode");
    }
}
