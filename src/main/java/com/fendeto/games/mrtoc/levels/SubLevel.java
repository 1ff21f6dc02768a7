/*
 * A Level variant for short side stages that skips the pre-level dialog, the jewel box and any
 * saving of progress or results. The finish gate opens once enough coins are collected. Completion
 * fades a black wall in over the overlay. After 0.5 s it either shows successMsg or goes straight
 * to call(COMPLETED), both routed through onDelayCall.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.mrtoc.MrToc;

public class SubLevel extends Level {

    protected String successMsg;
    /**
     * Code passed to call() when the sub level ends, either right after the fade or after the
     * message is tapped.
     */
    public static final int COMPLETED = 1001;

    @Override
    protected void loadAssets() {
        // Loading assets leads straight into initialize here.
        initialize();
    }

    public void initialize() {

        System.out.println("sub level initialize");
        super.initialize();

        // Runs after the base initialize, which is where jewelsBox is used here.
        jewelsBox.setVisible(false);
    }



    protected void showPreLevel() {

        // just start the game
        delayCall("show_panels",1);
        // The game starts at once; the panels appear after a delay call keyed "show_panels" that
        // the base level handles.
        state = PLAY;
    }

    @Override
    protected void readOldData() {
    }

    protected void saveGameResult(){
        //don't save data
    }

    protected void heroGetCoin(Coin coin) {

        removeCoin(coin);

        CoinPick fx = poolCoinPick.obtain();
        fx.setPosition(coin.getX(), coin.getY());
        addEntity(fx);
        numCoins++;
        coinBox.update(numCoins);

        // The isOpen check makes the gate open only once. With numCoinsToFinish 10, the tenth coin
        // opens it and later coins skip this branch.
        if ( numCoins >= numCoinsToFinish ){
            if (!finish.isOpen()){
                finish.setOpen();
                Gdx.app.log("Level", "finish gate opened");
            }
        }

        MrToc.media.playSound("coin");
    }



    protected  void showCompletedResult(){

        Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0,0,0,1f);
        pixmap.fillRectangle(0, 0, 2, 2);
        Image wall = new Image( new Texture(pixmap));
        wall.setSize(getWidth(),getHeight());
        pixmap.dispose();
        // The wall starts fully transparent and fades to opaque over 0.5 s, matching the 0.5 s
        // delay before the next step.
        wall.setColor(1,1,1,0);
        addOverlayChild(wall);
        wall.addAction(Actions.alpha(1,0.5f));

        if (successMsg != null) {
            delayCall("sublevel_show_message", 0.5f);
        } else{
            delayCall("sublevel_completed",0.5f);
        }
    }

    // shows the success message; a tap on the overlay completes the sub level
    private void showMessage(){

        NinePatch np = new NinePatch(MrToc.atlas.findRegion("talk_screen_bg"), 45, 45, 45, 45);
        Image msgBg = new Image(np);
        msgBg.setSize(656,430);
        addOverlayChild(msgBg);
        centerActorXY(msgBg);

        TextField.TextFieldStyle labstyle = new TextField.TextFieldStyle();
        labstyle.font = MrToc.font36;
        labstyle.fontColor = new Color(0x5f6831ff);

        TextArea ta = new TextArea(successMsg,labstyle);
        ta.setWidth(500);
        ta.setHeight(320);

        addOverlayChild(ta);
        centerActorXY(ta);

        // Touch disabled lets taps on the text reach the overlay listener.
        ta.setTouchable(Touchable.disabled);

        overlay.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                call(COMPLETED);
            }
        });
    }

    protected void onDelayCall(String code){
        // Calls super first so the base level still handles its own codes, such as "show_panels".
        super.onDelayCall(code);
        if (code.equals("sublevel_completed")) call(COMPLETED);
        if (code.equals("sublevel_show_message")) showMessage();
    }


}
