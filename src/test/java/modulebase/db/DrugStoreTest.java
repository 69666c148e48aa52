/*
 * Robolectric test of the drug dictionary stores over the shared DAO session. Both tables are
 * emptied before the test; then usage entries and a frequency entry are inserted, and the
 * has-checks and the name query read them back.
 */
package modulebase.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import modulebase.db.bean.DrugFrequencyBean;
import modulebase.db.bean.DrugUsageBean;
import modulebase.db.drug.DrugFrequencyStore;
import modulebase.db.drug.DrugUsageStore;

@RunWith(RobolectricTestRunner.class)
public class DrugStoreTest {

    @Before
    public void emptyTables() {
        // The stores keep one session for the process, so tables start empty only when emptied.
        DbHolder.getDaoSession().getTabDrugUsageDao().deleteAll();
        DbHolder.getDaoSession().getTabDrugFrequencyDao().deleteAll();
    }

    @Test
    public void dictionariesAreStoredAndNamesReadOnce() {
        // On empty tables hasUsage is false and the name list is empty rather than null.
        assertFalse(DrugUsageStore.hasUsage());
        assertEquals(0, DrugUsageStore.queryUsageNames().size());
        // The dictionary is stored again on each load, so a name may come twice.
        for (String name : new String[]{"口服", "外用", "口服"}) {
            DrugUsageBean bean = new DrugUsageBean();
            bean.setKey(name.equals("口服") ? "1" : "2");
            bean.setName(name);
            DrugUsageStore.insert(bean);
        }
        assertTrue(DrugUsageStore.hasUsage());
        // Three rows with one name repeated give two names in first-seen order, so queryUsageNames
        // drops duplicates.
        assertEquals(Arrays.asList("口服", "外用"), DrugUsageStore.queryUsageNames());

        assertFalse(DrugFrequencyStore.hasFrequency());
        // Frequency rows are kept apart from usage: hasFrequency is still false after the usage
        // inserts, until this row is stored.
        DrugFrequencyBean frequency = new DrugFrequencyBean();
        frequency.setKey("bid");
        frequency.setValue("一日两次");
        DrugFrequencyStore.insert(frequency);
        assertTrue(DrugFrequencyStore.hasFrequency());
    }
}
