/*
 * Carries home screen configuration on top of BaseResponse2: a title, a main image string, a main
 * action string, a banner list of BannerPara and a list of HomeTab entries, each tab with an icon,
 * url and title. Only getters and setters sit here. Every field stays null until set, and the
 * setters store the lists they receive rather than copies.
 */
package app.dto;

import com.lantalio.qinghu.bean.BannerPara;

import java.util.List;

/**
 * 首页配置.
 * 
 */
public class HomeConfig extends BaseResponse2 {

	/**
	 * Holds tabs in list order; null, not empty, when never set.
	 */
	private List<HomeTab> tabs;

    private String title;
	private List<BannerPara> bannerList;
    private String mainAction;
    private String mainImg;

    public List<BannerPara> getBannerList() {
        return bannerList;
    }

    public String getMainAction() {
        return mainAction;
    }

    public String getMainImg() {
        return mainImg;
    }

    public List<HomeTab> getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerList(List<BannerPara> bannerList) {
        this.bannerList = bannerList;
    }

    public void setMainAction(String mainAction) {
        this.mainAction = mainAction;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public void setTabs(List<HomeTab> tabs) {
        this.tabs = tabs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so a HomeTab is built without any HomeConfig and keeps no link back to one.
     */
    public static class HomeTab {
		private String icon;
		private String url;
		private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
