/*
 * Sends a form-encoded POST to a URL on an Android background task and hands the response body to
 * registered listeners. Post parameters must be set before load(). The task builds the body,
 * writes it, and reads the response line by line into the shared data field. It returns null on
 * success, or a non-null object when the URL is malformed or an I/O error occurs. On the UI
 * thread, onPostExecute uses that result to call either dataLoaded or onFailed on each listener.
 */
package com.melvevio.utility.dataLoader;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLoader {

	/**
	 * Listeners are called in the order they were added, and none can be removed.
	 */
	private List<DataLoaderListener> listenerList = new ArrayList<DataLoaderListener>();

	public interface DataLoaderListener extends EventListener {
		public void dataLoaded(String data);
		public void onFailed();
	}
	
	private String data = "";
	private Map<String, String> postVar = new HashMap<String, String>();
	private String file;
	
	public DataLoader(String file) {
		this.file = file;
	}

	public void addPostParameter(String var, String value) {
		postVar.put(var, value);
	}
	
	public void setPostParameter(Map<String, String> postVar) {
		// Keeps the given map itself, so later addPostParameter calls add entries into the
		// caller's map.
		this.postVar = postVar;
	}
	
	private AsyncTask<Object, Object, Object> task;
	
	/**
	 * Each call starts a new task with an empty data field, so a second load hands over only its
	 * own body.
	 */
	public void load() {
		data = "";
		task = new LoadTask();
		task.execute(file);
	}
	
	public void addCompleteListener(DataLoaderListener completeListener) {
		listenerList.add(completeListener);
	}

	/**
	 * The result argument goes unused, and every listener receives the data field.
	 */
	private synchronized void fireEvent(Object result) {
		for (DataLoaderListener listener : listenerList) {
			listener.dataLoaded(data);
		}
	}
	
	private synchronized void fireFailedEvent() {
		for (DataLoaderListener listener : listenerList) {
			listener.onFailed();
		}
	}

	public void cancel() {
		// Works only after load(), which creates the task.
		task.cancel(true);
	}

	
	private class LoadTask extends AsyncTask<Object, Object, Object>{

		private HttpURLConnection connection;
		
		@Override
		protected Object doInBackground(Object... params) {
			

			try {
				URL url = new URL(file);
				OutputStreamWriter wr;
				// Every pair ends with "&", so two entries give "a=1&b=2&"; keys and values are
				// form-encoded in UTF-8.
				String urlParameters = "";
				for (Map.Entry<String, String> entry : postVar.entrySet()) {
					urlParameters += URLEncoder.encode(entry.getKey(), "UTF-8") + "="
							+ URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
				}

				connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				// Redirects are not followed automatically.
				connection.setInstanceFollowRedirects(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				connection.setRequestProperty("charset", "utf-8");
				connection.setRequestProperty("Content-Length",
						Integer.toString(urlParameters.getBytes().length));
				connection.setUseCaches(false);
				wr = new OutputStreamWriter(connection.getOutputStream());
				wr.write(urlParameters);
				wr.flush();

				// Get Response

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String line;
				while ((line = rd.readLine()) != null) {
					// Lines are joined without separators, so a body with "a" and "b" on two lines
					// becomes "ab".
					data += line;
				}
				
				wr.close();
				rd.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Any non-null return marks the load as failed in onPostExecute.
				return new Object();
			} catch (IOException e) {
				e.printStackTrace();
				return new Object();
			}finally {
				if (connection!=null) connection.disconnect();
			}

			return null;
		}
		
		protected void onPostExecute(Object result) {
			if (connection!=null) connection.disconnect();
			if (result==null) fireEvent(result);
			else fireFailedEvent();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			if (connection!=null) connection.disconnect();
			// Cancellation reports as a failure; the data read so far is not handed over.
			fireFailedEvent();
			
			super.onCancelled();
		}
		
	}
	
}
