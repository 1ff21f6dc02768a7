/*
 * A pre-level briefing panel: a centred 504x316 box with a "ready" banner. After construction,
 * setData adds the jewels still available and the number of coins needed to finish. A click
 * anywhere on the group fires a MessageEvent carrying DONE, for the parent to handle.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.melvevio.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class PreLevel extends Group {

    private Image dialogBg;
    private Image ready;
    /**
     * Code carried by the MessageEvent fired when the panel is tapped.
     */
    protected static final int DONE = 1;

    public PreLevel(float w,float h) {

        setSize(w, h);

        NinePatch np = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
        dialogBg = new Image(np);
        addActor(dialogBg);
        // The box has a fixed size and is centred in the w by h area, so it keeps the same size on
        // any screen size.
        dialogBg.setSize(504,316);
        dialogBg.setX( (getWidth() - dialogBg.getWidth()) /2);
        dialogBg.setY( (getHeight() - dialogBg.getHeight()) /2);

        ready = new Image(MrToc.atlas.findRegion("ready"));
        addActor(ready);
        ready.setX( dialogBg.getX() + ((dialogBg.getWidth() - ready.getWidth())/2));
        // The banner sits 85 units below the box's top edge. setData positions everything relative
        // to it, so it must exist before setData runs.
        ready.setY(dialogBg.getTop() - 85);

        TextButton.TextButtonStyle doneStyle = new TextButton.TextButtonStyle();
        doneStyle.font = MrToc.font36;
        doneStyle.fontColor = new Color(0x1f1d14ff);
        TextButton doneBtn = new TextButton( "    OK" ,doneStyle);
        doneBtn.setPosition( dialogBg.getRight() - doneBtn.getWidth() - 28,dialogBg.getY() + 28  );
        // The listener is on the whole group, not on a child actor, so a click anywhere inside the
        // panel's area fires DONE.
        addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(DONE));
            }
        });
    }

    /**
     * Must be called after the constructor, since it places its labels relative to dialogBg and
     * ready. Each call adds new actors and removes none.
     */
    public void setData(Array<Integer> remainingJewels,int numCoins){

        Label.LabelStyle lstyle = new Label.LabelStyle();
        lstyle.font =  MrToc.font24;
        lstyle.fontColor = new Color(0x1f1d14ff);

        Label title = new Label("Available Jewels",lstyle);
        title.setX( dialogBg.getX() + 50);
        title.setY(ready.getY() - 50);
        addActor(title);

        // An empty list shows a single "-" in place of icons.
        if (remainingJewels.size == 0){
            Label noJewels = new Label("-",lstyle);
            noJewels.setX( title.getX() + 20);
            noJewels.setY( title.getY() - 40);
            addActor(noJewels);
        } else{
            int i = 0;
            // Jewel ids 1 to 3 are checked in ascending order whatever the array order, and any
            // other id is ignored. contains with identity false compares by equals, so boxed
            // Integers match by value.
            for (int jewelIndex=1; jewelIndex <=3; jewelIndex++ ){
                if ( remainingJewels.contains(jewelIndex,false ) ){

                    Image icon;
                    if (jewelIndex == Jewel.BLUE) icon = new Image( MrToc.atlas.findRegion("jewel_blue_icon"));
                    else if (jewelIndex == Jewel.GREEN) icon = new Image( MrToc.atlas.findRegion("jewel_green_icon"));
                    else icon = new Image( MrToc.atlas.findRegion("jewel_purple_icon"));

                    addActor(icon);
                    icon.setY(title.getY() - 40);
                    // Icons pack left with a 38-unit step. With jewels {3,1}, id 1 lands at title
                    // X+15 and id 3 at title X+53, leaving no gap for the missing id 2.
                    icon.setX( title.getX() + i * 38 + 15  );
                    ++i;
                }
            }


        }

        Label rcTitle = new Label("Required coins to finish",lstyle);
        rcTitle.setX( title.getX());
        rcTitle.setY(title.getY() - 100);
        addActor(rcTitle);

        Label.LabelStyle lstyle2 = new Label.LabelStyle();
        lstyle2.font =  MrToc.font36;
        lstyle2.fontColor = new Color(0x1f1d14ff);

        Label numCoinsLbl = new Label( ""+numCoins,lstyle2);
        numCoinsLbl.setX( rcTitle.getX() + 20);
        numCoinsLbl.setY( rcTitle.getY() - 48);
        addActor(numCoinsLbl);

        Image coinIcon = new Image( MrToc.atlas.findRegion("coin_label2"));
        addActor(coinIcon);
        // The coin icon follows the count label by its measured width plus 6, so it shifts right
        // as the number gets more digits.
        coinIcon.setX( numCoinsLbl.getX() + numCoinsLbl.getWidth() + 6);
        coinIcon.setY( numCoinsLbl.getY() + 6);

    }
}
