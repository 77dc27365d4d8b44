/*
 * Part of the forum server replacement (see ForumServer, installed by Accounts): uploads.
 * upload/image is the app's multipart upload: action "attupload" stores an attachment (file field
 * "attachment_file", form field fid) as a row of table attachments {id (= aid), uid, fid, url, name,
 * dateline}; action "uploadicon" stores the user's avatar (file field "icon") as users.faceurl.
 * It also stands in for Qiniu's upload hosts (upload.qiniu.com, up.qiniu.com): the Qiniu SDK sends
 * its form upload (fields token, key, file) to them over plain HTTP, so a JVM whose
 * http.proxyHost/http.proxyPort point at this server makes it arrive here. The file is stored as
 * /uploads/<key>, and the reply is the JSON the SDK's callers read: key, hash, and the image's
 * w and h. The upload token is checked as the SDK builds it (qiniuToken makes one).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Uploads {

    private final ForumServer s;

    private Uploads(ForumServer s) {
        this.s = s;
    }

    static void install(ForumServer s) {
        Uploads u = new Uploads(s);
        s.route("/upload/image", u::upload);
        s.route("//upload.qiniu.com", u::qiniu);
        s.route("//up.qiniu.com", u::qiniu);
    }

    /**
     * An upload token in the form the Qiniu SDK reads (access key : sign : url-safe base64 of the
     * put policy {"scope", "deadline"}), valid for an hour; this server accepts it for its uploads.
     */
    public static String qiniuToken(String bucket) {
        JSONObject policy = Accounts.obj("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder();
        return "forum:" + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)) + ":"
                + b64.encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private Object upload(Req req) throws Exception {
        JSONObject user = s.byId("users", req.uid());
        if (user == null) {
            return Accounts.needLogin();
        }
        String action = req.param("action", "");
        Req.Upload file = req.files.get("uploadicon".equals(action) ? "icon" : "attachment_file");
        if (!"attupload".equals(action) && !"uploadicon".equals(action)) {
            return ForumServer.error(1, "不支持的上传类型");
        }
        if (file == null || file.data.length == 0) {
            return ForumServer.error(1, "请选择要上传的图片");
        }
        String url = s.base() + s.saveUpload(file.fileName, file.data);
        if ("uploadicon".equals(action)) {
            user.put("faceurl", url);
            return ForumServer.ok(Accounts.obj("icon", url));
        }
        JSONObject att = s.insert("attachments", Accounts.obj("uid", user.getIntValue("uid"), "fid", req.intParam("fid", 0),
                "url", url, "name", file.fileName, "dateline", System.currentTimeMillis()));
        return ForumServer.ok(Accounts.obj("aid", String.valueOf(att.getIntValue("id"))));
    }

    private Object qiniu(Req req) throws Exception {
        req.replyHeaders.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        Req.Upload file = req.files.get("file");
        if (!tokenOk(req.param("token", ""))) {
            req.status = 401;
            return Accounts.obj("error", "bad token");
        }
        if (file == null) {
            req.status = 400;
            return Accounts.obj("error", "file is empty");
        }
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file.data);
        // This is always the single-block etag, whereas Qiniu hashes each 4 MB block of a larger
        // file and uses another prefix byte.
        byte[] etag = new byte[21];
        etag[0] = 0x16;
        System.arraycopy(sha1, 0, etag, 1, 20);
        String hash = Base64.getUrlEncoder().encodeToString(etag);
        String key = new File(req.param("key", hash)).getName();
        Files.write(new File(new File(s.dataDir, "uploads"), key).toPath(), file.data);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(file.data));
        s.log("qiniu upload " + key + " (" + file.data.length + " bytes)");
        return Accounts.obj("key", key, "hash", hash, "w", img == null ? 0 : img.getWidth(), "h", img == null ? 0 : img.getHeight());
    }

    /**
     * Only the policy's scope and deadline are read, and the access key and signature are ignored,
     * whereas Qiniu rejects a token whose signature does not match the secret key.
     */
    private static boolean tokenOk(String token) {
        String[] parts = token.split(":");
        try {
            JSONObject policy = parts.length == 3 ? JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)) : null;
            return policy != null && !policy.getString("scope").isEmpty() && policy.getLongValue("deadline") > System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
