/*
 * Turns the server's JSON replies, parsed with fastjson, into HashMaps or lists of HashMaps whose
 * values are all strings read with getString. Every method first reads the top-level code field:
 * "1" means success and fills the result, some list parsers answer "11003" with a single map
 * holding just the code, and any other code leaves the result empty. A missing field puts null
 * into the map, while a missing code makes the equals or switch on it throw a
 * NullPointerException. Nothing is cached; each call parses its text anew.
 */
package app.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  服务端返回值解析
 */
public class ResponseParser {

    /**
     * 获取版本
     */
    public static Map parseVersion(final String text) {
        Map map = new HashMap();
        JSONObject jo = JSON.parseObject(text);
        String code = jo.getString("code");
        // Only a success reply is copied; for any other code the map is empty, so a caller's
        // map.get("code") returns null rather than the server's code.
        if (code.equals("1")) {
            map.put("code", code);
            map.put("state", jo.getString("state"));
            map.put("url", jo.getString("url"));
            map.put("msg", jo.getString("msg"));
            map.put("version", jo.getString("version"));
        }
        return map;
    }

    //课程
    public static List parseCourses(final String text) {
        List list = new ArrayList();

        JSONObject jo = JSON.parseObject(text);
        // root is read once from the top level and copied into every item map, beside that item's
        // own fields.
        String root = jo.getString("root");
        String code = jo.getString("code");

        if (code.equals("1")) {
            JSONArray ja = jo.getJSONArray("item");
            Map map = null;
            // Each element of the item array becomes its own map; an empty array gives an empty
            // list, the same result as an unrecognised code.
            for (int i = 0; i < ja.size(); i++) {
                map = new HashMap();
                JSONObject jsonObject = ja.getJSONObject(i);
                map.put("root", root);
                map.put("id", jsonObject.getString("id"));
                map.put("course", jsonObject.getString("course"));
                map.put("starttime", jsonObject.getString("starttime"));
                map.put("stopttime", jsonObject.getString("stopttime"));
                map.put("cost", jsonObject.getString("cost"));
                map.put("thumbnail", jsonObject.getString("thumbnail"));
                map.put("content", jsonObject.getString("content"));
                map.put("code", code);
                list.add(map);
            }
        }

        // A separate if rather than else-if, but the two codes cannot both match, so the effect
        // equals parseVideos: a code 11003 reply yields a list of size one, [{code=11003}], which
        // callers see apart from an empty list.
        if (code.equals("11003")) {
            Map map = new HashMap();
            map.put("code", code);
            list.add(map);
        }

        return list;
    }

    //课程详情
    public static Map parseCourseDetail(final String text) {
        Map map = new HashMap();
        JSONObject jo = JSON.parseObject(text);
        String root = jo.getString("root");
        String code = jo.getString("code");
        // Reads content and cost straight from the top level, not from an item array, and repeats
        // code as read from the reply.
        if (code.equals("1")) {
            map.put("content", jo.getString("content"));
            map.put("cost", jo.getString("cost"));
            map.put("code",jo.getString("code"));
        }
        return map;
    }

    //获取视频
    public static List parseVideos(final String text) {
        List list = new ArrayList();

        JSONObject jo = JSON.parseObject(text);
        String root = jo.getString("root");
        String code = jo.getString("code");

        // Same shape as parseCourses, but each item carries img, title, videourl and inputtime.
        if (code.equals("1")) {
            JSONArray ja = jo.getJSONArray("item");
            Map map = null;
            for (int i = 0; i < ja.size(); i++) {
                map = new HashMap();
                JSONObject jsonObject = ja.getJSONObject(i);
                map.put("root", root);
                map.put("id", jsonObject.getString("id"));
                map.put("img", jsonObject.getString("img"));
                map.put("title",  jsonObject.getString("title"));
                map.put("videourl", jsonObject.getString("videourl"));
                map.put("inputtime", jsonObject.getString("inputtime"));
                map.put("code", code);
                list.add(map);
            }
        }else if (code.equals("11003")) {
            Map map = new HashMap();
            map.put("code", code);
            list.add(map);
        }

        return list;
    }

    /**
     * 解析文章详情
     */
    public static Map parseArticleDetail(final String text) {
        Map map = new HashMap();
        JSONObject jo = JSON.parseObject(text);
        String code = jo.getString("code");
        // is_collect is kept as the server's string and never turned into a boolean.
        if (code.equals("1")) {
            map.put("content", jo.getString("content"));
            map.put("title", jo.getString("title"));
            map.put("username", jo.getString("username"));
            map.put("is_collect", jo.getString("is_collect"));
            map.put("root", jo.getString("root"));
            map.put("img", jo.getString("img"));
        }
        return map;
    }

    /**
     * 解析文章内容
     */
    public static Map parseArticleBody(final String text) {
        Map map = new HashMap();
        JSONObject jo = JSON.parseObject(text);
        String code = jo.getString("code");
        if (code.equals("1")) {
            map.put("content", jo.getString("content"));
        }
        return map;
    }

    /**
     * 解析message的提交状态
     */
    public static Map parseMessage(final String text) {
        Map map = new HashMap();
        JSONObject jo = JSON.parseObject(text);
        // Copies code and msg whatever the code is, so failure messages reach the caller too;
        // either is null if absent.
        String code = jo.getString("code");
        String msg = jo.getString("msg");
        map.put("msg", msg);
        map.put("code", code);
        return map;
    }

    /**
     * 解析帖子浏览次数
     */
    public static Map parseViewCount(final String text) {
        Map map = new HashMap();
        JSONObject jo = JSON.parseObject(text);
        String code = jo.getString("code");
        // view stays a string; callers must parse it to count.
        if (code.equals("1")) {
            String msg = jo.getString("msg");
            String view = jo.getString("view");
            map.put("msg", msg);
            map.put("view", view);
            map.put("code", code);
        }
        return map;
    }

    //视频
    public static List parseVideoItems(final String text) {
        List list = new ArrayList();

        JSONObject jo = JSON.parseObject(text);
        String root = jo.getString("root");
        String code = jo.getString("code");

        // Same as parseVideos except inputtime is not copied.
        if (code.equals("1")) {
            JSONArray ja = jo.getJSONArray("item");
            Map map = null;
            for (int i = 0; i < ja.size(); i++) {
                map = new HashMap();
                JSONObject jsonObject = ja.getJSONObject(i);
                map.put("root", root);
                map.put("id", jsonObject.getString("id"));
                map.put("img", jsonObject.getString("img"));
                map.put("title",  jsonObject.getString("title"));
                map.put("videourl", jsonObject.getString("videourl"));
                map.put("code", code);
                list.add(map);
            }
        }else if (code.equals("11003")) {
            Map map = new HashMap();
            map.put("code", code);
            list.add(map);
        }

        return list;
    }

    //订单
    public static Map parseOrderDetail(final String text) {
        Map map = new HashMap();
        JSONObject jo = JSON.parseObject(text);
        String root = jo.getString("root");
        String code = jo.getString("code");
        // A String switch uses hashCode and equals, so a null code throws here as well. For "1"
        // the nested order and pay objects are flattened into one map, so their keys must not
        // clash; "11002" gives only msg and code; other codes give an empty map.
        switch (code) {
            case "1":
                JSONObject jo1 = jo.getJSONObject("order");
                map.put("id", jo1.getString("id"));
                map.put("total", jo1.getString("total"));
                map.put("title", jo1.getString("title"));
                map.put("description", jo1.getString("description"));
                map.put("address", jo1.getString("address"));
                map.put("notify", jo1.getString("notify"));

                JSONObject jo2 = jo.getJSONObject("pay");
                map.put("pid", jo2.getString("pid"));
                map.put("partner", jo2.getString("partner"));
                map.put("sa_private", jo2.getString("sa_private"));
                map.put("rsa_public", jo2.getString("rsa_public"));
                map.put("code", code);
                break;

            case "11002":
                map.put("msg", jo.getString("msg"));
                map.put("code", code);
                break;
        }

        return map;
    }

    //订单列表
    public static List parseOrderList(final String text) {
        List list = new ArrayList();

        JSONObject jo = JSON.parseObject(text);
        String code = jo.getString("code");

        // Success rows come from the data array rather than item and carry no root; code 11003
        // yields one map holding code and msg, and any other code an empty list.
        switch (code) {
            case "1":
                JSONArray ja = jo.getJSONArray("data");
                Map map;
                for (int i = 0; i < ja.size(); i++) {
                    map = new HashMap();
                    JSONObject jo1 = ja.getJSONObject(i);
                    map.put("id", jo1.getString("id"));
                    map.put("type_id", jo1.getString("type_id"));
                    map.put("total", jo1.getString("total"));
                    map.put("inputtime", jo1.getString("inputtime"));
                    map.put("status", jo1.getString("status"));
                    map.put("course", jo1.getString("course"));
                    map.put("code",code);
                    list.add(map);
                }
                break;

            case "11003":
                Map map1 = new HashMap();
                map1.put("code", code);
                map1.put("msg", jo.getString("msg"));
                list.add(map1);

                break;

        }
        return list;
    }

}
