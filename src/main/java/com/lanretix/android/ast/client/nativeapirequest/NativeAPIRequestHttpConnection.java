/*
 * Runs HTTP GET requests on one background thread and reports each response body to the
 * AsyncCallback given at construction. execute queues a task that calls getUrl. It then calls
 * onPostExecute with the body, or onCancelled when Util.isStringValid rejects the body or an
 * exception escapes. getUrl returns null for any non-200 status, timeout or I/O error, and that
 * null leads to onCancelled.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Native APIからのリクエストはこのクラスが責任を持ってHTTP通信する
public class NativeAPIRequestHttpConnection {
	// コンストラクタで受け取るコールバック
	public interface AsyncCallback {
		void onPostExecute(String result);

		void onCancelled();
	};

	// マルチスレッドオブジェクト
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	// コールバック
	private AsyncCallback _asyncCallback = null;

	// コンストラクタ
	public NativeAPIRequestHttpConnection(AsyncCallback callback) {
		this._asyncCallback = callback;
	}

	// HttpURLConnectionを使用してGETリクエストを行い、レスポンス本文を返す
	private String getUrl(String querys_) {
		String resultData = null;

		HttpURLConnection conn = null;
		InputStream in = null;
		InputStreamReader reader = null;
		BufferedReader br = null;
		try {
			URL url = new URL(querys_);
			// The connection is wrapped for Firebase Performance monitoring before it is used.
			conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);

			// 接続
			conn.connect();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {// 200
				in = conn.getInputStream();
				reader = new InputStreamReader(in);
				br = new BufferedReader(reader);
				String line;

				StringBuilder strBuilder = new StringBuilder();
				// readLine drops line terminators, so a body "a\nb" comes back as "ab".
				while ((line = br.readLine()) != null) {
					strBuilder.append(line);
				}

				resultData = strBuilder.toString();

				LogUtil.d("#debug#" ,"httpGet ResponseCode:" + responseCode);
			} else {
				// Any other status, including 2xx codes such as 204, gives null without reading
				// the body; the finally block still runs.
				return null;
			}
		} catch (SocketTimeoutException tex) {
			LogUtil.d("#debug#" ,"httpGet Timeout:" + tex.getMessage());
            LogUtil.printStackTrace(tex);
			return null;
		} catch (IOException ex) {
			LogUtil.d("#debug#" ,"httpGet IOException:" + ex.getMessage());
            LogUtil.printStackTrace(ex);
			return null;
		} finally {
			// Runs on every exit path, including the early null returns, and releases the
			// connection and streams.
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (br != null) {
					br.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
                LogUtil.printStackTrace(e);
			}
		}
		return resultData;
	}

	// 非同期処理呼び出し
	public void execute(final String param){
		executorService.execute(new Runnable(){
			@Override
			public void run() {
				//非同期処理
				try { 
					String result = getUrl(param);
					if(Util.isStringValid(result)){
						_asyncCallback.onPostExecute(result);
					}else{
						_asyncCallback.onCancelled();
					}
				}catch (Exception e) {
                    LogUtil.printStackTrace(e);
					_asyncCallback.onCancelled();
				}
			}
		});// executorService
	}

}// NativeAPIRequestHttpConnection
