/*
 * Handles a WebView's JavaScript dialogs, load progress and file picking. Alerts and confirms
 * whose message matches a known network-failure text are cancelled and reported to AppConfig
 * instead of being shown. Other messages go to AppConfig's dialog handler when one is set, or else
 * to a native AlertDialog titled with the company name. Progress is passed to the hosting
 * activity. File chooser requests store the upload callback on the TztWebView before starting a
 * system chooser from AppConfig.activity, and the remaining overrides only call WebChromeClient.
 */
package com.zalravel.android.simple.tool.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.Rect2;

public class TztWebViewChromeListener extends WebChromeClient {
	/**
	 * Receives the scaled page progress; when null, progress updates are dropped.
	 */
	protected Activity m_pActivity;
	/**
	 * Holds the pending upload callback and supplies the request code used for every file chooser.
	 */
	protected TztWebView m_vTztWebView;
	protected WebView m_vWebView;

	public TztWebViewChromeListener(final Activity activity,
			TztWebView tztWebView, WebView webView) {
		this.m_vTztWebView = tztWebView;
		this.m_vWebView = webView;
		m_pActivity = activity;
	}

	/**
	 * Returns true when the message equals one of the six fixed network-failure texts or is a
	 * trailing part of one, because each literal calls endsWith with the message as its argument;
	 * a null message gives false.
	 */
	public boolean IsNetworkError(String message) {
		if (message == null)
			return false;
		if (("网络似乎是不通的！".endsWith(message)
				|| "请检查网络通讯状态是否良好！".endsWith(message)
				|| "连接服务器失败，请检查网络通讯状态是否良好！".endsWith(message)
				|| "发送数据失败，请检查网络通讯状态是否良好！".endsWith(message)
				|| "等待应答超时，请检查网络通讯状态是否良好！".endsWith(message) || "接收数据失败，请检查网络通讯状态是否良好！"
					.endsWith(message))) {
			return true;
		}

		return false;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(final WebView view, final boolean dialog,
			final boolean userGesture, final Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, final String message,
			final JsResult ar) {
		// A network failure is not shown as a dialog: the config is marked dirty, the message goes
		// to onNetworkError, and the result is cancelled so the page's alert call returns.
		if (IsNetworkError(message)) {
			AppConfig.getInstance().dirty = true;
			AppConfig.getInstance().onNetworkError(message);
			ar.cancel();
		} else {
			if (AppConfig.config.getDialogHandler() != null) {
				// The layout carries the JsResult so the dialog handler's view has access to it.
				TztWebJsDialogLayout layout = new TztWebJsDialogLayout(
						AppConfig.activity, null, 0, new Rect2());
				layout.setJsResult(ar);
				AppConfig.config.getDialogHandler().showDialog(AppConfig.activity, layout,
						948, "",
						message, 3);
			} else {
				// The dialog cannot be cancelled and its keys are swallowed, so only the OK button
				// closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle(AppConfig.getInstance().companyName)
						.setMessage(message)
						.setPositiveButton("确定", null);
				builder.setOnKeyListener(m_pOnKeyListener);
				builder.setCancelable(false);
				builder.create().show();
			}
			// The result is confirmed as soon as the dialog is shown, so the page script does not
			// wait for the user to close it.
			ar.confirm();
		}
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	// Swallows all key events so the dialogs cannot be dismissed with keys
	private DialogInterface.OnKeyListener m_pOnKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		}
	};

	@Override
	public boolean onJsConfirm(WebView view, String url, final String message,
			final JsResult ar) {
		// Network failures are handled exactly as in onJsAlert: marked dirty, reported, and
		// answered with cancel.
		if (IsNetworkError(message)) {
			AppConfig.getInstance().dirty = true;
			AppConfig.getInstance().onNetworkError(message);
			ar.cancel();
		} else {
			if (AppConfig.config.getDialogHandler() != null) {

				// On this path the method neither confirms nor cancels the result; the layout is
				// given the JsResult, and settling it is left to that layout.
				TztWebJsDialogLayout layout = new TztWebJsDialogLayout(
						AppConfig.activity, null, 0, new Rect2());
				layout.setJsResult(ar);

				AppConfig.config
						.getDialogHandler()
						.showDialog(AppConfig.activity,
								layout,
								949,
								"", message, 0);
			} else {
				// Here the answer waits for the user: OK confirms and Cancel cancels the page's
				// confirm call.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle(AppConfig.getInstance().companyName)
						.setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ar.confirm();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ar.cancel();
									}
								});
				// Keys are swallowed. A cancelled dialog cancels the result, otherwise the two
				// buttons settle it.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						ar.cancel();
					}
				});
				builder.setOnKeyListener(m_pOnKeyListener);
				builder.create().show();
			}
		}

		return true;

	}

	/**
	 * Prompts skip the network-error check and the dialog handler and always use a native
	 * AlertDialog with a single-line text field.
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, final String message,
			String defaultValue, final JsPromptResult ar) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(AppConfig.getInstance().companyName);
		builder.setMessage(message);

		final EditText text = new EditText(view.getContext());
		text.setSingleLine();
		// The field starts with the page's default value, which OK returns after any edits.
		text.setText(defaultValue);

		builder.setView(text);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirms with whatever text is in the field when OK is pressed, which
						// may be empty.
						ar.confirm(text.getText().toString());
					}
				});
		builder.setNeutralButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ar.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ar.cancel();
			}
		});
		builder.setOnKeyListener(m_pOnKeyListener);
		builder.create().show();

		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (m_pActivity != null) {
			// Progress 0..100 is scaled to the activity's 0..10000, so 50 becomes 5000.
			m_pActivity.setProgress(newProgress * 100);
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onRequestFocus(WebView window) {
		super.onRequestFocus(window);
	}

	/**
	 * Image-only chooser. The callback is stored before the chooser starts, because the picked
	 * file comes back later through the activity result for this request code.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		m_vTztWebView.setWebViewValueCallback(uploadMsg);
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		AppConfig.activity.startActivityForResult(
				Intent.createChooser(i, "File Chooser"),
				m_vTztWebView.getFILECHOOSER_RESULTCODE());

	}

	/**
	 * The accept type is ignored and any file type is offered; otherwise this works like the other
	 * two overloads.
	 */
	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		m_vTztWebView.setWebViewValueCallback(uploadMsg);
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		AppConfig.activity.startActivityForResult(
				Intent.createChooser(i, "File Browser"),
				m_vTztWebView.getFILECHOOSER_RESULTCODE());
	}

	/**
	 * Both acceptType and capture are ignored, and only images are offered, as in the
	 * single-argument overload.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		m_vTztWebView.setWebViewValueCallback(uploadMsg);
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		AppConfig.activity.startActivityForResult(
				Intent.createChooser(i, "File Chooser"),
				m_vTztWebView.getFILECHOOSER_RESULTCODE());
	}

}
