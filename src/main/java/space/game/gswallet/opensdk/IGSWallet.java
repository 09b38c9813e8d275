/*
 * Declares the wallet SDK contract a host app calls. The app registers first, then checks
 * installation, sends requests that open the wallet app, and routes the Intent that app returns
 * back through handleIntent to a response listener. In WalletClient, registerApp's network reply
 * supplies the package name and scheme that the install check and openApp depend on, so those
 * calls return false until registration has completed.
 */
package space.game.gswallet.opensdk;

import android.content.Intent;

import space.game.gswallet.opensdk.model.GSBaseRequest;
import space.game.gswallet.opensdk.model.IGSWalletRequest;
import space.game.gswallet.opensdk.model.IGSWalletResponse;

public interface IGSWallet {
    /**
     * 注册应用程序appId
     *
     * @param appId 申请到的appId
     */
    void registerApp(String appId);

    /**
     * 注册应用程序appId
     *
     * @param appId   申请到的appId
     * @param channel 可填null
     */
    void registerApp(String appId, String channel);


    /**
     * 处理Intent
     *
     * @param intent   页面传递过来的参数
     * @param listener 实现IGSWalletResponse的listener
     * @return 是否处理成功
     */
    boolean handleIntent(Intent intent, IGSWalletResponse listener);

    /**
     * 检查是否安装解析应用
     *
     * @return 是否已安装
     */
    boolean isAppInstalled();

    /**
     * 打开APP
     *
     * @param action 动作（路径）
     * @return 是否打开APP
     */
    boolean openApp(String action);

    /**
     * 获取解析应用的安装地址
     *
     * @return 给予的下载、访问地址
     */
    String getAppInstallURL();

    /**
     * 发送请求
     *
     * @param request  通过GSBaseRequest的定义数据
     * @param listener 接收回调
     */
    void sendRequest(GSBaseRequest request, IGSWalletRequest listener);

    /**
     * 获取当前SDK版本
     *
     * @return 返回当前版本
     */
    String getVersion();

    /**
     * 启用/禁用调试
     *
     * @param isDebug 启用true
     */
    void enableDebug(boolean isDebug);
}
