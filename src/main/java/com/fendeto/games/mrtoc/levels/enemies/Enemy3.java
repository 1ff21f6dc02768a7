/*
 * Helmeted variant of Enemy2. The helmet image rides on the body, and a clip listener bobs or
 * tilts it per frame. Kicks do a third of the damage, and the helmet is removed on death or
 * burning.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;

public class Enemy3 extends Enemy2{

	private Image helmet;
	
	protected float helmetY;
	
	public Enemy3(Level level ) {
		super(level);
		
		attackFrames = new int[]{20,21,22,  22,22,22};
		helmet = createHelmet();
		
		setImage(helmet);
		helmetY=14;
		// Centres the helmet horizontally, then shifts it 10 px right.
		helmet.setX(-helmet.getWidth()/2+10);
		helmet.setY(helmetY);
		
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {
				// Each frame resets rotation and height first so offsets never accumulate; frames
				// 8 and 9 are the ATTACKED and ATTACKED_BULLET poses, which drop the helmet 12
				// and, on a bullet hit, tilt it 30 degrees.
				helmet.setRotation(0);
				helmet.setY(helmetY);
				if (num==1 || num==3){
					helmet.setY(helmetY+2);
				}else if (num ==2){
					helmet.setY(helmetY+4);
				}else if (num==8){
					helmet.setY(helmetY-12);
				}else if (num==9){
					helmet.setY(helmetY-12);
					helmet.setRotation(30);
				}
			}
			
			@Override
			public void onComplete() {
				
			}
		});
	}
	
	protected Image createHelmet(){
		return new Image(MrToc.atlas.findRegion("helmet"));
	}

	@Override
	public void burn() {
		helmet.remove();
		super.burn();
	}
	
	@Override
	protected void die() {
		super.die();
		helmet.remove();
	}
	
	@Override
	protected float calculateStepedDamage(float damage) {
		// A kick of 3 does 1.
		return damage/3;
	}
	

}
