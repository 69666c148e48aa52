package modulebase.db.msg;

import com.library.baseui.utile.number.IntParser;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import modulebase.db.DbHolder;
import modulebase.db.bean.ConsultStats;
import modulebase.db.dao.TableNewMsgDao;
import modulebase.ui.model.ConsultRefreshEvent;
import modulebase.ui.model.PresRefreshEvent;
import modulebase.ui.model.TextItem;

/**
 * 新消息计数的存取与刷新通知
 */
public class MsgStore extends DbHolder {

    private static TableNewMsgDao dao;

    /**
     * Created once from a new child session and reused by every method.
     */
    private static TableNewMsgDao initDao(){

        if (dao == null){
            dao = getDaoSession().newSession().getTableNewMsgDao();
        }

        return dao;
    }


    public static void saveNewMsg(String pCount, String msgCount, String consultCount,
                                  String z_phone, String hasMsgConsult, String hasMsgPres,
                                  String callCount, String chatCount,
                                  boolean morePresRed, boolean hasBookMsgRed, boolean isShowMainRed, boolean hasMsgRed){

        clearAll();

        // Starts from a new ConsultStats instead of getCurrent, so wait, next, online, phone, exam
        // and new counts keep the ConsultStats defaults.
        ConsultStats entity = new ConsultStats();
        // z_phone fills VideoCount and hasMsgPres fills OnlineCount; each count falls back to 0,
        // the default passed to IntParser.
        entity.setVideoCount(IntParser.parseInt(z_phone, 0));
        entity.setPatientCount(IntParser.parseInt(pCount, 0));
        entity.setMsgCount(IntParser.parseInt(msgCount, 0));
        entity.setConsultCount(IntParser.parseInt(consultCount, 0));
        entity.setMsgConsultCount(IntParser.parseInt(hasMsgConsult, 0));
        entity.setCallCount(IntParser.parseInt(callCount, 0));
        entity.setOnlineCount(IntParser.parseInt(hasMsgPres, 0));
        entity.setChatCount(IntParser.parseInt(chatCount,0));

        entity.setMorePresRed(morePresRed);
        entity.setBookMsgRed(hasBookMsgRed);
        entity.setShowMainRed(isShowMainRed);
        entity.setMsgRed(hasMsgRed);

        initDao().insertOrReplace(entity);

        refresh(true);
    }


    /**
     * 读取 id 为 "100" 的记录，不存在时返回新对象
     */
    public static ConsultStats getCurrent(){
        List<ConsultStats> olds = initDao().queryBuilder().where(TableNewMsgDao.Properties.Id.eq("100")).list();
        // When no row matches, callers update a fresh object, so their counts start from its
        // defaults.
        ConsultStats stats = new ConsultStats();

        if (olds.size() > 0)
            stats = olds.get(0);

        return stats;
    }

    public static void setStatus(int dishIsRead) {

        ConsultStats stats = getCurrent();
        stats.setConsultCount(dishIsRead);

        initDao().insertOrReplace(stats);

        refresh(true);
    }

    public static void addCount(int count) {

        ConsultStats news = getCurrent();
        // count may be negative to lower the total.
        news.setConsultCount(news.getConsultCount() + count);

        initDao().insertOrReplace(news);

        refresh(true);
    }

    /**
     * 更新处方相关的六个计数
     */
    public static void updateSixCounters(int waitreCipeCount, int waitreCipeNextCount,
                                         int waitdesCount, int waitdesNextCount,
                                         int waitaftCount, int waitaftNextCount) {

        ConsultStats old = getCurrent();

        old.setWaitRecipeCount(waitreCipeCount);
        old.setWaitRecipeNextCount(waitreCipeNextCount);
        old.setWaitDispenseCount(waitdesCount);
        old.setWaitDispenseNextCount(waitdesNextCount);
        old.setWaitChargeCount(waitaftCount);
        old.setWaitChargeNextCount(waitaftNextCount);

        initDao().insertOrReplace(old);
        // Only the prescription page is notified, not postUpdate's receivers.
        initDao().detachAll();

        postPresUpdate(1);
    }

    public static void updateThreeCounters(int pOnlCount, int pOnlNextCount, int phoneCount) {
        ConsultStats existing = getCurrent();

        // OnlineCount is kept as wait plus next, e.g. 3 waiting and 2 next give 5. shiftCounters
        // moves one from wait to next and leaves the total alone.
        existing.setOnlineCount(pOnlCount + pOnlNextCount);
        existing.setOnlineWaitCount(pOnlCount);
        existing.setPhoneCount(phoneCount);
        existing.setOnlineNextCount(pOnlNextCount);

        initDao().insertOrReplace(existing);

        refresh(true);

        postUpdateGroup(-2);
    }

    public static void decrementFirst() {
        ConsultStats info = getCurrent();
        // Lowers wait and the total together, so total = wait + next still holds.
        info.setOnlineWaitCount(info.getOnlineWaitCount() - 1);
        info.setOnlineCount(info.getOnlineCount() - 1);

        initDao().insertOrReplace(info);

        refresh(true);
        postUpdateGroup(-1);
    }

    public static void noOp() {
    }

    public static void decrementPair() {
        ConsultStats existing = getCurrent();
        // Lowers next and the total together, so total = wait + next still holds.
        existing.setOnlineNextCount(existing.getOnlineNextCount() - 1);
        existing.setOnlineCount(existing.getOnlineCount() - 1);

        initDao().insertOrReplace(existing);

        refresh(true);
        postUpdateGroup(3);
    }

    public static void shiftCounters() {
        ConsultStats js = getCurrent();

        js.setOnlineWaitCount(js.getOnlineWaitCount() - 1);
        js.setOnlineNextCount(js.getOnlineNextCount() + 1);

        initDao().insertOrReplace(js);

        refresh(true);
        postUpdateGroup(-1);
    }

    public static void setCounters(int newB, int isEndStatu, int hExamCount) {

        ConsultStats js = getCurrent();
        // PatientCount is new + phone + exam, e.g. 1 + 2 + 3 = 6; the increment and decrement
        // methods below move the total together with one part.
        js.setPatientCount(newB + isEndStatu + hExamCount);

        js.setNewCount(newB);
        js.setPhoneCount(isEndStatu);
        js.setExamCount(hExamCount);

        initDao().insertOrReplace(js);

        refresh(true);

        postUpdateGroup(-2);
    }

    public static void setTripleCounters(int counted, int confirmCount, int result5) {

        ConsultStats stats = getCurrent();

        stats.setVideoWaitCount(counted);
        stats.setVideoConfirmCount(confirmCount);
        stats.setVideoResultCount(result5);

        // VideoCount is wait + confirm + result, e.g. 2 + 1 + 0 = 3.
        stats.setVideoCount(counted + confirmCount + result5);

        initDao().insertOrReplace(stats);

        refresh(true);

        postVideoUpdate(-2);

    }

    public static void incrementPair() {
        ConsultStats js = getCurrent();
        js.setPatientCount(js.getPatientCount() + 1);
        js.setNewCount(js.getNewCount() + 1);

        initDao().insertOrReplace(js);

        refresh(true);
        postUpdateGroup(0);
    }

    public static void incrementPartner() {
        ConsultStats js = getCurrent();
        js.setOnlineCount(js.getOnlineCount() + 1);
        js.setOnlineWaitCount(js.getOnlineWaitCount() + 1);

        initDao().insertOrReplace(js);

        refresh(true);
        postUpdateGroup(0);
    }

    public static void incrementSecond() {
        ConsultStats js = getCurrent();

        js.setPatientCount(js.getPatientCount() + 1);
        js.setExamCount(js.getExamCount() + 1);

        initDao().insertOrReplace(js);

        refresh(true);
        postUpdateGroup(2);

    }

    public static void incrementVideo() {
        ConsultStats js = getCurrent();

         js.setVideoCount(js.getVideoCount() + 1);
         js.setVideoWaitCount(js.getVideoWaitCount() + 1);

        initDao().insertOrReplace(js);

        refresh(true);
    }

    public static void decrementBoth() {

        ConsultStats js = getCurrent();

        // There is no clamp here, unlike the dispense counters, so these values can drop below
        // zero.
        js.setPatientCount(js.getPatientCount() - 1);
        js.setNewCount(js.getNewCount() - 1);

        initDao().insertOrReplace(js);

        refresh(true);
        postUpdateGroup(-1);
    }

    public static void decrementPhone() {

        ConsultStats js = getCurrent();

        js.setPatientCount(js.getPatientCount() - 1);
        js.setPhoneCount(js.getPhoneCount() - 1);

        initDao().insertOrReplace(js);

        refresh(true);
        postUpdateGroup(-1);
    }


    public static void addMsgCount(int occuiCount) {

        ConsultStats existing = getCurrent();
        existing.setMsgCount(existing.getMsgCount() + occuiCount);

        initDao().insertOrReplace(existing);

        refresh(true);
        // noOp is empty, so this call has no effect.
        noOp();
    }

    public static void setMsgRed(boolean isFromLife) {

        ConsultStats existing = getCurrent();
        existing.setMsgRed(isFromLife);

        initDao().insertOrReplace(existing);

        // The red-dot setters post type 1, while refresh posts 0.
        postUpdate(1);
    }

    public static void setMorePresRed(boolean isFromIll) {
        ConsultStats existing = getCurrent();
        existing.setMorePresRed(isFromIll);

        initDao().insertOrReplace(existing);

        postUpdate(1);
    }

    public static void setBookMsgRed(boolean isFromChange) {
        ConsultStats existing = getCurrent();
        existing.setBookMsgRed(isFromChange);

        initDao().insertOrReplace(existing);

        postUpdate(1);
    }

    public static void setShowMainRed(boolean isShowMainRed) {
        ConsultStats existing = getCurrent();
        existing.setShowMainRed(isShowMainRed);

        initDao().insertOrReplace(existing);

        postUpdate(1);
    }

    public static void clearAll() {

        initDao().deleteAll();

    }

    public static void refresh(boolean isSubtract) {

        // true posts type 0 and false posts -1; every caller here passes true.
        postUpdate(isSubtract ? 0 : -1);

    }


    /**
     * 通知首页及各咨询、处方页面刷新
     * @param count
     */
    public static void postUpdate(int count) {
        ConsultRefreshEvent event = new ConsultRefreshEvent();
        event.setClsName("NurseHomePage","MDocOnlineConsultPagerActivtity","MDocConsultPagerActivtity", "MDocContinuedConsultPagerActivity","MDocConsultVideoPagerActivity","MainActivity","MePresPagerActivity");
        event.type = count;
        EventBus.getDefault().post(event);
    }

    /**
     * 通知咨询页面刷新
     * @param eachLevel
     */
    public static void postUpdateGroup(int eachLevel){

        TextItem event = new TextItem();
        event.setClsName("MDocOnlineConsultPagerActivtity","MDocConsultPagerActivtity","MDocContinuedConsultPagerActivity");
        event.level = eachLevel;
        EventBus.getDefault().post(event);
    }

    /**
     * 通知视频咨询页面刷新
     */
    public static void postVideoUpdate(int eachLevel){

        TextItem event = new TextItem();
        event.setClsName("MDocConsultVideoPagerActivity");
        event.level = eachLevel;
        EventBus.getDefault().post(event);
    }


    /**
     * 通知处方页面刷新
     */
    public static void postPresUpdate(int count) {
        PresRefreshEvent event = new PresRefreshEvent();
        event.setClsName("MePresPagerActivity");
        event.type = count;
        EventBus.getDefault().post(event);
    }



    public static void decrementPendingAndCount() {

        ConsultStats p = getCurrent();

        int diaCipeCount = p.getWaitDispenseCount() - 1;
        // Clamped at 0, e.g. 0 stays 0 rather than becoming -1. The next-dispense count still
        // rises by 1 even when clamped.
        p.setWaitDispenseCount(diaCipeCount < 0 ? 0 : diaCipeCount);
        p.setWaitDispenseNextCount(p.getWaitDispenseNextCount() + 1);

        initDao().insertOrReplace(p);

        postPresUpdate(1);
    }

    public static void decrementPending() {
        ConsultStats js = getCurrent();

        int diaCipeCount = js.getWaitDispenseCount() - 1;
        js.setWaitDispenseCount(diaCipeCount < 0 ? 0 : diaCipeCount);

        initDao().insertOrReplace(js);

        postPresUpdate(1);
    }
}
