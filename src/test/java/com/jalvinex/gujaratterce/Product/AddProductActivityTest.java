/*
 * Drives the add-product form end to end: each test signs in as asha, picks depot, headquarter and
 * stockiest on the dashboard in that order, and takes the AddProductActivity that the last pick
 * starts. Rows are filled through the same pickers and fields a user touches. The tests cover the
 * validation toasts, the computed scheme fields, the numbered row strip and the back-press
 * confirmation. The first test reads the saved rows back through userProducts() and compares each
 * whole row through join.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvinex.gujaratterce.AppTest;
import com.jalvinex.gujaratterce.MainActivity;
import com.jalvinex.gujaratterce.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddProductActivityTest extends AppTest {

    /** Taps a row of the dashboard and picks the item from the list that it shows. */
    private static void choose(MainActivity main, int row, String item) {
        // settle() after each pick lets the dashboard finish before the next row is tapped; the
        // headquarter row refuses to open until a depot is chosen.
        click(main, row);
        pick(item);
        settle();
    }

    /** From the dashboard: AHMEDABAD, Naroda, Shree Medical Agency. */
    private AddProductActivity openAddProduct() throws Exception {
        MainActivity main = signIn("asha", "asha@123");
        choose(main, R.id.lr_search_depot, "AHMEDABAD");
        choose(main, R.id.lr_search_hq, "Naroda AH01");
        choose(main, R.id.lr_search_stock, "Shree Medical Agency");
        AddProductActivity add = next(main, AddProductActivity.class);
        settle();
        return add;
    }

    /**
     * Quantity is typed last because the form recomputes the official scheme from it: 25 gives 4
     * for Cefixime 200 Tab.
     */
    private static void fillRow(AddProductActivity add, String product, String doctor, String quantity) {
        click(add, R.id.tv_product_name);
        pick(product);
        type(add, R.id.et_doctor_name, doctor);
        type(add, R.id.et_order_qty, quantity);
    }

    @Test
    public void twoRowsFromTheDashboardAreSavedUnderOneRequest() throws Exception {
        AddProductActivity add = openAddProduct();
        fillRow(add, "Cefixime 200 Tab", "Dr. Shah", "25");
        // Row one is in scheme mode: an additional 1 over the official 4 gives a total of 5, and
        // CRM 3 is stored with CRM-NONCRM 1, as the expected row shows.
        type(add, R.id.et_add_schm, "1");
        type(add, R.id.et_crm, "3");
        click(add, R.id.btn_add_product);
        fillRow(add, "Pantoprazole 40 Tab", "Dr. Rao", "40");
        // Row two uses a net rate and non-CRM, so it is stored with every scheme field, CRM-NONCRM
        // and CRM at 0.
        click(add, R.id.rb_net);
        type(add, R.id.et_net_rate, "82.5");
        click(add, R.id.rb_non_crm);
        click(add, R.id.btn_save);
        settle();
        assertTrue(add.isFinishing());

        // Saved rows go to the end of the user's list, in the order they were added.
        JSONArray rows = userProducts();
        JSONObject scheme = rows.getJSONObject(rows.length() - 2);
        JSONObject net = rows.getJSONObject(rows.length() - 1);
        assertEquals(scheme.getString("requestID"), net.getString("requestID"));
        // HQ holds only the code AH01 out of the picked name Naroda AH01.
        assertEquals("AHMEDABAD/AH01/Shree Medical Agency/ST101", scheme.getString("Depot") + "/"
                + scheme.getString("HQ") + "/" + scheme.getString("Stockiest") + "/" + scheme.getString("Sch_Cat_Code"));
        assertEquals("Cefixime 200 Tab|Dr. Shah|25|1|4|1|5|1|3|0", join(scheme));
        assertEquals("Pantoprazole 40 Tab|Dr. Rao|40|0|0|0|0|0|0|82.5", join(net));
    }

    /**
     * Joins the product name and nine more fields with '|' in a fixed order, so one assertEquals
     * checks a whole row; a missing key makes getString throw and fails the test.
     */
    private static String join(JSONObject row) throws Exception {
        StringBuilder fields = new StringBuilder(row.getString("ProductName"));
        for (String key : new String[]{"DoctorName", "OrderQt", "scheme", "OfficialScheme", "AdditionalScheme",
                "TotalScheme", "CRM-NONCRM", "CRM", "NetRate"}) {
            fields.append('|').append(row.getString(key));
        }
        return fields.toString();
    }

    @Test
    public void saveNamesTheFirstMissingField() throws Exception {
        AddProductActivity add = openAddProduct();
        // Each blocked save shows a toast naming the first empty field, in the order product,
        // doctor, quantity, net rate, SAMPLE, and leaves the form open.
        click(add, R.id.btn_save);
        assertEquals("Please select product name.", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_product_name);
        pick("Cefixime 200 Tab");
        click(add, R.id.btn_save);
        assertEquals("Please enter doctor name.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_doctor_name, "Dr. Shah");
        click(add, R.id.btn_save);
        assertEquals("Please enter order quantity.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_order_qty, "25");
        click(add, R.id.rb_net);
        // A row saved in scheme mode keeps NetRate "0", which the form shows again.
        type(add, R.id.et_net_rate, "");
        click(add, R.id.btn_save);
        assertEquals("Please enter net rate.", ShadowToast.getTextOfLatestToast());
        // Only the SAMPLE choice is left; the first test passes it for the row on show by tapping
        // rb_non_crm.
        type(add, R.id.et_net_rate, "80");
        click(add, R.id.btn_save);
        assertEquals("Please enter SAMPLE.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void officialSchemeFollowsQtyAndFreeAndTheTotalAddsTheAdditional() throws Exception {
        AddProductActivity add = openAddProduct();
        fillRow(add, "Cefixime 200 Tab", "Dr. Shah", "25");
        assertEquals("4", text(add, R.id.et_off_schm));
        assertEquals("4", text(add, R.id.et_ttl_schm));
        type(add, R.id.et_add_schm, "3");
        // The total is official plus additional, 4 + 3 = 7; an empty additional field counts as
        // zero, so clearing it brings the total back to 4.
        assertEquals("7", text(add, R.id.et_ttl_schm));
        type(add, R.id.et_add_schm, "");
        assertEquals("4", text(add, R.id.et_ttl_schm));
        // A single-digit quantity earns no official scheme.
        type(add, R.id.et_order_qty, "2");
        assertEquals("0", text(add, R.id.et_off_schm));
        assertEquals("0", text(add, R.id.et_ttl_schm));

        // A product without a scheme: the total is the additional scheme alone.
        fillRow(add, "Cough Syrup 100ml", "Dr. Shah", "25");
        type(add, R.id.et_add_schm, "3");
        // The total is the additional 3 alone: although the quantity is again 25, no official
        // scheme from Cefixime carries over to this product.
        assertEquals("3", text(add, R.id.et_ttl_schm));
    }

    @Test
    public void rowsAreVisitedByNumberAndRemovedAndBackAsksFirst() throws Exception {
        AddProductActivity add = openAddProduct();
        fillRow(add, "Cefixime 200 Tab", "Dr. Shah", "25");
        // Row two is never added, yet its typed doctor name survives switching to row one and
        // back.
        type(add, R.id.et_crm, "3");
        click(add, R.id.btn_add_product);
        type(add, R.id.et_doctor_name, "Dr. Rao");
        RecyclerView numbers = (RecyclerView) add.findViewById(R.id.rv_add_products);
        tapNumber(numbers, 1);
        assertEquals("Dr. Shah", text(add, R.id.et_doctor_name));
        tapNumber(numbers, 2);
        assertEquals("Dr. Rao", text(add, R.id.et_doctor_name));
        // ll_remove drops the row on show, row two, and shows row one again.
        click(add, R.id.ll_remove);
        assertEquals("Dr. Shah", text(add, R.id.et_doctor_name));
        assertEquals(1, numbers.getAdapter().getItemCount());

        click(add, R.id.btn_add_product);
        // Back does not close at once: it asks first, and only the positive button finishes.
        add.onBackPressed();
        assertEquals("Are you sure ?", dialogMessage());
        assertFalse(add.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
    }

    @Test
    public void aRowRemovedFromTheAdapterRenumbersTheRowsAfterIt() throws Exception {
        AddProductActivity add = openAddProduct();
        for (String doctor : new String[]{"Dr. Shah", "Dr. Rao"}) {
            fillRow(add, "Cefixime 200 Tab", doctor, "25");
            type(add, R.id.et_crm, "3");
            click(add, R.id.btn_add_product);
        }
        type(add, R.id.et_doctor_name, "Dr. Iyer");
        RecyclerView numbers = (RecyclerView) add.findViewById(R.id.rv_add_products);
        tapNumber(numbers, 1);
        AddProductAdapter adapter = (AddProductAdapter) numbers.getAdapter();
        item(numbers, 2);
        // Removing adapter index 1 must renumber the former third row to 2: tapNumber checks that
        // label, and the form then shows that row's Dr. Iyer.
        adapter.remove(adapter.getItem(1));
        tapNumber(numbers, 2);
        assertEquals("Dr. Iyer", text(add, R.id.et_doctor_name));
    }

    /**
     * Maps a 1-based number to its adapter position and checks the label before clicking, so stale
     * numbering fails the test instead of tapping the wrong row.
     */
    private static void tapNumber(RecyclerView numbers, int number) {
        View row = item(numbers, number - 1);
        assertEquals(String.valueOf(number), ((TextView) row.findViewById(R.id.txt_number)).getText().toString());
        row.performClick();
    }

    @Test
    public void dashboardAsksForADepotFirstTellsOfAnHqWithoutStockiestsAndSendsAnHqsCode() throws Exception {
        MainActivity main = signIn("asha", "asha@123");
        click(main, R.id.lr_search_hq);
        assertEquals("Please select Depots.", ShadowToast.getTextOfLatestToast());
        choose(main, R.id.lr_search_depot, "AHMEDABAD");
        // A headquarter with no stockiests gives a dialog instead of a list.
        choose(main, R.id.lr_search_hq, "Maninagar AH02");
        assertEquals("There is no stockiest for this selection", dialogMessage());
        // A headquarter name of two words.
        choose(main, R.id.lr_search_depot, "SURAT");
        choose(main, R.id.lr_search_hq, "Ring Road SU02");
        choose(main, R.id.lr_search_stock, "Surat Medico");
        // The started activity gets only the code: 'Ring Road SU02' sends SU02, not a word from
        // the name.
        assertEquals("SU02", shadowOf(main).getNextStartedActivity().getStringExtra("hq"));
    }

    @Test
    public void withoutItsCatalogueTheProductNameOpensNothing() throws Exception {
        MainActivity main = signIn("asha", "asha@123");
        choose(main, R.id.lr_search_depot, "AHMEDABAD");
        choose(main, R.id.lr_search_hq, "Naroda AH01");
        choose(main, R.id.lr_search_stock, "Shree Medical Agency");
        // With the network off before the form opens, the test expects a tap on the product name
        // to open no picker.
        online(false);
        AddProductActivity add = next(main, AddProductActivity.class);
        click(add, R.id.tv_product_name);
        assertFalse(dialog().isShowing());
    }
}
