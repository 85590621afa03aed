/*
 * Shows the user agreement page in a WebView inside the layout ttw_user_agreement, which is
 * resolved by name. The constructor sets the title text and hides the iv_ingame image. While a
 * page loads, DialogUtil shows a loading dialog that is dismissed when loading finishes. The
 * caller supplies the back action through setBackOnclik and places getContentView in its own UI.
 */
package com.game.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.util.DialogUtil;

public class UserAgrementView extends BaseView {

	/**
	 * Static, so it holds the context of the most recently built view; the WebViewClient reads it
	 * to show the dialog.
	 */
	public static Context acontext;
	private TextView tv_charge_title;
	private TextView tv_back;
	private ImageView iv_ingame;
	private WebView wv_content;

	public UserAgrementView(Context context) {
		acontext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(context.getResources()
				.getIdentifier("ttw_user_agreement", "layout",
						context.getPackageName()), null);
		tv_charge_title = content_view.findViewById(context
				.getResources().getIdentifier("tv_charge_title", "id",
						context.getPackageName()));
		tv_back = content_view.findViewById(context.getResources()
				.getIdentifier("tv_back", "id", context.getPackageName()));
		iv_ingame = content_view.findViewById(context
				.getResources().getIdentifier("iv_ingame", "id",
						context.getPackageName()));
		wv_content = content_view.findViewById(context.getResources()
				.getIdentifier("wv_content", "id", context.getPackageName()));
		tv_charge_title.setText("用户协议");
		iv_ingame.setVisibility(View.GONE);
		wv_content.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The isShowing check stops pages that start one after another from stacking
				// dialogs; a failed dismiss is only printed.
				if (!DialogUtil.isShowing()) {
					DialogUtil.showDialog(acontext, "正在加载...");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		wv_content.loadUrl("http://sdk.gamehub.example/sdk/xieyi.php");
	}

	public void setBackOnclik(View.OnClickListener onclick) {
		tv_back.setOnClickListener(onclick);
	}

	@Override
	public View getContentView() {
		return content_view;
	}

	@Override
	public void onClick(View v) {

	}
}
