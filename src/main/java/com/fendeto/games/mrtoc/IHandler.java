package com.fendeto.games.mrtoc;

/**
 * Callbacks from the shared game code to the platform layer for messages and analytics.
 */
public interface IHandler {
	
	/**
	 * Send a message to platform handler
	 * 
	 * @param msg
	 */
	public void sendMessage(int msg);

	/**
	 * Send analytics screen name to platform handler
	 * 
	 * @param screenName
	 */
	public void trackScreen(String screenName);

	/**
	 * Send event (for analytics) to platform handler
	 * 
	 * @param category of the event
	 */
	public void sendEvent(String category);

}
