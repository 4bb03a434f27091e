// Stands in for the app maker's service: login, app list, package info and package files, served from a data folder.
package services.example;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OpenServiceServer {
	static final String PACKAGES = "http://services.appservice.example/package/";
	private final HttpServer server;
	private final File dataDir;

	private OpenServiceServer(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("services.example"), port), 0);
		server.createContext("/OpenService.ashx", this::service);
		server.createContext("/package/", this::packageFile);
		server.start();
	}

	public static OpenServiceServer start(File dataDir) {
		return start(dataDir, 80);
	}

	public static OpenServiceServer start(File dataDir, int port) {
		try {
			return new OpenServiceServer(dataDir, port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void service(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String method = p.getOrDefault("method", "");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (method.equalsIgnoreCase("login")) {
			// users.properties: email=userid,password
			String[] user = props(new File(dataDir, "users.properties"))
					.getProperty(p.getOrDefault("username", ""), "").split(",", 2);
			boolean ok = user.length == 2 && user[1].equals(p.get("pass"));
			answer.put("IsLogin", ok ? "1" : "0");
			answer.put("UserID", ok ? user[0] : "");
			answer.put("msg", ok ? "登录成功" : "用户名或密码错误");
		} else if (method.equalsIgnoreCase("getapplist")) {
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			File[] dirs = new File(dataDir, "apps").listFiles(File::isDirectory);
			if (dirs != null) {
				Arrays.sort(dirs);
				for (File dir : dirs) {
					Properties app = props(new File(dir, "app.properties"));
					if (!app.getProperty("user", "").equals(p.get("userid"))) {
						continue;
					}
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("AppId", dir.getName());
					row.put("AppName", app.getProperty("name", dir.getName()));
					row.put("IconUrl", new File(dir, "icon.png").isFile() ? PACKAGES + dir.getName() + "/icon.png" : "");
					data.add(row);
				}
			}
			answer.put("Data", data);
		} else if (method.equalsIgnoreCase("getpackage")) {
			String appid = p.getOrDefault("appid", "");
			File dir = appDir(appid);
			if (dir != null && new File(dir, "www").isDirectory()) {
				Properties app = props(new File(dir, "app.properties"));
				answer.put("zipurl", PACKAGES + appid + "/" + appid + ".zip");
				answer.put("svnversion", app.getProperty("svnversion", "1"));
				answer.put("xmlRootPath", PACKAGES + appid);
				answer.put("xmlversion", app.getProperty("xmlversion", "1"));
				answer.put("XmlNames", app.getProperty("xmlnames", ""));
				answer.put("SignKey", app.getProperty("signkey", ""));
			}
		} else {
			send(ex, 404, "text/plain", "unknown method".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
	}

	// /package/<appid>/<appid>.zip is built from www/; other paths are the app folder's files.
	private void packageFile(HttpExchange ex) throws IOException {
		String[] part = ex.getRequestURI().getPath().substring("/package/".length()).split("/", 2);
		File dir = appDir(part[0]);
		if (dir != null && part.length == 2) {
			File www = new File(dir, "www");
			if (part[1].equals(part[0] + ".zip") && www.isDirectory()) {
				send(ex, 200, "application/zip", zip(part[0], www));
				return;
			}
			File f = new File(dir, part[1]);
			if (f.isFile() && !f.getName().equals("app.properties")
					&& f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				String name = f.getName();
				send(ex, 200, name.endsWith(".xml") ? "text/xml; charset=utf-8" : name.endsWith(".png") ? "image/png"
						: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream",
						Files.readAllBytes(f.toPath()));
				return;
			}
		}
		send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	// Entries are <appid>/www/..., so unpacking into <pkg>/<appid>/zip gives zip/<appid>/www/index.html.
	static byte[] zip(String appid, File www) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(www.toPath())) {
			zip.putNextEntry(new ZipEntry(appid + "/"));
			zip.closeEntry();
			for (Path path : (Iterable<Path>) walk.sorted()::iterator) {
				String name = appid + "/www/" + www.toPath().relativize(path).toString().replace(File.separatorChar, '/');
				boolean isDir = Files.isDirectory(path);
				zip.putNextEntry(new ZipEntry(isDir && !name.endsWith("/") ? name + "/" : name));
				if (!isDir) {
					Files.copy(path, zip);
				}
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private File appDir(String appid) {
		File dir = new File(new File(dataDir, "apps"), appid);
		return appid.matches("[A-Za-z0-9_-]+") && dir.isDirectory() ? dir : null;
	}

	private static Properties props(File file) throws IOException {
		Properties props = new Properties();
		if (file.isFile()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				props.load(in);
			}
		}
		return props;
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && query.length() != 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
