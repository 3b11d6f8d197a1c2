/*
 * Groups home entries into three MenuIconItem lists, banner, game and task, on top of
 * BaseResponse2.
 */
package app.dto;

import java.util.List;

/**
 * 首页模块.
 * 
 */
public class HomeModules extends BaseResponse2 {

    /**
     * Each setter stores the list it is given rather than a copy, and each list is null until set.
     */
    private List<MenuIconItem> banner;
    private List<MenuIconItem> game;
    private List<MenuIconItem> task;

    public List<MenuIconItem> getBanner() {
        return banner;
    }

    public List<MenuIconItem> getGame() {
        return game;
    }

    public List<MenuIconItem> getTask() {
        return task;
    }

    public void setBanner(List<MenuIconItem> banner) {
        this.banner = banner;
    }

    public void setGame(List<MenuIconItem> game) {
        this.game = game;
    }

    public void setTask(List<MenuIconItem> task) {
        this.task = task;
    }
}
