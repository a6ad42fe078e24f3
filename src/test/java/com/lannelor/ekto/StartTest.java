/*
 * Checks the app's first start: Host.launch opens the tab frame, then the test waits for the home
 * tab's title text and for the four local lists in the shared static data source to fill, and
 * finally saves a picture of the screen.
 */
package com.lannelor.ekto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lannelor.ekto.host.Host;
import com.lannelor.ekto.host.AppTest;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.home.HomeActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher opens with four tabs, fills the local lists and shows the home card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
	@Test
	public void launcherShowsTabsFillsListsAndHomeCard() throws Exception {
		TabFrameActivity app = Host.launch();
		assertEquals(4, TabFrameActivity.myTabHost.getTabWidget().getTabCount());
		// The cast holds only while the home screen is the tab the launch leaves current.
		HomeActivity home = (HomeActivity) app.getLocalActivityManager().getCurrentActivity();
		TextView title = home.findViewById(R.id.home_top_title_text);
		Host.until("the home card", () -> title.getText().length() > 0);
		// All four lists must be non-empty together, so one empty list keeps the wait going.
		Host.until("the local lists", () -> TabFrameActivity.myDataSource.getGradeList().size() > 0
				&& TabFrameActivity.myDataSource.getProfessionalList().size() > 0
				&& TabFrameActivity.myDataSource.getTargetList().size() > 0
				&& TabFrameActivity.myDataSource.getTypesList().size() > 0);
		File picture = Host.picture(app, "start");
		assertTrue(picture.length() > 0);
	}
}
