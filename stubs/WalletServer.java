// 替身：钱包配置服务器（非真实服务），仅JDK。在项目根目录运行：java stubs/WalletServer.java [port]
// 数据来自 stubs/wallet.properties
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletServer {
    static final Pattern APP_ID = Pattern.compile("\"appId\"\\s*:\\s*\"([^\"]*)\"");
    static final Properties data = new Properties();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        data.load(new FileReader("stubs/wallet.properties", StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/app/initialize", WalletServer::initialize);
        server.start();
        System.out.println("WalletServer on http://127.0.0.1:" + port);
    }

    // 返回格式：code、message、success、result
    static void initialize(HttpExchange ex) throws IOException {
        Matcher m = APP_ID.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String appId = m.find() ? m.group(1) : "";
        String channel = ex.getRequestHeaders().getFirst("GS-SDK-CHANNEL");
        String pkg = data.getProperty(channel + ".packageName");

        String json;
        if (!Arrays.asList(data.getProperty("apps").split(",")).contains(appId)) {
            json = "{\"code\":1001,\"message\":\"appId not registered\",\"success\":false,\"result\":{}}";
        } else if (pkg == null) {
            json = "{\"code\":1002,\"message\":\"channel unknown\",\"success\":false,\"result\":{}}";
        } else {
            json = String.format("{\"code\":0,\"message\":\"ok\",\"success\":true,\"result\":"
                    + "{\"packageName\":\"%s\",\"scheme\":\"%s\",\"installUrl\":\"%s\"}}",
                pkg, data.getProperty(channel + ".scheme"), data.getProperty(channel + ".installUrl"));
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
