/*
 * Keeps one ConsultStats row of badge counts and red-dot flags and tells pages to refresh through
 * EventBus. Almost every mutator reads the row with getCurrent, changes fields, writes it back
 * with insertOrReplace, then posts events. postUpdate reaches the home, consult and prescription
 * pages; postUpdateGroup, postVideoUpdate and postPresUpdate reach narrower groups. saveNewMsg
 * instead wipes the table and writes a fresh row. All methods share the static DAO from initDao.
 */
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

    /**
     * Created on the first initDao call from a new child session, then shared by every method.
     */
    private static TableNewMsgDao dao;

    private static TableNewMsgDao initDao(){

        if (dao == null){
            dao = getDaoSession().newSession().getTableNewMsgDao();
        }

        return dao;
    }


    public static void saveNewMsg(String patientCount, String msgCount, String consultCount,
                                  String videoCount, String msgConsultCount, String onlineCount,
                                  String callCount, String chatCount,
                                  boolean morePresRed, boolean bookMsgRed, boolean showMainRed, boolean msgRed){

        // Deletes every row first, so afterwards the table holds only the row built below.
        clearAll();

        ConsultStats entity = new ConsultStats();
        // videoCount fills VideoCount and onlineCount fills OnlineCount; each count falls back to 0,
        // the default passed to IntParser.
        entity.setVideoCount(IntParser.parseInt(videoCount, 0));
        entity.setPatientCount(IntParser.parseInt(patientCount, 0));
        entity.setMsgCount(IntParser.parseInt(msgCount, 0));
        entity.setConsultCount(IntParser.parseInt(consultCount, 0));
        entity.setMsgConsultCount(IntParser.parseInt(msgConsultCount, 0));
        entity.setCallCount(IntParser.parseInt(callCount, 0));
        entity.setOnlineCount(IntParser.parseInt(onlineCount, 0));
        entity.setChatCount(IntParser.parseInt(chatCount,0));

        entity.setMorePresRed(morePresRed);
        entity.setBookMsgRed(bookMsgRed);
        entity.setShowMainRed(showMainRed);
        entity.setMsgRed(msgRed);

        // The write is followed by refresh(true), which posts a ConsultRefreshEvent with type 0.
        initDao().insertOrReplace(entity);

        refresh(true);
    }


    /**
     * 读取 id 为 "100" 的记录，不存在时返回新对象
     */
    public static ConsultStats getCurrent(){
        // If several rows match, the first is used. With no match, the returned object is new, so
        // the next insertOrReplace writes it as a new row.
        List<ConsultStats> rows = initDao().queryBuilder().where(TableNewMsgDao.Properties.Id.eq("100")).list();
        ConsultStats stats = new ConsultStats();

        if (rows.size() > 0)
            stats = rows.get(0);

        return stats;
    }

    /**
     * Overwrites ConsultCount, while addCount adds to it: 4 plus addCount(3) gives 7, and a
     * negative count subtracts with no floor.
     */
    public static void setConsultCount(int count) {

        ConsultStats stats = getCurrent();
        stats.setConsultCount(count);

        initDao().insertOrReplace(stats);

        refresh(true);
    }

    public static void addCount(int count) {

        ConsultStats stats = getCurrent();
        stats.setConsultCount(stats.getConsultCount() + count);

        initDao().insertOrReplace(stats);

        refresh(true);
    }

    /**
     * 更新处方相关的六个计数
     */
    public static void setPresCounts(int allCount, int auditCount,
                                         int issueCount, int refuseCount,
                                         int recallCount, int waitSignCount) {

        // Unlike the count methods around it, this one skips refresh and posts only
        // postPresUpdate(1).
        ConsultStats old = getCurrent();

        old.setWaitRecipeCount(allCount);
        old.setWaitRecipeNextCount(auditCount);
        old.setWaitDispenseCount(issueCount);
        old.setWaitDispenseNextCount(refuseCount);
        old.setWaitChargeCount(recallCount);
        old.setWaitChargeNextCount(waitSignCount);

        initDao().insertOrReplace(old);
        // detachAll clears the DAO's cached entities, so the next getCurrent loads the row from
        // the database again.
        initDao().detachAll();

        postPresUpdate(1);
    }

    public static void setOnlineCounts(int waitCount, int nextCount, int phoneCount) {
        ConsultStats existing = getCurrent();

        // OnlineCount is kept as wait plus next, e.g. 3 waiting and 2 next give 5. moveOnlineWaitToNext
        // moves one from wait to next and leaves the total alone.
        existing.setOnlineCount(waitCount + nextCount);
        existing.setOnlineWaitCount(waitCount);
        // PhoneCount is also written by setPatientCounts, so whichever of the two runs last
        // decides its value.
        existing.setPhoneCount(phoneCount);
        existing.setOnlineNextCount(nextCount);

        initDao().insertOrReplace(existing);

        refresh(true);

        postUpdateGroup(-2);
    }

    public static void decrementOnlineWait() {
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

    public static void decrementOnlineNext() {
        ConsultStats existing = getCurrent();
        // Lowers next and the total together and has no floor, so a next count of 0 becomes -1. It
        // posts group level 3.
        existing.setOnlineNextCount(existing.getOnlineNextCount() - 1);
        existing.setOnlineCount(existing.getOnlineCount() - 1);

        initDao().insertOrReplace(existing);

        refresh(true);
        postUpdateGroup(3);
    }

    public static void moveOnlineWaitToNext() {
        ConsultStats stats = getCurrent();

        // Wait 3 and next 2 become wait 2 and next 3; a wait count of 0 would become -1.
        stats.setOnlineWaitCount(stats.getOnlineWaitCount() - 1);
        stats.setOnlineNextCount(stats.getOnlineNextCount() + 1);

        initDao().insertOrReplace(stats);

        refresh(true);
        postUpdateGroup(-1);
    }

    public static void setPatientCounts(int newCount, int phoneCount, int examCount) {

        ConsultStats stats = getCurrent();
        // PatientCount is the sum of the three parts, so 2, 1 and 4 give 7. incrementNew,
        // incrementExam, decrementNew and decrementPhone move it together with one part.
        stats.setPatientCount(newCount + phoneCount + examCount);

        stats.setNewCount(newCount);
        stats.setPhoneCount(phoneCount);
        stats.setExamCount(examCount);

        initDao().insertOrReplace(stats);

        refresh(true);

        postUpdateGroup(-2);
    }

    public static void setVideoCounts(int waitCount, int confirmCount, int resultCount) {

        ConsultStats stats = getCurrent();

        stats.setVideoWaitCount(waitCount);
        stats.setVideoConfirmCount(confirmCount);
        stats.setVideoResultCount(resultCount);

        // VideoCount is the sum of its three parts, so 1, 2 and 0 give 3; incrementVideo raises it
        // together with the wait count.
        stats.setVideoCount(waitCount + confirmCount + resultCount);

        initDao().insertOrReplace(stats);

        refresh(true);

        // Only this video method posts postVideoUpdate; incrementVideo posts just refresh.
        postVideoUpdate(-2);

    }

    public static void incrementNew() {
        ConsultStats stats = getCurrent();
        stats.setPatientCount(stats.getPatientCount() + 1);
        stats.setNewCount(stats.getNewCount() + 1);

        initDao().insertOrReplace(stats);

        refresh(true);
        // Group levels posted in this class: -2 after bulk sets, -1 after decrements and moves, 0
        // after new or online-wait increments, 2 after exam increments and 3 after online-next
        // decrements.
        postUpdateGroup(0);
    }

    public static void incrementOnlineWait() {
        ConsultStats stats = getCurrent();
        stats.setOnlineCount(stats.getOnlineCount() + 1);
        stats.setOnlineWaitCount(stats.getOnlineWaitCount() + 1);

        initDao().insertOrReplace(stats);

        refresh(true);
        postUpdateGroup(0);
    }

    public static void incrementExam() {
        ConsultStats stats = getCurrent();

        stats.setPatientCount(stats.getPatientCount() + 1);
        stats.setExamCount(stats.getExamCount() + 1);

        initDao().insertOrReplace(stats);

        refresh(true);
        postUpdateGroup(2);

    }

    public static void incrementVideo() {
        ConsultStats stats = getCurrent();

         stats.setVideoCount(stats.getVideoCount() + 1);
         stats.setVideoWaitCount(stats.getVideoWaitCount() + 1);

        initDao().insertOrReplace(stats);

        refresh(true);
    }

    public static void decrementNew() {

        ConsultStats stats = getCurrent();

        stats.setPatientCount(stats.getPatientCount() - 1);
        stats.setNewCount(stats.getNewCount() - 1);

        initDao().insertOrReplace(stats);

        refresh(true);
        postUpdateGroup(-1);
    }

    public static void decrementPhone() {

        ConsultStats stats = getCurrent();

        stats.setPatientCount(stats.getPatientCount() - 1);
        stats.setPhoneCount(stats.getPhoneCount() - 1);

        initDao().insertOrReplace(stats);

        refresh(true);
        postUpdateGroup(-1);
    }


    public static void addMsgCount(int count) {

        ConsultStats existing = getCurrent();
        existing.setMsgCount(existing.getMsgCount() + count);

        initDao().insertOrReplace(existing);

        refresh(true);
        noOp();
    }

    public static void setMsgRed(boolean msgRed) {

        ConsultStats existing = getCurrent();
        existing.setMsgRed(msgRed);

        initDao().insertOrReplace(existing);

        // The flag setters post type 1 directly, while count changes go through refresh(true),
        // which posts type 0.
        postUpdate(1);
    }

    public static void setMorePresRed(boolean morePresRed) {
        ConsultStats existing = getCurrent();
        existing.setMorePresRed(morePresRed);

        initDao().insertOrReplace(existing);

        postUpdate(1);
    }

    public static void setBookMsgRed(boolean bookMsgRed) {
        ConsultStats existing = getCurrent();
        existing.setBookMsgRed(bookMsgRed);

        initDao().insertOrReplace(existing);

        postUpdate(1);
    }

    public static void setShowMainRed(boolean showMainRed) {
        ConsultStats existing = getCurrent();
        existing.setShowMainRed(showMainRed);

        initDao().insertOrReplace(existing);

        postUpdate(1);
    }

    public static void clearAll() {

        // After this, getCurrent returns a new empty object until something is written again.
        initDao().deleteAll();

    }

    /**
     * true maps to type 0 and false to -1; every call in this class passes true.
     */
    public static void refresh(boolean isSubtract) {

        postUpdate(isSubtract ? 0 : -1);

    }


    /**
     * 通知首页及各咨询、处方页面刷新
     * @param type
     */
    public static void postUpdate(int type) {
        // The event carries seven class names and the type and goes to every subscriber of
        // ConsultRefreshEvent on the default bus.
        ConsultRefreshEvent event = new ConsultRefreshEvent();
        event.setClsName("NurseHomePage","MDocOnlineConsultPagerActivtity","MDocConsultPagerActivtity", "MDocContinuedConsultPagerActivity","MDocConsultVideoPagerActivity","MainActivity","MePresPagerActivity");
        event.type = type;
        EventBus.getDefault().post(event);
    }

    /**
     * 通知咨询页面刷新
     * @param level
     */
    public static void postUpdateGroup(int level){

        // Carries three consult pager class names and the level in a TextItem on the default bus.
        TextItem event = new TextItem();
        event.setClsName("MDocOnlineConsultPagerActivtity","MDocConsultPagerActivtity","MDocContinuedConsultPagerActivity");
        event.level = level;
        EventBus.getDefault().post(event);
    }

    /**
     * 通知视频咨询页面刷新
     */
    public static void postVideoUpdate(int level){

        TextItem event = new TextItem();
        event.setClsName("MDocConsultVideoPagerActivity");
        event.level = level;
        EventBus.getDefault().post(event);
    }


    /**
     * 通知处方页面刷新
     */
    public static void postPresUpdate(int type) {
        PresRefreshEvent event = new PresRefreshEvent();
        event.setClsName("MePresPagerActivity");
        event.type = type;
        EventBus.getDefault().post(event);
    }



    public static void decrementPendingAndCount() {

        ConsultStats stats = getCurrent();

        // WaitDispenseCount drops by one but is floored at 0, so 3 becomes 2 and 0 stays 0.
        // WaitDispenseNextCount still rises by one in both cases.
        int pendingCount = stats.getWaitDispenseCount() - 1;
        stats.setWaitDispenseCount(pendingCount < 0 ? 0 : pendingCount);
        stats.setWaitDispenseNextCount(stats.getWaitDispenseNextCount() + 1);

        initDao().insertOrReplace(stats);

        postPresUpdate(1);
    }

    public static void decrementPending() {
        ConsultStats stats = getCurrent();

        // Same floor at 0 as above, with no other count changed, followed only by a
        // prescription-page event.
        int pendingCount = stats.getWaitDispenseCount() - 1;
        stats.setWaitDispenseCount(pendingCount < 0 ? 0 : pendingCount);

        initDao().insertOrReplace(stats);

        postPresUpdate(1);
    }
}
