/*
 * Lazily created singleton that holds an id together with fixed file-name, suffix and directory
 * strings. In the code here only the id is read, through getHudId.
 */
package app.util;

public class HudIdPaths {

    private static HudIdPaths instance;
    /**
     * hud id
     */
    private String hudId = null;
    /**
     * hud ID文件的后缀
     */
    private final String hudIdSuffix = ".hudid";
    /**
     * hud ID文件名
     */
    private final String hudIdFileName = "hudid";
    /**
     * 内存中的路径
     */
    private String dataDir = "/data/.howto/";
    /**
     * 外存路径
     */
    private String sdcardObbDir = "/sdcard/Android/obj/.howto/";
    /**
     * 外存路径
     */
    private String sdcardDataDir = "/sdcard/Android/data/.howto/";


    public static HudIdPaths getInstance() {
        if (instance == null) {
            instance = new HudIdPaths();
        }
        return instance;
    }

    /**
     * A null id is reported as an empty string, so callers never receive null.
     */
    public String getHudId() {
        if (hudId != null) {
            return hudId;
        }
        return "";
    }


}
