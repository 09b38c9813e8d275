/*
 * Checked exception carrying a numeric error code, such as -901 from GSBaseRequest.encode,
 * alongside its message.
 */
package space.game.gswallet.opensdk.model;

public class GSWalletException extends Exception {
    private final int code;

    public GSWalletException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
