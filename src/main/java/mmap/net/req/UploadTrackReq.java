package mmap.net.req;

import modulebase.net.req.MBaseReq;

/** One point of a track: who moves (entityName) and where, in degrees. */
public class UploadTrackReq extends MBaseReq {
    public String service = "smarthos.map.track.upload";
    public String entityName;
    public String latitude;
    public String longitude;
}
