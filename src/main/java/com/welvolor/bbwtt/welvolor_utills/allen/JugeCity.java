package com.welvolor.bbwtt.welvolor_utills.allen;

import java.util.HashMap;

/**
 * The served area: the six cities the city list shows (南宁 北海 钦州 防城港 玉林 崇左) and their
 * districts. getCityCode gives the city's code for a city (with or without 市) or one of its
 * districts; 北部湾 (the whole area), an empty or unknown name give "", which the callers treat as no
 * city.
 */
public class JugeCity {
    /** Each city, its code, then its districts, in the city list's order. */
    public static final String[][] CITIES = {
            {"南宁市", "450100", "兴宁区", "青秀区", "江南区", "西乡塘区", "良庆区", "邕宁区", "武鸣区",
                    "隆安县", "马山县", "上林县", "宾阳县", "横县", "横州市"},
            {"北海市", "450500", "海城区", "银海区", "铁山港区", "合浦县"},
            {"防城港市", "450600", "港口区", "防城区", "上思县", "东兴市"},
            {"钦州市", "450700", "钦南区", "钦北区", "灵山县", "浦北县"},
            {"玉林市", "450900", "玉州区", "福绵区", "容县", "陆川县", "博白县", "兴业县", "北流市"},
            {"崇左市", "451400", "江州区", "扶绥县", "宁明县", "龙州县", "大新县", "天等县", "凭祥市"},
    };

    /** City names (with and without 市) to their codes. */
    private static final HashMap<String, String> CITY_CODES = new HashMap<>();
    /** District names to their city's code. */
    private static final HashMap<String, String> DISTRICT_CODES = new HashMap<>();

    static {
        for (String[] city : CITIES) {
            CITY_CODES.put(city[0], city[1]);
            CITY_CODES.put(city[0].substring(0, city[0].length() - 1), city[1]);
            for (int i = 2; i < city.length; i++) {
                DISTRICT_CODES.put(city[i], city[1]);
            }
        }
    }

    public static String getCityCode(String name) {
        if (CITY_CODES.containsKey(name)) {
            return CITY_CODES.get(name);
        }
        if (DISTRICT_CODES.containsKey(name)) {
            return DISTRICT_CODES.get(name);
        }
        return "";
    }

    /** True when the district is one of the served cities' districts. */
    public static boolean isServiceCity(String district) {
        return DISTRICT_CODES.containsKey(district);
    }
}
