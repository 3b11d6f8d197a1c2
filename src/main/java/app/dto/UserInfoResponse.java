/*
 * Extends BaseResponse with two independent parts, a UserAccountInfo under the field
 * userAccountInfoDTO and a UserInfo, either of which may be null until set.
 */
package app.dto;

public class UserInfoResponse extends BaseResponse {
    private UserAccountInfo userAccountInfoDTO;
    private UserInfo        userInfo;

    public UserAccountInfo getUserAccountInfoDTO() {
        return userAccountInfoDTO;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserAccountInfoDTO(UserAccountInfo userAccountInfoDTO) {
        this.userAccountInfoDTO = userAccountInfoDTO;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
