/*
 * Stand-in for Umeng push's UMessage (library not served in a matching version; see README): one push
 * message. The stand-in PushAgent receives none; the fields are what the handlers read.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public Map<String, String> extra = new HashMap<>();
}
