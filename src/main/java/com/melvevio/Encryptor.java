package com.melvevio;

/**
 * Makes the signature that DataManager keeps beside each saved int.
 */
public interface Encryptor {
	/**
	 * Must return the same string for the same value and millis, or saved ints read as the
	 * default.
	 */
	public String encrypt(int value, long millis);
}
