/*
 * Response wrapping a list of channels. getChannels returns the field as is, so it may be null.
 */
package app.data.model;

import app.dto.BaseResponse;

import java.util.List;

public class ChannelList extends BaseResponse {

    private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public String toString() {
        return "ChannelList{" +
                "data=" + channels +
                '}';
    }
}
