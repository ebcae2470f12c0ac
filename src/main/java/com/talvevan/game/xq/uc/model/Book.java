/*
 * Loads a book's stories on demand. getBook returns the cached Book for an id or creates one,
 * queues request 131 and caches it at once, so a repeated call before the reply returns the same
 * still-empty Book instead of queuing again. The reply fills the book's own story cache, which
 * getStory reads, and points beginStory at the story with the lowest id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Book implements CommProcess {

    public int id;
    public Story beginStory;
    private Cache storyCache = new Cache(30);
    private static Cache bookCache = new Cache(10);
    public Book() {
    }

    public static Book getBook(int id){
        Book book = (Book)bookCache.get(new Integer(id));
        if(book==null){
            book = new Book();
            book.id = id;
            // beginStory stays null until the queued request's response is processed.
            Methods.httpConnector.queueRequest(book,131);
            bookCache.add(new Integer(id),book);
        }
        return book;
    }
    public Story getStory(int id){
        Story story = (Story)storyCache.get(new Integer(id));
        return story;
    }
    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
        dis.writeShort(id);
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        // read returns one unsigned byte, 0 to 255; with 0 stories soryID stays 0 and beginStory
        // is whatever the cache holds under 0.
        int len = dis.read();
        int soryID=0;
        for (int i= 0; i < len; i++) {
            Story story = new Story();
            story.doResponse(cmd,dis);
            // Tracks the smallest id: stories 12, 7, 9 give 7.
            if(i==0)soryID = story.id;
            else{
                if (story.id< soryID)soryID=story.id;
            }
            storyCache.add(new Integer(story.id),story);
        }
        beginStory = (Story)storyCache.get(new Integer(soryID));
    }
}
