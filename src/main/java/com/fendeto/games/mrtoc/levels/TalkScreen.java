/*
 * A full-screen dialogue overlay that shows a helper's conversation one entry per touch. Each
 * entry's heroTalk flag picks whether the hero's or the helper's text panel is shown. convId
 * indexes the conversation, and completed stops further advancing once it runs out. At that point
 * the listener is told the talk is finished, or, when the helper has a question, a question panel
 * with yes and no buttons is shown and the listener is told after either is clicked.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.mrtoc.MrToc;

public class TalkScreen extends Group
{
	private Image bg,heroIcon,helperIcon,talkBg;
	private Helper helper;
	private int convId = 0;
	private TextField.TextFieldStyle style;
	private TextArea heroTA,helperTA,questionTA;
	public interface Listener
	{
		void onFinished();
	}
	private Listener listener;

	private boolean completed;

	public TalkScreen(Helper helper_, float width, float height,Listener listener_)
	{
		super();
		setSize(width, height);
		listener = listener_;
		helper = helper_;

		// background
		Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0,0,0,0.8f);
		pixmap.fillRectangle(0,0,2,2);
		bg = new Image(new Texture(pixmap));
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();
		addActor(bg);

		//talk bg
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("talk_screen_bg"), 45, 45, 45, 45);
        talkBg = new Image(patch);
		talkBg.setSize(656, 430);
		addActor(talkBg);
		talkBg.setX((getWidth()-talkBg.getWidth())/2);
		talkBg.setY((getHeight()-talkBg.getHeight())/2);

		// icons
		helperIcon = helper_.getIcon();
		heroIcon = new Image(MrToc.atlas.findRegion("hero_icon"));
		addActor(heroIcon);
		heroIcon.setPosition(talkBg.getX()+10, talkBg.getY()+10);
		addActor(helperIcon);
		helperIcon.setPosition(talkBg.getX()+talkBg.getWidth()-helperIcon.getWidth()-10, heroIcon.getY());

		//texts
		style = new TextField.TextFieldStyle();
		style.font = MrToc.font36;
		style.fontColor = new Color(0x5f6831FF);

		heroTA = new TextArea("",style);
		heroTA.setWidth(390);heroTA.setHeight(192);
		heroTA.setY(talkBg.getY()+138);
		heroTA.setX(talkBg.getX()+50);
		addActor(heroTA);
		heroTA.setTouchable(Touchable.disabled);

		helperTA = new TextArea("",style);
		helperTA.setWidth(390);helperTA.setHeight(192);
		helperTA.setY(talkBg.getY()+138);
		helperTA.setX(talkBg.getRight()-helperTA.getWidth()-50);
		
		addActor(helperTA);
		helperTA.setTouchable(Touchable.disabled);
		
		// Shows the first entry; with an empty conversation this finishes at once and may call
		// listener.onFinished() before the constructor returns.
		showConv();

		// Any touch on the group, including on the question buttons, advances; once completed is
		// set, showConv returns immediately, so extra taps do nothing.
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				next();
				return true;
			}
		});
	}


	public void next()
	{
		convId++;
		showConv();
	}

	private void showConv()
	{
		if(completed) return;
		// Reaching the end of the list, e.g. convId 3 with three entries, ends the talk.
		if(convId>=helper.getConversation().size)
		{
			finishConversation();
		}
		else
		{
			Helper.Conversation call = helper.getConversation().get(convId);

			if(call.heroTalk)
			{
				heroIcon.setVisible(true);
				helperIcon.setVisible(false);
				helperTA.setVisible(false);
				heroTA.setVisible(true);
				heroTA.setText(call.content);
			}
			else
			{
				heroIcon.setVisible(false);
				helperIcon.setVisible(true);
				helperTA.setVisible(true);
				heroTA.setVisible(false);
				helperTA.setText(call.content);
			}
		}
	}
	private void finishConversation()
	{
		// Set first so later touches cannot run finishConversation a second time and add another
		// question panel.
		completed = true;
		
		if(helper.getQuestion()==null)
		{
			listener.onFinished();
		}
		else
		{
			showQuestion();
		}
	}

	private void showQuestion()
	{
		heroTA.setVisible(false);
		helperTA.setVisible(false);
		questionTA = new TextArea(helper.getQuestion().content, style);
		
		questionTA.setWidth(390);questionTA.setHeight(192);
		questionTA.setY(talkBg.getY()+138);
		questionTA.setX((getWidth()-questionTA.getWidth())/2);
		addActor(questionTA);
		questionTA.setTouchable(Touchable.disabled);
		
		heroIcon.setVisible(false);
		helperIcon.setVisible(true);

		TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
		btnStyle.font = style.font;
		btnStyle.fontColor = style.fontColor;

		TextButton yesBtn = new TextButton(helper.getQuestion().yesLabel,btnStyle);
		addActor(yesBtn);
		// Yes sits 60 units right of centre and no mirrors it 60 units left, both level with the
		// question text.
		yesBtn.setPosition(getWidth()/2+60,questionTA.getY());
		yesBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				helper.getQuestion().onYes();
				listener.onFinished();
			}
		});

		TextButton noBtn = new TextButton(helper.getQuestion().noLabel,btnStyle);
		addActor(noBtn);
		noBtn.setPosition(getWidth()/2-noBtn.getWidth()-60,yesBtn.getY());
		noBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				helper.getQuestion().onNo();
				listener.onFinished();
			}
		});
	}
}
