/*
 * Hosts child activities in one window as a stack of ids, starting with the login screen.
 * startChildActivity moves an id to the top and shows that page's window. finishFromChild and the
 * back key both pop the top page, destroy it and show the one below. When only the first page
 * remains, they finish the whole group instead.
 */
package com.lannelor.ekto.view.nologin;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 未登录页面组: 先显示登录页, 注册、服务条款等子页面在同一窗口内切换, 子页面关闭时回到上一个
 */
@SuppressWarnings("deprecation")
public class NotInActivityGroup extends ActivityGroup {

	// 已打开的子页面id, 最后一个是当前显示的
	private LinkedList<String> ids = new LinkedList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("LoginActivity", new Intent(this, LoginActivity.class));
	}

	public void startChildActivity(String id, Intent intent) {
		// Removing the id first keeps each id in the list once, so reopening a page moves it to
		// the top instead of adding a duplicate.
		ids.remove(id);
		ids.add(id);
		setContentView(getLocalActivityManager().startActivity(id, intent).getDecorView());
	}

	// 子页面finish()时: 关掉它并回到上一个子页面, 只剩登录页时关闭整个组
	@Override
	public void finishFromChild(Activity child) {
		if (ids.size() > 1) {
			getLocalActivityManager().destroyActivity(ids.removeLast(), true);
			String id = ids.getLast();
			// Shows the lower page again by starting it with its own original intent under its id.
			startChildActivity(id, getLocalActivityManager().getActivity(id).getIntent());
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled like the current child finishing.
		finishFromChild(getCurrentActivity());
	}
}
