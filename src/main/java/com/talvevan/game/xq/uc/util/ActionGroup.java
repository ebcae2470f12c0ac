/*
 * Loads frame-animation data and per-image clip tables from resource files, keeps them in static
 * caches grouped by asset category, and draws them onto a MIDP Graphics. The static caches are
 * shared by every instance. setActionGroup or the type constructor picks the category, which
 * decides both the resource directory and which three caches an instance reads. Each paint call
 * draws one frame by passing each of that frame's parts to drawPart, then advances the frame
 * counter according to the only and stop flags. drawAction and paintElse play a queue instead:
 * they load the file named by the head entry and remove that entry when it finishes.
 */
package com.talvevan.game.xq.uc.util;

import com.talvevan.game.xq.uc.model.AnctionClipDate;
import com.talvevan.game.xq.uc.model.AnctionDate;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionGroup extends BaseRender {
	
	public AnctionDate an;//动作对象
	/**
	 * Static, so every instance of a category shares the same loaded data; each category has an
	 * action, a clip and an image cache keyed by file id, and the argument is the cache's maximum
	 * size.
	 */
	public static Cache horseAction = new Cache(8);//马动作文件
	public static Cache horseActionClip = new Cache(32);//马动作剪切
	public static Cache horseActionImage = new Cache(32);//马动作图像
	public static Cache roleAction = new Cache(16);//人物动作文件
	public static Cache roleActionClip = new Cache(16*5);//人物动作剪切
	public static Cache roleActionImage = new Cache(16*5);//人物动作图像
	public static Cache npcAction = new Cache(16);//npc动作文件
	public static Cache npcActionClip = new Cache(16*4);//npc动作剪切
	public static Cache npcActionImage = new Cache(16*4);//npc动作图像
	public static Cache skillAction = new Cache(8);//技能动作文件
	public static Cache skillActionClip = new Cache(9*8+6);//技能动作剪切
	public static Cache skillActionImage = new Cache(9*8+6);//技能动作图像
	public static Cache sceneAction = new Cache(4);//场景动作文件
	public static Cache sceneActionClip = new Cache(6*8);//场景动作剪切
	public static Cache sceneActionImage = new Cache(6*8);//场景动作图像
	public static Cache otherAction = new Cache(8);//其他动作文件
	public static Cache otherActionClip = new Cache(32);//其他动作剪切
	public static Cache otherActionImage = new Cache(32);//其他动作图像
	public static Cache AndroidOtherAction = new Cache(8);//高清其他动作文件
	public static Cache AndroidOtherActionClip = new Cache(32);//高清其他动作剪切
	public static Cache AndroidOtherActionImage = new Cache(32);//高清其他动作图像

	/**
	 * Centre of the last drawn part that reported a weapon, stored by setWeapXY during drawPart.
	 */
	public int weapLightX,weapLightY;
	public boolean hasWeap;//是否带有武器
	/**
	 * Each points at one category's static caches; setCache fills them, and setActionGroup does so
	 * only while they are still null.
	 */
	public Cache ActionCache;//动作文件缓存
	public Cache ImageCache;//动作图像缓存
	public Cache ClipCache;//动作剪切缓存
	public byte type;// 记录当前动作组类型
	public static final byte Horse = 0;
	public static final byte Role = 1;
	public static final byte Npc = 2;
	public static final byte Skill = 3;
	public static final byte Scene = 4;
	public static final byte Other = 5;	
	public static final byte AndroidOther = 6;	//高清其他动作（包括UI在内的素材）
	/**
	 * -1 makes paint skip drawing and log an error.
	 */
	public byte ActionIndex;//当前帧动作
	/**
	 * A negative value delays playback: paint does not draw it but still counts it up toward 0.
	 */
	public byte frameIndex; //动作播放帧序号
	/**
	 * When set, paint stops drawing once the counter has passed the last frame.
	 */
	public boolean only;// 动态资源是否只播放一次
	/**
	 * When set, playback holds the last frame instead of looping or dequeuing.
	 */
	public boolean stop;
	
	/**
	 * Empties all 21 static caches; instances keep their references to the same Cache objects, and
	 * an object already held in an stays usable.
	 */
	public static void clear(){
		horseAction.clear();
		horseActionClip.clear();
		horseActionImage.clear();
		roleAction.clear();
		roleActionClip.clear();
		roleActionImage.clear();
		npcAction.clear();
		npcActionClip.clear();
		npcActionImage.clear();
		skillAction.clear();
		skillActionClip.clear();
		skillActionImage.clear();
		sceneAction.clear();
		sceneActionClip.clear();
		sceneActionImage.clear();
		otherAction.clear();
		otherActionClip.clear();
		otherActionImage.clear();
		AndroidOtherAction.clear();
		AndroidOtherActionClip.clear();
		AndroidOtherActionImage.clear();
	}
	
	public ActionGroup(){		
	}
	
	/**
	 * Picks the caches without loading anything; an stays null until setActionGroup runs, and
	 * paint needs it.
	 */
	public ActionGroup(byte type){
		this.type=type;
		setCache(type);
	}
	
	/**
	 * ActionCache is still null here, so setActionGroup also assigns the caches for this type.
	 */
	public ActionGroup(int id,byte type){
		setActionGroup(id,type);
	}
	/**
	 * 读取动作文件(先查缓存)
	 * @param id 动作文件序号
	 * @param ActionCache 动作文件缓存
	 * @param dic 动作文件目录
	 * @return 动作对象
	 */
	public static AnctionDate getAction(int id,Cache ActionCache,String dic) {
		// Example: id 12 with dic "/role/" reads "/role/12.bin"; if that resource is absent, a
		// download of "role/12.bin" is requested, with the leading slash dropped.
		AnctionDate an=(AnctionDate)ActionCache.get(new Integer(id));
		if(an==null){
			InputStream inStream=null;
			DataInputStream dis=null;
			try{
				inStream= getResourceAsStream(dic+id+".bin");//读取动作文件
				if(inStream!=null){
					dis=new DataInputStream(inStream);
				}
				else{
					// When a download is started, whatever the cache currently holds for id is
					// returned and nothing new is added.
					if(Methods.addDownload(dic.substring(1)+id+".bin")){
						return (AnctionDate)ActionCache.get(new Integer(id));//取缓存
					}
				}
				// Also reached when the file is missing and no download started: the object then
				// gets id and path but no frame data, and is cached as such.
				an=new AnctionDate();
				an.id=id;
				an.path=dic;
				if(dis!=null){
					an.readActionData(dis);
				}
			}catch(Exception e){
				// On a read failure null is returned and is still passed to the cache below.
				an=null;
				StringUtil.println(dic+id+".bin");
			}
			finally{
				try{
					if(dis!= null){
						dis.close();
					}
					if(inStream!=null)
						inStream.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			ActionCache.add(new Integer(id),an);
		}
		return an;
	}
	
	/**
	 * 读取动作剪切文件(先查缓存)
	 * @param id 剪切文件序号
	 * @param ClipCache 动作剪切缓存
	 * @param dic 剪切文件目录
	 * @return 剪切对象
	 */
	public static AnctionClipDate getAnctionClip(int id,Cache ClipCache,String dic) {
		// Unlike getAction, this distinguishes a key stored with a null value from an absent key.
		AnctionClipDate cip=(AnctionClipDate)ClipCache.get(new Integer(id));
		if(cip==null){
			// A key present with a null value marks an earlier load that produced nothing; only a
			// download is requested again, and null is returned without opening the resource.
			if(ClipCache.containsKey(new Integer(id)))
				Methods.addDownload((dic+id+".c").substring(1));
			else{
				InputStream inStream=null;
				DataInputStream dis=null;
				try{
					inStream= getResourceAsStream(dic+id+".c");
					if(inStream!=null){
						dis=new DataInputStream(inStream);
					}
					else{
						if(Methods.addDownload(dic.substring(1)+id+".c")){//开始下载
							return (AnctionClipDate)ClipCache.get(new Integer(id));//取缓存
						}
					}
					// When the file is missing and no download started, cip stays null and that
					// null is stored.
					if(dis!=null){
						cip=new AnctionClipDate();
						cip.id=id;
						cip.readClipData(dis);
					}
				}catch(Exception e){
					cip=null;
					StringUtil.println(dic+id+".c");
				}
				finally{
					try{
						if(dis!= null){
							dis.close();
						}
						if(inStream!=null)
							inStream.close();
					}catch(Exception e){
					}
				}
				ClipCache.add(new Integer(id),cip);
			}
		}
		return cip;
	}
	
	/**
	 * Codes 0 to 6 match the constants Horse to AndroidOther; any other value leaves the three
	 * cache fields unchanged.
	 */
	public void setCache(int type){
		switch(type){
			case 0:
				ActionCache=horseAction;
				ClipCache=horseActionClip;
				ImageCache=horseActionImage;
				break;
			case 1:
				ActionCache=roleAction;
				ClipCache=roleActionClip;
				ImageCache=roleActionImage;
				break;
			case 2:
				ActionCache=npcAction;
				ClipCache=npcActionClip;
				ImageCache=npcActionImage;
				break;
			case 3:
				ActionCache=skillAction;
				ClipCache=skillActionClip;
				ImageCache=skillActionImage;
				break;
			case 4:
				ActionCache=sceneAction;
				ClipCache=sceneActionClip;
				ImageCache=sceneActionImage;
				break;
			case 5:
				ActionCache=otherAction;
				ClipCache=otherActionClip;
				ImageCache=otherActionImage;
				break;
			case 6:
				ActionCache=AndroidOtherAction;
				ClipCache=AndroidOtherActionClip;
				ImageCache=AndroidOtherActionImage;
				break;
		}
	}

	/*setAction*/
	public void setActionGroup(int id,int type){
		// Loads through the static category caches named here rather than the instance fields; an
		// unknown type leaves an and type unchanged.
		switch(type){
			case 0:
				an=getAction(id, horseAction, "/horse/");
				this.type=(byte)type;
				break;
			case 1:
				an=getAction(id, roleAction, "/role/");
				this.type=(byte)type;
				break;
			case 2:
				an=getAction(id, npcAction, "/npc/");
				this.type=(byte)type;
				break;
			case 3:
				an=getAction(id, skillAction, "/light/");
				if(id==0)
					System.out.println("/light/0.bin");
				this.type=(byte)type;
				break;
			case 4:
				an=getAction(id, sceneAction, "/scene/");
				this.type=(byte)type;
				break;
			case 5:
				an=getAction(id, otherAction, "/ui/action/");
				this.type=(byte)type;
				break;
			case 6:
				an=getAction(id, AndroidOtherAction, "/ui/a_action/");
				this.type=(byte)type;
				break;
		}
		// Only the first assignment happens, so after a later switch to another type, drawPart
		// still takes clips and images from the first type's caches.
		if(ActionCache==null)
			setCache(type);
	}
	
	/*得到要隐藏的动作分片
	 * 
	 * */
	protected boolean hidImage(int imgName,int zb[]) {
		// Default: no part is hidden; a subclass can override this and decide from zb.
		return false;
	}

	/*得到当前动作实际图像序号
	  返回原始图像序号*/
	protected int getImageName(int imgName,int zb[]) {
		// Default: the part's own image id is used unchanged.
		return imgName;
	}
	
	/*设置是否带武器、武器坐标*/
	protected boolean hasWeap(int imgName) {
		// Default: no image carries a weapon, so setWeapXY stores nothing unless a subclass
		// overrides this.
		return false;
	}
	
	protected void setWeapXY(int x, int y,boolean getWeap) {
		// Stores the point only for weapon parts, so a later non-weapon part does not overwrite
		// it.
		if(getWeap){
			weapLightX = x;
			weapLightY = y;
		}
	}

	public boolean getData(){
		return an!=null&&an.getData();
	}
	
	/**身体绘制(子方法)
	 * @param g
	 * @param partIndex 帧内分片序号
	 * @param x
	 * @param y
	 * @param direct 朝向
	 * @param frameStart 当前帧第一个分片的序号
	 * @return 该分片是否带武器
	 */
	protected boolean drawPart(Graphics g, int partIndex, int x, int y,int direct,int frameStart,int zb[]) {
		// Nothing is drawn until setCache has assigned the caches.
		if(ClipCache==null||ImageCache==null)
			return false;
		boolean weapon=false;
		// The part arrays of an hold every part of every frame in one sequence; frameStart from
		// drawFrame selects this frame's slice.
		partIndex=frameStart+partIndex;
		int filecode= an.zhenImageName[partIndex];// 文件代码
		if(hidImage(filecode,zb))
			return false;
		// Masked to 0..255 so clip codes above 127 do not turn negative.
		int clipCode= an.zhenIndex[partIndex] & 0xFF;// 剪切代码
		int partx= x+ an.zhenX[partIndex];// 偏移坐标x
		int party= y+ an.zhenY[partIndex];// 偏移坐标y
		int trans = an.zhenTran[partIndex];// 翻转代码
		// Hiding was decided on the original id, but the clip table and image are fetched by the
		// possibly replaced id.
		filecode= (short) getImageName(filecode,zb);//加逻辑
		AnctionClipDate anctionClipData = getAnctionClip(filecode, ClipCache,
				an.path);// 剪切对象
		if(anctionClipData==null)
			StringUtil.println(an.path+filecode+".c");
		Image actionImage = getImage(filecode, ImageCache, an.path);// 动作图像对象
		if(actionImage==null)
			StringUtil.println(an.path+filecode+".h");
		if (actionImage != null && anctionClipData!=null) {
			byte clip[] = anctionClipData.clip;
			if (clip == null)
				return false;
			// Each clip entry is four unsigned bytes, x, y, width and height, so clip code 3 reads
			// bytes 12 to 15.
			int regX = clip[4 * clipCode] & 0xFF;// 获得区块左上角x坐标(逻辑)
			int regY = clip[4 * clipCode + 1] & 0xFF;// 获得区块左上角y坐标(逻辑)
			int width = clip[4 * clipCode + 2] & 0xFF;// 获得区块的宽(逻辑)
			int height = clip[4 * clipCode + 3] & 0xFF;// 获得区块的高(逻辑)
			weapon=hasWeap(filecode);
			// Direction 3 mirrors the layout: the offset is negated and the part is shifted left
			// by its drawn width, which is height for codes 4 to 7. Example: x 100, zhenX 10,
			// width 20, transform 0 gives 70 instead of 110.
			if(direct==3){//当朝向(3)的x坐标
				partx = x+ -an.zhenX[partIndex];
				if(trans!=7&&trans!=4&&trans!=5&&trans!=6){
					partx+=-width;
				}else
					partx+=-height;
				DrawImage(g, actionImage, partx, party, regX, regY, width, height,changeTrans(trans));
			}
			else
				DrawImage(g, actionImage, partx, party, regX, regY, width,height, trans);
			// The weapon point is the centre of the drawn rectangle: partx 10, party 20, width 8,
			// height 6 gives 14, 23 for transform 0 and 13, 24 for codes 4 to 7.
			if(trans!=7 && trans!=4 && trans!=5 && trans!=6)
				setWeapXY(partx+width/2,party+height/2,weapon);
			else
				setWeapXY(partx+height/2,party+width/2,weapon);
		} else
			weapon=false;
		return weapon;
	}
	
	/**帧播放
	 * @param g
	 * x,y 坐标
	 * ActionIndex 动作序号
	 * frameIndex 帧序号
	 * */
	public void drawFrame(Graphics g,int ActionIndex,int frameIndex,int x,int y,int p,int zb[]) {
		// Frames of all actions are stored back to back: with zhenNums {4,3}, action 1 frame 2 is
		// overall frame 6, and its first part is the sum of zhenCellNums for frames 0 to 5.
		if(frameIndex < an.zhenNums[ActionIndex]){
			int frameNo = 0;
			for(int i=0;i<ActionIndex;i++)
				frameNo+=an.zhenNums[i];
			frameNo+=frameIndex;
			int len=an.zhenCellNums[frameNo];
			int cellStart=0;
			for (int i=0;i<frameNo;i++)		  
				cellStart+=an.zhenCellNums[i];
			// Reset for each frame so hasWeap tells whether any part of this frame had a weapon.
			hasWeap=false;
			for (int m=0;m<len;m++) {
				if(drawPart(g, m,x, y,p,cellStart,zb))
					hasWeap=true;
			}
		}
		else{
			StringUtil.println("drawFrame error");
		}
	}
	
	/**播放当前动作的当前帧并推进帧序号
	 * @param g
	 * x,y 坐标
	 * direct 朝向
	 * */
	public void paint(Graphics g,int zb[], int x, int y,byte direct) {
		// Requires an to be set; ActionIndex -1 or an out-of-range action only logs an error.
		if (ActionIndex != -1&& an.zhenImageName!=null && an.actionNums > ActionIndex) {
			int frameMax=an.zhenNums[ActionIndex];
			// A play-once animation whose counter has reached the end is neither drawn nor
			// advanced.
			if(!only||frameIndex<frameMax){
				if(frameIndex>=0)//帧序号大于等于0才显示
					drawFrame(g, ActionIndex,frameIndex%frameMax, x, y,direct,zb);
				if(frameIndex<frameMax)
					frameIndex++;//帧序号++
				// At the end, play-once parks the counter at frameMax so the check above stops it,
				// stop holds the last frame, and otherwise playback loops to 0.
				if (frameIndex >= frameMax) {
					if (only)
						frameIndex = (byte)frameMax;
					else if(stop)
						frameIndex = (byte)(frameMax-1);
					else
						frameIndex = 0;
				}
			}
		}else
			StringUtil.println("Action paint  error");
	}
	
	/**从Vector取第一个动作播放,播完后移除该动作
	 * @param g
	 * vecs 动作队列,每项为{动作文件, 动作序号, 帧序号, 重置帧序号}
	 * x,y 坐标
	 * */
	public void paintElse(Graphics g,Vector vecs,int zb[], int x, int y,byte direct) {
		// vecs must hold at least one entry; drawAction checks this, and direct callers must too.
		byte action[]=(byte[])vecs.elementAt(0);
		if ( an.zhenImageName!=null && an.actionNums > 0 && an.actionNums > action[1]) {
			int frameMax=an.zhenNums[action[1]];
			if(action[2]>=0)//帧序号大于等于0才显示
				drawFrame(g, action[1],action[2]%frameMax, x, y,direct,zb);
			action[2]++;//帧序号++
			// When the head entry finishes with stop off, its frame goes back to the reset value
			// in action[3] and it is dequeued, so the next call plays the following entry; with
			// stop on, it stays on its last frame.
			if (action[2] >= frameMax) {
				if(stop)
					action[2] = (byte)(frameMax-1);
				else{
					action[2] = action[3];
					vecs.removeElementAt(0);
				}
			}
		}
	}
	
	/**使用数组取动作循环播放
	 * @param g
	 * action {动作文件, 动作序号, 帧序号, 重置帧序号}
	 * x,y 坐标
	 * */
	public void paintElse(Graphics g, byte action[],int zb[], int x, int y,byte direct) {
		// Same stepping as the queue version, but the entry is never removed, so it repeats from
		// action[3].
		if ( an.zhenImageName!=null && an.actionNums > 0 && an.actionNums > action[1]) {
			int frameMax=an.zhenNums[action[1]];
			if(action[2]>=0)//帧序号大于等于0才显示
				drawFrame(g, action[1],action[2]%frameMax, x, y,direct,zb);
			action[2]++;//帧序号++
			if (action[2] >= frameMax) {
				if(stop)
					action[2] = (byte)(frameMax-1);
				else{
					action[2] = action[3];
				}
			}
		}
	}	
	
	public void drawAction(Graphics g,int zb[],int x,int y,Vector action,byte dir) {
		if(action==null || action.isEmpty())
			return;
		// The head entry's first byte names the action file, which is loaded under the instance's
		// current type before playing.
		byte a[]=(byte[])action.elementAt(0);
		this.setActionGroup(a[0], type);
		paintElse(g, action,zb, x,y,dir);
	}
	
	/**
	 * Swaps transform codes in pairs for the mirrored direction, 0 with 2, 1 with 3, 4 with 5 and
	 * 6 with 7; any other code is returned unchanged.
	 */
	protected int changeTrans(int tran){
		switch(tran){
			case 0:
				tran=2;
				break;
			case 1:
				tran=3;
				break;
			case 2:
				tran=0;
				break;
			case 3:
				tran=1;
				break;
			case 4:
				tran=5;
				break;
			case 5:
				tran=4;
				break;
			case 6:
				tran=7;
				break;
			case 7:
				tran=6;
				break;
		}
		return tran;
	}

}
