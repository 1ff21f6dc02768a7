package com.melvevio;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * A preferences store that writes every change at once. Each int is saved with the time it was
 * saved and the encryptor's signature of both; an int whose signature no longer matches reads as
 * the default.
 */
public class DataManager {
	private Preferences prefs;
	private Encryptor encryptor;

	public DataManager(String prefName) {
		prefs = Gdx.app.getPreferences(prefName);
	}

	public void setEncryptor(Encryptor encryptor) {
		this.encryptor = encryptor;
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public int getInt(String key, int def) {
		// A missing key returns def without any signature check.
		if (!prefs.contains(key)) return def;
		int value = prefs.getInteger(key, def);
		if (encryptor != null) {
			// The signature is rebuilt from the stored value and its saved time. A missing time
			// reads as 0.
			String sign = encryptor.encrypt(value, prefs.getLong(key + "_t", 0));
			// Any mismatch, including a missing signature, reads as def. The stored entry is left
			// in place.
			if (!sign.equals(prefs.getString(key + "_s", null))) return def;
		}
		return value;
	}

	public void saveInt(String key, int value) {
		long millis = System.currentTimeMillis();
		prefs.putInteger(key, value);
		prefs.putLong(key + "_t", millis);
		// With no encryptor no signature is written, so setting one later makes those ints read as
		// def.
		if (encryptor != null) prefs.putString(key + "_s", encryptor.encrypt(value, millis));
		prefs.flush();
	}

	public void clear() {
		prefs.clear();
		prefs.flush();
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// %032x keeps leading zeros, so the result is always 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
