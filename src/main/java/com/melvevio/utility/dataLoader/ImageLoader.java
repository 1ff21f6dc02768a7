/*
 * Downloads an image from a URL on an Android background task and decodes it into a Drawable kept
 * in the img field. The task returns null on success and 1 on any exception. onPostExecute uses
 * that value to call either imgLoaded with the drawable or onFailed on each listener.
 */
package com.melvevio.utility.dataLoader;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class ImageLoader {

	private List<ImageLoaderListener> listenerList = new ArrayList<ImageLoaderListener>();

	public interface ImageLoaderListener extends EventListener {
		public void imgLoaded(Drawable img);
		public void onFailed();
	}

	private Drawable img;
	private String file;
	
	public ImageLoader(String url) {
		file = url;
	}
	
	public void load() {
		new LoadTask().execute(file);
	}
	
	public void addCompleteListener(ImageLoaderListener completeListener) {
		listenerList.add(completeListener);
	}

	/**
	 * Every listener receives the same Drawable object.
	 */
	private synchronized void fireEvent() {
		for (ImageLoaderListener listener : listenerList) {
			listener.imgLoaded(img);
		}
	}
	
	private synchronized void fireFailedEvent() {
		for (ImageLoaderListener listener : listenerList) {
			listener.onFailed();
		}
	}

	
	private class LoadTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {

			try {
				InputStream is = (InputStream) new URL(file).getContent();
				
				try {
					// The finally block closes the stream whether or not decoding succeeds.
					img = Drawable.createFromStream(is, "src name");
				} finally {
					is.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return 1 ;
			}

			return null;
		}
		
		protected void onPostExecute(Object result) {
			if (result==null) fireEvent();
			else fireFailedEvent();
			super.onPostExecute(result);
		}
		
	}
	
}
