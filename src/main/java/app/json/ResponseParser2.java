/*
 * Parses JSON response strings with fastjson into raw HashMaps, or Lists of HashMaps, for the
 * caller to read by key. Each static method parses the whole string once and reads top-level
 * fields. For list responses it walks the "item" array, copying a fixed set of field names into a
 * new map per element and stamping shared values such as root and code into each one. No state is
 * shared between calls, and every call builds fresh collections. Most methods that branch on code
 * return an empty result for codes they do not name, so callers check size or key presence before
 * reading.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each parser turns one response string into plain maps keyed by field name. Values are stored
 * exactly as getString returns them, and code "1" is the branch that reads items.
 */
public class ResponseParser2 {
	/**
	 * 解析（code）（msg） 返回状态码和消息
	 */
	public static Map parseStatus(String result) {
		// There is no branch on code: both keys are always put, holding null when the response
		// lacks the field.
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		map.put("code", obj.getString("code"));
		map.put("msg", obj.getString("msg"));
		return map;
	}
	/**
	 * 返回状态码、消息、member_id、认证状态、token
	 */
	public static Map parseLoginInfo(String result) {
		// Every key is put whatever the code, so a non-success response still yields a map, with
		// null member_id and token when they are absent.
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		map.put("code", obj.getString("code"));
		map.put("msg", obj.getString("msg"));
		map.put("member_id", obj.getString("member_id"));
		// The response's verify field is stored under the key rz, so callers must read rz, not
		// verify.
		map.put("rz",obj.getString("verify"));
		map.put("token", obj.getString("token"));
		return map;
	}
	/**
	 * 返回图片列表、图片地址、图片标题、状态码
	 */
	public static List parseImageList(String result) {
		// A missing code gives one map holding only msg. Code "1" gives one map per item. Any
		// other code gives an empty list, so the first map's keys tell the cases apart.
		List list = new ArrayList();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		if (code != null) {
			if (code.equals("1")) {
				JSONArray jay = obj.getJSONArray("item");
				// root is read once and copied into every item map, so each map carries it
				// alongside its own imgurl.
				String root = obj.getString("root");
				for (int i = 0; i < jay.size(); i++) {// 循环
					Map map = new HashMap();
					JSONObject obj2 = jay.getJSONObject(i);
					map.put("root", root);
					map.put("code", code);
					map.put("imgurl", obj2.getString("imgurl"));
					map.put("title", obj2.getString("title"));
					list.add(map);
				}
			}
		} else {
			Map map = new HashMap();
			map.put("msg", obj.getString("msg"));
			list.add(map);
		}
		return list;
	}
	/**
	 * 解析话题返回 状态码、图片地址、成员图片地址、名字、标签内容、回复数、阅读数、点赞数、是否喜欢、标签1、标签2、文章ID、内容、时间戳、成员ID
	 */
	public static List parseTopicList(String result) {
		List list = new ArrayList();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// code must be present here: a missing code makes equals throw a NullPointerException
		// instead of returning an empty list.
		if (code.equals("1")) {
			String root = obj.getString("root");
			JSONArray jay = obj.getJSONArray("item");
			for (int i = 0; i < jay.size(); i++) {// 循环
				Map tagMap = new HashMap();
				JSONObject obj2 = jay.getJSONObject(i);
				String tag = obj2.getString("tag_content");
				// tag_content is split around its braces: text before the first { becomes tag1,
				// text after the last } becomes tag2, and the braced middle is dropped. For
				// example, "A{x}B" gives tag1 "A" and tag2 "B". With no } the whole string becomes
				// tag2. With no {, indexOf returns -1 and substring throws.
				int endIndex1 = tag.indexOf("{");
				int endIndex2 = tag.lastIndexOf("}");
				String tag1 = tag.substring(0, endIndex1);
				String tag2 = tag.substring(endIndex2 + 1, tag.length());
				tagMap.put("root", root);
				tagMap.put("tag1", tag1);
				tagMap.put("tag2", tag2);
				// num counts the numbered image fields: num "3" copies img0, img1 and img2. A
				// missing or non-numeric num makes Integer.valueOf throw.
				String num = obj2.getString("num");
				tagMap.put("num", num);
				int fnum = Integer.valueOf(num);
				if (fnum != 0) {
					for (int k = 0; k < fnum; k++) {
						tagMap.put("img" + k, obj2.getString("img" + k));
					}
				}
				// These fixed keys are put for every item, with null wherever the item lacks the
				// field, so only the imgN keys differ between maps.
				tagMap.put("reply_num", obj2.getString("reply_num"));
				tagMap.put("view", obj2.getString("view"));
				tagMap.put("share", obj2.getString("share"));
				tagMap.put("is_up",obj2.getString("is_up"));
				
				tagMap.put("fan_num",obj2.getString("fan_num"));
				tagMap.put("member_img", obj2.getString("member_img"));
				tagMap.put("title", obj2.getString("title"));
				tagMap.put("technical", obj2.getString("technical"));
				tagMap.put("name", obj2.getString("name"));
				tagMap.put("hospital", obj2.getString("hospital"));
				// img is a separate field from the numbered img0..imgN keys copied above.
				tagMap.put("img", obj2.getString("img"));
				tagMap.put("content", obj2.getString("content"));
				tagMap.put("id", obj2.getString("id"));
				tagMap.put("inputtime", obj2.getString("inputtime"));
				tagMap.put("member_id", obj2.getString("member_id"));
				tagMap.put("is_zan", obj2.getString("is_zan"));
				tagMap.put("code", code);
				list.add(tagMap);
			}
		} else if (code.equals("11003")) {
			// Code 11003 yields one map holding only the code, which lets the caller tell it apart
			// from an empty item list.
			Map tagMap = new HashMap();
			tagMap.put("code", code);
			list.add(tagMap);
		}
		return list;
	}
	/**
	 * 解析列表 返回 name content member_img inputtime is_up id is_zan state root 状态码
	 */
	public static List parseMessageList(String result) {
		List list = new ArrayList();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// root is read before the branch, but only the item maps built for code "1" receive it.
		String root = obj.getString("root");
		if (code.equals("1")) {
			JSONArray jay = obj.getJSONArray("item");
			for (int i = 0; i < jay.size(); i++) {
				Map map = new HashMap();
				JSONObject obj2 = jay.getJSONObject(i);
				map.put("name", obj2.getString("name"));
				map.put("content", obj2.getString("content"));
				map.put("member_img", obj2.getString("member_img"));
				map.put("inputtime", obj2.getString("inputtime"));
				map.put("is_up", obj2.getString("is_up"));
				map.put("id", obj2.getString("id"));
				map.put("is_zan", obj2.getString("is_zan"));
				map.put("state", obj2.getString("state"));
				map.put("root", root);
				map.put("code", code);
				list.add(map);
			}
		} else if (code.equals("11003")) {
			Map map = new HashMap();
			map.put("code", code);
			list.add(map);
		}
		return list;
	}
	/**
	 * 返回状态码、分享、 浏览数量、 回复数量、结果
	 */
	public static Map parseResultCode(String result) {
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// A switch on a null String throws, so code must be present. Codes "1" and "11002" copy
		// the same fields; any other code returns an empty map with no code key.
		switch (code) {
		case "1":
			map.put("msg", obj.getString("msg"));
			map.put("share", obj.getString("share"));
			map.put("is_up", obj.getString("is_up"));
			map.put("view", obj.getString("view"));
			map.put("reply_num", obj.getString("reply_num"));
			map.put("result", obj.getString("result"));
			map.put("code", code);
			break;
		case "11002":
			map.put("msg", obj.getString("msg"));
			map.put("share", obj.getString("share"));
			map.put("is_up", obj.getString("is_up"));
			map.put("view", obj.getString("view"));
			map.put("reply_num", obj.getString("reply_num"));
			map.put("result", obj.getString("result"));
			map.put("code", code);
			break;
		default:
			break;
		}
		return map;
	}
	/**
	 * 返回状态码 消息
	 */
	public static Map parseMessage(String result) {
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// Only codes 1, 11003 and 11002 fill the map, each with the same msg and code; any other
		// code returns an empty map.
		if (code.equals("1")) {
			map.put("msg", obj.getString("msg"));
			map.put("code", code);
		} else if (code.equals("11003")) {
			map.put("msg", obj.getString("msg"));
			map.put("code", code);
		} else if (code.equals("11002")) {
			map.put("msg", obj.getString("msg"));
			map.put("code", code);
		}
		return map;
	}
	/**
	 * 返回粉丝数、消息、状态码
	 */
	public static Map parseFanCount(String result) {
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// All three keys are put unconditionally, whatever the code.
		map.put("fan_num", obj.getString("fan_num"));
		map.put("msg", obj.getString("msg"));
		map.put("code", obj.getString("code"));
		return map;
	}
	/**
	 * 返回 名称和id列表
	 */
	public static List parseNameList(String result) {
		List list = new ArrayList();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// Item maps carry only name and id, with no root or code, so an empty list is the only
		// sign of a code other than 1.
		if (code.equals("1")) {
			JSONArray jay = obj.getJSONArray("item");
			for (int i = 0; i < jay.size(); i++) {// 循环
				Map tagMap = new HashMap();
				JSONObject obj2 = jay.getJSONObject(i);
				tagMap.put("name", obj2.getString("name"));
				tagMap.put("id", obj2.getString("id"));
				list.add(tagMap);
			}
		}
		return list;
	}
	/**
	 * 返回文章内容 标题、内容、提交时间、作者
	 */
	public static List parseArticle(String result) {
		List list = new ArrayList();
		// One map is shared by every loop pass, so each item overwrites the previous one's fields
		// and only the last item's values remain. The returned list always holds exactly one map.
		// item is read whatever the code, and a missing item array makes jay.size() throw.
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		JSONArray jay = obj.getJSONArray("item");
		for (int i = 0; i < jay.size(); i++) {
			JSONObject obj2 = jay.getJSONObject(i);
			map.put("title", obj2.getString("title"));
			map.put("content", obj2.getString("content"));
			map.put("author", obj2.getString("author"));
			map.put("inputtime", obj2.getString("inputtime"));
		}
		map.put("code", code);
		list.add(map);
		return list;
	}
	/**
	 * 解析文章列表 root 作者、提交时间、id、状态码、 图片地址
	 */
	public static List parseArticleList(String result) {
		List list = new ArrayList();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		String root = obj.getString("root");
		if (code.equals("1")) {
			JSONArray jay = obj.getJSONArray("item");
			for (int i = 0; i < jay.size(); i++) {// 循环
				Map map = new HashMap();
				JSONObject obj2 = jay.getJSONObject(i);
				map.put("title", obj2.getString("title"));
				map.put("author", obj2.getString("author"));
				map.put("inputtime", obj2.getString("inputtime"));
				String img = obj2.getString("img");
				// An img value is kept only if it is non-null, longer than four characters and not
				// the text "null"; otherwise "0" is stored. For example, "a.png" is kept and ""
				// becomes "0", so callers test for "0" rather than null.
				if (img != null && img.length() > 4 && !img.equals("null")) {
					map.put("img", obj2.getString("img"));
				} else {
					map.put("img", "0");
				}
				map.put("id", obj2.getString("id"));
				map.put("root", root);
				map.put("code", code);
				list.add(map);
			}
		} else if (code.equals("11003")) {
			Map map = new HashMap();
			map.put("code", code);
			list.add(map);
		}
		return list;
	}
	/**
	 * 解析医生详情 返回医院、部门、职称、职务、擅长、简介、姓名、图片地址 根地址
	 */
	public static Map parseDoctorDetail(String result) {
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		String root = obj.getString("root");
		// msg and code are put whatever the code; root and the detail fields are added only when
		// code is "1".
		map.put("msg", obj.getString("msg"));
		if (code.equals("1")) {
			map.put("img", obj.getString("img"));
			map.put("root", root);
			map.put("hospital", obj.getString("hospital"));
			map.put("department", obj.getString("department"));
			map.put("technical", obj.getString("technical"));
			map.put("skill", obj.getString("skill"));
			map.put("job", obj.getString("job"));
			map.put("brief", obj.getString("brief"));
			map.put("name", obj.getString("name"));
		}
		map.put("code", obj.getString("code"));
		return map;
	}
	/**
	 * 解析提交返回 消息
	 */
	public static Map parseMessageOnly(String result) {
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		obj.getString("code");
		obj.getString("root");
		map.put("msg", obj.getString("msg"));
		return map;
	}
	/**
	 * 返回消息、状态码、内容
	 */
	public static Map parseContent(String result) {
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// A missing code or any code other than 1 gives an empty map.
		if (code != null) {
			if (code.equals("1")) {
				map.put("msg", obj.getString("msg"));
				map.put("code", obj.getString("code"));
				map.put("content", obj.getString("content"));
			}
		}
		return map;
	}
	/**
	 * 解析内容列表
	 */
	public static List parseContentList(String result) {
		List list = new ArrayList();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		String root = obj.getString("root");
		// Each item map gets only content and inputtime plus the shared root and code; codes other
		// than 1 give an empty list.
		if (code.equals("1")) {
			JSONArray jay = obj.getJSONArray("item");
			for (int i = 0; i < jay.size(); i++) {// 循环
				Map tagMap = new HashMap();
				JSONObject obj2 = jay.getJSONObject(i);
				tagMap.put("content", obj2.getString("content"));
				tagMap.put("inputtime", obj2.getString("inputtime"));
				tagMap.put("root", root);
				tagMap.put("code", code);
				list.add(tagMap);
			}
		}
		return list;
	}
	/**
	 * 返回用户信息 抬头 必利 关注 发布 收藏
	 */
	public static Map parseUserStats(String result) {
		Map map = new HashMap();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		// All fields are read from the top level, not from an item array; a code other than 1
		// gives an empty map.
		if (code.equals("1")) {
			map.put("root", obj.getString("root"));
			map.put("bilie", obj.getString("bilie"));
			map.put("gz", obj.getString("gz"));
			map.put("fabu", obj.getString("fabu"));
			map.put("shou", obj.getString("shou"));
			map.put("img", obj.getString("img"));
			map.put("name", obj.getString("name"));
			map.put("img", obj.getString("img"));
			map.put("hospital", obj.getString("hospital"));
			map.put("technical", obj.getString("technical"));
		}
		return map;
	}
	/**
	 * 解析医生列表 返回 姓名 职称 医院 id 图片地址 根地址
	 */
	public static List parseDoctorList(String result) {
		List list = new ArrayList();
		JSONObject obj = JSON.parseObject(result);
		String code = obj.getString("code");
		String root = obj.getString("root");
		if (code.equals("1")) {
			JSONArray jay = obj.getJSONArray("item");
			for (int i = 0; i < jay.size(); i++) {// 循环
				Map map = new HashMap();
				JSONObject obj2 = jay.getJSONObject(i);
				map.put("name", obj2.getString("name"));
				map.put("technical", obj2.getString("technical"));
				map.put("hospital", obj2.getString("hospital"));
				map.put("id", obj2.getString("id"));
				map.put("img", obj2.getString("img"));
				map.put("root", root);
				map.put("code", code);
				list.add(map);
			}
		} else {
			Map map = new HashMap();
			map.put("code", code);
			list.add(map);
		}
		return list;
	}
}
