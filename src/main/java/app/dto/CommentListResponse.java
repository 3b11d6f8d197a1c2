/*
 * Carries the comment replies for one item id as a tree. The top-level replyList holds
 * CommentReply nodes, and each node pairs one CommentItem with its own replyList of child nodes,
 * so replies can nest to any depth.
 */
package app.dto;

import java.util.List;

public class CommentListResponse extends BaseResponse {
    private String            infoStreamItemId;                              // info Id
    private List<CommentReply> replyList;                                    // 我的回复列表

    public String getInfoStreamItemId() {
        return infoStreamItemId;
    }

    public List<CommentReply> getReplyList() {
        return replyList;
    }

    public void setInfoStreamItemId(String infoStreamItemId) {
        this.infoStreamItemId = infoStreamItemId;
    }

    public void setReplyList(List<CommentReply> replyList) {
        this.replyList = replyList;
    }

    /**
     * A static nested class, so a node can be built on its own without a CommentListResponse
     * instance.
     */
    public static class CommentReply {
        private CommentItem         reply;
        /**
         * Child replies of this node. Nothing fills or checks this list, so a leaf may hold null
         * or an empty list, and code that walks the tree must handle both.
         */
        private List<CommentReply> replyList;

        public CommentItem getReply() {
            return reply;
        }

        public List<CommentReply> getReplyList() {
            return replyList;
        }

        public void setReply(CommentItem reply) {
            this.reply = reply;
        }

        public void setReplyList(List<CommentReply> replyList) {
            this.replyList = replyList;
        }
    }
}
