/*
 * A popup listing bank names from SysDictionary entries. setData fills the list, and a tap hands
 * the chosen entry to OnBankSelectListener.
 */
package dranodor.ui.window.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.SysDictionary;

import modulebase.ui.view.popup.PopupCallbacks;

/**
 * The banks to choose from; a tap tells the OnBankSelectListener.
 */
public class BankPopupWindow extends PopupCallbacks implements AdapterView.OnItemClickListener {
    private ListView banksLv;
    private List<SysDictionary> banks = new ArrayList<>();
    private OnBankSelectListener onBankSelectListener;

    public BankPopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected void onInitView() {
        setLayout(R.layout.mdoc_popup_banks);
        banksLv = (ListView) findView(R.id.banks_lv);
        banksLv.setOnItemClickListener(this);
    }

    public void setData(List<SysDictionary> banks) {
        // Null input becomes an empty list, so banks always matches what the adapter shows.
        this.banks = banks == null ? new ArrayList<SysDictionary>() : banks;
        List<String> names = new ArrayList<>();
        // Names follow the order of banks, so a row position maps to the same entry in banks.
        for (SysDictionary bank : this.banks) names.add(bank.dicValue);
        // Needs banksLv, which onInitView sets.
        banksLv.setAdapter(new ArrayAdapter<>(activity, R.layout.mdoc_item_bank, names));
    }

    public void setOnBankSelectListener(OnBankSelectListener onBankSelectListener) {
        this.onBankSelectListener = onBankSelectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap is ignored.
        if (onBankSelectListener != null) onBankSelectListener.onItemSelected(banks.get(position));
    }

    public interface OnBankSelectListener {
        void onItemSelected(SysDictionary dictionary);
    }
}
