/*
 * Turns a NotificationContent into an Album and links the notification's items to it.
 */
package com.valvirex.sdk.rest.model;

import java.util.List;

public class AlbumDataBuilder {
    /**
     * Changes the content's own items in place and returns that same list; each item gets the
     * content's recordid, not father's, so the two match only if father was built from the same
     * content.
     */
    public static List<AlbumItem> buildAlbumItems(Album father ,NotificationContent content){
        List<AlbumItem> notifyItems = content.getItems();
        for(AlbumItem item : notifyItems){
            item.setRecordid(content.getRecordid());
            item.setAlbum(father);
        }
        return notifyItems;
    }

    public static Album buildAlbum(NotificationContent content){
        Album album = new Album();
        album.setRecordid(content.getRecordid());
        album.setChannel(content.getChannel());
        album.setNemoid(content.getNemoid());
        album.setOperator(content.getOperator());
        album.setCount(content.getCount());
        album.setTimestamp(content.getTimestamp());
        return album;
    }

}
