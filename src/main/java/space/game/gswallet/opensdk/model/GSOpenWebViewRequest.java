/*
 * Request for the wallet's "webview" path, passing the page to open as the url parameter.
 */
package space.game.gswallet.opensdk.model;

public class GSOpenWebViewRequest extends GSBaseRequest {
    public GSOpenWebViewRequest(String url) {
        super("webview");
        this.params.put("url", url);
    }
}
