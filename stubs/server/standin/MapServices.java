package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's map services: the points of the signed-in doctor's track, and the
 * H5 page the navigation screen opens (h5.html, served by GET from data/h5.html). State:
 * data/map.json.
 */
public class MapServices {
    private final StandInServer server;
    private final ObjectNode data;

    MapServices(StandInServer server) {
        this.server = server;
        this.data = server.data("map");
        server.on("smarthos.map.track.upload", this::uploadTrack);
        try {
            server.files.put("/h5.html", Files.readAllBytes(new File(server.dataDir, "h5.html").toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object uploadTrack(Call call) throws Fail {
        ObjectNode user = server.login(call);
        String entity = call.text("entityName");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(call.text("latitude"));
            lng = Double.parseDouble(call.text("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Fail("-1", "坐标格式错误");
        }
        if (entity == null || entity.isEmpty() || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            throw new Fail("-1", "轨迹参数错误");
        }
        data.withArray("tracks").addObject().put("docId", user.path("doc").path("id").asText())
                .put("entityName", entity).put("latitude", lat).put("longitude", lng)
                .put("time", System.currentTimeMillis());
        return StandInServer.ok(true);
    }
}
