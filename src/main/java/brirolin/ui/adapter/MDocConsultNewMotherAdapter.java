/*
 * Binds consult records (ConsultsRes) to card views in a RecyclerView, and the constructor's type
 * value chooses which fields each card shows. setData resets and, for type 1, records the first
 * answered consult so onCreateData can put "no answer" and "answered" headers above the right
 * rows. The public update methods find a consult by id with a linear scan, change the cached
 * record in place and refresh the whole list. updateReplyCountPush also moves the consult to the
 * top. The context is cast to Activity when images are bound, and to MDocConsultPagerActivtity
 * when a pushed consult has no info.
 */
package brirolin.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.string.ColorSpanUtils;
import com.library.baseui.utile.number.IntParser;
import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter.ItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import mpat.net.res.record.ConsultInfo;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.utile.ConsultDateUtils;

import modulebase.net.res.user.Doc;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderUtil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class MDocConsultNewMotherAdapter extends AbstractRecyclerAdapter<ConsultsRes, MDocConsultNewMotherAdapter.ConsultHolder> {

    /**
     * Stays -1 unless type is 1 and some consult has a handler; otherwise it holds the position of
     * the first such consult in the list given to setData.
     */
    private int replyIndex=-1;//回复医生索引
    private Context context;
    /**
     * Decides the layout branch in onCreateData: 3 shows the department/read/praise style, the
     * others show the patient summary style, and 0 and 2 also show a consult-type label.
     */
    private int type;

    public MDocConsultNewMotherAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void setData(List<ConsultsRes> datas) {
        super.setData(datas);
        // Reset before any early return, so null or empty data never keeps the index from an
        // earlier list.
        replyIndex=-1;
        if(datas==null)return;
        if(datas.size()==0)return;
        // Only type 1 scans. For example, handler ids ["", "", "d1", "d2"] give replyIndex 2 and
        // stop at the first match.
        if(type==1){
            for (int i = 0; i <datas.size() ; i++) {
                ConsultsRes consultsRes=datas.get(i);
                ConsultInfo info=consultsRes.consultInfo;
                // Assumes every item carries a non-null consultInfo; an empty or null handlerId
                // counts as not yet answered.
                if(!TextUtils.isEmpty(info.handlerId)){//已回复
                    replyIndex=i;
                    break;
                }
            }
        }
    }

    /**
     * 更新病症名
     */
    public void updateIllName(String consultId,String illName) {
        // Only the first consult with a matching id is renamed, and the list is refreshed only if
        // one was found. consultId must be non-null because equals is called on it.
        boolean cotain=false;
        for (int i = 0; i < list.size(); i++) {
            ConsultInfo c = list.get(i).consultInfo;
            if (consultId.equals(c.id)) {
                cotain=true;
                c.setIllnessName(illName);
                break;
            }
        }
        if(!cotain)return;
        notifyDataSetChanged();
    }

    /**更新咨询浏览数和点赞数**/
    public void updateReadCount(String consultId,String readCount,String praiseCount){
        boolean cotain=false;
        for (int i = 0; i <list.size() ; i++) {
            ConsultInfo consultInfo= list.get(i).consultInfo;
            if(consultId.equals(consultInfo.id)){
                cotain=true;
                consultInfo.readCount=readCount;
                consultInfo.praiseCount=praiseCount;
                break;
            }
        }
        if(!cotain)return;
        notifyDataSetChanged();
    }

    /**
     * 更新咨询回复数
     */
    public void updateReplyCount(String consultId,String replyCount){
        // A non-numeric reply count parses to 0. The consult also gets the current time as its
        // last reply and is marked read with the string "true".
        ConsultInfo c= getConsult(consultId);
        if(c==null)return;
        c.replyCount=IntParser.parseInt(replyCount,0);
        c.lastReplyTime=new Date();
        c.isRead="true";
        notifyDataSetChanged();
    }

    /**更新咨询回复数,推送消息**/
    public void updateReplyCountPush(String consultId,String handlerId){
        // Handles a pushed reply: counts it, stamps the time and moves the consult to position 0,
        // marking it unread unless the reply came from the consult's own handler.
        int index = getConsultIndex(consultId);
        if (index == -1)return;
        ConsultsRes consultsRes = list.get(index);
        ConsultInfo c = consultsRes.consultInfo;
        // A reply from the consult's own handler only moves the item to the top and leaves its
        // read state as it was.
        boolean isMine=c!=null&&handlerId!=null&&handlerId.equals(c.handlerId);
        // When the consult has no info it cannot be updated, so the host activity is asked to
        // reload. This cast fails if the adapter was built with any other context.
        if(c==null){
            ((MDocConsultPagerActivtity)context).doRequest();
            return;
        }
        // The count goes through String.valueOf and back to an int before adding one, so a stored
        // 3 becomes 4.
        int replyCount=IntParser.parseInt(String.valueOf(c.replyCount),0);
        c.replyCount=replyCount+1;
        c.lastReplyTime=new Date();
        if(isMine){//移动到最前面
            list.remove(index);
            list.add(0,consultsRes);
            notifyDataSetChanged();
            return;
        }
        // The item is marked unread only when it currently reports read, so onCreateData shows the
        // unread badge for it.
        if(consultsRes.isRead()){
            c.isRead="false";
        }
        // Removing and re-inserting at 0 shifts every earlier item down by one.
        list.remove(index);
        list.add(0,consultsRes);
        notifyDataSetChanged();
    }

    /**删除某个咨询**/
    public void deleteConsult(String consultId){
        int index= getConsultIndex(consultId);
        if(index==-1)return;
        list.remove(index);
        notifyDataSetChanged();
    }

    /**最后一条回复消息是否已读**/
    public void updateIsRead(String consultId){
        // Returns early when no consult has the id, or when it is already read, so no needless
        // refresh happens.
        int index= getConsultIndex(consultId);
        if(index==-1)return;
        ConsultsRes consultsRes=list.get(index);
        if(consultsRes==null)return;
        if(consultsRes.isRead())return;
        consultsRes.setReadAll();
        notifyDataSetChanged();
    }

    /**更新咨询单为已完成状态**/
    public void updateConsultComplete(String consultId){
        ConsultInfo c=getConsult(consultId);
        if(c==null)return;
        c.consultStatus="4";
        notifyDataSetChanged();
    }

    /**
     * Returns the info of the first consult whose id equals consultId, or null when none does. It
     * relies on every item having non-null consultInfo.
     */
    private ConsultInfo getConsult(String consultId){
        ConsultInfo c=null;
        for (int i = 0; i < list.size(); i++) {
            ConsultInfo temp = list.get(i).consultInfo;
            if (consultId.equals(temp.id)) {
                c=temp;
                break;
            }
        }
        return c;
    }

    /**
     * Same scan as getConsult, but returns the list position, or -1 when no consult matches.
     */
    private int getConsultIndex(String consultId){
        int index=-1;
        for (int i = 0; i < list.size(); i++) {
            ConsultInfo temp = list.get(i).consultInfo;
            if (consultId.equals(temp.id)) {
                index=i;
                break;
            }
        }
        return index;
    }

    @Override
    protected ConsultHolder onCreateHolder(ViewGroup parent, int type) {
        // Inflating with a null root means the layout params of the item's root element are not
        // applied to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_new_mother, null);
        return new ConsultHolder(view);
    }

    @Override
    @SuppressLint("ResourceType")
    protected void onCreateData(final ConsultHolder holder, final int position) {
        ConsultsRes consultsRes = list.get(position);
        ConsultInfo consultInfo = consultsRes.consultInfo;
        // The unread badge follows the record's read state, except that type 3 never shows it.
        int unread = consultsRes.isRead() ? GONE : VISIBLE;
        if(type==3)unread=GONE;
        holder.unreadView.setVisibility(unread);

        // The prescription tag and the prescribe view are always shown one at a time, chosen by
        // openRecipeFlag.
        holder.prescriptionTagView.setVisibility(consultInfo.openRecipeFlag?VISIBLE:GONE);
        holder.prescribeView.setVisibility(consultInfo.openRecipeFlag?GONE:VISIBLE);

        Doc userDocVo = consultsRes.userDocVo;

        String tag1, tag2, tag3;

        // For types other than 3, tag1 reads like "name gender 28岁" and tag2 holds the illness in
        // brackets, or stays empty when there is none.
        if (type != 3) {
            String illName = consultInfo.getIllnessName();
            if(!TextUtils.isEmpty(illName)){//病症
                illName="  ["+illName+"]";
            }
            tag1 = consultInfo.consulterName + " " + GenderUtil.getGenderText(consultInfo.consulterGender) + " "+consultInfo.getConsulterAge() + "岁";
            tag2 = illName;
            holder.tag1View.setText(tag1);
            holder.tag2View.setText(tag2);
            holder.tag2View.setEllipsize(TextUtils.TruncateAt.END);
            holder.tag3View.setVisibility(GONE);
            holder.tag4View.setVisibility(GONE);

            int count = consultInfo.getReplyCount();
            String time = DateUtils.formatTime(consultInfo.createTime);

            // Type 0 with no replies shows only the time. Other types show "暂无回复". Any nonzero
            // count wins, so 5 replies gives time + "  |  5条回复".
            String msg=type==0?"":"暂无回复";
            if(count != 0)msg=count + "条回复";

            String text="";
            if (!TextUtils.isEmpty(msg)) {
                text = "  |  " + msg;
            }
            holder.timeView.setText(time + text);
            holder.timeView.setVisibility(VISIBLE);
            holder.zanView.setVisibility(GONE);
            holder.seeView.setVisibility(GONE);
        }else {
            // Type 3 reads deptName from userDocVo without a null check, so these records must
            // carry a doctor. The praise view's selected state follows isZan.
            holder.tag1View.setVisibility(GONE);
            holder.tag2View.setVisibility(GONE);
            tag3 = userDocVo.deptName;
            holder.tag3View.setText(tag3);

            String illnessCaseName = consultInfo.getIllnessName();
            boolean isShowName=TextUtils.isEmpty(illnessCaseName);
            holder.tag4View.setText(illnessCaseName);
            holder.tag4View.setVisibility(isShowName?GONE:VISIBLE);
            holder.tag4View.setEllipsize(TextUtils.TruncateAt.END);

            String seeCount = consultInfo.getReadCount();
            String zanCount = consultInfo.getPraiseCount();

            // Compound drawables are cleared, so the read count shows as text only.
            holder.seeView.setText("看过" + seeCount + "   |");
            holder.seeView.setCompoundDrawables(null,null,null,null);

            holder.zanView.setText(zanCount);
            holder.zanView.setSelected(consultsRes.isZan());

            holder.timeView.setVisibility(GONE);
            holder.zanView.setVisibility(VISIBLE);
            holder.seeView.setVisibility(VISIBLE);
        }

        //文字
        holder.contentView.setText(consultInfo.consultContent);
        // Content is always cut to two lines with a trailing ellipsis.
        holder.contentView.setLines(2);
        holder.contentView.setEllipsize(TextUtils.TruncateAt.END);

        //图片
        ArrayList<String> images = consultsRes.getImageUrls();
        // The images, their scroll container and the "more" hint are shown or hidden together.
        // Type 3 always hides them.
        if(images==null||images.size()==0|| type == 3){
            holder.imagesLayout.setVisibility(GONE);
            holder.scrollView.setVisibility(GONE);
            holder.moreHintView.setVisibility(GONE);
        }else{
            // Needs the constructor's context to be an Activity.
            holder.imagesLayout.setImages((Activity) context,images,false);
            holder.imagesLayout.setVisibility(VISIBLE);
            holder.scrollView.setVisibility(VISIBLE);
            holder.moreHintView.setVisibility(VISIBLE);
        }

        holder.otherTitleView.setVisibility(GONE);
        holder.consultLayout.setVisibility(GONE);

        //医生回复label
        if (type == 0) userDocVo = null;

        if (userDocVo == null) {
            //创建于...
            holder.docHeadView.setVisibility(GONE);
            holder.docNameView.setVisibility(VISIBLE);
            holder.docNameView.setText(ConsultDateUtils.formatCreateTime(consultInfo.createTime) + "创建");
        } else {
            String docName = userDocVo.docName;
            // The doctor's name and the word "回答" are coloured separately in a single span.
            Spanned spannableString = ColorSpanUtils.getColorSpanned(new String[]{"#3d9bff", "#999999"}, new String[]{docName, "回答"});
            ImageLoader.loadImage(context, userDocVo.docAvatar, GenderUtil.getDefaultAvatar(userDocVo.docGender), holder.docHeadView);
            holder.docNameView.setText(spannableString);
            holder.docHeadView.setVisibility(VISIBLE);
            holder.docNameView.setVisibility(VISIBLE);
        }

        // Type 1 cards without a doctor replace the creation-time text with a pink "暂无医生回答".
        if (userDocVo == null && type == 1) {
            holder.docNameView.setText("暂无医生回答");
            holder.docNameView.setTextColor(0xffff4081);
            holder.docNameView.setVisibility(VISIBLE);
        }

        // Hidden first so a recycled holder never keeps a header from another row.
        holder.stateLayout.setVisibility(GONE);
        // With replyIndex -1, only row 0 gets "无人回答". With replyIndex 2, row 0 gets "无人回答" and row
        // 2 gets "已有医生回答". With replyIndex 0, only row 0 gets "已有医生回答".
        if(type==1){
            if(replyIndex==-1){
                if(position==0){
                    holder.stateLayout.setVisibility(VISIBLE);
                    holder.stateView.setText("无人回答");
                }else{
                    holder.stateLayout.setVisibility(GONE);
                }
            }else if(replyIndex>0){
                if (position == 0) {
                    holder.stateLayout.setVisibility(VISIBLE);
                    holder.stateView.setText("无人回答");
                }
                if(position == replyIndex){
                    holder.stateLayout.setVisibility(VISIBLE);
                    holder.stateView.setText("已有医生回答");
                }
                if(position!=0&&position!=replyIndex){
                    holder.stateLayout.setVisibility(GONE);
                }
            }else if(replyIndex==0){
                if(position==0){
                    holder.stateLayout.setVisibility(VISIBLE);
                    holder.stateView.setText("已有医生回答");
                }
            }
        }

        // Types 0 and 2 hide the doctor views set above and show a type label chosen from
        // consultType: the two picture types are orange, and any other value falls back to "新妈咨询".
        if (type == 0|| type==2) {
            //类型:科室问诊/新妈问诊/图文问诊
            holder.typeView.setVisibility(VISIBLE);
            holder.docHeadView.setVisibility(GONE);
            holder.docNameView.setVisibility(GONE);
            if("ONE2ONEPIC".equals(consultInfo.consultType)){
                holder.typeView.setText("图文咨询");
                holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.orange));
            }else if("PLATFORMPIC".equals(consultInfo.consultType)){
                holder.typeView.setText("科室咨询");
                holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.orange));
            }else{
                holder.typeView.setText("新妈咨询");
                holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.mbaseHomophony1));
            }
        }else {
            holder.typeView.setVisibility(GONE);
        }

        // Taps on the images or the "more" hint are reported through the base adapter's item click
        // listener, using this row's position.
        holder.imagesLayout.setOnClickListener(new ItemClickListener(position));
        holder.moreHintView.setOnClickListener(new ItemClickListener(position));
    }

    /**
     * Holds the looked-up child views of one card so onCreateData can set them without searching
     * the layout again.
     */
    class ConsultHolder extends BaseHolder {

        private TextView unreadView;
        private TextView tag1View, tag2View, tag3View, tag4View;
        private TextView contentView;
        private ImagesLayout imagesLayout;
        private TextView timeView, zanView, seeView;
        private ImageView docHeadView,prescriptionTagView;
        private TextView docNameView;
        private LinearLayout stateLayout;
        private TextView stateView;
        private TextView typeView;
        private NestedScrollView scrollView;
        private View spaceView;
        private TextView moreHintView,prescribeView;//查看更多提示


        private TextView otherTitleView;
        private LinearLayout consultLayout;



        public ConsultHolder(View itemView) {
            super(itemView);
            spaceView=itemView.findViewById(R.id.space_view);

            // Looked up through BaseHolder's findViewById, while the other views use itemView
            // directly.
            consultLayout=(LinearLayout)findViewById(R.id.consult_ll);

            unreadView = (TextView) itemView.findViewById(R.id.consult_unread_tv);

            tag1View = (TextView) itemView.findViewById(R.id.tag_1_tv);
            tag2View = (TextView) itemView.findViewById(R.id.tag_2_tv);
            tag3View = (TextView) itemView.findViewById(R.id.tag_3_tv);
            tag4View = (TextView) itemView.findViewById(R.id.tag_4_tv);


            contentView = (TextView) itemView.findViewById(R.id.consult_text_tv);
            imagesLayout = (ImagesLayout) itemView.findViewById(R.id.consult_imsge_tv);
            scrollView = (NestedScrollView) itemView.findViewById(R.id.scroll_view);

            docHeadView = (ImageView) itemView.findViewById(R.id.doc_response_head_iv);
            docNameView = (TextView) itemView.findViewById(R.id.doc_response_name_iv);

            timeView = (TextView) itemView.findViewById(R.id.consult_time_tv);
            zanView = (TextView) itemView.findViewById(R.id.consult_zan_tv);
            seeView = (TextView) itemView.findViewById(R.id.consult_see_tv);

            stateLayout = (LinearLayout) itemView.findViewById(R.id.consult_state_ll);
            stateView = (TextView) itemView.findViewById(R.id.consult_state_text_tv);

            prescriptionTagView=(ImageView)itemView.findViewById(R.id.pres_tag_iv);

            typeView = (TextView) itemView.findViewById(R.id.consult_type_tv);

            otherTitleView=(TextView)itemView.findViewById(R.id.consult_other_title_tv);
            moreHintView=(TextView)itemView.findViewById(R.id.consult_more_hint_tv);

            prescribeView=(TextView)itemView.findViewById(R.id.tv_prescribe);
        }

    }


}
