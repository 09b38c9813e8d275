/*
 * Callback that reports whether a request reached the wallet, with a code on failure.
 */
package space.game.gswallet.opensdk.model;

public interface IGSWalletRequest {
    void onSuccess();

    // -901 参数无效，-902 无法打开钱包
    void onFail(int code);
}
