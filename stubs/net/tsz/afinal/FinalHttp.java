// Stand-in for afinal's FinalHttp: download() fetches a URL into a file (see HttpHandler).
package net.tsz.afinal;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {

	public HttpHandler download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		return new HttpHandler(url, new File(target), isResume, callBack);
	}
}
