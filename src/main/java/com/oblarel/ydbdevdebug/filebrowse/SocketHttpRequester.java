/*
 * Writes the request body by hand: first one part per text field, then one part per file streamed
 * from disk in 4 KB chunks, then the closing boundary, and only after that reads the response. The
 * result map always holds code, msg and Content-Type. If anything throws, they stay "0", "" and
 * "", so a code of 0 marks a failed request rather than a server status.
 */
package com.oblarel.ydbdevdebug.filebrowse;

// Multipart/form-data POST of text fields and files; answers code, msg (body) and Content-Type.
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SocketHttpRequester {

	public static Map<String, String> post(String path, Map<String, String> params, FormFile[] files) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("code", "0");
		result.put("msg", "");
		result.put("Content-Type", "");
		// The clock makes the boundary differ from call to call; each part opens with "--" plus
		// the boundary, and the body ends with "--" plus the boundary plus "--".
		String boundary = "---------------------------" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Double quotes are stripped from the field name so it cannot close the quoted
					// name early; values go out unchanged as UTF-8.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ entry.getKey().replace("\"", "") + "\"\r\n\r\n" + entry.getValue() + "\r\n")
							.getBytes("UTF-8"));
				}
			}
			for (int i = 0; files != null && i < files.length; i++) {
				FormFile f = files[i];
				// Null entries in the files array are skipped.
				if (f == null) {
					continue;
				}
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ f.parameterName.replace("\"", "") + "\"; filename=\"" + f.filname.replace("\"", "")
						+ "\"\r\nContent-Type: " + f.contentType + "\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(f.file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				// A CRLF ends the file data before the next boundary line.
				out.write("\r\n".getBytes());
			}
			out.write(("--" + boundary + "--\r\n").getBytes());
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			// For status 400 and above the body comes from the error stream, so msg carries the
			// server's error text; a null stream leaves msg empty.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				in.close();
			}
			String contentType = conn.getContentType();
			conn.disconnect();
			result.put("code", String.valueOf(code));
			result.put("msg", body.toString("UTF-8"));
			result.put("Content-Type", contentType != null ? contentType : "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
