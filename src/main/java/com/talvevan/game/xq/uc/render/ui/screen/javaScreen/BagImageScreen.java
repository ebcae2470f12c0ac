/*
 * Shows the bag so the player can pick a cell and append its index, as "[n]", to the InputForm
 * text field held in ob. Confirming an occupied cell adds the index if it fits the field's maximum
 * size, then returns to the previous screen and shows the form again; the right command also
 * brings the form back.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;

/**
 * 从背包选择物品，将其格子序号写入输入框
 * 
 */
public class BagImageScreen extends BaseScreen {

	/**
	 * 背包画面
	 */
	protected PackComposite packScreen;

	private GameMidlet midlet = GameMidlet.getInstance();

	public BagImageScreen(InputForm input) {
		super("背包");
		ob = input;
	}

	@Override
	public void createBody() {
		creatGoodsComposite();
		body.appendAdd(packScreen);
		body.setCurrent(packScreen);
	}

	protected void creatGoodsComposite() {
		packScreen = new PackComposite(11, body.getH());
	}

	@Override
	public void onFireCommand() {
		if (packScreen.bag.getFocused()){
			// An empty cell has no packCache entry and is ignored.
			Pack tempP = (Pack) Pack.packCache.get(new Integer(packScreen.bag.index));
			if(tempP == null){
				return;
			}
			backInput();
		}

	}

	protected void backInput() {
		InputForm input = (InputForm)ob;
		String s = input.textField.getString() + "[" + packScreen.bag.index + "]";
		// Text that would go over the field's maximum size is dropped silently, but the screen
		// still returns.
		if (s.length() <= input.textField.getMaxSize()) {
			input.textField.setString(s);
		}
		backPreScreen();
		midlet.getGameDisplay().setCurrent(input);
	}

	@Override
	public void onRightCommand() {
		super.onRightCommand();
		midlet.getGameDisplay().setCurrent( (InputForm)ob);
	}
}
