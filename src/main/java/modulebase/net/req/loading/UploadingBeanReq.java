/*
 * File upload request body that names the module and the file type.
 */
package modulebase.net.req.loading;

import modulebase.net.req.MBaseReq;

public class UploadingBeanReq extends MBaseReq {
    public String service = "smarthos.system.file.upload";
    public String module;
    public String fileType;
}
