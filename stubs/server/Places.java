/*
 * Part of the forum server replacement (see ForumServer, installed by Content): a stand-in for
 * Baidu's reverse geocoder (api.map.baidu.com/geocoder/v2/?location=lat,lng&pois=1), which the app
 * asks for the places around a point (choosing the place of a pai post, sending a location in
 * chat). Like the Qiniu uploads, the request reaches this server when the JVM's http.proxyHost
 * and http.proxyPort point at it. It knows only the seeded table places {name, addr, latitude, longitude}:
 * the reply (Baidu's form, entity.pai.PaiLocationPoiEntity) gives the asked point, the address of
 * the nearest place within 3 km and those places, nearest first; elsewhere it has no places.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

public class Places {

    private static final double NEAR_KM = 3;

    private final ForumServer s;

    private Places(ForumServer s) {
        this.s = s;
    }

    static void install(ForumServer s) {
        s.route("//api.map.baidu.com", new Places(s)::geocoder);
    }

    private Object geocoder(Req req) {
        if (!req.path.startsWith("/geocoder/")) {
            return null;
        }
        // Unlike Baidu's service, which rejects a request without a valid ak key, this stub reads
        // only location and ignores ak.
        String[] point = req.param("location", "").split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(point[0].trim());
            lng = Double.parseDouble(point[1].trim());
        } catch (RuntimeException e) {
            return Accounts.obj("status", 2, "message", "Request Parameter Error:location");
        }
        List<JSONObject> near = s.find("places", p -> Pai.km(p, lat, lng) <= NEAR_KM);
        near.sort(Comparator.comparingDouble(p -> Pai.km(p, lat, lng)));
        JSONArray pois = new JSONArray();
        for (JSONObject p : near) {
            pois.add(Accounts.obj("name", p.getString("name"), "addr", p.getString("addr"),
                    "point", Accounts.obj("x", p.getDoubleValue("longitude"), "y", p.getDoubleValue("latitude"))));
        }
        JSONObject result = Accounts.obj("formatted_address", near.isEmpty() ? "" : near.get(0).getString("addr"),
                "location", Accounts.obj("lat", lat, "lng", lng), "pois", pois);
        return Accounts.obj("status", 0, "result", result);
    }
}
