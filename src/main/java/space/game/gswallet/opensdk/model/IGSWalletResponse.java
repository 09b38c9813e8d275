/*
 * Callback that receives each reply the wallet sends back, as a typed response.
 */
package space.game.gswallet.opensdk.model;

public interface IGSWalletResponse {
    void onWalletResponse(GSBaseResponse response);
}
