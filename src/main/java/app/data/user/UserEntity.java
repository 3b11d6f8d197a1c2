/*
 * User record from the server: token, id, nickname, hash, type and phone. equals and hashCode
 * depend on yltoken alone. Two users with the same token are equal even if their other fields
 * differ, and two users with null tokens are equal as well.
 */
package app.data.user;

import app.dto.BaseResponse;

import java.util.Objects;

public class UserEntity extends BaseResponse {

    private String yltoken;

    private String userId;

    //用户昵称
    private String nickname = "";

    //用户标识
    private String userHash;

    private int type;

    /** The bound phone number; empty or missing when none is bound. */
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public String getUserHash() {
        return userHash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || UserEntity.class != o.getClass()) return false;
        UserEntity that = (UserEntity) o;
        return Objects.equals(yltoken, that.yltoken);
    }

    public String getPhone() {
        return phone;
    }

    public String getYltoken() {
        return yltoken;
    }

    /**
     * A type of 0 counts as VIP, and 0 is also the int default, so a record with no type reads as
     * VIP.
     */
    public boolean isVip() {
        return type == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(yltoken);
    }

    /**
     * Prints only the token, user id and hash; nickname, type and phone are left out.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "yltoken='" + yltoken + '\'' +
                ", userId='" + userId + '\'' +
                ", user_hash='" + userHash + '\'' +
                '}';
    }
}
