/*
 * Starts one in-process HTTP server per JVM and points the JVM proxy properties at it. Plain http
 * reaches it directly, while https goes to a CONNECT front that ends TLS with the built keystore
 * and forwards plaintext to the same server. exchange merges query, form or multipart parameters
 * and dispatches index.php calls to a controller under the store lock. Other paths get uploads, a
 * placeholder image or an H5 page.
 */
package com.zennerel.standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * 替身后台: 代替 App 的服务端(真正的后台拿不到)。
 * 一个 JDK HTTP 服务器, 经 JVM 代理属性接住 App 所有 http:// 示例主机的请求;
 * https:// 主机经一个只会 CONNECT 的小前端: 它用构建时 keytool 生成的证书做 TLS, 明文再交给同一个 HTTP 服务器。
 * 路由: index.php[/vX.Y.Z] 之后的 控制器/动作, 不分大小写; 应答一律 HTTP 200。
 */
public class StandInServer {

	static final String KEYSTORE = "target/standin.p12";
	static final String PASS = "standin";
	/** 1x1 透明 PNG: 种子数据里的图片地址都由它应答 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private static StandInServer instance;

	private final Store store;
	private final Map<String, Controller> controllers = new HashMap<String, Controller>();
	/** 明文 http 代理端口(http.proxyPort)、https 的 CONNECT 前端端口(https.proxyPort) */
	public final int httpPort, connectPort;
	private final KeyManagerFactory kmf;

	/** 启动一次(每个 JVM), 设好代理与信任库属性; 再调用返回同一个实例 */
	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer(Paths.get("").toAbsolutePath());
			} catch (Exception e) {
				throw new IllegalStateException("替身后台启动失败", e);
			}
		}
		return instance;
	}

	/** 存储: 测试从这里读 App 存下的东西(短信验证码、用户、设备…) */
	public Store store() {
		return store;
	}

	private StandInServer(Path dir) throws Exception {
		store = new Store(dir.resolve("stubs/server/seed.json"));
		for (Controller c : new Controller[] { new Reg(store), new Welcome(store), new City(store), new Services(store),
				new Appupload(store), new Validatecode(store), new Pmanage(store), new Sysarticle(store), new User(store),
				new Walk(store), new Beautyparlor(store), new Beautician(store), new Comments(store), new Share(store),
				new Reserve(store), new Corders(store), new Wallet(store), new Red(store) }) {
			controllers.put(c.getClass().getSimpleName().toLowerCase(), c);
		}
		InetAddress lo = InetAddress.getLoopbackAddress();

		HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
		Thread t = daemon(http::start); // 分发线程继承守护属性, 不拦 JVM 退出
		t.start();
		t.join();
		httpPort = http.getAddress().getPort();

		// https: CONNECT 前端应答 200 后在这条连接上做 TLS 服务端, 解出的明文转给上面同一个 HttpServer
		Path ksFile = dir.resolve(KEYSTORE);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(ksFile)) {
			ks.load(in, PASS.toCharArray());
		}
		kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());

		final ServerSocket front = new ServerSocket(0, 50, lo);
		connectPort = front.getLocalPort();
		daemon(() -> {
			while (true) {
				try {
					final Socket s = front.accept();
					daemon(() -> tunnel(s)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();

		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + httpPort);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + connectPort);
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
		System.setProperty("javax.net.ssl.trustStore", ksFile.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.out.println("[替身后台] http 代理 127.0.0.1:" + httpPort + ", https CONNECT 127.0.0.1:" + connectPort);
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		return t;
	}

	/** CONNECT 前端: 读掉请求头, 应答 200, 以 TLS 服务端身份握手, 明文与 HttpServer 之间双向转发 */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
			InputStream in = c.getInputStream();
			int n = 0, b;
			// n counts consecutive CR or LF bytes, so four in a row is the blank line ending the
			// headers.
			while (n < 4 && (b = in.read()) != -1) { // 读到请求头结束的空行
				n = (b == '\r' || b == '\n') ? n + 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			c.getOutputStream().flush();
			// 每条连接取当时首选的 TLS 实现: Robolectric 的测试一开始就把 Conscrypt 装在最前, 此后 JDK 的 SunJSSE
			// 初始化会因 Conscrypt 的 EC 参数失败; JDK HttpsServer 只能用 start() 时定下的那一个 SSLContext, 所以不用它
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			final SSLSocket s = (SSLSocket) ssl.getSocketFactory().createSocket(c, "localhost", c.getPort(), true);
			s.setUseClientMode(false);
			daemon(() -> pump(s, plain)).start();
			pump(plain, s);
		} catch (Exception e) {
			// 连接关闭
		}
	}

	/** 单向转发, 一端结束就把两端都关掉 */
	private static void pump(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// 对端已关
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException e) {
				// 已关
			}
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=utf-8";
		int status = 200;
		try {
			URI u = ex.getRequestURI();
			String path = u.getRawPath();
			Map<String, String> p = new LinkedHashMap<String, String>();
			if (u.getRawQuery() != null) {
				parse(p, u.getRawQuery(), true);
			}
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				multipart(p, body, ct.substring(ct.indexOf("boundary=") + 9), ex.getRequestHeaders().getFirst("Host"));
			} else {
				parse(p, new String(body, StandardCharsets.UTF_8), false);
			}
			int i = path.indexOf("/index.php");
			if (i >= 0) {
				List<String> seg = new ArrayList<String>();
				for (String s : path.substring(i + "/index.php".length()).split("/")) {
					if (!s.isEmpty()) seg.add(s);
				}
				if (!seg.isEmpty() && seg.get(0).matches("v\\d+(\\.\\d+)*")) seg.remove(0);
				Controller c = seg.size() < 2 ? null : controllers.get(seg.get(0).toLowerCase());
				Object res = null;
				if (c != null) {
					synchronized (store) {
						// Tunnelled requests reach the server in origin form with no scheme, while
						// plain proxied ones carry an absolute URI, so a null scheme marks https.
						String call = seg.get(0).toLowerCase() + "/" + seg.get(1).toLowerCase(), scheme = u.getScheme() == null ? "https" : "http";
						store.schemes.put(call, scheme);
						for (String k : p.keySet()) store.schemes.put(call + "?" + k, scheme);
						res = c.handle(seg.get(1).toLowerCase(), new Controller.Req(p));
					}
				}
				if (res == null) res = Controller.resp("9999", "接口不存在");
				if (res instanceof String) {
					type = "text/html;charset=utf-8";
					out = ((String) res).getBytes(StandardCharsets.UTF_8);
				} else {
					out = JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8);
				}
			} else if (path.startsWith("/static/") && path.endsWith(".apk")) {
				// 新版本安装包: 替身没有更新的构建可发, 发一个写明包名的小文件
				type = "application/vnd.android.package-archive";
				out = ("stand-in " + path.substring(path.lastIndexOf('/') + 1)).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/static/")) {
				byte[] up;
				synchronized (store) {
					up = store.uploads.get(path);
				}
				String guess = URLConnection.guessContentTypeFromName(path);
				type = up == null ? "image/png" : guess == null ? "application/octet-stream" : guess;
				out = up == null ? PNG : up;
			} else {
				// 整页 H5: 红包、分享收入、优惠券按 uid 生成; 开屏、活动、商城根是小小的静态页
				String name = path.startsWith("/h5/") ? path.substring(4) : "/".equals(path) ? "shop" : null;
				String page;
				synchronized (store) {
					page = Red.h5(store, name, new Controller.Req(p).num("uid", 0));
				}
				if (page == null && name != null) page = store.pages.getString(name);
				type = "text/html;charset=utf-8";
				status = page == null ? 404 : 200;
				out = (page == null ? "<html><body>404</body></html>" : page).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = JSON.toJSONString(Controller.resp("9999", "服务器错误")).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** k=v&k2=v2: 按 & 切, 按第一个 = 切; 请求体不做百分号解码(App 原样发送), 网页的查询串照常解码 */
	static void parse(Map<String, String> p, String s, boolean decode) {
		if (s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
			if (decode) {
				k = URLDecoder.decode(k, StandardCharsets.UTF_8);
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			}
			p.put(k, v);
		}
	}

	/**
	 * multipart/form-data(上传): 文本段放进参数; 文件段存进 store.uploads, 由本服务器在 /static/upload/ 下送回,
	 * 参数里放它的地址(http://请求的主机/static/upload/n.扩展名)
	 */
	void multipart(Map<String, String> p, byte[] body, String boundary, String host) {
		String all = new String(body, StandardCharsets.ISO_8859_1); // 一个字节一个字符, 文件内容原样保留
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			byte[] data = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0))
					.getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) continue;
			if (!file.find()) {
				p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				continue;
			}
			String f = file.group(1);
			synchronized (store) {
				// Files are numbered by upload count: a first upload named a.jpg is stored as
				// /static/upload/1.jpg.
				String path = "/static/upload/" + (store.uploads.size() + 1) + (f.contains(".") ? f.substring(f.lastIndexOf('.')) : "");
				store.uploads.put(path, data);
				p.put(name.group(1), "http://" + host + path);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) bo.write(buf, 0, n);
		return bo.toByteArray();
	}
}
