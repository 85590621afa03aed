/*
 * Login panel whose content is the layout login_view_layout, looked up by name at runtime in the
 * app's package and inflated into this LinearLayout by every constructor.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class LoginUiView extends LinearLayout {

	public LoginUiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoginUiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoginUiView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// getIdentifier returns 0 when no such layout exists, and inflating id 0 throws.
		int viewId = context.getResources().getIdentifier("login_view_layout",
				"layout", context.getPackageName());
		// 动态创建布局
		LayoutInflater.from(context).inflate(viewId, this, true);
	}

}
