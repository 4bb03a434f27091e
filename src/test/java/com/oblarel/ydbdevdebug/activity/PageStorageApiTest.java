package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.oblarel.ydbdevdebug.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 16–19: the page's file, SQLite, Ajax/Download and zip bridge methods. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageStorageApiTest.DeviceWebView.class)
public class PageStorageApiTest {
	NewAboutActivity.Javascript js;
	File root;

	/** The host's part: a device's WebView refuses calls from any thread but the UI thread. */
	@Implements(WebView.class)
	public static class DeviceWebView extends ShadowWebView {
		static volatile String offUiThread;

		@Implementation
		protected void loadUrl(String url) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				offUiThread = url;
			}
			super.loadUrl(url);
		}
	}

	@Before
	public void setUp() {
		TestSupport.mainScreen();
		js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");
		root = new File(Environment.getExternalStorageDirectory(), AboutActivity.webView.getContext().getPackageName() + "/2001/zip/2001");
		DeviceWebView.offUiThread = null;
	}

	/** Runs a bridge call on its own thread, as the web view's JavaBridge thread does. */
	static <T> T page(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	String answer() {
		assertNull("loadUrl off the UI thread", DeviceWebView.offUiThread);
		return TestSupport.lastUrl(AboutActivity.webView);
	}

	String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
	}

	/** A page opened in a new window (OpenNewWindow, then a tap on a link), as the tab page does it. */
	static NewAboutActivity.Javascript newWindow() {
		NewAboutActivity tab = (NewAboutActivity) AboutActivity.webView.getContext();
		((NewAboutActivity.Javascript) TestSupport.bridge(tab.webView, "App9vCom")).OpenNewWindow();
		long t = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(tab.webView).getWebViewClient().shouldOverrideUrlLoading(tab.webView, "http://services.example/p.html");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		NewAboutActivity page = Robolectric.buildActivity(NewAboutActivity.class, next).setup().get();
		return (NewAboutActivity.Javascript) TestSupport.bridge(page.webView, "App9vCom");
	}

	// Job 16: the direct file methods, round trip under the package folder, from a new window.
	@Test
	public void fileMethodsRoundTrip() throws Exception {
		NewAboutActivity.Javascript js = newWindow();
		assertTrue(js.CreateDir("docs/sub"));
		assertTrue(js.DirectoryExists("docs/sub"));
		assertFalse("already there", js.CreateDir("docs/sub"));
		assertTrue(new File(root, "docs/sub").isDirectory());
		assertTrue(js.CreateFile("{\"path\":\"docs/sub/a.txt\",\"default\":\"你好\"}"));
		assertTrue(js.FileExists("docs/sub/a.txt"));
		assertTrue(js.AppendText("{\"filepath\":\"docs/sub/a.txt\",\"appendtext\":\" world\"}"));
		assertEquals("你好 world", js.ReadAllText("{\"filepath\":\"docs/sub/a.txt\"}"));
		assertTrue(js.WriteAllText("{\"filepath\":\"docs/w.txt\",\"filecontent\":\"new\"}"));
		assertEquals("new", read("docs/w.txt"));
		String handle = js.FileOpen("{\"filepath\":\"docs/w.txt\"}");
		assertEquals(new File(root, "docs/w.txt").getPath(), new File(handle).getPath());
		assertTrue(js.FileClose(handle));
		assertEquals(new File(root, "docs/w.txt"), new File(js.RelPath2AbsPath("docs/w.txt")));
		assertTrue(js.CopyTo("docs/sub/a.txt", "docs/sub/b.txt"));
		assertEquals("你好 world", read("docs/sub/b.txt"));
		// a move out of a deeper folder into a shorter one
		assertTrue(js.MoveTo("docs/sub/b.txt", "m/c.txt"));
		assertFalse(new File(root, "docs/sub/b.txt").exists());
		assertEquals("你好 world", read("m/c.txt"));
		assertTrue(js.RenameFile("m/c.txt", "m/d.txt"));
		assertTrue(js.RenameDir("m", "n"));
		JSONArray dir = new JSONArray(js.ReadDir("{\"path\":\"n\"}"));
		assertEquals(1, dir.length());
		assertEquals("d.txt", dir.getJSONObject(0).getString("Name"));
		assertEquals("no", dir.getJSONObject(0).getString("IsDir"));
		assertEquals("12B", dir.getJSONObject(0).getString("FileSize"));
		assertTrue(js.DeleteFile("n/d.txt"));
		assertFalse(js.FileExists("n/d.txt"));
		assertTrue(js.DeleteDir("docs"));
		assertFalse(js.DirectoryExists("docs"));
	}

	String call(String name, int id, String arg) throws Exception {
		page(() -> {
			js.Call(name, id, arg);
			return null;
		});
		return answer().replace(", [", ",[");
	}

	static String ok(int id, boolean status) {
		return "javascript:YdbOpen.resultForCallback(" + id + ",[{status:" + status + ",msg:\"" + (status ? "成功" : "失败") + "\"}]);";
	}

	// Job 16: Call's answers to YdbOpen.resultForCallback, on the UI thread.
	@Test
	public void callAnswersFileRequests() throws Exception {
		assertEquals(ok(1, true), call("mkdir", 1, "calls"));
		assertEquals(ok(2, true), call("direxist", 2, "calls"));
		assertEquals(ok(3, true), call("createfile", 3, "{\"path\":\"calls/t.txt\",\"default\":\"a\"}"));
		assertEquals(ok(4, true), call("writealltext", 4, "{\"filepath\":\"calls/n.txt\",\"filecontent\":\"l1\\nl2\"}"));
		assertEquals("javascript:YdbOpen.resultForCallback(5,[{status:true,content:\"l1l2\",msg:\"成功\"}]);",
				call("readalltext", 5, "{\"filepath\":\"calls/n.txt\"}"));
		assertEquals(ok(17, true), call("writealltext", 17, "{\"filepath\":\"calls/q.txt\",\"filecontent\":\"say \\\"hi\\\\\"}"));
		assertEquals("javascript:YdbOpen.resultForCallback(18,[{status:true,content:\"say \\u0022hi\\u005c\",msg:\"成功\"}]);",
				call("readalltext", 18, "{\"filepath\":\"calls/q.txt\"}"));
		assertEquals(ok(6, true), call("appendtext", 6, "{\"filepath\":\"calls/t.txt\",\"appendtext\":\"b\"}"));
		assertEquals(ok(7, true), call("fileclose", 7, "calls/t.txt"));
		assertEquals("ab", read("calls/t.txt"));
		assertEquals(ok(8, true), call("fileexist", 8, "calls/t.txt"));
		assertEquals(ok(9, true), call("copyto", 9, "{\"src\":\"calls/t.txt\",\"trg\":\"calls/u.txt\"}"));
		assertEquals(ok(10, true), call("moveto", 10, "{\"src\":\"calls/u.txt\",\"trg\":\"other/v.txt\"}"));
		assertEquals(ok(11, true), call("renfile", 11, "{\"src\":\"other/v.txt\",\"trg\":\"other/w.txt\"}"));
		assertEquals(ok(12, true), call("rendir", 12, "{\"src\":\"other\",\"trg\":\"kept\"}"));
		assertEquals("ab", read("kept/w.txt"));
		String dir = call("readdir", 13, "{\"path\":\"kept\"}");
		assertTrue(dir, dir.startsWith("javascript:YdbOpen.resultForCallback(13,[{status:true,data:[{") && dir.contains("\"Name\":\"w.txt\"")
				&& dir.endsWith("}],msg:\"成功\"}]);"));
		assertEquals("javascript:YdbOpen.resultForCallback(14,[{status:true,path:\"" + new File(root, "kept/w.txt").getPath() + "\",msg:\"成功\"}]);",
				call("relpath2abspath", 14, "kept/w.txt"));
		assertEquals(ok(15, true), call("delfile", 15, "kept/w.txt"));
		assertEquals(ok(16, true), call("deldir", 16, "calls"));
		assertFalse(new File(root, "calls").exists());
	}

	// Job 16: `..` is refused, a missing file fails, an unknown Call name gets no answer.
	@Test
	public void fileErrorPaths() throws Exception {
		assertTrue(root.mkdirs());
		assertFalse(js.DirectoryExists("../"));
		assertFalse(js.CreateDir("../escape"));
		assertFalse(js.CreateFile("{\"path\":\"a\\\\..\\\\..\\\\x.txt\",\"default\":\"x\"}"));
		assertFalse(js.WriteAllText("{\"filepath\":\"../x.txt\",\"filecontent\":\"x\"}"));
		assertTrue(js.CreateFile("{\"path\":\"in.txt\",\"default\":\"x\"}"));
		assertTrue(js.CreateFile("{\"path\":\"empty.txt\"}"));
		assertEquals(0, new File(root, "empty.txt").length());
		assertFalse(js.CreateFile("{\"path\":\"enc.txt\",\"default\":\"x\",\"encoding\":\"nosuch\"}"));
		assertFalse(new File(root, "enc.txt").exists());
		assertFalse(js.CopyTo("in.txt", "../x.txt"));
		assertFalse(js.MoveTo("in.txt", "d/../../x.txt"));
		assertNull(js.ReadAllText("{\"filepath\":\"../../xml/x.txt\"}"));
		assertEquals(ok(1, false), call("mkdir", 1, "../escape"));
		assertFalse(new File(root, "../escape").exists());
		assertFalse(new File(root, "../x.txt").exists());

		assertFalse(js.FileExists("gone.txt"));
		assertEquals(ok(2, false), call("fileexist", 2, "gone.txt"));
		assertEquals(ok(3, false), call("delfile", 3, "gone.txt"));
		assertFalse(js.CopyTo("gone.txt", "b.txt"));
		assertFalse(js.MoveTo("gone.txt", "b.txt"));
		assertFalse(js.RenameFile("gone.txt", "b.txt"));
		assertThrows(java.io.FileNotFoundException.class, () -> js.ReadAllText("{\"filepath\":\"gone.txt\"}"));
		assertNull(js.ReadDir("{}"));
		assertEquals("javascript:YdbOpen.resultForCallback(5,[{status:true,data:null,msg:\"失败\"}]);", call("readdir", 5, "{\"path\":\"gone\"}"));

		String before = answer();
		call("nosuch", 4, "in.txt");
		assertEquals(before, answer());
	}

	// Job 17: SQLite directly and through Call.
	@Test
	public void sqliteRoundTrip() throws Exception {
		assertFalse(js.IsTableExist("notes"));
		assertTrue(js.Execute("create table notes(name text)"));
		assertTrue(js.IsTableExist("notes"));
		assertTrue(js.Execute("insert into notes values('a')"));
		assertEquals("[{\"name\":\"a\"}]", js.Query("select name from notes"));
		assertEquals(ok(1, true), call("execsql", 1, "\"insert into notes values('b')\""));
		assertEquals(ok(2, true), call("tabexist", 2, "\"notes\""));
		assertEquals("javascript:YdbOpen.resultForCallback(3,[{status:true,data:[{\"name\":\"a\"},{\"name\":\"b\"}],msg:\"成功\"}]);",
				call("query", 3, "select name from notes order by name"));
		assertEquals(ok(4, true), call("dbopen", 4, ""));
		assertEquals(ok(5, true), call("dbclose", 5, ""));
	}

	// Job 17: a table that isn't there, bad SQL.
	@Test
	public void sqliteErrorPaths() throws Exception {
		assertNull(js.Query("select * from missing"));
		assertEquals("javascript:YdbOpen.resultForCallback(1,[{status:true,data:null,msg:\"失败\"}]);", call("query", 1, "select * from missing"));
		assertEquals(ok(2, false), call("tabexist", 2, "missing"));
		assertFalse(js.Execute("creat table x(a)"));
		assertEquals(ok(3, false), call("execsql", 3, "insert into missing values(1)"));
	}

	String awaitAnswer(int id) {
		String head = "javascript:YdbOpen.resultForCallback(" + id + ",";
		TestSupport.waitFor("answer " + id, () -> String.valueOf(answer()).startsWith(head));
		return answer();
	}

	// Job 18: Ajax (POST and GET through Call) and Download into the package folder.
	@Test
	public void ajaxAndDownload() throws Exception {
		((NewAboutActivity) AboutActivity.webView.getContext()).picPathList.add(new File(root, "p.png").getPath()); // picked before
		page(() -> {
			js.Ajax("{\"url\":\"http://services.example/OpenService.ashx?method=login\",\"method\":\"post\",\"headers\":{\"Accept\":\"text/html, */*\"},"
					+ "\"data\":{\"username\":\"demo@example.com\",\"pass\":\"secret\",\"note\":\"tea, milk\"}}", "1");
			return null;
		});
		String login = awaitAnswer(1);
		assertTrue(login, login.startsWith("javascript:YdbOpen.resultForCallback(1,[{\"IsLogin\":\"1\",\"UserID\":\"1001\","));
		assertTrue(login, login.contains("\"code\":\"200\"") && login.contains("\"msg\":\"提交信息成功\""));
		page(() -> {
			js.Call("ajax", 2, "{\"url\":\"http://services.appservice.example/package/2001/www/index.html\",\"method\":\"get\"}");
			return null;
		});
		String html = awaitAnswer(2);
		assertTrue(html, html.startsWith("javascript:YdbOpen.resultForCallback(2,[\"<!DOCTYPE html>\\n<html>") && html.contains("\"code\":\"200\""));
		page(() -> {
			js.Call("ajax", 4, "{\"url\":\"http://services.appservice.example/package/2001/www/index.html\"}"); // no method: GET
			return null;
		});
		assertTrue(awaitAnswer(4).contains("\"code\":\"200\""));
		List<String> posts = new CopyOnWriteArrayList<String>();
		HttpServer server = SocialLoginTest.recorder(posts);
		try {
			assertTrue(js.WriteAllText("{\"filepath\":\"up.txt\",\"filecontent\":\"hello\"}"));
			page(() -> {
				js.Ajax("{\"url\":\"http://localhost:" + server.getAddress().getPort() + "/up\",\"method\":\"post\",\"file\":{\"doc\":\""
						+ new File(root, "up.txt") + "\"},\"data\":{\"who\":\"demo\"}}", "5");
				return null;
			});
			awaitAnswer(5);
			String body = posts.get(0);
			assertTrue(body, body.contains("name=\"doc\"; filename=\"up.txt\"") && body.contains("hello") && body.contains("name=\"who\"\r\n\r\ndemo\r\n"));
		} finally {
			server.stop(0);
		}
		page(() -> {
			js.Call("download", 3, "{\"url\":\"http://services.appservice.example/package/2001/icon.png\",\"trgname\":\"dl/icon.png\"}");
			return null;
		});
		File icon = new File(root, "dl/icon.png");
		assertTrue(awaitAnswer(3).startsWith("javascript:YdbOpen.resultForCallback(3,[{status:true,fileName:\"" + icon.getPath() + "\"}, {"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/services/example/data/apps/2001/icon.png").toPath()), Files.readAllBytes(icon.toPath()));
	}

	// Job 18: a download that fails, a target outside the package.
	@Test
	public void downloadErrorPaths() throws Exception {
		assertNull(page(() -> js.Download("{\"url\":\"http://services.appservice.example/package/2001/icon.png\",\"trgname\":\"../icon.png\"}", "1")));
		page(() -> js.Download("{\"url\":\"http://services.appservice.example/package/2001/none.png\",\"trgname\":\"dl/none.png\"}", "2"));
		assertTrue(awaitAnswer(2).startsWith("javascript:YdbOpen.resultForCallback(2,[{status:false,fileName:\"null\"}, {"));
		assertFalse(new File(root, "../icon.png").exists());
	}

	// Job 19: zip chosen files and a file type, unzip through Call.
	@Test
	public void zipAndUnzip() throws Exception {
		assertTrue(js.CreateFile("{\"path\":\"z/a.txt\",\"default\":\"A\"}"));
		assertTrue(js.CreateFile("{\"path\":\"z/b.log\",\"default\":\"B\"}"));
		assertTrue(js.CreateFile("{\"path\":\"z/c.dat\",\"default\":\"C\"}"));
		assertTrue(js.ArchiveZip("{\"dirname\":\"z\",\"files\":[\"a.txt\"],\"filetype\":\".log\",\"targetname\":\"out.zip\"}"));
		assertEquals("javascript:YdbOpen.resultForCallback(1,[{status:true,msg:\"成功\",abspath:\"" + root + "/u\"}]);",
				call("unzip", 1, "{\"filename\":\"z/out.zip\",\"trgdir\":\"u\"}"));
		assertEquals("A", read("u/a.txt"));
		assertEquals("B", read("u/b.log"));
		assertFalse(new File(root, "u/c.dat").exists());
		assertEquals(ok(2, true), call("zip", 2, "{\"dirname\":\"z\",\"files\":[\"c.dat\"],\"targetname\":\"c.zip\"}"));
		assertTrue(js.UnArchiveZip("{\"filename\":\"z/c.zip\",\"trgdir\":\"u\"}"));
		assertEquals("C", read("u/c.dat"));
		// a file type alone; a password
		assertTrue(js.ArchiveZip("{\"dirname\":\"z\",\"filetype\":\".dat\",\"targetname\":\"t.zip\",\"password\":\"pw\"}"));
		assertTrue(new net.lingala.zip4j.ZipFile(new File(root, "z/t.zip")).isEncrypted());
		assertTrue(js.UnArchiveZip("{\"filename\":\"z/t.zip\",\"trgdir\":\"p\",\"password\":\"pw\"}"));
		assertEquals("C", read("p/c.dat"));
	}

	// Job 19: `..` in a zip's name, files or target folder is refused.
	@Test
	public void zipRefusesParentPaths() throws Exception {
		assertTrue(js.CreateFile("{\"path\":\"z/a.txt\",\"default\":\"A\"}"));
		assertFalse(js.ArchiveZip("{\"dirname\":\"z\",\"files\":[\"a.txt\"],\"targetname\":\"../out.zip\"}"));
		assertFalse(js.ArchiveZip("{\"dirname\":\"z\",\"files\":[\"../../in.txt\"],\"targetname\":\"out.zip\"}"));
		assertTrue(js.ArchiveZip("{\"dirname\":\"z\",\"files\":[\"a.txt\"],\"targetname\":\"out.zip\"}"));
		assertEquals("javascript:YdbOpen.resultForCallback(1,[{status:false,msg:\"失败\",abspath:\"null\"}]);",
				call("unzip", 1, "{\"filename\":\"z/out.zip\",\"trgdir\":\"../u\"}"));
		assertFalse(new File(root, "../u").exists());
	}
}
