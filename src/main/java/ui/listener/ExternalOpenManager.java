/*
 * Lazily created single holder of an int type, 2 by default, and an ActivityOpener. getInstance
 * builds the instance on first call, re-checking null inside the class lock.
 */
package ui.listener;

public class ExternalOpenManager {
    private static ExternalOpenManager instance;
    private int type = 2;
    private ActivityOpener opener;

    public static ExternalOpenManager getInstance() {
        if (instance == null) {
            synchronized (ExternalOpenManager.class) {
                if (instance == null) {
                    instance = new ExternalOpenManager();
                }
            }
        }
        return instance;
    }

    public int getType() {
        return type;
    }

    public ActivityOpener getOpener() {
        return opener;
    }
}
