/*
 * Builds HttpURLConnection objects for GET, form POST and multipart upload, sharing a 15-second
 * read timeout and a connect timeout where 0 picks the 5-second default. get and post only
 * configure the connection and return it, leaving the caller to write any body and read the
 * response. uploadFile also writes the whole multipart body before returning. Caller headers are
 * applied last in each method, so a caller key replaces a default property of the same name.
 */
package com.caltavik.framework.util;

import com.caltavik.framework.task.http.FileUploadEntity;
import com.caltavik.framework.task.http.exception.HttpConnectionException;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：请求提交式辅助类
 */
public class HttpUrlHelper {

	public static final String CHARSET = "UTF-8";

	public static final int TIMEOUT_READ = 15 * 1000;

	public static final int TIMEOUT_CONNECTION = 5 * 1000;

	private static HttpUrlHelper mHelper;

	/**
	 * Lazily creates the one shared instance; the second null check inside the lock stops two
	 * threads that both passed the first check from each creating one.
	 */
	public static HttpUrlHelper getInstance() {
		if (mHelper == null) {
			synchronized (HttpUrlHelper.class) {
				if (mHelper == null)
					mHelper = new HttpUrlHelper();
			}
		}
		return mHelper;
	}

	/**
	 * Every value must be non-null, since toString is called on it; a null header map adds
	 * nothing.
	 */
	private void addHeader(HttpURLConnection con, Map<String, Object> header) {
		if (header != null) {
			Set<?> keys = header.keySet();
			for (Object key : keys) {
				con.setRequestProperty(key.toString(), header.get(key)
						.toString());
			}
		}
	}

	/**
	 * GET方式获取Response
	 * 
	 * @param timeout
	 *            链接超时时间
	 * @return 连接
	 */
	public HttpURLConnection get(String urlStr, Map<String, Object> header,
	        int timeout) throws Exception {

		HttpURLConnection httpCon = null;
		try {
			URL url = new URL(urlStr);

			httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setRequestMethod("GET");
			httpCon.setUseCaches(false);
			// A timeout of 0 means the default: 0 gives 5000 ms, while 8000 stays 8000.
			httpCon
			        .setConnectTimeout(timeout == 0 ? TIMEOUT_CONNECTION : timeout);
			httpCon.setReadTimeout(TIMEOUT_READ);
			httpCon.setRequestProperty("Charset", CHARSET);
			addHeader(httpCon, header);

		} catch (Exception e) {
			e.printStackTrace();
			// The same exception is rethrown after printing, so the caller sees its original type.
			throw e;
		}

		return httpCon;
	}

	public HttpURLConnection post(String urlStr, Map<String, Object> header,
	        int timeout) throws HttpConnectionException {
		try {
			URL url = new URL(urlStr);
			HttpURLConnection httpCon = (HttpURLConnection) url
			        .openConnection();
			httpCon.setRequestMethod("POST");
			httpCon.setUseCaches(false);
			// Output is enabled so the caller can get a stream and write the form body.
			httpCon.setDoOutput(true);
			httpCon
			        .setConnectTimeout(timeout == 0 ? TIMEOUT_CONNECTION : timeout);
			httpCon.setReadTimeout(TIMEOUT_READ);
			httpCon.setRequestProperty("Charset", CHARSET);
			httpCon.setRequestProperty("Content-Type",
			        "application/x-www-form-urlencoded");

			addHeader(httpCon, header);

			return httpCon;

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a malformed URL, is wrapped in HttpConnectionException carrying
			// the original message.
			throw new HttpConnectionException(e.getMessage());
		}
	}

	/**
	 * 上传文件功能 使用的时候传入参数有2类，一类是普通文字说明（valuemap）,另外一类就是需要上传的文件（data）
	 * 
	 * @param valuemap
	 * @param data
	 */
	public HttpURLConnection uploadFile(String actionUrl,
	        Map<String, Object> valuemap,
	        Map<FileUploadEntity, InputStream> data, Map<String, Object> header,
	        int timeout) throws HttpConnectionException {
		try {
			// Fixed boundary that must match the one declared in the Content-Type header and the
			// closing line; it must not occur inside any part's data.
			String BOUNDARY = "7d4a6d158c9"; // 数据分隔线
			String MULTIPART_FORM_DATA = "multipart/form-data";
			URL uri = new URL(actionUrl);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();

			conn.setDoInput(true);// 允许输入流
			conn.setDoOutput(true);// 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn
			        .setConnectTimeout(timeout == 0 ? TIMEOUT_CONNECTION : timeout);
			conn.setReadTimeout(TIMEOUT_READ);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";"
			        + " boundary=" + BOUNDARY);

			// A caller Content-Type header here would replace the multipart one and drop the
			// boundary declaration the body relies on.
			addHeader(conn, header);

			StringBuilder sb = new StringBuilder();
			// valuemap must be non-null with non-null values; text parts are written in the map's
			// iteration order.
			Set<?> keyset = valuemap.keySet();
			// 普通字符数据
			for (Object key : keyset) {
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data;"
				        + " name=\"" + key.toString() + "\"\r\n"
				        + "\r\n");
				sb.append(valuemap.get(key).toString());
				sb.append("\r\n");
			}
			// Getting the output stream opens the connection, so every request property must
			// already be set.
			OutputStream outStream = conn.getOutputStream();
			DataOutputStream ds = new DataOutputStream(outStream);
			ds.write(sb.toString().getBytes());

			/**
			 * 上传文件
			 */
			Set<FileUploadEntity> entities = data.keySet();
			for (FileUploadEntity entity : entities) {

				sb = new StringBuilder();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb
				        .append("Content-Disposition: form-data;"
				                + "name=\"" + entity.name + "\""
				                + ";filename=\"" + entity.filename
				                + "\"" + "\r\n");
				// Takes everything after the last dot, e.g. "a.b.png" gives "png".
				String filetype = entity.filename.substring(
				        entity.filename.lastIndexOf(".") + 1, entity.filename.length());

				// A name with no dot yields the whole name, since lastIndexOf gives -1 and adding
				// 1 gives 0; "README" then matches no branch and gets application/octet-stream.
				if (filetype.equalsIgnoreCase("png")) {
					sb.append("Content-Type: image/png");
					sb.append("\r\n");
					sb.append("\r\n");
				} else if (filetype.equalsIgnoreCase("jpeg")) {
					sb.append("Content-Type: image/jpeg");
					sb.append("\r\n");
					sb.append("\r\n");
				} else if (filetype.equalsIgnoreCase("jpg")) {
					sb.append("Content-Type: image/jpeg");
					sb.append("\r\n");
					sb.append("\r\n");
				} else if (filetype.equalsIgnoreCase("gif")) {
					sb.append("Content-Type: image/gif");
					sb.append("\r\n");
					sb.append("\r\n");
				} else {
					sb.append("Content-Type: application/octet-stream");
					sb.append("\r\n");
					sb.append("\r\n");
				}
				
				ds.write(sb.toString().getBytes());

				// Copies each stream to its end in 1024-byte chunks; the stream is not closed
				// here, so the caller keeps ownership of it.
				byte[] buffer = new byte[1024]; // 上传文件
				int len = 0;
	            while ((len = data.get(entity).read(buffer)) != -1) {
	              ds.write(buffer, 0, len);
	            }
	            // The CRLF ends the part's data so the next boundary line starts on its own line.
	            ds.write("\r\n".getBytes());

			}

			// 结束分隔线，所有部分写完后只写一次
			byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
			ds.write(end_data);

			return conn;

		} catch (Exception e) {
			// Every failure, including a null map or an unreadable stream, surfaces as
			// HttpConnectionException.
			throw new HttpConnectionException(e.getMessage());
		}

	}

}
