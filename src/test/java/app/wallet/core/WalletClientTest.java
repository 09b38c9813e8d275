/*
 * Robolectric tests of WalletClient. Registration fetches a WalletConfig from a MockWebServer,
 * requests become intents that start the wallet app, and handleIntent turns result intents into
 * typed responses. JUnit builds a new instance per test, so each test gets a fresh client, server
 * and result lists. Listener outcomes collect in results and parsed replies collect in responses,
 * and the assertions compare those lists.
 */
package app.wallet.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import space.game.gswallet.opensdk.model.*;

@RunWith(RobolectricTestRunner.class)
public class WalletClientTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The client is built on the Robolectric application, so started activities and installed
     * packages can be inspected through its shadows.
     */
    final WalletClient client = new WalletClient(app);
    final MockWebServer server = new MockWebServer();
    final List<Integer> results = new ArrayList<>();
    final List<GSBaseResponse> responses = new ArrayList<>();

    // 0 为成功，其余为失败码
    final IGSWalletRequest listener = new IGSWalletRequest() {
        public void onSuccess() { results.add(0); }
        public void onFail(int code) { results.add(code); }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Logger.debug is static and outlives the test instance, so it is reset here; otherwise
        // one test's enableDebug would leak into the next.
        Logger.debug = false;
    }

    // 注册并等待回调结束
    RecordedRequest register(String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        // The system property points the client at the mock server. The trailing slash is removed
        // so the request path comes out as exactly /api/app/initialize, which
        // registerAppFetchesConfig asserts.
        System.setProperty("gswallet.server", server.url("/").toString().replaceAll("/$", ""));
        client.registerApp("app1");
        // takeRequest waits up to 5 seconds and gives null on timeout. The loop after it waits for
        // the OkHttp dispatcher to drain, so the response callback has updated client.config
        // before any assertion.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (client.httpClient.dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        return request;
    }

    // 配置已获取、钱包已安装
    void installWallet() throws Exception {
        // Sets appId and config directly instead of calling registerApp, so no network call is
        // needed; the lenient JSON leaves installUrl as "".
        client.appId = "app1";
        client.config = new WalletConfig("GSWallet");
        client.config.update(new JSONObject("{packageName:'w.pkg',scheme:'w://'}"));
        PackageInfo info = new PackageInfo();
        info.packageName = "w.pkg";
        // Registering w.pkg with the shadow package manager is what lets isAppInstalled return
        // true and lets requests start the wallet.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    Uri send(GSBaseRequest request) {
        client.sendRequest(request, listener);
        // getNextStartedActivity returns null when nothing was started, so a request that failed
        // yields a null Uri.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getData();
    }

    boolean handle(String... extras) {
        Intent intent = new Intent();
        // Extras are read in key, value pairs: handle("type", "2", "code", "0") puts type=2 and
        // code=0.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return client.handleIntent(intent, responses::add);
    }

    @Test
    public void registerAppFetchesConfig() throws Exception {
        RecordedRequest request = register("{code:0,message:'ok',success:true,"
            + "result:{packageName:'w.pkg',scheme:'w://',installUrl:'https://x/w.apk'}}");
        assertEquals("/api/app/initialize", request.getPath());
        assertEquals("app1", new JSONObject(request.getBody().readUtf8()).getString("appId"));
        assertEquals("GSWallet", request.getHeader("GS-SDK-CHANNEL"));
        assertEquals("w.pkg", client.config.packageName);
        assertEquals("https://x/w.apk", client.getAppInstallURL());
        // w.pkg was never installed in this test, so isAppInstalled is false even though config is
        // filled.
        assertFalse(client.isAppInstalled());
    }

    @Test
    public void registerAppFailureKeepsConfigEmpty() throws Exception {
        register("{code:1001,message:'no',success:false,result:{packageName:'w.pkg'}}");
        // With success false the result block must be ignored, leaving packageName null rather
        // than "w.pkg".
        assertNull(client.config.packageName);
    }

    @Test
    public void emptyAppIdIsLoggedOnlyInDebug() {
        client.registerApp("");
        // With debug off, the empty appId leaves no log line; after enableDebug exactly one
        // appears, and no HTTP request is sent either time.
        assertTrue(ShadowLog.getLogsForTag(WalletClient.LOG_TAG).isEmpty());
        client.enableDebug(true);
        client.registerApp("");
        assertEquals(1, ShadowLog.getLogsForTag(WalletClient.LOG_TAG).size());
        assertEquals(0, server.getRequestCount());
        assertEquals("1.0.1", client.getVersion());
    }

    @Test
    public void openAppStartsWallet() throws Exception {
        installWallet();
        assertTrue(client.isAppInstalled());
        assertTrue(client.openApp("home"));
        assertEquals("w://w.pkg/home", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void payRequestAndResponse() throws Exception {
        installWallet();
        // The space in "o 1" checks that the query value survives encoding and decoding unchanged.
        Uri uri = send(new GSPayRequest("o 1"));
        assertEquals("/pay", uri.getPath());
        assertEquals("o 1", uri.getQueryParameter("orderId"));
        assertEquals("app1", uri.getQueryParameter("appId"));
        // Type "2" is expected to yield a GSPayResponse, and code "0" parses to 0; results then
        // holds the single 0 from onSuccess.
        assertTrue(handle("type", "2", "code", "0", "orderId", "o 1"));
        assertEquals(0, responses.get(0).code);
        assertEquals("o 1", ((GSPayResponse) responses.get(0)).orderId);
        assertEquals("[0]", results.toString());
    }

    @Test
    public void authRequestAndResponse() throws Exception {
        installWallet();
        assertEquals("/auth", send(new GSAuthRequest()).getPath());
        assertTrue(handle("type", "1", "authCode", "a1"));
        assertEquals("a1", ((GSAuthResponse) responses.get(0)).authCode);
        // No code extra was given, so GSBaseResponse falls back to -1.
        assertEquals(-1, responses.get(0).code);
    }

    @Test
    public void webViewRequestAndResponse() throws Exception {
        installWallet();
        // The url value contains "?" and "=", which must be escaped in the query and come back
        // intact.
        assertEquals("https://x/?a=1", send(new GSOpenWebViewRequest("https://x/?a=1")).getQueryParameter("url"));
        assertTrue(handle("type", "3"));
        assertTrue(responses.get(0) instanceof GSOpenWebViewResponse);
    }

    @Test
    public void requestFailures() throws Exception {
        installWallet();
        // The empty orderId fails encoding with -901, and the uninstalled package gives -902.
        // Neither starts an activity, so send returns null both times and results gets the codes
        // in call order.
        assertNull(send(new GSPayRequest("")));
        client.config.packageName = "not.installed";
        assertNull(send(new GSAuthRequest()));
        assertEquals("[-901, -902]", results.toString());
    }

    @Test
    public void handleIntentRejectsBadIntents() {
        // An intent with no type, or with a type that is not a number, must return false and add
        // no response.
        assertFalse(handle());
        assertFalse(handle("type", "x"));
        assertTrue(responses.isEmpty());
    }
}
