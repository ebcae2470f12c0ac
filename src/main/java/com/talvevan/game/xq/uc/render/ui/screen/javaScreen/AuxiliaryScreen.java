/*
 * Builds and runs the hang-up settings page. createBody reads HangUp.hang into two check boxes, a
 * skill-priority row with its hotkey, and three threshold rows (check box, percent input, chosen
 * item), all placed by margins in the body composite. Firing a control either writes a flag into
 * HangUp.hang directly or opens a chooser, whose pick comes back through initBack into the focused
 * control. Digit keys edit the thresholds in HangUp.hang in place. Either soft command copies the
 * skill order and item rows back into HangUp.hang, saves through GF.systemSave and returns to the
 * game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.SkillComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.CheckItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

/**
 * 辅助设置画面
 * 
 */
public class AuxiliaryScreen extends BaseScreen {

	protected HotKeyItem[] hotItems;
	/**
	 * One chosen item per threshold row: index 0 and 1 sit on the two 生命低于 rows, index 2 on the
	 * 能量低于 row.
	 */
	protected GoodsItem[] auotItems;
	protected TextItem[] inputs;
	protected CheckItem[] autoCheck;
	protected SkillComposite[] skComposite;
	protected ButtonItem but;
	protected CheckItem check;
	protected CheckItem checkArea;

	public AuxiliaryScreen() {
		super("挂机设置");
		setCommandLabel(leftCommand, "保存");
	}

	/**
	 * Skips the title and left-command label that the no-argument constructor sets.
	 */
	public AuxiliaryScreen(boolean doubleScreen) {
	}

	@Override
	public void createBody() {
		// Loaded before any HangUp.hang field is read below; onLeftCommand passes the same id to
		// GF.systemSave.
		GF.systemLoad(new int[] { 4 });

		// Cleared on entry; it is set again only when the 开始挂机 box is fired.
		Skill.autoNomalAttack = false;
		skComposite = new SkillComposite[1];
		hotItems = new HotKeyItem[1];
		auotItems = new GoodsItem[3];
		inputs = new TextItem[3];
		autoCheck = new CheckItem[3];
		// Row height for the skill and threshold rows; each control is centred with (addh - h) /
		// 2, so with iconKW 30 a row is 40 high and a 20-high control sits 10 below the row top.
		int addh = iconKW + 10;
		for (int i = 0; i < hotItems.length; i++) {
			HotKey hot = new HotKey();
			hot.id = i;
			hot.icon = 440;
			// Starts with no key; initBack fills hot.key when the input screen returns with
			// operateType -1.
			hot.key = -1;
			hot.type = HotKey.skillAuxiliary;
			hotItems[i] = creatHot(hot);
		}
		for (int i = 0; i < auotItems.length; i++) {
			Item hot = new Item();
			// A slot with a positive saved id restores the saved item; otherwise icon -1 marks the
			// slot as empty.
			if (HangUp.hang.autoUseItem[i] > 0) {
				hot.icon = HangUp.hang.autoUseIcon[i];
				hot.id = HangUp.hang.autoUseItem[i];
				hot.name = HangUp.hang.autoUseName[i];
				hot.kind = HangUp.hang.autoUseType[i];
			} else {
				hot.icon = -1;
			}
			Pack p = null;
			auotItems[i] = creatGoods(hot);
			// Kind 0 looks in packCache first; any other kind, or a miss, falls back to
			// myGoldCache, and with no match stacking keeps its default.
			if (auotItems[i].p.item.kind == 0) {
				p = Pack.getBagItem(Pack.packCache, auotItems[i].p.item.id);
			}
			if (p == null) {
				p = Pack.getBagItem(Pack.myGoldCache, auotItems[i].p.item.id);
			}
			if (p != null) {
				auotItems[i].p.stacking = p.stacking;
			}
		}
		for (int i = 0; i < inputs.length; i++) {
			String s = String.valueOf(HangUp.hang.autoUseLimit[i]);
			// A saved limit longer than two characters, or one Methods.testNum rejects, shows an
			// empty field.
			if (s.length() > 2 || !Methods.testNum(s)) {
				s = "";
			}
			// Must run before the next line, because creatTextItem is what fills inputs[i].
			creatTextItem(i, s);
			inputs[i].text = s;
		}
		check = new CheckItem("开始挂机", HangUp.hang.isHang);
		check.setAnchor(10);
		check.setMarginRight(SW > 240 ? 40 : 10);
		getComposite().appendAdd(check);
		checkArea = new CheckItem("挂机优先使用群攻", HangUp.hang.isArea);
		checkArea.setMarginLeft(10);
		// Offsets add up the heights of the rows above, so checkArea sits under check, and the
		// label and button sit under both.
		checkArea.setMarginTop(check.getH());
		getComposite().appendAdd(checkArea);
		LabelItem lab = new LabelItem("技能优先释放设置");
		lab.setMarginLeft(10);
		lab.setMarginTop(check.getH() + checkArea.getH());
		getComposite().append(lab);
		creatBut();
		// Right-aligns the button with a 10-pixel gap.
		but.setMarginLeft(getComposite().getW() - but.getW() - 10);
		but.setMarginTop(check.getH() + checkArea.getH());
		getComposite().appendAdd(but);
		// skComposite and hotItems each have one slot, so every row of HangUp.hang.list needs a
		// matching index; the skill row is centred in the space left of the hotkey column, which
		// starts iconKW + 10 from the right edge.
		for (int i = 0; i < HangUp.hang.list.length; i++) {
			// onLeftCommand writes this vector back into the same row positions of
			// HangUp.hang.list.
			Vector skillList = new Vector();
			for (int j = 0; j < HangUp.hang.list[i].length; j++) {
				skillList.addElement(HangUp.hang.list[i][j]);
			}
			skComposite[i] = creatSkillComposite(skillList);
			skComposite[i].setHorizonAroud(false);
			skComposite[i].setMarginLeft((getComposite().getW() - iconKW - 10 - skComposite[i].getW()) / 2);
			// The header height uses the taller of the label and the button.
			skComposite[i].setMarginTop(check.getH() + checkArea.getH() + (lab.getH() > buttonH ? lab.getH() : buttonH) + (addh * i) + (addh - skComposite[i].getH()) / 2);
			getComposite().appendAdd(skComposite[i]);

			hotItems[i].setMarginTop(check.getH() + checkArea.getH() + (lab.getH() > buttonH ? lab.getH() : buttonH) + (addh * i) + (addh - hotItems[i].getH()) / 2);
			hotItems[i].setMarginLeft(getComposite().getW() - iconKW - 10);
			getComposite().append(hotItems[i]);
		}
		// The three threshold rows follow the skill rows; with one skill row they start 1, 2 and 3
		// times addh below the header.
		add(check.getH() + checkArea.getH() + (lab.getH() > buttonH ? lab.getH() : buttonH) + skComposite.length * addh, addh, 0, "生命低于");
		add(check.getH() + checkArea.getH() + (lab.getH() > buttonH ? lab.getH() : buttonH) + (skComposite.length + 1) * addh, addh, 1, "生命低于");
		add(check.getH() + checkArea.getH() + (lab.getH() > buttonH ? lab.getH() : buttonH) + (skComposite.length + 2) * addh, addh, 2, "能量低于");

	}

	protected Composite getComposite() {
		return body;
	}

	protected void creatTextItem(int i, String s) {
		inputs[i] = new TextItem(i + 52, "百分比", s, 2, 2);
		inputs[i].setW(40);
	}

	protected void creatBut() {
		but = new ButtonItem("默认");
	}

	protected HotKeyItem creatHot(HotKey hot) {
		return new HotKeyItem(hot);
	}

	protected GoodsItem creatGoods(Item hot) {
		return new GoodsItem(new Pack(hot));
	}

	protected SkillComposite creatSkillComposite(Vector v) {
		return new SkillComposite(v, iconKW * 6, iconKW, 6, 22);
	}

	/**
	 * add() measures all three columns from this value, so changing it shifts every threshold row.
	 */
	protected int getLeftX() {
		return 0;
	}

	/**
	 * Lays out one threshold row left to right, each piece placed after the widths of the ones
	 * before it, with the item in the right column; inputs[index] and auotItems[index] must
	 * already exist.
	 */
	private void add(int top, int addh, int index, String text) {
		autoCheck[index] = new CheckItem(text, HangUp.hang.autoCheck[index]);
		autoCheck[index].setMarginLeft(getLeftX() + 10);
		autoCheck[index].setMarginTop((addh - autoCheck[index].getH()) / 2 + top);
		getComposite().appendAdd(autoCheck[index]);
		inputs[index].setMarginLeft(getLeftX() + 10 + autoCheck[index].getW());
		inputs[index].setMarginTop((addh - inputs[index].getH()) / 2 + top);
		getComposite().append(inputs[index]);
		LabelItem lab = new LabelItem("%使用");
		lab.setMarginLeft(getLeftX() + 10 + autoCheck[index].getW() + inputs[index].getW());
		lab.setMarginTop((addh - lab.getH()) / 2 + top);
		getComposite().append(lab);

		auotItems[index].setMarginLeft(getComposite().getW() - iconKW - 10);
		auotItems[index].setMarginTop((addh - auotItems[index].getH()) / 2 + top);
		getComposite().append(auotItems[index]);
	}

	@Override
	public void initBack() {
		// A null result leaves the focused control unchanged.
		if (backOb == null)
			return;
		// A chosen skill replaces the vector element at the composite's index, and the visible
		// SkillItem gets the same id and icon.
		if (operateType == 22) {
			SkillComposite c = (SkillComposite) getComposite().currentControl;
			c.itemVector.setElementAt(backOb, c.index);
			SkillItem item = (SkillItem) c.currentControl;
			Skill csk = (Skill) backOb;
			item.sk.id = csk.id;
			item.sk.icon = csk.icon;
		} else if (operateType == 23) {
			GoodsItem goods = (GoodsItem) getComposite().currentControl;
			Pack p = (Pack) backOb;
			goods.p.item.id = p.item.id;
			goods.p.item.icon = p.item.icon;
			goods.p.item.name = p.item.name;
			goods.p.item.kind = p.item.kind;
			goods.p.stacking = p.stacking;
		} else if (operateType == -1) {
			HotKeyItem item = (HotKeyItem) getComposite().currentControl;
			// The returned Integer is narrowed to a byte for the hotkey.
			item.hot.key = ((Integer) backOb).byteValue();
		}
	}

	@Override
	public void onFireCommand() {
		if (check.getFocused()) {
			// The start box sets both the hang flag and automatic normal attack from the same
			// check state.
			Skill.autoNomalAttack = HangUp.hang.isHang = check.getCheck();
			Role.selfRole.tempSkillID = 999;
		} else if (checkArea.getFocused()) {
			HangUp.hang.isArea = checkArea.getCheck();
		} else {
			if (but.getFocused()) {
				// Resets the skill list and isArea; checkArea is re-synced because isArea may
				// change.
				HangUp.hang.setDefaultSkill(UserInfo.myself.profession, true);
				checkArea.setCheck(HangUp.hang.isArea);
			}
			for (int i = 0; i < autoCheck.length; i++) {
				if (autoCheck[i].getFocused()) {
					// Written straight into HangUp.hang; the return stops the scan at the first
					// focused box.
					HangUp.hang.autoCheck[i] = autoCheck[i].getCheck();
					return;
				}
			}
			for (int i = 0; i < skComposite.length; i++) {
				if (skComposite[i].getFocused()) {
					setSetScreen(22,0);
					return;
				}
			}
			for (int i = 0; i < hotItems.length; i++) {
				if (hotItems[i].getFocused()) {
					GameMidlet.getInstance().setInputScreen(19, hotItems[i].hot);
					return;
				}
			}
			// Slot-to-subType mapping is 0→1, 1→0, 2→2; the chooser lists bag drugs whose subclass
			// equals the subType.
			if (auotItems[0].getFocused()) {
				setSetScreen(23,1);
			} else if (auotItems[1].getFocused()) {
				setSetScreen(23,0);
			} else if (auotItems[2].getFocused()) {
				setSetScreen(23,2);
			}
		}
	}

	protected void setSetScreen(int type,int sub) {
		setCurrentScreen(new AuxiliarySetScreen(type,sub));
	}

	@Override
	public void onLeftCommand() {
		for (int i = 0; i < skComposite.length; i++) {
			for (int j = 0; j < skComposite[i].itemVector.size(); j++) {
				Skill sk = (Skill) skComposite[i].itemVector.elementAt(j);
				// Writes in place, so each list row must be at least as long as its vector.
				HangUp.hang.list[i][j].id = sk.id;
				HangUp.hang.list[i][j].icon = sk.icon;
			}
		}
		for (int i = 0; i < auotItems.length; i++) {
			// An empty field keeps the stored limit.
			if (inputs[i].text.length() > 0) {
				HangUp.hang.autoUseLimit[i] = Integer.parseInt(inputs[i].text);
			}
			HangUp.hang.autoUseItem[i] = auotItems[i].p.item.id;
			HangUp.hang.autoUseType[i] = auotItems[i].p.item.kind;
			HangUp.hang.autoUseIcon[i] = auotItems[i].p.item.icon;
			HangUp.hang.autoUseName[i] = auotItems[i].p.item.name;
		}
		// Saves only after every field has been copied back.
		GF.systemSave(new int[] { 4 });
		backGameScreen();
	}

	@Override
	public void onRightCommand() {
		// Both soft commands save and leave.
		onLeftCommand();
	}

	@Override
	public void handleEvent(Event e) {
		switch (e.keyCode) {
		// Key codes 48–57 are the characters '0'–'9'. The new digit shifts in and the oldest
		// drops, so values stay two digits: limit 45 plus key 55 gives (45 % 10) * 10 + 7 = 57.
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			for (int i = 0; i < inputs.length; i++) {
				if (inputs[i].getFocused()) {
					HangUp.hang.autoUseLimit[i] = (HangUp.hang.autoUseLimit[i] % 10) * 10 + e.keyCode - 48;
					inputs[i].tempText = inputs[i].text = String.valueOf(HangUp.hang.autoUseLimit[i]);
					inputs[i].layout();
					return;
				}
			}
			break;
		// Drops the last digit: 57 becomes 5, then 0, and the field shows "0".
		case -8:
			for (int i = 0; i < inputs.length; i++) {
				if (inputs[i].getFocused()) {
					HangUp.hang.autoUseLimit[i] = HangUp.hang.autoUseLimit[i] / 10;
					inputs[i].text = String.valueOf(HangUp.hang.autoUseLimit[i]);
					inputs[i].layout();
				}
			}
			break;
		default:
			super.handleEvent(e);
		}
	}
}
