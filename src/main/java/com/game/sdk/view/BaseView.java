package com.game.sdk.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A screen of the SDK: the view inflated from its layout.
 */
public abstract class BaseView implements View.OnClickListener {
	protected LayoutInflater inflater;
	protected View content_view;

	public abstract View getContentView();
}
