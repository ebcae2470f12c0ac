/*
 * Settings screen with three tabs (display, traffic, function), where each row steps through a
 * fixed list of options. createBody takes a working copy of Quality.customQuality, then builds the
 * tab bar, a clip area under it and the first tab's rows. Switching tabs clears the clip and
 * rebuilds the rows, reading each row's starting choice from Quality.customQuality. Each fire or
 * drop press steps the focused row and writes the whole current tab's choices into the copy, and
 * the save command copies it back into Quality.customQuality.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.util.Methods;

/**
 * 设置
 */
public class SubSetScreen extends BaseScreen {
	/**
	 * Tab bar; its x_Index picks both which rows are built and which Quality fields dropPressed
	 * writes.
	 */
	protected PageCardItem page;
	/**
	 * labs, rec, titles, chanels and index are parallel arrays for the current tab, all indexed by
	 * row and replaced as a whole on each tab switch.
	 */
	protected LabelItem[] labs;
	protected MessageRectComposite[] rec;
	protected String[] titles;
	protected String[][] chanels;
	/**
	 * Chosen option per row, as a position in that row's chanels entry.
	 */
	protected int[] index;
	/**
	 * Working copy edited by this screen; Quality.customQuality only changes on save.
	 */
	protected Quality quality;
	protected ClipComposite clip;

	public SubSetScreen() {
		super("设置");
		setCommandLabel(leftCommand, "保存");
	}

	/**
	 * Resets scrolling, gives focus back to the tab bar and empties the clip so the next tab's
	 * rows start from row 0.
	 */
	private void clear() {
		this.body.setYIndex(0);
		this.body.setMaxYIndex(0);
		this.body.setCurrent(this.page);
		this.body.setPreferHeight(this.body.getH());
		clip.removeAll();
	}

	protected void creatPage() {
		page = new PageCardItem(new String[] { "显示", "流量", "功能" }, w,
				body.getH(), 0, false);
	}

	@Override
	public void createBody() {
		// The tab bar must exist first, because creatClip and the clip's top margin both use its
		// height.
		creatPage();
		quality = new Quality();
		quality.copy(Quality.customQuality);
		body.append(page);
		body.setCurrent(page);
		creatClip();
		clip.setFocusable(true);
		clip.setMarginTop(page.getH());
		body.appendAdd(clip);
		addView();
		appendCommand();
	}

	protected void appendCommand() {

	}

	protected void creatClip() {
		clip = new ClipComposite(w, body.getH() - page.getH());
	}

	private void addView() {
		titles = new String[] { "界面显示", "特效显示", "NPC名字", "NPC标识", "玩家名字",
				"玩家称号", "自己名字", "自己称号", "背景显示", "血条显示", "系统消息" };
		chanels = new String[][] { { "显示", "移动隐藏", "关闭" },
				{ "全部", "自己", "队友", "关闭" }, { "显示", "关闭" }, { "显示", "关闭" },
				{ "显示", "关闭" }, { "显示", "关闭" }, { "显示", "关闭" }, { "显示", "关闭" },
				{ "显示", "关闭" }, { "显示", "关闭" }, { "显示", "关闭" } };
		// True booleans map to option 0 (show), except isCarmack, which maps to 1 (close);
		// dropPressed uses the same mapping when writing back.
		index = new int[] { Quality.customQuality.UIshow,
				Quality.customQuality.effectsShow,
				Quality.customQuality.showNpcName ? 0 : 1,
				Quality.customQuality.showNpcTitle ? 0 : 1,
				Quality.customQuality.showPlayerName ? 0 : 1,
				Quality.customQuality.showPlayerTitle ? 0 : 1,
				Quality.customQuality.showMyName ? 0 : 1,
				Quality.customQuality.showMyTitle ? 0 : 1,
				Quality.customQuality.isCarmack ? 1 : 0,
				Quality.customQuality.showHp ? 0 : 1,
				Quality.customQuality.systemMessage ? 0 : 1 };
		add();
	}

	private void addFlow() {
		titles = new String[] { "显示范围", "区域频道", "私聊频道", "公会频道", "阵营频道",
				"组队频道" };
		chanels = new String[][] { { "大", "中", "小", "关" },
				{ "开启", "关闭" }, { "开启", "关闭" }, { "开启", "关闭" },
				{ "开启", "关闭" }, { "开启", "关闭" } };
		index = new int[] { Quality.customQuality.flow,
				Quality.customQuality.areaChanelOpen ? 0 : 1,
				Quality.customQuality.privateChanelOpen ? 0 : 1,
				Quality.customQuality.guildChanelOpen ? 0 : 1,
				Quality.customQuality.campChanelOpen ? 0 : 1,
				Quality.customQuality.teamChanelOpen ? 0 : 1 };
		add();
	}

	private void addFunction() {
		titles = new String[] { "交易邀请", "组队邀请", "自动拾取", "迷你地图", "聊天显示",
				"低级任务" };
		chanels = new String[][] {
				{ "接受", "拒绝" },
				{ "接受", "拒绝" },
				{ "开启", "关闭" },
				{ "开启", "关闭" },
				{ "关闭", "一行", "两行", "\t三行",
						(GameMidlet.isAndroid) ? "四行" : "半屏" },
				{ "过滤", "开启" } };
		// chatLine values above 3 all land on option 4, the last one, since it may hold a
		// screen-derived line count.
		index = new int[] {
				Quality.customQuality.transactionsInvited ? 0 : 1,
				Quality.customQuality.teamInvited ? 0 : 1,
				Quality.customQuality.autoPick ? 0 : 1,
				Quality.customQuality.showMap ? 0 : 1,
				(Quality.customQuality.chatLine > 3) ? 4
						: Quality.customQuality.chatLine,
				Quality.customQuality.taskHide ? 0 : 1 };
		add();
	}

	private void add() {
		// One row per title; each row is a rect holding a left title label and a right-aligned
		// value label.
		labs = new LabelItem[titles.length];
		rec = new MessageRectComposite[titles.length];
		for (int i = 0; i < titles.length; i++) {
			rec[i] = new MessageRectComposite(w, word_H);
			// Rows stack by margin alone: row i sits i row heights down the clip.
			rec[i].setMarginTop(rec[i].getH() * i);
			clip.appendAdd(rec[i]);
			LabelItem lab = new LabelItem(titles[i]);
			lab.setMarginLeft(10);
			rec[i].append(lab);
			// The override keeps the value right-aligned when its text changes width: with the
			// container at x 0, width 240 and a 24-pixel text, x becomes 240 - 10 - 24 = 206.
			labs[i] = new LabelItem(chanels[i][index[i]]) {
				@Override
				public void setLabel(String Label) {
					fontw = w = font.stringWidth(this.Label = Label);
					if (rect != null && container.rect != null) {
						rect.setW(w);
					}
					x = container.getX() + container.getW() - 10 - w;
					layout();
				}
			};
			// Initial right alignment, 10 pixels from the screen's right edge.
			labs[i].setMarginLeft(w - 10 - labs[i].getW());
			rec[i].append(labs[i]);
		}
	}

	protected void dropPressed(int step) {
		// labs is null until a tab has been built.
		if (labs != null) {
			for (int i = 0; i < rec.length; i++) {
				if (rec[i].getFocused()) {
					index[i] += step;
					// The option count is passed to Methods.testIndex before the result is used to
					// index chanels.
					index[i] = Methods.testIndex(index[i], chanels[i].length);
					labs[i].setLabel(chanels[i][index[i]]);
					break;
				}
			}
			// Rewrites every field of the current tab from index, not just the row that changed.
			switch (page.x_Index) {
			case 0:
				this.quality.UIshow = (byte) index[0];
				this.quality.effectsShow = (byte) index[1];
				this.quality.showNpcName = (index[2] == 0);
				this.quality.showNpcTitle = (index[3] == 0);
				this.quality.showPlayerName = (index[4] == 0);
				this.quality.showPlayerTitle = (index[5] == 0);
				this.quality.showMyName = (index[6] == 0);
				this.quality.showMyTitle = (index[7] == 0);
				this.quality.isCarmack = (index[8] == 1);
				this.quality.showHp = (index[9] == 0);
				this.quality.systemMessage = (index[10] == 0);
				break;
			case 1:
				this.quality.flow = (byte) index[0];
				this.quality.areaChanelOpen = (index[1] == 0);
				this.quality.privateChanelOpen = (index[2] == 0);
				this.quality.guildChanelOpen = (index[3] == 0);
				this.quality.campChanelOpen = (index[4] == 0);
				this.quality.teamChanelOpen = (index[5] == 0);
				break;
			case 2:
				this.quality.transactionsInvited = (index[0] == 0);
				this.quality.teamInvited = (index[1] == 0);
				this.quality.autoPick = (index[2] == 0);
				this.quality.showMap = (index[3] == 0);
				// Options 0 to 3 are stored as their position.
				if (index[4] < 4) {
					this.quality.chatLine = (byte) index[4];
				} else {
					if (GameMidlet.isAndroid) {
						this.quality.chatLine = 4;
					} else {
						// The last option outside Android fills the screen height: if SH were 320
						// and the small font 12 high, chatLine would be 320 / 16 = 20.
						this.quality.chatLine = (byte) (SH / (smallFont
								.getHeight() + 4));
					}
				}
				this.quality.taskHide = (index[5] == 0);
				break;
			}
		}
	}
	/**
	 * Rebuilds the rows for the tab now selected.
	 */
	protected void pagePressed() {
		switch (page.x_Index) {
		case 0:
			clear();
			addView();
			break;
		case 1:
			clear();
			addFlow();
			break;
		case 2:
			clear();
			addFunction();
			break;
		}
	}
	@Override
	public void pageRight(Event e) {
		// The super call moves the tab first, so pagePressed sees the new x_Index.
		super.pageRight(e);
		pagePressed();
	}
	@Override
	public void pageLeft(Event e) {
		super.pageLeft(e);
		pagePressed();
	}

	/**
	 * 保存左软键
	 *
	 */
	@Override
	public void onLeftCommand() {
		// type is set after the copy so that 3 is what stays stored.
		Quality.customQuality.copy(quality);
		Quality.customQuality.type = 3;
		// Closes the screen the same way as the right command.
		onRightCommand();
	}

	@Override
	public void onFireCommand() {
		// With the tab bar focused, fire rebuilds its rows; otherwise it steps the focused row
		// forward by one.
		if (page.getFocused()) {
			pagePressed();
		} else {
			dropPressed(1);
		}
	}
}
