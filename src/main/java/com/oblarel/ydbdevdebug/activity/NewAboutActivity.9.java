package com.oblarel.ydbdevdebug.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.dbhelper.DataHelper;
import com.oblarel.ydbdevdebug.utility.UploadUtil;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NewAboutActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {
	PullableWebView webView;
	String mAppid;
	String openID;

	QQAuth mQQAuth;
	Tencent mTencent;
	String qqtoken;
	String qqjson;
	String qqtokenResult;
	String QQpathUrl;
	UserInfo userInfo;
	IUiListener userInfoListener;// 获取用户信息
	IUiListener loginlistener;// 登陆监听

	public class Javascript {
		String trgFileabs;
		DataHelper db = new DataHelper(NewAboutActivity.this);
		private Context context;

		@JavascriptInterface
		public void QQLogin(String pathUrl) {
			mAppid = getResources().getString(R.string.QQAPPID);
			mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
			mTencent = Tencent.createInstance(mAppid,
					getApplicationContext());
			QQpathUrl = pathUrl;
			userInfoListener = new IUiListener() {

				@Override
				public void onError(UiError arg0) {

				}

				@Override
				public void onComplete(Object arg0) {// 登陆返回参数
					qqjson = String.valueOf(arg0);
					new AsyncTask<Integer, Integer, String>() {
						@Override
						protected String doInBackground(Integer... params) {
							if (qqjson == null) {
								return null;
							}
							String userinfo = String.valueOf(qqjson);
							/* 请求URL */
							HttpPost QQhttpurl = new HttpPost(QQpathUrl);
							QQhttpurl.addHeader("Content-Type",
									"application/x-www-form-urlencoded");
							QQhttpurl.addHeader("Charset", "UTF-8");
							QQhttpurl.addHeader("Authorization",
									"basic YOUR_BASIC_AUTH_TOKEN");
							List<NameValuePair> params1 = new ArrayList<NameValuePair>();
							params1.add(new BasicNameValuePair("token", qqtoken));
							params1.add(new BasicNameValuePair("userinfo",
									userinfo));
							params1.add(new BasicNameValuePair("openid", openID));
							try {
								QQhttpurl.setEntity(new UrlEncodedFormEntity(
										params1, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							/* 发送请求并等待响应 */
							try {
								HttpResponse httpResponse = new DefaultHttpClient()
										.execute(QQhttpurl);
								qqtokenResult = EntityUtils
										.toString(httpResponse.getEntity());
							} catch (Exception e) {
								e.printStackTrace();
							}
							return qqtokenResult;
						}

						@Override
						protected void onPostExecute(String loginQQid) {
							if (loginQQid != null) {
								if (QQpathUrl.contains("?")) {
									QQpathUrl += "&openid=" + openID;
								} else {
									QQpathUrl += "?openid=" + openID;
								}
								webView.loadUrl(QQpathUrl);
							}
						}
					}.execute();
				}

				@Override
				public void onCancel() {

				}
			};
			loginlistener = new IUiListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(Object response) {
					try {
						JSONObject jo = (JSONObject) response;
						if (jo.has("openid")) {
							openID = jo.getString("openid");
							String accessToken = jo.getString("access_token");
							String expires = jo.getString("expires_in");
							mTencent.setOpenId(openID);
							mTencent.setAccessToken(accessToken, expires);
							qqtoken = accessToken;
							// 获取用户信息
							userInfo = new UserInfo(NewAboutActivity.this,
									mTencent.getQQToken());
							userInfo.getUserInfo(userInfoListener);

						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onError(UiError arg0) {

				}
			};
			if (!(mTencent.isSessionValid())) {
				mTencent.login(NewAboutActivity.this, "all", loginlistener);
			} else {
				mTencent.logout(NewAboutActivity.this);
			}
		}

		@JavascriptInterface
		public void Call(String name, int callbackId, String callfunction)
				throws Exception {
			db = new DataHelper(context);
			if (name.equals("ajax")) {
				MyAsyncTask myAsyncTask = new MyAsyncTask(
						NewAboutActivity.this);// 自定义的AsyncTask
				myAsyncTask.execute(callfunction,
						String.valueOf(callbackId));
			}

			else if (name.equals("tabexist")) {// ==================================判断数据库中的表是否存在
				Boolean tabexist_flag = false;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				tabexist_flag = IsTableExist(callfunction);
				String msg;
				if (tabexist_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + tabexist_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("execsql")) {// ==================================执行sql语句
				Boolean execsql_flag = false;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				execsql_flag = Execute(callfunction);
				String msg;
				if (execsql_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + execsql_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("query")) {// ==================================查询数据库表中的数据
				String query_str = null;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				query_str = Query(callfunction);
				String msg;
				if (query_str != null)
					msg = "成功";
				else
					msg = "失败";
				String jscall = "javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,data:"
						+ query_str + ",msg:\"" + msg + "\"]);";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,data:"
						+ query_str + ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("dbopen")) {// ==================================打开数据库
				Boolean dbopen_flag = false;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				dbopen_flag = Open(callfunction);
				String msg;
				if (dbopen_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + dbopen_flag
						+ ",msg:\"" + msg + "\"}]);");

			}

			else if (name.equals("dbclose")) {// ==================================关闭数据库
				Boolean dbclose_flag = false;
				if (callfunction.startsWith("\""))
					callfunction = callfunction
							.substring(
									callfunction.indexOf("\"") + 1,
									callfunction
											.lastIndexOf("\""));
				dbclose_flag = Close(callfunction);
				String msg;
				if (dbclose_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + dbclose_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("direxist")) {
				//判断目录是否存在
				Boolean direxist_flag = false;
				direxist_flag = DirectoryExists(callfunction);
				String msg;
				if (direxist_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + direxist_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("mkdir")) {
				//在指定位置生成一个目录
				Boolean mkdir_flag = false;
				mkdir_flag = CreateDir(callfunction);
				String msg;
				if (mkdir_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + mkdir_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("createfile")) {
				//在指定位置生成一个文件
				Boolean createfile_flag = false;
				createfile_flag = CreateFile(callfunction);
				String msg;
				if (createfile_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + createfile_flag
						+ ",msg:\"" + msg + "\"}]);");

			}

			else if (name.equals("fileexist")) {
				//判断文件是否存在
				Boolean fileexist_flag = false;
				fileexist_flag = FileExists(callfunction);
				String msg;
				if (fileexist_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + fileexist_flag
						+ ",msg:\"" + msg + "\"}]);");

			}

			else if (name.equals("deldir")) {
				//删除目录
				Boolean deldir_flag = false;
				deldir_flag = DeleteDir(callfunction);
				String msg;
				if (deldir_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + deldir_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("delfile")) {
				//删除文件
				Boolean delfile_flag = false;
				delfile_flag = DeleteFile(callfunction);
				String msg;
				if (delfile_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + delfile_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("copyto")) {
				//拷贝文件(夹)
				JSONObject jsonObject = new JSONObject(callfunction);
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");// 拷贝源
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");// 拷贝目的地
				Boolean copyto_flag = false;
				copyto_flag = CopyTo(oldPath, newPath);
				String msg;
				if (copyto_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + copyto_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("moveto")) {
				//移动文件(夹)
				JSONObject jsonObject = new JSONObject(callfunction);
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");
				Boolean moveto_flag = false;
				moveto_flag = MoveTo(oldPath, newPath);
				String msg;
				if (moveto_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + moveto_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("rendir")) {
				JSONObject jsonObject = new JSONObject(callfunction);
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");
				Boolean rendir_flag = false;
				rendir_flag = RenameDir(oldPath, newPath);
				String msg;
				if (rendir_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + rendir_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("renfile")) {
				JSONObject jsonObject = new JSONObject(callfunction);
				String oldPath = "";
				String newPath = "";
				if (jsonObject.has("src"))
					oldPath = jsonObject.getString("src");
				if (jsonObject.has("trg"))
					newPath = jsonObject.getString("trg");
				Boolean renfile_flag = false;
				renfile_flag = RenameFile(oldPath, newPath);
				String msg;
				if (renfile_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + renfile_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("readdir")) {
				String readdir_str = null;
				readdir_str = ReadDir(callfunction);
				String msg;
				if (readdir_str != null)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,data:"
						+ readdir_str + ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("readalltext")) {
				String readalltext_str = null;
				readalltext_str = ReadAllText(callfunction)
						.replace("\n", "");
				String msg;
				if (readalltext_str != null)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,content:\""
						+ readalltext_str + "\",msg:\"" + msg
						+ "\"}]);");
			}

			else if (name.equals("fileopen")) {
				String fileopen_str = null;
				fileopen_str = FileOpen(callfunction);
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[" + fileopen_str + "]);");
			}

			else if (name.equals("appendtext")) {
				Boolean appendtext_flag = false;
				appendtext_flag = AppendText(callfunction);
				String msg;
				if (appendtext_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + appendtext_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("fileclose")) {
				Boolean fileclose_flag = false;
				fileclose_flag = FileClose(callfunction);
				String msg;
				if (fileclose_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + fileclose_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("zip")) {
				Boolean zip_flag = false;
				zip_flag = ArchiveZip(callfunction);
				String msg;
				if (zip_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ", [{status:" + zip_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("unzip")) {
				Boolean unzip_flag = false;
				unzip_flag = UnArchiveZip(callfunction);
				String msg;
				if (unzip_flag) {
					msg = "成功";
					webView.loadUrl("javascript:YdbOpen.resultForCallback("
							+ callbackId + ",[{status:" + unzip_flag
							+ ",msg:\"" + msg + "\",abspath:\""
							+ trgFileabs + "\"}]);");
				} else {
					msg = "失败";
					webView.loadUrl("javascript:YdbOpen.resultForCallback("
							+ callbackId + ",[{status:" + unzip_flag
							+ ",msg:\"" + msg + "\",abspath:\""
							+ null + "\"}]);");
				}
			}

			else if (name.equals("writealltext")) {
				Boolean writealltext_flag = false;
				writealltext_flag = WriteAllText(callfunction);
				String msg;
				if (writealltext_flag)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:" + writealltext_flag
						+ ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("netstate")) {
				int netstate_flag = 4;
				netstate_flag = NetState();
				String msg;
				if (netstate_flag < 4)
					msg = "成功";
				else
					msg = "失败";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,state:"
						+ netstate_flag + ",msg:\"" + msg + "\"}]);");
			}

			else if (name.equals("relpath2abspath")) {
				String relpath2abspath_str = null;
				relpath2abspath_str = RelPath2AbsPath(callfunction);
				String msg;
				if (relpath2abspath_str != null)
					msg = "成功";
				else
					msg = "失败";
				String jscall = "javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,path:"
						+ relpath2abspath_str + ",msg:\"" + msg + "\"}]);";
				webView.loadUrl("javascript:YdbOpen.resultForCallback("
						+ callbackId + ",[{status:true,path:\""
						+ relpath2abspath_str + "\",msg:\"" + msg
						+ "\"}]);");
			}

			else if (name.equals("download")) {
				Download(callfunction, callbackId + "");
			}
		}
	}

}
