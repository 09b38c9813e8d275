/*
 * Request for the "pay" path carrying the order id; an empty id makes encode fail.
 */
package space.game.gswallet.opensdk.model;

public class GSPayRequest extends GSBaseRequest {
    public GSPayRequest(String orderId) {
        super("pay");
        this.params.put("orderId", orderId);
    }
}
