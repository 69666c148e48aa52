package modulebase.net.task;

import com.library.net.listener.RequestListener;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBasePage;

/**
 * A paged request: each request() asks for the page after the last one answered, until
 * resetPage() starts again from the first.
 */
public abstract class BaseListNetTask extends BaseNetTask {
    private MBasePage page;

    public BaseListNetTask(RequestListener listener) {
        super(listener);
    }

    @Override
    public void upload(String key) {
        if (baseReq instanceof MBasePageReq) {
            ((MBasePageReq) baseReq).pageNo = page == null ? 1 : page.pageNo + 1;
        }
        super.upload(key);
    }

    protected void setPage(MBasePage page) {
        this.page = page;
    }

    public void resetPage() {
        page = null;
    }

    public boolean isFirstPage() {
        return page == null || page.pageNo <= 1;
    }

    public boolean hasNextPage() {
        return page != null && page.pageNo < page.totalPage;
    }
}
