package com.lantalio.qinghu.db.table;

/**
 * A row of the navigate_record table: id, url, time, type, title, img.
 */
public class NavigateRecordDO {
    /**
     * id, time and type can only be written here, while url, title and img also have getters. time
     * is kept as text exactly as given.
     */
    private int id;
    private String url;
    private String time;
    private int type;
    private String title;
    private String img;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
