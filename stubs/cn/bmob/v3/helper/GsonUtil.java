// Stand-in for Bmob's GsonUtil helper.
package cn.bmob.v3.helper;

import com.google.gson.Gson;

public class GsonUtil {
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
