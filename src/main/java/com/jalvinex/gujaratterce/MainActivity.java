/*
 * Hosts every signed-in screen as a fragment in R.id.container under the Toolbar action bar.
 * onCreate stores the activity in the static running field. Every fragment swap goes through the
 * static replaceFragment, which acts on that stored instance rather than on the object it is
 * called on. So setTitle, showBack and the replace methods work only after some MainActivity has
 * run onCreate. The options menu and the up arrow choose which fragment is shown.
 */
package com.jalvinex.gujaratterce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvinex.gujaratterce.Authentication.ChangePassword_Fragment;
import com.jalvinex.gujaratterce.Product.DashBoard_Fragment;
import com.jalvinex.gujaratterce.Product.ProductListing_Fragment;

/**
 * Holds the signed-in screens in R.id.container under a Toolbar. The static helpers act on the
 * running instance, so fragments can navigate through a new MainActivity().
 */
public class MainActivity extends AppCompatActivity {

    private static MainActivity running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        running = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only on a first start: after recreation the fragment manager restores the shown fragment
        // itself, and a replace here would reset the screen to Home.
        if (savedInstanceState == null) {
            replaceDashboardFragment();
        }
    }

    public static void setTitle(String title) {
        running.getSupportActionBar().setTitle(title);
    }

    public static void showBack() {
        running.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void replaceDashboardFragment() {
        replaceFragment(new DashBoard_Fragment(), "DashBoard_Fragment", "Home");
    }

    public void replaceProductListingFragment() {
        replaceFragment(new ProductListing_Fragment(), "ProductListing_Fragment", "My products");
    }

    private static void replaceFragment(Fragment fragment, String tag, String title) {
        // Each swap hides the up arrow, so showBack must be called after the swap for the arrow to
        // appear.
        running.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setTitle(title);
        // The transaction isn't added to the back stack, so replace discards the previous fragment
        // and Back leaves the activity.
        running.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.right_enter, R.anim.left_out)
                .replace(R.id.container, fragment, tag).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                replaceDashboardFragment();
                return true;
            case R.id.menu_products:
                replaceProductListingFragment();
                return true;
            case R.id.menu_change_password:
                replaceFragment(new ChangePassword_Fragment(), "ChangePassword_Fragment", "Change password");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        replaceProductListingFragment();
        return true;
    }
}
