/*
 * Request for the wallet's "auth" path; it carries no parameters of its own.
 */
package space.game.gswallet.opensdk.model;

public class GSAuthRequest extends GSBaseRequest {
    public GSAuthRequest() {
        super("auth");
    }
}
