// Stand-in for the ant.liao GifView widget: shows the image decoded from the given stream (first frame only, no animation).
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	public void setGifImage(InputStream is) {
		setImageBitmap(BitmapFactory.decodeStream(is));
	}
}
