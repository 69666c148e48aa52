/*
 * A ViewFlipper that shows news notices one at a time, with enter and exit animations loaded from
 * anim resources. setData inflates one row per InformationNews, fills in its title and formatted
 * creation date, and hands the rows to setViews. setViews replaces all children, then starts
 * automatic flipping only when there is more than one row.
 */
package modulebase.ui.view.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.library.baseui.utile.time.DateUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.net.res.InformationNews;

/**
 * 公告滚动
 */

public class UPMarqueeView extends ViewFlipper {
    private Context context;
    private OnItemClickListener listener;

    private TextView contentDate;
    private TextView content2Date;
    private TextView date;
    private TextView date2;

    public UPMarqueeView(Context context) {
        super(context);
        // Field initializers have already run when init is called, so flipInterval is 2000 and
        // customDuration is false at this point.
        init(context, null, 0);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * 是否自定义切换动画的时间
     */
    private boolean customDuration = false;
    /**
     * 切换间隔时间 默认2000毫秒
     */
    private int flipInterval = 2000;
    /**
     * 每次切换动画时长
     */
    private int duration = 800;

    /**
     * 初始化设置切换动画
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setFlipInterval(flipInterval);

        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        // While customDuration stays false, both animations keep the durations from their anim
        // resources, and duration is ignored.
        if (customDuration) animIn.setDuration(duration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (customDuration) animOut.setDuration(duration);
        setOutAnimation(animOut);
    }

    /**
     * 设置内容集合
     */
    public void setData(final List<InformationNews> list){
        // A null list leaves the current rows and flipping state as they are. An empty list
        // reaches setViews, which clears every row and stops flipping.
        if (list == null) return;
        List<View> views=new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mbase_item_hos_notice, null);
            // These fields are reassigned for each row, so after the loop they refer to the views
            // of the last row inflated.
            contentDate= (TextView) itemView.findViewById(R.id.content_date_tv);
            content2Date= (TextView) itemView.findViewById(R.id.content_2_date_tv);
            date= (TextView) itemView.findViewById(R.id.date_tv);
            date2= (TextView) itemView.findViewById(R.id.date_2_tv);
            InformationNews bean = list.get(i);
            contentDate.setText(bean.title);
            // When createTime is null, the date view keeps whatever text the layout gives it.
            if(bean.createTime!=null) date.setText(DateUtils.formatDate(bean.createTime, DateUtils.DATE_FORMAT));
            views.add(itemView);
        }
        setViews(views);
    }

    /**
     * 获取内容，添加动画
     */
    public void setViews(List<View> views) {
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // addView rejects a child that already has a parent, so the old parent is emptied
            // first. This removes all of that parent's children, not just this one.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }
        // With one row or none there is nothing to alternate with, so flipping stops. Three rows,
        // for example, cycle every 2000 ms.
        if (views.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

    }
}
