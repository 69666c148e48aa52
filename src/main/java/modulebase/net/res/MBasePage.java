package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Where a paged answer stands: this page's number (from 1), its size, and the totals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBasePage implements Serializable {
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public int totalCount;
}
