/*
 * Leaderboard with five tabs, each cached in topVector by tab index. Request 196 sends topType,
 * which is tab index plus 1. The response appends rows and renders them through initComposite.
 * initComposite shows 20 rows from pageIndex, rebuilds the whole body, and adds arrows and a page
 * number. Fire pages through rows, refreshes a changed tab, or opens a menu for the selected row's
 * user. A tab is fetched only while its cache is empty.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.ClassifyComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 排行榜
 *
 */
public class TopScreen extends BaseScreen implements CommProcess{
	/**页标*/
	protected PageCardItem page;
	/**排行榜*/
	private ClassifyComposite composite;
	/**左页标*/
	ImageItem left;
	/**右页标*/
	ImageItem right;
	private LabelItem label;
	/**
	 * amout is the divisor for the shown page number, set to 10 in createBody.
	 */
	int startIndex,nextIndex,amout;
	private int pageIndex,topType;

	/**
	 * One vector per tab, each element Object[]{int[]{userid,camp,pro,value,rank}, name}.
	 */
	private Vector[] topVector;

	public TopScreen() {
		super("排行榜");
	}

	protected void onRightCommand(){
		backGameScreen();
	}

	protected void creatPageCard(){
		// Tab order matches x_Index 0 to 4 and topType 1 to 5.
		page=new PageCardItem(new String[]{"金钱","等级","荣誉","战力","公会"},w,body.getH(),0,false);
	}

	public void createBody(){
		amout=10;

		creatPageCard();

		label=new LabelItem("");
		// Placed three card heights down; it holds the "not ranked" search message.
		label.setMarginTop(page.getH()*3);

		topVector=new Vector[5];
		for (int i = 0; i < topVector.length; i++) {
			topVector[i]=new Vector();
		}

		// The page card is only added to body inside initComposite, so the screen stays empty
		// until the first response is drawn.
		Methods.httpConnector.asyncRequest(this, 196);
	}

	private void initComposite(Vector dataV){
		/**排行数据集合*/
		Vector rows=new Vector();

		/**排行字段名*/
		String[] titles;
		if (page.x_Index==0){
			titles=new String[]{"排名","玩家","金钱"};
		} else if (page.x_Index==1){
			titles=new String[]{"排名","玩家","等级"};
		} else if (page.x_Index==2){
			titles=new String[]{"排名","玩家","荣誉"};
		} else if (page.x_Index==3){
			titles=new String[]{"排名","玩家","战力"};
		} else{
			titles=new String[]{"排名","公会","积分"};
		}

		// Shows a window of 20 entries. With pageIndex 20 and 45 entries, indices 20 to 39 appear.
		for (int i = pageIndex; i < pageIndex+20; i++) {
			if (i<dataV.size()) {
				//int[] 排行数据, String 名字
				Object[] obj=(Object[])dataV.elementAt(i);
				int[] data=(int[])obj[0];
				String name=(String)obj[1];

				//查询自己的排名
				if (name.equals(UserInfo.myself.name)==true) {
					int selfIndex=i+1;
				}
				Object[] row=new Object[2];
				// Columns are the stored rank data[4], the name and the value data[3]; flags mark
				// the first and third columns.
				row[0]=new String[]{String.valueOf(data[4]),name,String.valueOf(data[3])};
				int[] flags=new int[3];
				flags[0]=1;
				flags[2]=1;
				row[1]=flags;
				rows.addElement(row);
			}
		}

		body.removeAll();
		body.append(page);
		composite=new ClassifyComposite(w,body.getH()-page.getH()-word_H,titles,rows);
		composite.setMarginTop(page.getH()+1);
		body.appendAdd(composite);

		body.append(label);

		// Cell 42 is used when startIndex is positive, otherwise cell 32. The hit box extends 30
		// px left and 10 px above and below.
		if (startIndex>0){
			left=new ImageItem(getCell(42),5) {
				public boolean collidesWith(int x0, int y0) {
					return Methods.Contain(x0,y0,1,1,x-30,y-10,w+30,h+20);
				}
			};
		} else {
			left=new ImageItem(getCell(32),5) {
				public boolean collidesWith(int x0, int y0) {
					return Methods.Contain(x0,y0,1,1,x-30,y-10,w+30,h+20);
				}
			};
		}
		left.setFocusable(true);
		left.setMarginLeft(w-50);
		left.setMarginTop(body.getH()-(FONT_HEIGHT+left.getH())/2);
		body.appendAdd(left);

		if (nextIndex>0){
			right=new ImageItem(getCell(42),6) {
				public boolean collidesWith(int x0, int y0) {
					return Methods.Contain(x0,y0,1,1,x,y-10,w+30,h+20);
				}
			};
		} else {
			right=new ImageItem(getCell(32),6){
				public boolean collidesWith(int x0, int y0) {
					return Methods.Contain(x0,y0,1,1,x,y-10,w+30,h+20);
				}
			};
		}
		right.setFocusable(true);
		right.setMarginLeft(w-30);
		right.setMarginTop(body.getH()-(FONT_HEIGHT+right.getH())/2);
		body.append(right);

		// For example, startIndex 20 with amout 10 gives page 3; the result is never below 1.
		int pageNum=startIndex/amout+1;
		if (pageNum<=0) {
			pageNum=1;
		}
		NumItem num=new NumItem(getNumImage(6),pageNum);
		num.setMarginLeft(w-36);
		num.setMarginTop(body.getH()-(FONT_HEIGHT+num.getH())/2);
		body.append(num);
	}

	private void pagePressed(){
		//请求同步信息
		if (page.getFocused()==true) {
			label.setLabel("");
			// Cached tabs render without a request; only empty ones are fetched.
			if (topVector[page.x_Index].isEmpty()){
				Methods.httpConnector.asyncRequest(this, 196);
			} else {
				// topType records the drawn tab so paging and selection read the same vector.
				topType=page.x_Index+1;
				initComposite(topVector[page.x_Index]);
			}
		}
	}

	public void pageRight(Event e){
		super.pageRight(e);
		pageIndex=0;
		pagePressed();
	}

	public void pageLeft(Event e){
		super.pageLeft(e);
		pageIndex=0;
		pagePressed();
	}

	public void onFireCommand() {
		// If the tab changed without a redraw, the new tab is shown from its first row before the
		// focus checks.
		if ((topType-1)!=page.x_Index){
			pageIndex=0;
			pagePressed();
		}

		if (left.getFocused()==true){
			if (pageIndex>0){
				pageIndex=pageIndex-20;
				initComposite(topVector[topType-1]);
			}
		} else if (right.getFocused()==true){
			// With 45 entries, pageIndex goes 0, 20, 40 and then stops, since 60 is not below 45.
			if (pageIndex+20<topVector[topType-1].size()){
				pageIndex=pageIndex+20;
				initComposite(topVector[topType-1]);
			}
		} else if (composite.getFocused()==true){
			Object[] obj=(Object[])composite.getSelectObject();
			String[] cells=(String[])obj[0];
			// The first cell is the 1-based rank stored at parse time, so rank minus 1 indexes the
			// full tab vector. This also holds for a single search result.
			Object[] src=(Object[])topVector[topType-1].elementAt(Integer.parseInt(cells[0])-1);
			int[] topdata=(int[])src[0];
			Friend fd=new Friend(topdata[0]);
			String[] title={"1.私聊","2.查看","3.加为好友"};
			setCurrentScreen(new MenuScreen(title,new int[]{62,8,72},fd));
		}
	}

	public void onLeftCommand(){

	}

	public void initBack(){
		// Operation 25 returns a name in backOb. An exact match shows that one row; otherwise the
		// message is centered and an empty list is drawn.
		if (operateType==25) {
			Vector rows=new Vector();
			for (int i=0;i<topVector[topType-1].size();i++){
				Object[] s=(Object[])topVector[topType-1].elementAt(i);
				if (s[1].equals((String)backOb)==true){
					label.setLabel("");
					rows.addElement(s);
					initComposite(rows);
					return;
				}
			}

			label.setLabel("搜索的玩家未上榜");
			label.setMarginLeft((w-label.getW())/2);
			initComposite(rows);
		}
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// Records the tab being requested so the response appends to that tab's vector.
		topType=page.x_Index+1;
		dos.writeByte(topType);
	}

	public void doResponse(int cmd, DataInputStream dis)throws Exception {
		// The count is one unsigned byte, and rank is taken from the order rows arrive, starting
		// at 1.
		int len=dis.read();
		for (int i = 0; i < len; i++) {
			int userid=dis.readInt();
			String name=StringUtil.readString(dis);
			int campIndex=dis.readByte();
			int proIndex=dis.readByte();
			int value=dis.readInt();
			topVector[topType-1].addElement(new Object[]{new int[]{userid,campIndex,proIndex,value,(i+1)},name});
		}
		initComposite(topVector[topType-1]);
	}
}
