/*
 * Shows one story's text and lists its follow-on stories as selectable entries, letting the player
 * move through a book's dialogue tree. createBody builds the fixed text area and then calls init,
 * which rebuilds the option list from the current story's severList. The current story is shared
 * state: picking an option replaces it and acts on its operate code, and the right command walks
 * back through lastID.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Book;
import com.talvevan.game.xq.uc.model.Story;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.util.Methods;

/**
 * npc对话
 *
 */
public class StoryScreen extends BaseScreen {
	MyMessageComposite dialogmess,mess;
	Book book;
	Story story;
	
	public StoryScreen(Book book){
		title  = "剧情";
		this.book = book;
		this.story = book.beginStory;
		appendControl();
	}
	
	/**
	 * Returns the book's story for id only when id appears as a numeric entry in the current
	 * story's severList; non-numeric entries are skipped, and null is returned otherwise.
	 */
	public Story getStory(int id){
		Story thisStory = null;
		for(int m=0;m<story.severList.size();m++){
			String txt = (String)story.severList.elementAt(m);
			if(Methods.testNum(txt)&&Integer.parseInt(txt)==id){
				thisStory=book.getStory(id);break;
			}
		}
		return thisStory;
	}
	
	private void init(){
		if(this.story!=null){
			if(mess!=null)
				body.remove(mess);
			dialogmess.removeAll();
			if(story.text!=null){
				dialogmess.intRealsizeMessage(story.text);
			}
			// The option list fills the space under the text: width body minus 10, height body
			// minus 5 minus the text height, with a top margin that places it just below the text.
			mess = new MyMessageComposite(body.getW()-10, body.getH()-5-dialogmess.getH());
			mess.setMarginLeft(5);
			mess.setMarginTop(5+dialogmess.getH());
			body.appendAdd(mess);
			Story temp;
			for(int m=0;m<story.severList.size();m++){
				String txt = (String)story.severList.elementAt(m);
				if(Methods.testNum(txt)){
					int id = Integer.parseInt(txt);
					temp = book.getStory(id);
					if(temp!=null){
						// Stores the current story's id on each option so onRightCommand can
						// return here after it is chosen.
						temp.lastID = story.id;
						mess.setMessage("<单元83><间隔5>"+temp.text,temp);
					}
				}
			}
		}
	}

	@Override
	public void createBody() {
		dialogmess = new MyMessageComposite(body.getW()-10,body.getH()-10);
		dialogmess.setFocusable(false);
		dialogmess.setMarginLeft(5);
		dialogmess.setMarginTop(5);
		body.append(dialogmess);
		init();
	}
	
	@Override
	public void onRightCommand() {
		if(story==null){
			backPreScreen();
		}else{
			// A lastID of -1 or lower marks a root story, so the screen is left instead.
			if(story.lastID>-1){
				story = book.getStory(story.lastID);
				init();
			}else{
				backPreScreen();
			}
		}
	}
	
	@Override
	public void onFireCommand() {
		// Acts only when options exist; each option's object is the Story attached in init.
		if(!mess.tabItems.isEmpty()){
			MessageRectComposite rect = (MessageRectComposite)mess.currentControl;
			if(rect.getObject()!=null){
				story = (Story)rect.getObject();
				// Operate 1 leaves the screen, 2 sends request 132 with the previous NpcScreen's
				// tempFun id, 3 sends it and leaves, and 4 jumps to nextID.
				if(story.operate==1){
					backPreScreen();
				}else if(story.operate==2){
					NpcScreen screen = (NpcScreen)preScreen;
					Story sto = new Story();sto.id = screen.tempFun.id;
					Methods.httpConnector.asyncRequest(sto, 132);
				}else if(story.operate==3){
					NpcScreen screen = (NpcScreen)preScreen;
					Story sto = new Story();sto.id = screen.tempFun.id;
					Methods.httpConnector.asyncRequest(sto, 132);
					backPreScreen();
				}else if(story.operate==4){
					story = book.getStory(story.nextID);
					if(story==null)
						Methods.addAlertMessage("找不到下一个剧情");
					else
						init();
				}
			}
		}
	}
}
