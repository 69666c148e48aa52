package dranodor.ui.event.income;

import modulebase.ui.model.BaseEvent;

/** A bank card was bound: its bank, number and branch. */
public class BankSaveEvent extends BaseEvent {
    public String bankName;
    public String bankBranch;
    private String bankNo;

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankNo() {
        return bankNo;
    }
}
