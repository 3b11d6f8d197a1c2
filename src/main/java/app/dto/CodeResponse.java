package app.dto;

/**
 * Answer to an SMS code request; para.linkid ties the later check to this code.
 */
public class CodeResponse extends BaseResponse {
    private CodePara para;

    /**
     * Null when the answer has no para, so check it before reading getLinkid.
     */
    public CodePara getPara() {
        return para;
    }

    public static class CodePara {
        private String linkid;

        public String getLinkid() {
            return linkid;
        }
    }
}
