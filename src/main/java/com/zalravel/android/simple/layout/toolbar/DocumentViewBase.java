/*
 * Base page for showing a downloaded document. The constructor settles the extension, file type
 * and file name, saveFile writes bytes under savePath, and openFile then hands the saved file to
 * another app through an ACTION_VIEW intent chosen by fileType. It also holds string helpers
 * (splitToList, splitToArray, parseGridParams) that turn "key=value" request strings into maps for
 * subclasses. Its PageLayout request and dialog callbacks do nothing, so a subclass such as
 * FileDownloadRequest overrides the ones it needs. openFile relies on the fileName and fileType
 * set in the constructor and on saveFile having written the file.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class DocumentViewBase extends PageLayout {
	protected String fileName = "";
	protected String fileExt = "";
	protected String savePath = "";;
	/**
	 * openFile acts only on types 1, 2 and 3; a file of type 0 or 4 starts no activity.
	 */
	private int fileType = 0; //0-其他，1-pdf,2-text,3-video,4-html
	protected Context context;

	public DocumentViewBase(Context context, String savePath, String fileName, String fileExt) {
		super(context, null, null, 0, false);
		this.savePath = savePath;
		this.fileName = fileName;
		this.fileExt = fileExt;
		
		// The single-letter codes P, T and V become pdf, txt and mp4 before classifying; any other
		// value passes through unchanged, so "HTML" gives type 4.
		if (fileExt != null && fileExt.length() > 0) {
			String type = fileExt;
			if (type.equals("P")) {
				type = "pdf";
			} else if (type.equals("T")) {
				type = "txt";
			} else if (type.equals("V")) {
				type = "mp4";
			}
			setFileType(type);
			// Only the parameter changes here, so this.fileExt keeps the caller's value while the
			// mapped extension feeds the default name below, e.g. fileName "report" with "P" gives
			// "report.pdf".
			fileExt = type;
		} 
		
		String name = "tempfile";
		if (fileName != null && fileName.length() > 0) 
			name = fileName;
		name = name.replace(" ", "");
		// indexOf(".") <= 0 means there is no dot or only a leading one, so ".cfg" also gets the
		// extension appended.
		if (name != null && name.indexOf(".") <= 0) 
			name = name + "." + fileExt;

		this.fileName = name;
		this.context = context;
	}
	/**
	 * Only the exact upper- or lower-case spellings listed match; mixed case such as "Pdf" leaves
	 * fileType at 0, and doc and word share type 1 with pdf.
	 */
	private void setFileType(String fileExt) { 
		if (fileExt.equals("PDF") || fileExt.equals("pdf")
				|| fileExt.equals("DOC") || fileExt.equals("doc")
				|| fileExt.equals("WORD") || fileExt.equals("word")) {
			this.fileType = 1;
		} else if (fileExt.equals("TXT") || fileExt.equals("TEXT")
				|| fileExt.equals("txt") || fileExt.equals("text")) {
			this.fileType = 2;
		} else if (fileExt.equals("VIDEO") || fileExt.equals("MP4")
				|| fileExt.equals("mp4") || fileExt.equals("3gp")
				|| fileExt.equals("3GP") || fileExt.equals("FLV")
				|| fileExt.equals("flv")) {
			this.fileType = 3;
			
		} else  if (fileExt.equals("HTML") || fileExt.equals("html")
	            || fileExt.equals("HTM") || fileExt.equals("htm")) {
			this.fileType = 4;
			
		}
	}

	@Override
	public void ChangePage(int newPage, boolean bForward) {}

	@Override
	public void SetReqErrorMsg(String msg, int showMessageFlag, LinkRequest req) {}

	
	/*
	根据文件扩展名获得MIME类型
	*/
	public String getMimeType(String path) {  
	    // The text after the last dot, lower-cased, picks the type; with no dot, lastIndexOf gives
	    // -1 and the whole path is used as the extension.
	    String type = null;  
	    String end = path.substring(path.lastIndexOf(".") + 1, 
	    		path.length()).toLowerCase();  
	    if(end.equals("m4a") || end.equals("mp3") 
	    		|| end.equals("mid") || end.equals("xmf") 
	    		|| end.equals("ogg") || end.equals("wav")){  
	        type = "audio";  
	    }else if(end.equals("3gp") || end.equals("mp4")){  
	        type = "video";  
	    }else if(end.equals("jpg") || end.equals("gif")  
	            || end.equals("png") || end.equals("jpeg") 
	            || end.equals("bmp")){  
	        type = "image";  
	    }else if (end.equals("apk")){
	    	type="application/vnd.android.package-archive";
	    }else if(end.equalsIgnoreCase("doc") || end.equalsIgnoreCase("xls")
	    		||end.equalsIgnoreCase("octet-stream")){
	    	type="application/msword";
	    }else if(end.equalsIgnoreCase("txt")){
	    	type="text/plain";
	    }else if(end.equalsIgnoreCase("pdf")){
	    	 type="application/pdf"; 
	    }else if(end.equalsIgnoreCase("html")){
	    	 type="application/vnd.ms-powerpoint"; 
	    }else if(end.equalsIgnoreCase("ppt")){
	    	 type="application/vnd.ms-powerpoint"; 
	    }else{  
	        type = "*";  
	    }  
	    if(!end.equals("apk")){  
	        if(type.lastIndexOf("/") ==-1 ){  
	            type += "/*";  
	        }  
	    }
	    return type;  
	}
	
	/**
	 * Appends the text between occurrences of Split to Value in order, keeping empty pieces
	 * between adjacent separators but dropping a trailing empty one: "a&&b&" with "&" gives a, "",
	 * b.
	 */
	public void splitToList(String strRet, String Split, ArrayList<String> Value) {
		if (Value == null) {
			Value = new ArrayList<String>();
		}
		int i = 0;
		String tem1 = "";
		String tem2 = "";
		int pos = strRet.indexOf(Split);
		while (pos < strRet.length() && pos != -1) {
			tem1 = strRet.substring(i, pos);
			Value.add(tem1);
			i = pos + Split.length();
			pos = strRet.indexOf(Split, pos + Split.length());
		}
		if (i < strRet.length()) {
			tem2 = strRet.substring(i);
			Value.add(tem2);
		}
	}
	/**
	 * Cuts out blocks of the form <GRIDname>body</GRIDname>, storing each body under its tag name
	 * in grids, and collects the text outside blocks, whose "key=value" items go into contents.
	 * For "a=1&<GRID1>x&y</GRID1>&b=2" with "&", grids gets GRID1 = [x, y] and contents gets a=1
	 * and b=2; later duplicate keys overwrite earlier ones.
	 */
	@SuppressWarnings("unchecked")
	public void parseGridParams(String str, Map<String, String[]> grids, Map<String, String> contents, 
			String split, boolean upperCaseKeys) {
		int left = str.indexOf("<GRID");
		int right = -1;
		LinkedList<String> tempList = new LinkedList<String>();

		if (grids != null) {
			grids.clear();
		}
		if (contents != null) {
			contents.clear();
		}

		int len = str.length();
		int index = 0;
		while (index < len) {
			if (left >= 0) {
				right = str.indexOf(">", left);
			}
			// Once no further "<GRID" is found, right keeps its earlier value (or -1), which is
			// below index, so the remaining text is kept as plain text and the loop ends.
			if (right < index) {
				tempList.add(str.substring(index));
				break;
			} else if (right > index) {
				tempList.add(str.substring(index, left));
			}

			String gridName = str.substring(left + 1, right);
			String endTag = "</" + gridName + ">";
			int endRight = str.indexOf(endTag, right);
			// Without a matching closing tag, the text from index to the end is kept as plain
			// text.
			if (endRight < index) {
				tempList.add(str.substring(index));
				break;
			}
			// The body starts after "<", the tag name and ">", hence the name length plus 2.
			int gridLeft = left + gridName.length() + 2;
			if (grids != null) {
				// String.split treats split as a regular expression, whereas the outside text
				// below is split literally by splitToArray.
				grids.put(gridName, str.substring(gridLeft, endRight).split(split));
			}

			// index moves past "</" + name + ">", the name length plus 3.
			index = endRight + gridName.length() + 3;
			left = str.indexOf("<GRID", index);
		}

		if (contents != null) {
			for (int i = 0; i < tempList.size(); i++) {
				String[] tx = splitToArray(tempList.get(i), split);
				if (tx == null) {
					continue;
				}
				for (int j = 0; j < tx.length; ++j) {
					String txItem = tx[j];
					int equalIndex = txItem.indexOf("=");
					// equalIndex > 0 skips items without "=" and items with an empty key; only the
					// first "=" splits, so the value may contain more.
					if ((equalIndex > 0) && (equalIndex < txItem.length())) {
						String name = txItem.substring(0, equalIndex);
						if (upperCaseKeys)
							name = name.toUpperCase();
						contents.put(name, txItem.substring(equalIndex + 1));
					}
				}
			}
		}
	}
	/**
	 * 文件保存
	 */
	protected boolean saveFile(byte[] datas) {
		// Nothing is written and false is returned when the directory or file name is empty.
		if (savePath == null || savePath.length() <= 0)
			return false;
		if (fileName == null || fileName.length() <= 0)
			return false;
		try {
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(savePath + "/" + fileName);
			String basePath = new File(savePath).getCanonicalPath();
			// The target must resolve to a path inside savePath, so a fileName such as "../x" is
			// refused.
			if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
				return false;
			}
			// An existing file is replaced by a fresh empty one, so opening the stream in append
			// mode still leaves only datas in the file.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(file, true);
			fOut.write(datas);
			fOut.close();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null for null or empty input, which parseGridParams skips; otherwise it returns the
	 * splitToList pieces as an array.
	 */
	public String[] splitToArray(String Str, String Split) {
		String[] GridRows = null;
		if ((Str == null) || (Str.length() <= 0))
			return GridRows;
		ArrayList<String> RowList = new ArrayList<String>();
		splitToList(Str, Split, RowList);
		GridRows = new String[RowList.size()];
		for (int i = 0; i < RowList.size(); i++) {
			GridRows[i] = RowList.get(i);
		}
		RowList = null;
		return GridRows;
	}
	
	protected void openFile(TztWebView webview) {
		if (fileExt != null && fileExt.length() > 0) {
			Intent intent = null;
			switch (fileType) {
			case 1:
			case 2:
				Uri uri = Uri.parse("file://"+savePath + "/" + fileName);
				File file = new File(savePath, fileName);
				try {
		            // chmod 644 makes the file readable by other apps before one is asked to open
		            // it; a failure here is only logged.
		            String command = "chmod 644 " + file.getAbsolutePath();
		            Runtime runtime = Runtime.getRuntime();
		            runtime.exec(command).waitFor();
				} catch (Exception e) {
					Log.e(getClass().getName(), "",e);
				}
				intent = new Intent();
				// NEW_TASK lets startActivity work when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, getMimeType(fileName));
				break;
			// Video is always sent as video/mp4 whatever its extension; if building the file URI
			// throws, a plain path URI is used instead.
			case 3:
				try {
					Uri myUri = Uri.fromFile(new File(savePath, fileName));
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setDataAndType(myUri, "video/mp4");//设置类型
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(android.net.Uri.parse(savePath + "/" + fileName),
					"video/mp4");
				}
			break;
			}
			// Types 0 and 4 leave intent null, so nothing opens; a missing viewer app is only
			// logged.
			if (intent != null) {
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e(getClass().getName(), "", e);
				}
			}
		}

	}
	/**
	 * From here on the PageLayout callbacks are empty, and setData returns null, which
	 * FileDownloadRequest.setData passes on after filling the request.
	 */
	@Override
	public boolean isM_bHaveSending() {
		return false;
	}

	@Override
	public void setM_bHaveSending(boolean haveSending) {}

	@Override
	public void startDialog(int ErrorNo, String Title, String Message, int MessageLevel) {}

	@Override
	public void showErrorMessage(String Message, int showMessageFlag) {}

	@Override
	public void sendData(boolean isRefresh, boolean isSelect, int atOnce) {}

	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		return null;
	}

	@Override
	public void initData() {}

	@Override
	public void setScrollMessage(String msg) {}

	@Override
	public void onbtnClicked(ButtonEvent btnEvent) {}

	@Override
	public void getData(LinkRequest req) throws Exception {}

	@Override
	public void createReq(boolean isRefresh) {}
}
