/*
 * Stores game progress, unlocked abilities, session and rating stats, and sound and music settings
 * through a DataManager under one preference name. Level results are saved as integers multiplied
 * by the level id and divided by it again when read. Abilities are kept as fixed marker values
 * that count as unlocked only on an exact match. Getters fall back to a default when a key is
 * unset, so a fresh store reads as first play with sound and music on, and the other values as
 * zero or false.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.utils.Array;
import com.melvevio.DataManager;
import com.melvevio.Encryptor;

public class Data {

	/**
	 * Public field read by Achievement for its coin label; nothing in this class sets it.
	 */
	public int coinPct;

	private DataManager dataManager;
	private String prefName = "prefMrToc2";

	private final String firstPlayKey = "w2";

	private final String jewelKey = "ewqe";
	private final String coinKey = "ewqre";
	private final String totalJewelsKey = "agegew";
	private final String timeKey = "ag22ew";// level finish time

	private final String heroSwimKey = "ew4qre";
	private final String heroWallkickKey = "ew4kre";
	private final String heroFlyKey = "ew66re";

	private final String soundOnKey = "sound";
	private final String musicOnKey = "music";

	private final String numSessionsKey = "sson";
	private final String userHasRateKey = "uhr";

	private final int SWIM_VALUE = 2122;
	private final int WALLKICK_VALUE = 3121;
	private final int FLY_VALUE = 4433;

	public Data() {

		dataManager = new DataManager(prefName);

		dataManager.setEncryptor(new Encryptor() {

			@Override
			public String encrypt(int value, long millis) {
				return DataManager.md5(String.valueOf(((long) (value * 23))
						+ millis - 3455L));
			}
		});

	}

	// gameplay data
	public boolean isFirstPlay() {
		return dataManager.getBoolean(firstPlayKey, true);
	}

	public void setNotFirstPlay() {
		dataManager.setBoolean(firstPlayKey, false);
	}

	public void saveLevelData(int levelId, Array<Integer> jewels, int coinPerc,
			int time) {

		// Per-level keys are the base key with the level id appended, so level 12 uses jewelKey
		// followed by "12".
		String keyJewels = jewelKey + levelId;
		String keyCoins = coinKey + levelId;
		String keyTime = timeKey + levelId;

		String jewelString = "";

		// Only a rise in the number of jewels adds to the total, so replaying a level with the
		// same or fewer jewels leaves the total unchanged.
		int numJewels = getJewels(levelId).size;
		int newJewels = jewels.size - numJewels;

		if (newJewels > 0)
			incNumJewels(newJewels);

		// Jewels 1 to 3 each become one digit, in order, so jewels 1 and 3 give "101".
		for (int i = 1; i < 4; i++) {
			if (jewels.contains(i, false))
				jewelString += "1";
			else
				jewelString += "0";
		}

		int x = Integer.valueOf(jewelString);

		// The stored value is that digit number times the level id, so 101 at level 4 is saved as
		// 404.
		x = x * levelId;

		dataManager.saveInt(keyJewels, x);

		x = coinPerc * levelId;
		dataManager.saveInt(keyCoins, x);

		dataManager.saveInt(keyTime, time * levelId);

	}

	public int getTime(int levelId) {

		String key = timeKey + levelId;
		int timeEnc = dataManager.getInt(key, 0);

		// Dividing by the level id reverses the multiply in saveLevelData, and an unset key reads
		// as 0.
		int time = timeEnc / levelId;

		return time;

	}

	public int getCoinPerc(int levelId) {

		String key = coinKey + levelId;
		int coin = dataManager.getInt(key, 0);

		int pct = coin / levelId;

		return pct;

	}

	public Array<Integer> getJewels(int levelId) {
		String key = jewelKey + levelId;
		int x = dataManager.getInt(key, 0);

		x = x / levelId;

		Array<Integer> jewels = new Array<Integer>();

		// Reads the digits back from the highest: 404 at level 4 gives 101, which yields jewels 1
		// and 3.
		if (x >= 100) {
			jewels.add(1);
			x -= 100;
		}

		if (x >= 10) {
			jewels.add(2);
			x -= 10;
		}

		if (x >= 1) {
			jewels.add(3);

		}

		return jewels;
	}

	public void incNumJewels(int x) {
		int data = getNumJewels() + x;
		dataManager.saveInt(totalJewelsKey, data);
	}

	public int getNumJewels() {

		return dataManager.getInt(totalJewelsKey, 0);
	}

	// abilities
	public void setHeroCanSwim() {
		dataManager.saveInt(heroSwimKey, SWIM_VALUE);
	}

	public boolean isHeroCanSwim() {
		// Only the exact marker value counts, so the default 0 and any other value read as not
		// unlocked.
		return (dataManager.getInt(heroSwimKey, 0) == SWIM_VALUE);
	}

	public void setHeroCanWallKick() {
		dataManager.saveInt(heroWallkickKey, WALLKICK_VALUE);
	}

	public boolean isHeroCanWallKick() {
		return (dataManager.getInt(heroWallkickKey, 0) == WALLKICK_VALUE);
	}

	public void setHeroCanFly() {
		dataManager.saveInt(heroFlyKey, FLY_VALUE);
	}

	public boolean isHeroCanFly() {
		return (dataManager.getInt(heroFlyKey, 0) == FLY_VALUE);
	}

	/**
	 * Writing 0 over all three markers makes every ability check return false; heroClearAbility
	 * does the same.
	 */
	public void clearAbilities() {
		dataManager.saveInt(heroFlyKey, 0);
		dataManager.saveInt(heroWallkickKey, 0);
		dataManager.saveInt(heroSwimKey, 0);
	}

	// stats
	public int getNumSession() {
		return dataManager.getInt(numSessionsKey, 0);
	}

	public void incSession() {
		dataManager.saveInt(numSessionsKey, getNumSession() + 1);
	}

	public boolean isUserHasRated() {
		return (dataManager.getBoolean(userHasRateKey, false));
	}

	public void setUserHasRated() {
		dataManager.setBoolean(userHasRateKey, true);
	}

	// preferences
	public void setSoundOn() {
		dataManager.setBoolean(soundOnKey, true);
	}

	public void setSoundOff() {
		dataManager.setBoolean(soundOnKey, false);
	}

	public void setMusicOn() {
		dataManager.setBoolean(musicOnKey, true);
	}

	public void setMusicOff() {
		dataManager.setBoolean(musicOnKey, false);
	}

	public boolean isSoundOn() {
		return dataManager.getBoolean(soundOnKey, true);
	}

	public boolean isMusicOn() {
		return dataManager.getBoolean(musicOnKey, true);
	}

	// utility methods
	public void clear() {
		// Removes every stored value under this preference name, including stats and sound
		// settings.
		dataManager.clear();
	}

	public void saveBoolean(String name, boolean on) {
		dataManager.setBoolean(name, on);
	}

	public boolean getBoolean(String name) {
		return (dataManager.getBoolean(name, false));
	}

	public void heroClearAbility() {
		dataManager.saveInt(heroSwimKey, 0);
		dataManager.saveInt(heroWallkickKey, 0);
		dataManager.saveInt(heroFlyKey, 0);
	}

}
