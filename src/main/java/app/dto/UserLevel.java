package app.dto;

import java.io.Serializable;

/**
 * The user's level; 0 when absent.
 */
public class UserLevel implements Serializable {
    /**
     * A primitive int, so an absent level cannot be told apart from level 0.
     */
    private int level;

    public int getLevel() {
        return level;
    }
}
