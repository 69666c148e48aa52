/*
 * Holds the counters and red-dot flags of TABLE_NEW_MSG, one field per column. TableNewMsgDao
 * reads every field through the getters when binding a row and fills it back through the setters
 * when reading a cursor. The accessor names therefore have to stay in step with that DAO's
 * Properties and bind order. No value is checked here, so counters accept any int, negative
 * included, and all of them start at 0.
 */
package modulebase.db.bean;

/**
 * The new-message counters, kept as the single row "100" of TABLE_NEW_MSG. The prescription
 * counters: WaitRecipe = all, WaitRecipeNext = audit, WaitDispense = under review, WaitDispenseNext =
 * refused, WaitCharge = recalled, WaitChargeNext = waiting to sign.
 */
public class ConsultStats {
    /**
     * Primary key of the row, stored in the text column ID. Every new instance starts with "100",
     * so two fresh objects address the same row. Setting it to null makes TableNewMsgDao.hasKey
     * false, and the NOT NULL ID column then rejects an insert.
     */
    private String id = "100";
    /**
     * Each int counter maps to an INTEGER NOT NULL column, so a value read back is never null. An
     * unset counter is stored as 0.
     */
    private int videoCount;
    private int patientCount;
    private int msgCount;
    private int consultCount;
    private int msgConsultCount;
    private int callCount;
    private int onlineCount;
    private int chatCount;
    private int waitRecipeCount;
    private int waitRecipeNextCount;
    private int waitDispenseCount;
    private int waitDispenseNextCount;
    private int waitChargeCount;
    private int waitChargeNextCount;
    private int onlineWaitCount;
    private int phoneCount;
    private int onlineNextCount;
    private int newCount;
    private int examCount;
    private int videoWaitCount;
    private int videoConfirmCount;
    private int videoResultCount;
    /**
     * The four flags are stored by TableNewMsgDao as INTEGER 1 or 0 and read back as true for any
     * non-zero value.
     */
    private boolean morePresRed;
    private boolean bookMsgRed;
    private boolean showMainRed;
    private boolean msgRed;

    /**
     * TableNewMsgDao.getKey and hasKey both go through this getter, so the value returned is the
     * key used for loading and identity caching.
     */
    public String getId() {
        return id;
    }

    /**
     * Changing the id makes the entity address a different row instead of the "100" one.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getVideoCount() {
        return videoCount;
    }

    /**
     * TableNewMsgDao.readEntity calls each setter with the cursor column at offset plus the
     * property ordinal; for VIDEO_COUNT that is offset plus 1.
     */
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(int patientCount) {
        this.patientCount = patientCount;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
    }

    public int getMsgConsultCount() {
        return msgConsultCount;
    }

    public void setMsgConsultCount(int msgConsultCount) {
        this.msgConsultCount = msgConsultCount;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public int getWaitRecipeCount() {
        return waitRecipeCount;
    }

    public void setWaitRecipeCount(int waitRecipeCount) {
        this.waitRecipeCount = waitRecipeCount;
    }

    public int getWaitRecipeNextCount() {
        return waitRecipeNextCount;
    }

    public void setWaitRecipeNextCount(int waitRecipeNextCount) {
        this.waitRecipeNextCount = waitRecipeNextCount;
    }

    public int getWaitDispenseCount() {
        return waitDispenseCount;
    }

    public void setWaitDispenseCount(int waitDispenseCount) {
        this.waitDispenseCount = waitDispenseCount;
    }

    public int getWaitDispenseNextCount() {
        return waitDispenseNextCount;
    }

    public void setWaitDispenseNextCount(int waitDispenseNextCount) {
        this.waitDispenseNextCount = waitDispenseNextCount;
    }

    public int getWaitChargeCount() {
        return waitChargeCount;
    }

    public void setWaitChargeCount(int waitChargeCount) {
        this.waitChargeCount = waitChargeCount;
    }

    public int getWaitChargeNextCount() {
        return waitChargeNextCount;
    }

    public void setWaitChargeNextCount(int waitChargeNextCount) {
        this.waitChargeNextCount = waitChargeNextCount;
    }

    public int getOnlineWaitCount() {
        return onlineWaitCount;
    }

    public void setOnlineWaitCount(int onlineWaitCount) {
        this.onlineWaitCount = onlineWaitCount;
    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }

    public int getOnlineNextCount() {
        return onlineNextCount;
    }

    public void setOnlineNextCount(int onlineNextCount) {
        this.onlineNextCount = onlineNextCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getVideoWaitCount() {
        return videoWaitCount;
    }

    public void setVideoWaitCount(int videoWaitCount) {
        this.videoWaitCount = videoWaitCount;
    }

    public int getVideoConfirmCount() {
        return videoConfirmCount;
    }

    public void setVideoConfirmCount(int videoConfirmCount) {
        this.videoConfirmCount = videoConfirmCount;
    }

    public int getVideoResultCount() {
        return videoResultCount;
    }

    public void setVideoResultCount(int videoResultCount) {
        this.videoResultCount = videoResultCount;
    }

    /**
     * The boolean getters use the get prefix, not is, and TableNewMsgDao calls them by these
     * names.
     */
    public boolean getMorePresRed() {
        return morePresRed;
    }

    public void setMorePresRed(boolean morePresRed) {
        this.morePresRed = morePresRed;
    }

    public boolean getBookMsgRed() {
        return bookMsgRed;
    }

    public void setBookMsgRed(boolean bookMsgRed) {
        this.bookMsgRed = bookMsgRed;
    }

    public boolean getShowMainRed() {
        return showMainRed;
    }

    public void setShowMainRed(boolean showMainRed) {
        this.showMainRed = showMainRed;
    }

    public boolean getMsgRed() {
        return msgRed;
    }

    public void setMsgRed(boolean msgRed) {
        this.msgRed = msgRed;
    }
}
