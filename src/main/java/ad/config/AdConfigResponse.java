package ad.config;

import java.util.List;

/**
 * Wrapper around the config response: return code, message and payload.
 */
@SuppressWarnings({"unused","ConstantConditions"})
public class AdConfigResponse  {
    private String retCode;
    private String retMsg;
    private AdConfigPayload data;


    public AdConfigPayload getData() {
        return data;
    }

    // The labels here are lower-case and differ from the field names.
    @Override
    public String toString() {
        return "MTAdConfig{" +
                "retcode='" + retCode + '\'' +
                ", retmsg='" + retMsg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class AdConfigPayload {
        public List<Object> getAdItems() {
            throw null;
        }
    }

}
