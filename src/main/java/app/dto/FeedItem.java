/*
 * Mutable record for one feed entry: author, text, counts, dates, resource strings and a list of
 * linked goods, each exposed by a plain getter and setter. Callers set fields one by one and read
 * them back. No method checks or derives anything, so the class keeps no rule beyond the goods
 * list starting non-null.
 */
package app.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedItem implements Serializable {
    private String      authorId;
    private String      authorName;
    /**
     * The counts are primitive int, so an unset count reads as 0 and cannot be told apart from a
     * real zero; clickCount, replyCount and starCount all behave this way.
     */
    private int         clickCount;                                           // 点击数
    private String      content;
    private ContentType contentType;                                          // 结构化类型
    /**
     * coverUrls, resourceIds, resourceUrls and tags are each held as one String. Nothing here
     * splits or validates them, so any list format is set by whoever fills them.
     */
    private String      coverUrls;
    /**
     * Both Date fields are mutable objects stored and returned by reference, so changing a Date
     * obtained from a getter also changes this item.
     */
    private Date        createDate;
    private String      createUser;
    private String      digist;
    private String      id;
    private Date        lastUpdateDate;
    private int         replyCount;                                           // 回复数
    private String      resourceIds; // 资源Id
    private String      resourceUrls;
    private int         starCount;
    private String      tags;
    private String      title;
    private String      type;
    private String      updateUser;
    private String      visitDataStatId;

    /**
     * Starts as an empty ArrayList, so a newly built item yields an empty list rather than null.
     * setGoods can still replace it with null or with a list shared elsewhere.
     */
    private List<GoodsItem> goods = new ArrayList<>();                        // 关联商品

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getContent() {
        return content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getCoverUrls() {
        return coverUrls;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDigist() {
        return digist;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it alters this item.
     */
    public List<GoodsItem> getGoods() {
        return goods;
    }

    public String getId() {
        return id;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getResourceIds() {
        return resourceIds;
    }

    public String getResourceUrls() {
        return resourceUrls;
    }

    public int getStarCount() {
        return starCount;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getVisitDataStatId() {
        return visitDataStatId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setCoverUrls(String coverUrls) {
        this.coverUrls = coverUrls;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDigist(String digist) {
        this.digist = digist;
    }

    /**
     * Replaces the whole list reference and drops the default empty list; passing null makes
     * getGoods return null afterwards.
     */
    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setResourceIds(String resourceIds) {
        this.resourceIds = resourceIds;
    }

    public void setResourceUrls(String resourceUrls) {
        this.resourceUrls = resourceUrls;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setVisitDataStatId(String visitDataStatId) {
        this.visitDataStatId = visitDataStatId;
    }


}
