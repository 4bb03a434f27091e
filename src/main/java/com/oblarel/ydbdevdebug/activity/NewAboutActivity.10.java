package com.oblarel.ydbdevdebug.activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.dbhelper.DataHelper;
import com.oblarel.ydbdevdebug.dbhelper.HashmapToJson;
import com.oblarel.ydbdevdebug.filedir.CompressUtil;
import com.oblarel.ydbdevdebug.filedir.CopyFileOperate;
import com.oblarel.ydbdevdebug.filedir.DeleteDirectory;
import com.oblarel.ydbdevdebug.filedir.ReadFromFile;
import com.oblarel.ydbdevdebug.filedir.RenameFileOperate;
import com.oblarel.ydbdevdebug.utility.NetUtil;
import com.oblarel.ydbdevdebug.utility.UploadUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.lingala.zip4j.exception.ZipException;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAboutActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {
	PullableWebView webView;
	HttpHandler handle;
	File file;
	String[] temp;

	public class Javascript {
		DataHelper db = new DataHelper(NewAboutActivity.this);

		@JavascriptInterface
		public void Ajax(String respstr, String callbackId) {
			final String[] temp = {respstr, callbackId};
			new MyAsyncTask(NewAboutActivity.this).execute(temp);
		}

		@JavascriptInterface
		public boolean IsTableExist(String tableName) {
			return db.tabIsExist(tableName);
		}

		@JavascriptInterface
		public boolean Execute(String sqlsentence) {
			return db.executeSQL(sqlsentence);
		}

		@JavascriptInterface
		public String Query(String sqlsentence) {
			return db.readSqlInfo(sqlsentence, null);
		}

		@JavascriptInterface
		public boolean IsOpen(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean Open(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean Close(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean DirectoryExists(String dirPath) {
			if (hasParentRef(dirPath)) {
				return false;
			}
			File files = new File(sdpath + dirPath.replace("\"", "").trim());
			boolean b = files.exists();
			return b;
		}

		@JavascriptInterface
		public boolean CreateDir(String dirpath) {
			boolean flag = false;
			if (hasParentRef(dirpath)) {
				return false;
			}
			File file = new File(sdpath + dirpath.replace("\"", "").trim());
			if (file.exists()) {
				flag = false;
			} else {
				file.mkdirs();
				flag = true;
			}
			return flag;
		}

		@JavascriptInterface
		public boolean CreateFile(String params) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String Path = null, Default = null, Encoding="utf-8";
			if (jsonObject.has("path")) {
				Path = jsonObject.getString("path").replace("\"", "").trim();
			}
			if (jsonObject.has("default")) {
				Default = jsonObject.getString("default");
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			boolean flag = false;
			if (hasParentRef(Path)) {
				return false;
			}
			try {
				String crestr = sdpath + Path;
				crestr.substring(0,crestr.lastIndexOf("/"));
				File crefile = new File(crestr.substring(0,crestr.lastIndexOf("/")));
				if (!crefile.exists()) {
					crefile.mkdirs();
				}
				File file = new File(sdpath + Path);
				if (!file.exists()) {
					file.createNewFile();
				}

				OutputStreamWriter write = new OutputStreamWriter(
						new FileOutputStream(file), Encoding);
				BufferedWriter writer = new BufferedWriter(write);
				writer.write(Default);
				writer.close();
				flag = true;
			} catch (Exception e) {
			}
			return flag;
		}
		
		@JavascriptInterface
		public boolean FileExists(String Path) {
			boolean flag = false;
			if (hasParentRef(Path)) {
				return false;
			}
			File file = new File(sdpath + Path.replace("\"", "").trim());
			flag = file.exists();
			return flag;
		}
		
		@JavascriptInterface
		public boolean DeleteDir(String Path) {
			if (hasParentRef(Path)) {
				return false;
			}
			Path = sdpath + Path.replace("\"", " ").trim();
			boolean flag = false;
			File file = new File(Path);
			flag = DeleteDirectory.deleteDir(file);
			return flag;
		}
		
		@JavascriptInterface
		public boolean DeleteFile(String path) {
			boolean flag = false;
			if (hasParentRef(path)) {
				return false;
			}
			path = sdpath + path.replace("\"", " ").trim();
			flag = DeleteDirectory.doDeleteEmptyDir(path);
			return flag;
		}

		@JavascriptInterface
		public boolean CopyTo(String Path, String newPath) {
			if (hasParentRef(Path) || hasParentRef(newPath)) {
				return false;
			}
			String OldPath = sdpath + Path.replace("\"", "").trim();
			String NewPath = sdpath + newPath.replace("\"", "").trim();
			boolean flag = false;
			flag = CopyFileOperate.copyFile(OldPath, NewPath);
			return flag;
		}
		
		@JavascriptInterface
		public boolean MoveTo(String oldFile, String trgFile) {
			if (hasParentRef(oldFile) || hasParentRef(trgFile)) {
				return false;
			}
			oldFile = sdpath + oldFile.replace("\"","").trim();
			trgFile = sdpath + trgFile.replace("\"","").trim();
			String oldstr = trgFile.substring(0,oldFile.lastIndexOf("/"));
			String trgstr = trgFile.substring(0, trgFile.lastIndexOf("/"));
			
			File trgfile = new File(trgstr);
			if (!trgfile.exists()) {
				trgfile.mkdirs();
			}
			File oldfile = new File(oldstr);
			if (!oldfile.exists()) {
				oldfile.mkdirs();
			}
			final File olddir = new File(oldFile);
			final File newdir = new File(trgFile);
			File newfile= new File(trgFile);
			boolean success = olddir.renameTo(newfile);
			return success;
		}
		
		@JavascriptInterface
		public boolean RenameDir(String oldName, String trgName) {
			if (hasParentRef(oldName) || hasParentRef(trgName)) {
				return false;
			}
			oldName = sdpath + oldName.replace("\"","").trim();
			trgName = sdpath + trgName.replace("\"","").trim();
			boolean flag = RenameFileOperate.renameDirectory(oldName, trgName);
			return flag;
		}
		
		@JavascriptInterface
		public boolean RenameFile(String oldName, String trgName) {
			if (hasParentRef(oldName) || hasParentRef(trgName)) {
				return false;
			}
			oldName = sdpath + oldName.replace("\"","").trim();
			trgName = sdpath + trgName.replace("\"","").trim();
			boolean flag = RenameFileOperate.renameFile(oldName, trgName);
			return flag;
		}
		
		@JavascriptInterface
		public String ReadDir(String params) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String Path = null, FileType=null;
			if (jsonObject.has("path")) {
				Path = jsonObject.getString("path").replace("\"", "").trim();
			}
			if (jsonObject.has("filetype")) {
				FileType = jsonObject.getString("filetype");
			}
			String result = null;
			if (hasParentRef(Path)) {
				return result;
			}
			String filepath = sdpath + Path.replace("\"", "").trim();
			File f = new File(filepath);
			String[] files = f.list();	
			HashMap<String, String> map = new HashMap<String, String>();
			ArrayList<HashMap<String,Object>> filesList = new ArrayList<HashMap<String,Object>>();
			for (int i=0; i<files.length; i++) {
				HashMap<String,Object> map_files = new HashMap<String,Object>();
				File temp = new File(filepath + File.separator + files[i]);
				String Name=null, ModifyDate=null, IsDir=null, FileSize=null;
				if(temp.isDirectory()) {
					Name = temp.getName();
					Calendar cal = Calendar.getInstance();
			        long time = temp.lastModified();
			        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			              
			        cal.setTimeInMillis(time);
			        ModifyDate = formatter.format(cal.getTime());
			        IsDir = "yes";
			        FileSize = null;
				} else {
					Name = temp.getName();
					Calendar cal = Calendar.getInstance();
			        long time = temp.lastModified();
			        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			              
			        cal.setTimeInMillis(time);
			        ModifyDate = formatter.format(cal.getTime());
			        IsDir = "no";
			        FileSize = CopyFileOperate.FormetFileSize(temp.length());
				}
				
				map_files.put("Name", Name);
				map_files.put("ModifyDate", ModifyDate);
				map_files.put("IsDir", IsDir);
				map_files.put("FileSize", FileSize);
				filesList.add(map_files);
			}
			if(filesList != null && filesList.size() > 0) {
				result = HashmapToJson.toJson(filesList);
			}
			return result;
		}

		@JavascriptInterface
		public String ReadAllText(String params) throws JSONException, IOException {
			JSONObject jsonObject = new JSONObject(params);
			String FilePath=null, Encoding="utf-8";
			if (jsonObject.has("filepath")) {
				FilePath = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			if (hasParentRef(FilePath)) {
				return null;
			}
			String filestr = sdpath + FilePath.replace("\"", "").trim();
			String result = ReadFromFile.read(filestr, Encoding);
			return result;
		}
		
		@JavascriptInterface
		public String FileOpen(String params) throws JSONException, IOException {
			JSONObject jsonObject = new JSONObject(params);
			String FilePath=null,Encoding=null;
			if (jsonObject.has("filepath")) {
				FilePath = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			String file_path = sdpath + FilePath;
			return file_path;
		}
		
		@JavascriptInterface
		public boolean AppendText(String params) throws JSONException, IOException {
			JSONObject jsonObject = new JSONObject(params);
			String FileHand=null,AppendText=null,Encoding="UTF-8";
			if (jsonObject.has("filepath")) {
				FileHand = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("appendtext")) {
				AppendText = jsonObject.getString("appendtext");
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			boolean flag = false;
			if (hasParentRef(FileHand)) {
				return false;
			}
			String file_path = sdpath + FileHand.replace("\"", "").trim();
			flag = ReadFromFile.write(file_path, AppendText, Encoding);
			return flag;
		}
		
		@JavascriptInterface
		public boolean FileClose(String text) {
			return true;
		}

		@JavascriptInterface
		public boolean ArchiveZip(String params) throws JSONException, ZipException {
			JSONObject jsonObject = new JSONObject(params);
			String DirName = null, TargetName=null;
			String[] FileType = null;
			String[] arrFiles = null;
			if (jsonObject.has("dirname")) {
				DirName = jsonObject.getString("dirname").replace("\"", "");
			}
			if (jsonObject.has("files")) {
				String Files = jsonObject.getString("files");			
				arrFiles = Files.substring(Files.indexOf("[")+1,Files.lastIndexOf("]")).split(",");
			}
			if (jsonObject.has("filetype")) {
				FileType = jsonObject.getString("filetype").split(";");
			}
			String PassWord = null;
			if (jsonObject.has("password")) {
				PassWord = jsonObject.getString("password");
			}
			if (jsonObject.has("targetname")) {
				TargetName = jsonObject.getString("targetname").replace("\"", "").trim();
			}
			
			if (hasParentRef(DirName) || hasParentRef(TargetName)) {
				return false;
			}
			if (arrFiles != null) {
				for (int i = 0; i < arrFiles.length; i++) {
					if (hasParentRef(arrFiles[i])) {
						return false;
					}
				}
			}
			String dirPath = sdpath + DirName;
            File file = new File(dirPath);
            File[] fList = file.listFiles();
            ArrayList<String> arrChoose = new ArrayList<String>();
            if (arrFiles.length > 0) {
				for (int i=0; i<arrFiles.length; i++) {
	            	arrChoose.add(dirPath + File.separator + arrFiles[i].replace("\"", ""));
	            }
			}
            if (FileType != null) {
				for (int j=0; j<FileType.length; j++) {
	            	for(int i = 0; i < fList.length; i++){
		            	if(fList[i].isFile() && fList[i].getName().endsWith(FileType[j])){
		            		arrChoose.add(fList[i].getAbsolutePath());
		            	}
		            }
	            }
			}
            String tarPath = sdpath + DirName + File.separator + TargetName;
            boolean flag = CompressUtil.AddFilesDeflateComp(arrChoose, tarPath);
            return flag;
		}

		@JavascriptInterface
		public boolean UnArchiveZip(String params) throws JSONException, ZipException {
			JSONObject jsonObject = new JSONObject(params);
			String FileName=null, PassWord=null, TrgDir=null;
			if (jsonObject.has("filename")) {
				FileName = jsonObject.getString("filename");
			}
			if (jsonObject.has("password")) {
				PassWord = jsonObject.getString("password");
			}
			if (jsonObject.has("trgdir")) {
				TrgDir = jsonObject.getString("trgdir");
			}
			
			if (hasParentRef(FileName) || hasParentRef(TrgDir)) {
				return false;
			}
			String orderZip = sdpath + FileName.replace("\"", "").trim();
			String trgFile = sdpath + TrgDir.replace("\"", "").trim();
			
			trgFileabs = trgFile;
			File[] files = CompressUtil.unzip(orderZip, trgFile, PassWord);
			boolean flag = files.length > 0 ? true :false;
			return flag;
		}
		
		String trgFileabs;

		@JavascriptInterface
		public boolean WriteAllText(String params) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String FilePath=null,FileContent=null,Encoding="utf-8";
			if (jsonObject.has("filepath")) {
				FilePath = jsonObject.getString("filepath").replace("\"", "").trim();
			}
			if (jsonObject.has("filecontent")) {
				FileContent = jsonObject.getString("filecontent");
			}
			if (jsonObject.has("encoding")) {
				Encoding = jsonObject.getString("encoding");
			}
			boolean flag = false;
			if (hasParentRef(FilePath)) {
				return false;
			}
			String filestr = sdpath + FilePath;
			flag = ReadFromFile.write(filestr, FileContent, Encoding);

			return flag;
		}

		private boolean hasParentRef(String path) {
			if (path == null) {
				return false;
			}
			for (String part : path.replace("\"", "").split("[/\\\\]")) {
				if (part.trim().equals("..")) {
					return true;
				}
			}
			return false;
		}

		private Context context;

		@JavascriptInterface
		public int NetState() {
			int state = 3;
			if (NetUtil.isWifiContected(context)) {
				if (NetUtil.detect(context)) {
					state = 1;
				} else if (NetUtil.isNetContected(context)) {
					if(NetUtil.detect(context)){	
					} else {
						state = 2;
					}
				} else {
					state = 0;
				}
			} else if (NetUtil.isNetContected(context)) {
				if(NetUtil.detect(context)){	
				} else {
					state = 2;
				}
			} else {
				state = 2;
			}
			return state;
		}
		
		@JavascriptInterface
		public String RelPath2AbsPath(String params) {			
			String absPath = sdpath + params.replace("\"", "").trim();
			return absPath;
		}
		
		@JavascriptInterface
		public String Download(String params, final String callbackId) throws JSONException {
			JSONObject jsonObject = new JSONObject(params);
			String Url = null, TrgName=null;
			if (jsonObject.has("url")) {
				Url = jsonObject.getString("url").replace("\"", "").trim();
			}
			if (jsonObject.has("trgname")) {
				TrgName = jsonObject.getString("trgname").replace("\"", "").trim();
			}
			if (hasParentRef(TrgName)) {
				return null;
			}
			String trgPath = sdpath + TrgName;
			trgPath = trgPath.substring(0,trgPath.lastIndexOf("/") + 1);
			File file = new File(trgPath);
			if(!file.exists()){
				file.mkdirs();
			}
			trgPath = trgPath + TrgName.substring(TrgName.lastIndexOf("/") + 1,TrgName.length());
			File oldFile = new File(trgPath);
			if(oldFile.exists()){
				oldFile.delete();
			}
			final String lastpath = trgPath;
			FinalHttp fh = new FinalHttp();
			handle = fh.download(Url,trgPath,true,new AjaxCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();
					Toast.makeText(getApplicationContext(), R.string.downloadstart, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					int progress = 0;
					if (current==count||current==0) {
						progress = 100;
					} else {
						progress = (int) ((float)current/count*100);
					}
					Toast.makeText(getApplicationContext(), "进度："+progress+"%", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					Toast.makeText(getApplicationContext(), R.string.downloadsuccess, Toast.LENGTH_SHORT).show();
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("code", "200");
					map.put("msg", "下载成功");
					map.put("statuscode", "200");										
					String hashjson = hashMapToJson(map);
					String respErr = hashjson;
					String respstr2 = "{status:true,fileName:\""+lastpath+"\"}, " + respErr;
					webView.loadUrl("javascript:YdbOpen.resultForCallback(" + callbackId + ",[" + respstr2 + "]);");
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					handle.stop();
					boolean wifi=false,net=false;
					Toast.makeText(getApplicationContext(), R.string.downloadfail, Toast.LENGTH_SHORT).show();
					if (NetUtil.detect(NewAboutActivity.this)) {
						wifi=true;
					}
					if (NetUtil.isNetworkConnected(NewAboutActivity.this)) {
						net=true;
					}
					if (wifi||net) {	

					} else {
						Toast.makeText(NewAboutActivity.this, R.string.networkavailable, Toast.LENGTH_SHORT).show();
					}
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("code", "0");
					map.put("msg", "下载失败");
					map.put("statuscode", "0");										
					String hashjson = hashMapToJson(map);
					String respErr = hashjson;
					String respstr2 = "{status:false,fileName:\""+null+"\"}, " + respErr;
					webView.loadUrl("javascript:YdbOpen.resultForCallback(" + callbackId + ",[" + respstr2 + "]);");
				}
			});
			return callbackId;
		}
		
		@JavascriptInterface
		public String hashMapToJson(HashMap params){
			String hashjson="{";
			Iterator<?> it1 = params.entrySet().iterator();
			while (it1.hasNext()) {
				Map.Entry entry = (Map.Entry) it1.next();
				hashjson+="\""+entry.getKey()+"\":";
				hashjson+="\""+entry.getValue()+"\",";
			}
			hashjson = hashjson.substring(0,hashjson.lastIndexOf(","));
			hashjson+="}";
			return hashjson;
		}
	}

}
