/*
 * Builds a table: a header frame with a centred title per column and, beneath it, a ClipComposite
 * holding one MessageRectComposite row per listVector entry. appendItems relies on the widths and
 * images set up by the constructor; getSelectObject returns the entry behind the current row.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;

import java.util.Vector;

public class ClassifyComposite extends SubComposite{

	ImageItem[] img;
	String[] classify;
	Vector listVector;
	int[] classifyW;
	
	public static final byte strData=0;
	public static final byte numData=1;
	public static final byte moneyData=2;
	public static final byte buttonData=3;
	
	public ClassifyComposite(int w, int h, String[] classify,Vector listVector) {
		super(w, h);
		this.classify = classify;
		this.listVector = listVector;
		
		img = new ImageItem[classify.length-1];
		classifyW = new int[classify.length];
		
		for (int i = 0; i < classifyW.length; i++) {
			// Columns share the width evenly by integer division, e.g. w 240 with 4 titles gives
			// 60 each, and any remainder is left unused.
			classifyW[i] = w / classify.length;
		}
		
		for (int i = 0; i < img.length; i++) {
			img[i] = new ImageItem(getCell(45), getCell(45).getHeight(), FONT_HEIGHT, 5);
		}
	}

	public ClipComposite composite;
	public void appendItems() {
		
		FrameItem frame = new FrameItem(4,w,FONT_HEIGHT);
		append(frame);
		
		for (int i = 0; i < classify.length;i++) {
			int addw = 0;
			for (int k = 0; k < i; k++) {
				addw += classifyW[k];
			}
			
			if (i > 0) {
				// Each image sits on the left edge of every column after the first, so n columns
				// need n-1 images.
				img[i-1].setMarginLeft(addw);
				img[i-1].setMarginTop(1);
				append(img[i-1]);
			}
			
			LabelItem lab = new LabelItem(classify[i],font);
			// addw sums the earlier column widths, so a 40-wide label in the third 60-wide column
			// gets (60-40)/2+120 = 130.
			lab.setMarginLeft((classifyW[i]-lab.getW())/2+addw);
			lab.setMarginTop((frame.getH()-lab.getH())/2);
			append(lab);
		}
		
		composite = new ClipComposite(w,h-frame.getH()-2);
		 composite.setMarginTop(frame.getH()+2);
		 
		 appendAdd(composite);
		 setCurrent(composite);
	
		for (int i = 0; i < listVector.size(); i++) {
			
			// Each entry is {String[] cell texts, int[] cell types, optional Boolean online};
			// title needs at least as many elements as dataType.
			Object[] ob =(Object[]) listVector.elementAt(i);
			String[] title = (String[]) ob[0];
			int[] dataType = (int[])ob[1];
			boolean online =true;
			if (ob.length>2)
			{
				//是否在线
				online = ((Boolean) ob[2]).booleanValue();
			}
			
			
			MessageRectComposite rec = new MessageRectComposite(w,FONT_HEIGHT);
			rec.ob = ob;
			
			rec.setMarginTop(rec.getH()*i);
			
			if (i == 0)
			{
				composite.append(rec);
				composite.setCurrent(rec);
			}
			else 
				composite.appendAdd(rec);
			
			for (int j = 0; j < dataType.length;j++) {
				
				int addw =0;
				for (int k = 0; k < j; k++) {
					addw +=classifyW[k];
				}
				
				if (dataType[j] == strData) {
					LabelItem lab = new LabelItem(title[j],font);
					if (!online) {
						lab.setForegroundColor(0xB4B4B4);
					}
					lab.setMarginLeft((classifyW[j]-lab.getW())/2+addw);
					rec.append(lab);
				}
				else if (dataType[j] == moneyData || dataType[j] == numData) {
					// Number and money cells throw NumberFormatException if the text is not an
					// integer.
					int number = Integer.parseInt(title[j]);
					NumItem num;
					if (dataType[j] == numData) {
						num = new NumItem(getNumImage(6), number);
					}
					else {
						num = new NumItem(getNumImage(5), number, false, true);
					}
					num.setMarginLeft((classifyW[j]-num.getW())/2+addw);
					num.setMarginTop((FONT_HEIGHT-num.getH())/2);
					rec.append(num);
				}
				else if (dataType[j] == buttonData) {
					ButtonItem but = new ButtonItem(title[j]);
					but.setMarginLeft((classifyW[j]-but.getW())/2+addw);
					rec.append(but);
					
					// Only the first button in a row becomes that row's current control.
					if (rec.currentControl == null) {
						rec.setCurrent(but);
					}
				}
			}
		}
	}
	
	public Object getSelectObject() {
		return composite.currentControl.ob;
	}
	
   public void dispose() {
	super.dispose();
	// listVector is the caller's own vector, so the caller's list is emptied too.
	listVector.removeAllElements();
}
}
