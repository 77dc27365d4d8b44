/*
 * Result type whose data is a list of message records, each a flat holder of ints and strings with
 * no logic. The list is null until setData assigns it, so callers must check it before iterating.
 * Each record carries its own id, the sender's id, name, icon and vip text, a creation time, text
 * content, an img string with its img_text, and the three ints from_type, from_id and reply_id.
 * WalletEntity.WalletMessageData subclasses the record, so any field added here also appears in
 * wallet messages.
 */
package com.galbetra.forum.entity.chat;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class ChatMessageEntity extends BaseResultEntity {

    private List<ChatMessageData> data;

    public List<ChatMessageData> getData() {
        return data;
    }

    public void setData(List<ChatMessageData> data) {
        this.data = data;
    }

    public static class ChatMessageData {

        /**
         * id and user_id are separate numbers: id belongs to the record, and user_id belongs to
         * the user whose name and icon follow.
         */
        private int id;
        private int user_id;
        private String user_name;
        private String user_icon;
        /**
         * user_vip is text, unlike the int user_id, so any numeric check on it needs a parse
         * first.
         */
        private String user_vip;
        /**
         * created_at stays the raw string set on the record; no date conversion happens here.
         */
        private String created_at;
        private String content;
        private String img;
        private String img_text;
        private int from_type;
        private int from_id;
        /**
         * from_type, from_id and reply_id default to 0 when never set, which cannot be told apart
         * from a real 0.
         */
        private int reply_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(String user_vip) {
            this.user_vip = user_vip;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_text() {
            return img_text;
        }

        public void setImg_text(String img_text) {
            this.img_text = img_text;
        }

        public int getFrom_type() {
            return from_type;
        }

        public void setFrom_type(int from_type) {
            this.from_type = from_type;
        }

        public int getFrom_id() {
            return from_id;
        }

        public void setFrom_id(int from_id) {
            this.from_id = from_id;
        }

        public int getReply_id() {
            return reply_id;
        }

        public void setReply_id(int reply_id) {
            this.reply_id = reply_id;
        }
    }
}
