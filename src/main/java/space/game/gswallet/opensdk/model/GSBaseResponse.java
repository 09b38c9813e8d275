/*
 * Part shared by every wallet reply, read from the Bundle's string extras "code" and "message".
 */
package space.game.gswallet.opensdk.model;

import android.os.Bundle;

public class GSBaseResponse {
    // 0 成功，-1 无结果码
    public final int code;
    public final String message;

    public GSBaseResponse(Bundle bundle) {
        int code;
        try {
            // parseInt throws NumberFormatException for a null or non-numeric string, so a missing
            // code (as in the auth test) or "abc" becomes -1.
            code = Integer.parseInt(bundle.getString("code"));
        } catch (NumberFormatException e) {
            code = -1;
        }
        this.code = code;
        this.message = bundle.getString("message");
    }
}
