/*
 * Desktop tool run on its own that packs the raw images in three source folders into atlases named
 * pack, each written to a matching folder under the Android assets. Pages are at most 1024 pixels
 * square, regions are padded by 4 pixels, and mipmap filters match the ones the game's fonts use.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.tools.texturepacker.TexturePacker;

public class Packer {

	public static void main(String[] args) 
	{
		TexturePacker.Settings settings = new TexturePacker.Settings();
		settings.maxHeight = 1024;
		settings.maxWidth = 1024;
		settings.filterMin = Texture.TextureFilter.MipMapLinearNearest;
		settings.filterMag = Texture.TextureFilter.Linear;
		settings.paddingX = 4;
		settings.paddingY = 4;
        TexturePacker.process(settings, "raw_graphics/both", "../MrToc-Android/assets/images/both", "pack");
        
        TexturePacker.process(settings, "raw_graphics/play", "../MrToc-Android/assets/images/play", "pack");
        TexturePacker.process(settings, "raw_graphics/other", "../MrToc-Android/assets/images/other", "pack");

	}

}
