/*
 * Holds six text fields for one news entry and defines equality by newsurl alone, so list lookups
 * such as contains or indexOf treat two entries with the same newsurl as the same item.
 */
package com.lantalio.qinghu.bean;

import androidx.annotation.Nullable;

public class NewsPara {
    private String content;
    private String imgurl;
    private String news_time;
    private String newsid;
    private String newsurl;
    private String userid;

    /**
     * Returns true only when o is a NewsPara whose newsurl is non-null and equal to this one's. A
     * null o, another type, or a null newsurl on either side gives false, so an entry without a
     * newsurl is not equal even to itself. For example, two entries with newsurl "a" but different
     * content are equal.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        boolean ret = false;

        if (o instanceof NewsPara) {
            NewsPara item = (NewsPara)o;
            if (item.getNewsurl()!=null) {
                ret = item.getNewsurl().equals(this.newsurl);
            }
        }
        return ret;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getNews_time() {
        return news_time;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public String getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
