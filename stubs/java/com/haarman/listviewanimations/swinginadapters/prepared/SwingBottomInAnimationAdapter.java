// Stand-in for the old com.haarman ListViewAnimations name: hands on to the served com.nhaarman library 2.6.0.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.widget.BaseAdapter;
import android.widget.ListView;

public class SwingBottomInAnimationAdapter
		extends com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter {

	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	public void setListView(ListView listView) {
		setAbsListView(listView);
	}
}
