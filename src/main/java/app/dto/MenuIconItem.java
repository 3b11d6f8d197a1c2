/*
 * Describes one icon entry of a menu position: title, image and action URLs, two Boolean flags, an
 * order number and the position it belongs to. As in GoldInfo2, equals and hashCode depend only on
 * id, so entries with the same id count as one item in sets and maps whatever their other fields
 * hold.
 */
package app.dto;

import java.io.Serializable;
import java.util.Objects;

public class MenuIconItem implements Serializable {

    /**
     * 操作Url
     */
    private String  actionUrl;
    private String  id;
    /**
     * 图片url
     */
    private String  imageUrl;
    private String  menuIconAdvPositionId;
    private String  menuIconAdvPositionName;
    /**
     * 是否需要进行淘宝授权
     */
    private Boolean needTaobaoUserAuth;
    /**
     * 是否需要进行用户登录
     */
    private Boolean needUserLogin;
    /**
     * Boxed Integer, so it may be null; sorting by it with unboxing comparisons needs a null check
     * first.
     */
    private Integer orderNum;
    private String  remark;
    private String  title;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance is never equal to a plain
        // MenuIconItem.
        if (o == null || MenuIconItem.class != o.getClass()) {
            return false;
        }
        MenuIconItem item = (MenuIconItem) o;
        // A null id on either side gives false, so distinct items without ids are all unequal,
        // while hashCode still maps each of them to 0.
        if(item.getId() == null || getId() == null) {
            return false;
        }
        return Objects.equals(getId(), item.getId());
    }


    public String getActionUrl() {
        return actionUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMenuIconAdvPositionId() {
        return menuIconAdvPositionId;
    }

    public String getMenuIconAdvPositionName() {
        return menuIconAdvPositionName;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    @Override
    public String toString() {
        // Concatenates values through the getters and prints null for unset fields. The two
        // Boolean flags are quoted, and orderNum appears under the label orderBy.
        return "MenuIconAdvPositionItemDTO{" +
                "id=" + getId() +
                ", title='" + getTitle() + '\'' +
                ", imageUrl='" + getImageUrl() + '\'' +
                ", actionUrl='" + getActionUrl() + '\'' +
                ", needUserLogin='" + isNeedUserLogin() + '\'' +
                ", needTaobaoUserAuth='" + isNeedTaobaoUserAuth() + '\'' +
                ", orderBy=" + getOrderNum() +
                ", remark='" + getRemark() + '\'' +
                ", menuIconAdvPositionId=" + getMenuIconAdvPositionId() +
                ", menuIconAdvPositionId=" + getMenuIconAdvPositionId() +
                '}';
    }

    /**
     * Both is-prefixed getters return the boxed Boolean, so callers must handle null before
     * treating the value as true or false.
     */
    public Boolean isNeedTaobaoUserAuth() {
        return needTaobaoUserAuth;
    }

    public Boolean isNeedUserLogin() {
        return needUserLogin;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMenuIconAdvPositionId(String menuIconAdvPositionId) {
        this.menuIconAdvPositionId = menuIconAdvPositionId;
    }

    public void setMenuIconAdvPositionName(String menuIconAdvPositionName) {
        this.menuIconAdvPositionName = menuIconAdvPositionName;
    }

    public void setNeedTaobaoUserAuth(Boolean needTaobaoUserAuth) {
        this.needTaobaoUserAuth = needTaobaoUserAuth;
    }

    public void setNeedUserLogin(Boolean needUserLogin) {
        this.needUserLogin = needUserLogin;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
