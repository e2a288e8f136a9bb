/*
 * Exercises the signed-in user's request listing, reached through menu_products, and the detail
 * and edit screens opened from a row. Rows are picked by list position, and the tests use the same
 * positions to index the rows userProducts() returns, so both are expected in request order. The
 * checks cover what a row shows and its colour by status, deleting and updating a pending request
 * against the saved data, the buttons an approved request hides, the offline edit form's
 * validation, and a row with no submission time.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvinex.gujaratterce.AppTest;
import com.jalvinex.gujaratterce.MainActivity;
import com.jalvinex.gujaratterce.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data file gives asha request 1, approved, and request 2, pending.
 */
public class MyProductsTest extends AppTest {

    /**
     * These are positions both in the on-screen list and in userProducts(): request 1 comes first,
     * request 2 second.
     */
    private static final int APPROVED = 0;
    private static final int PENDING = 1;

    private static RecyclerView myProducts(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_products);
        settle();
        return (RecyclerView) main.findViewById(R.id.rv_products);
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs what the click posted, so the detail screen is in place before
     * the test reads its views.
     */
    private static void open(RecyclerView list, int position) {
        item(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPendingRequestIsListedViewedAndDeleted() throws Exception {
        MainActivity main = signIn("asha", "asha@123");
        RecyclerView list = myProducts(main);
        View row = item(list, PENDING);
        assertEquals("2", field(row, R.id.txt_req_id));
        assertEquals("Cefixime 200 Tab", field(row, R.id.txt_product));
        assertEquals("30", field(row, R.id.txt_qty));

        open(list, PENDING);
        assertEquals("Product detail", main.getSupportActionBar().getTitle());
        assertEquals("Dr. Joshi", text(main, R.id.txt_doctor));
        assertEquals("7", text(main, R.id.txt_ttl_schm));
        // Offline, confirming the delete shows the connection message and deletes nothing, so the
        // request is still there for the online attempt.
        online(false);
        click(main, R.id.btn_view_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please check your internet connection", dialogMessage());
        online(true);
        click(main, R.id.btn_view_delete);
        assertEquals("Are you sure ?", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        settle();

        // The list is looked up again after the delete: only request 1 remains, and the saved data
        // holds one row for asha.
        list = (RecyclerView) main.findViewById(R.id.rv_products);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", field(item(list, 0), R.id.txt_req_id));
        assertEquals(1, userProducts().length());
    }

    @Test
    public void anUpdateIsSavedAndListed() throws Exception {
        MainActivity main = signIn("asha", "asha@123");
        open(myProducts(main), PENDING);
        click(main, R.id.btn_view_update);
        settle();
        assertEquals("Cefixime 200 Tab", text(main, R.id.tv_product_name));
        assertEquals("30", text(main, R.id.et_order_qty));
        // The total keeps the request's additional scheme: quantity 5 gives an official 0 and a
        // total of 1, and quantity 50 gives an official 10 and a total of 11, which is what gets
        // saved.
        type(main, R.id.et_order_qty, "5");
        assertEquals("0", text(main, R.id.et_off_schm));
        assertEquals("1", text(main, R.id.et_ttl_schm));
        type(main, R.id.et_order_qty, "50");
        assertEquals("11", text(main, R.id.et_ttl_schm));
        // btn_add_submit sends the update and returns to the list, where the new quantity shows at
        // the same position.
        click(main, R.id.btn_add_submit);
        settle();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_products);
        assertEquals("50", field(item(list, PENDING), R.id.txt_qty));
        JSONArray rows = userProducts();
        assertEquals("50", rows.getJSONObject(PENDING).getString("OrderQt"));
        assertEquals("10", rows.getJSONObject(PENDING).getString("OfficialScheme"));
        assertEquals("11", rows.getJSONObject(PENDING).getString("TotalScheme"));
    }

    @Test
    public void pendingIdsAreRedAndApprovedOnesGreenAndCannotBeChanged() throws Exception {
        MainActivity main = signIn("asha", "asha@123");
        RecyclerView list = myProducts(main);
        int red = main.getResources().getColor(R.color.red);
        int green = main.getResources().getColor(R.color.green);
        assertEquals(red, ((TextView) item(list, PENDING).findViewById(R.id.txt_req_id)).getCurrentTextColor());
        assertEquals(green, ((TextView) item(list, APPROVED).findViewById(R.id.txt_req_id)).getCurrentTextColor());

        // An approved request opens read-only: its SAMPLE status reads NON-SAMPLE, and both the
        // update and delete buttons are gone.
        open(list, APPROVED);
        assertEquals("NON-SAMPLE", text(main, R.id.txt_crm_status));
        assertEquals(View.GONE, main.findViewById(R.id.btn_view_update).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_view_delete).getVisibility());
        // The up arrow goes back to the listing.
        main.onSupportNavigateUp();
        settle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_products)).getAdapter().getItemCount());
    }

    @Test
    public void theEditFormWithoutItsCatalogueNamesTheFirstMissingField() throws Exception {
        MainActivity main = signIn("asha", "asha@123");
        open(myProducts(main), PENDING);
        online(false);
        click(main, R.id.btn_view_update);
        click(main, R.id.tv_product_name);
        type(main, R.id.et_doctor_name, "");
        type(main, R.id.et_order_qty, "");
        // The product name keeps the request's saved value, so the first missing field reported is
        // the doctor name and then the quantity.
        click(main, R.id.btn_add_submit);
        assertEquals("Please enter doctor name.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.et_doctor_name, "Dr. Joshi");
        click(main, R.id.btn_add_submit);
        assertEquals("Please enter order quantity.", ShadowToast.getTextOfLatestToast());
        // Neither blocked submit reaches the saved data: the quantity is still 30.
        assertEquals("30", userProducts().getJSONObject(PENDING).getString("OrderQt"));
    }

    @Test
    public void aRequestWithoutASubmissionTimeIsListedWithoutADate() throws Exception {
        // For ravi the first row is request 3; the test expects its date cell to be left empty.
        MainActivity main = signIn("ravi", "ravi@123");
        View row = item(myProducts(main), 0);
        assertEquals("3", field(row, R.id.txt_req_id));
        assertEquals("", field(row, R.id.txt_date));
    }
}
