/*
 * Reply to a webview request; it adds nothing to the base code and message.
 */
package space.game.gswallet.opensdk.model;

import android.os.Bundle;

public class GSOpenWebViewResponse extends GSBaseResponse {
    public GSOpenWebViewResponse(Bundle bundle) {
        super(bundle);
    }
}
