/*
 * A sign variant that shows a level map. The constructor records the sign's own position and loads
 * the level's map image. create() must then run to build the LevelMap from the level's finish,
 * fruit, food, batsuit and tunnel locations, with the sign's position as the current location.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class SignMap extends Sign {

    private LevelMap map;
    private Level level;

    /**
     * The sign's position, stored here so create() can mark it as the current location on the map.
     */
    private float px,py;
    private Image mapImg;

    public SignMap(Level level,float x,float y) {
        this.level = level;
        px = x;
        py=y;

        Image img = new Image(MrToc.atlas.findRegion("sign_map"));
        setImage(img);

        int levelId = level.getLevelId();
        // The region name is built from the level id, for example level 3 looks up "level3_map".
        mapImg =  new Image(MrToc.atlas.findRegion("level"+levelId+"_map"));
    }

    /**
     * Must run before getLevelMap is used, since map stays null until then. SignRead.setupMap
     * relies on it for map signs.
     */
    public void create(){

        map = new LevelMap(mapImg,level.getLevelWidth());
        Vector2 loc = level.getFinishLoc();
        map.setFlagLoc(loc.x,loc.y);
        map.setFruitsLoc( level.getFruitsLoc() );
        map.setFoodLocs( level.getFoodsLoc());
        map.setBatsuitsLocs( level.getBatsuitsLoc());
        map.setTunnelsLoc( level.getTunnels());
        map.setCurrentLoc(px,py);
    }

    public LevelMap getLevelMap(){ return  map; }
}
