/*
 * A level entity showing a sign image that the hero can read. meetHero attaches the hero and an
 * on-screen read button. Each update then checks the hero's distance, and beyond 100 units it
 * hides the button and drops both references. close() marks the sign as waiting so isAvailable is
 * false until that happens.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Sign extends Entity {

    public String title;
    public String content;
    public Image contentImg;
    private ImageButton button;
    private Hero hero;
    public SignRead signRead;
    /**
     * Set by close() and cleared only when the hero walks away, so a closed sign is not offered
     * again while the hero still stands next to it.
     */
    private boolean waiting;

    public Sign() {
        this.noGravity = true;
        this.noLandCollision = true;

        Image img = new Image(MrToc.atlas.findRegion("sign"));
        setImage(img);
    }

    public void setTitle(String t){ this.title = t; }

    public void setContent(String c){
        this.content = c;
    }

    public void setContentImage(Image img){
        contentImg = img;
    }

    public void meetHero(Hero h,ImageButton readBtn){
        this.button = readBtn;
        this.hero = h;
    }

    public void update(float dt){
        super.update(dt);

        if (hero != null){
            float maxDist = 100;
            float dist2 = Vector2.dst2(getX(), getY(), hero.getX(), hero.getY());
            // Compares squared distances to skip a square root. A hero 60 right and 90 up gives
            // 3600+8100 = 11700 > 10000, so the button is hidden.
            if ( dist2 > maxDist*maxDist){
                button.setVisible(false);
                button = null;
                hero = null;
                waiting = false;
            }
        }
    }

    public boolean isAvailable(){
        return !waiting;
    }

    public void close(){
        waiting = true;
    }
}
