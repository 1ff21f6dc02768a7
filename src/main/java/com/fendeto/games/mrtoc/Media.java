/*
 * Plays sound effects and music by short names, fetching each file from the AssetManager passed
 * in, which must already hold it. The mute flags start from the music and sound settings in
 * MrToc.data. Music started through playMusic is tracked until stopMusic removes it, and the music
 * on and off methods change the volume of each tracked track, so muting also affects music that is
 * already playing.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

public class Media
{
	/**
	 * Holds only music started by playMusic and not yet stopped through stopMusic.
	 */
	private Array<Music> musics;
	private boolean isMusicMuted;
	private boolean isSoundMuted;
	private AssetManager manager;

	public Media(AssetManager manager)
	{

		musics = new Array<Music>();
		this.manager = manager;
				
		isMusicMuted = !MrToc.data.isMusicOn();
		isSoundMuted = !MrToc.data.isSoundOn();
	}
	
	public void setMusicOn()
	{
		isMusicMuted = false;
		for (Music music : musics)
			music.setVolume(1);
	}
	
	public void setMusicOff()
	{
		isMusicMuted = true;
		for (Music music: musics)
			music.setVolume(0);
	}
	
	/**
	 * Only gates later playSound calls; sounds already playing keep going.
	 */
	public void setSound(boolean on)
	{
		this.isSoundMuted = !on;
	}
	
	/**
	 * Covers the four names getMusic knows; stopMusic skips any that are not playing.
	 */
	public void stopAllMusic()
	{
		stopMusic("intro");
		stopMusic("underwater");
		stopMusic("level");
		stopMusic("completed");
	}
	
	/**
	 * Names not listed play nothing, and muted sound returns before any lookup. manager.get throws
	 * if the matching file has not been loaded.
	 */
	public void playSound(String name)
	{
		if  ( !isSoundMuted )
		{
			if (name.equals("click"))
			{
				manager.get( "sounds/click.mp3" ,  Sound.class).play();
			}
			else if (name.equals("coin"))
			{
				manager.get( "sounds/coin.ogg" ,  Sound.class).play();
			}
			else if (name.equals("explosion"))
			{
				// Chooses among three explosion files with roughly equal odds. Example: r = 0.5
				// fails the first test and passes the second, so explosion2 plays.
				float r  = (float)Math.random();
				if (r < 0.33f)
					manager.get( "sounds/explosion.mp3" ,  Sound.class).play();
				
				else if (r < 0.66f)
					manager.get( "sounds/explosion2.mp3" ,  Sound.class).play();
				else 
					manager.get( "sounds/explosion3.mp3" ,  Sound.class).play();
			}
			else if (name.equals("explosion2"))
			{
				manager.get( "sounds/explosion2.mp3" ,  Sound.class).play();
			}
			else if (name.equals("jewel"))
			{
				manager.get( "sounds/get_jewel.mp3" ,  Sound.class).play();
			}
			else if (name.equals("hit"))
			{
				// Chooses between the two hit files with equal odds, while hit1 always plays the
				// first.
				if (Math.random() < 0.5)
					manager.get( "sounds/hit.mp3" ,  Sound.class).play();
				else
					manager.get( "sounds/hit2.mp3" ,  Sound.class).play();
			}
			else if (name.equals("hit1"))
			{
				manager.get( "sounds/hit.mp3" ,  Sound.class).play();
			}
			else if (name.equals("jump"))
			{
				manager.get( "sounds/jump.mp3" ,  Sound.class).play(0.5f);
			}
			else if (name.equals("clink"))
			{
				manager.get( "sounds/clink.mp3" ,  Sound.class).play();
			}
			else if (name.equals("clink2"))
			{
				manager.get( "sounds/clink2.mp3" ,  Sound.class).play();
			}
			else if (name.equals("landing"))
			{
				manager.get( "sounds/landing.mp3" ,  Sound.class).play();
			}
			else if (name.equals("harvest"))
			{
				manager.get( "sounds/harvest_fruit.ogg" ,  Sound.class).play();
			}
			else if (name.equals("eat"))
			{
				manager.get( "sounds/eat.mp3" ,  Sound.class).play();
			}
			else if (name.equals("failed"))
			{
				manager.get( "sounds/failed.mp3" ,  Sound.class).play();
			}
			else if (name.equals("tunneling"))
			{
				manager.get( "sounds/tunneling.ogg" ,  Sound.class).play();
			}
			else if (name.equals("comeon"))
			{
				manager.get( "sounds/comeon.mp3" ,  Sound.class).play();
			}
			else if (name.equals("goddamnit"))
			{
				manager.get( "sounds/goddamnit.mp3" ,  Sound.class).play();
			}
			else if (name.equals("hey"))
			{
				manager.get( "sounds/hey.mp3" ,  Sound.class).play();
			}
			else if (name.equals("rou"))
			{
				manager.get( "sounds/rou.mp3" ,  Sound.class).play();
			}
			else if (name.equals("rou2"))
			{
				manager.get( "sounds/rou2.mp3" ,  Sound.class).play();
			}
			else if (name.equals("switch"))
			{
				manager.get( "sounds/switch.mp3" ,  Sound.class).play();
			}
			else if (name.equals("tick"))
			{
				manager.get( "sounds/tick.mp3" ,  Sound.class).play();
			}
		}
	}
	
	/**
	 * Starts the music only when it is not already playing, so repeated calls neither restart it
	 * nor add it to musics twice; the volume follows the mute flag.
	 */
	public void playMusic(String name, boolean loop)
	{
		Music music = getMusic(name);
		
		if(!music.isPlaying()) 
		{
			music.setLooping(loop);
			music.play();
			if (isMusicMuted)
				music.setVolume(0);
			else 
				music.setVolume(1);

			musics.add(music);
		}
	}
	
	/**
	 * Stops and untracks the music only while it is playing.
	 */
	public void stopMusic(String name)
	{
		Music music = getMusic(name);
		if(music.isPlaying()) 
		{
			music.stop();			
			musics.removeValue(music, true);
		}
			
	}
	
	/**
	 * Maps intro, level, completed and underwater to their files; any other name yields null.
	 */
	private Music getMusic(String name)
	{
		return	name.equals("intro") 
				? 
						manager.get("music/intro_music.ogg",Music.class) 
						:
							(name.equals("level") 
									? 
										 manager.get("music/level_music.ogg",Music.class) 
										:
											(name.equals("completed")
													?
														 manager.get("music/level_completed_music.ogg",Music.class) 
														 :
															 name.equals("underwater")
															 ? manager.get("music/underwater.mp3",Music.class)
															 : null
														
													));
	}
}
