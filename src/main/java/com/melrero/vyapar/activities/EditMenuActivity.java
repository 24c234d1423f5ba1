/*
 * Lists the stored menu of type 1 so each item can be edited or deleted, with a search box that
 * filters the list. With a network, onCreate fetches the formatted menu, saves it locally and
 * builds the adapter from the saved data; without one it builds the adapter from local data. Edits
 * and deletes arrive from the adapter through MenuEditListener, and each sends one request. Every
 * reply comes back to asyncTaskCompleted. It tells the replies apart by the isDeleting flag and by
 * which cast succeeds, then writes the change into the locally stored category.
 */
package com.melrero.vyapar.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.adapters.EditMenuAdapter;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Category;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.interfaces.CustomFilter;
import com.melrero.vyapar.models.Item;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.create_menu.CreateMenuRequestBean;
import com.melrero.vyapar.retrofit.models.create_menu.CreateMenuResponseBean;
import com.melrero.vyapar.retrofit.models.delete_menu.DeleteMenuRequestBean;
import com.melrero.vyapar.retrofit.models.delete_menu.DeleteMenuResponseBean;
import com.melrero.vyapar.retrofit.models.get_formated_menu.GetFormattedMenuResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.CREATE_MENU_URL;
import static com.melrero.vyapar.utils.Constants.DELETE_MENU_URL;
import static com.melrero.vyapar.utils.Constants.GET_FORMATTED_MENU_URL;

public class EditMenuActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener, EditMenuAdapter.MenuEditListener {
    @BindView(R.id.items_list)
    ListView itemListView;
    @BindView(R.id.search_edt)
    EditText searchEditText;
    /**
     * Null until the menu is loaded, so the search watcher and onResume check it before use.
     */
    private EditMenuAdapter editMenuAdapter;
    /**
     * Set by onMenuDeleted and cleared on every reply, so asyncTaskCompleted reads a reply as a
     * delete result only when a delete was the last request sent.
     */
    private boolean isDeleting = false;
    /**
     * The item from the last edit or delete; its menu id picks the stored Menu to change when the
     * reply arrives, and after an edit its name is already URL-encoded.
     */
    private Item editedItem;
    /**
     * Created only on the network path of onCreate; on the offline path it stays null.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_menu);
        ButterKnife.bind(this);

        // Lets focusable views inside list rows take focus instead of the row taking it.
        itemListView.setItemsCanFocus(true);
        setUpSearchListener();
        if (Utility.isNetworkAvailable(this)) {
            mDialog = new ProgressDialog(this);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("Fetching Menu..");
            mDialog.show();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("imei", Utility.getSecureId(this)));
            ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(this, params, GET_FORMATTED_MENU_URL);
            asyncTask.setAsyncTaskListener(this);
            // Progress for this fetch is shown by mDialog, which asyncTaskCompleted dismisses.
            asyncTask.setProgressTitle("");
            asyncTask.execute();
        } else {
            Toast.makeText(this, "No network available", Toast.LENGTH_LONG).show();
            // Offline, the list comes from what was last saved locally for type 1.
            editMenuAdapter = new EditMenuAdapter(this, DataHelper.getInstance().getMenuByType(1, this));
            editMenuAdapter.setMenuEditListener(this);
            itemListView.setAdapter(editMenuAdapter);
        }
    }

    @Override
    public void asyncTaskCompleted(BaseResponseBean data) {
        // A delete reply is recognised only by this flag; its type is not checked.
        if (isDeleting) {
            isDeleting = false;
            DeleteMenuResponseBean deleteMenuResponseBean = (DeleteMenuResponseBean) data;
            if (deleteMenuResponseBean != null) {
                if (deleteMenuResponseBean.status) {
                    Category category = DataHelper.getInstance().getCategoryById(this, 1);
                    CustomFilter<Menu> menuCustomFilter = new CustomFilter<Menu>() {
                        @Override
                        public boolean apply(Menu type) {
                            // Matches by menu id, ignoring case; the first match is the one
                            // removed.
                            return (type.menuid.equalsIgnoreCase(editedItem.getMenuId()));
                        }
                    };
                    ArrayList<Menu> filteredList = (ArrayList<Menu>) Utility.filter(category.menu, menuCustomFilter);
                    Menu menuToBeDeleted = filteredList.get(0);
                    // Removing the item from the in-memory category and saving the category back
                    // deletes it locally; the adapter is then reloaded from storage so the row
                    // disappears.
                    category.menu.remove(menuToBeDeleted);
                    try {
                        App.getSharedApp().getSqLiteOpenHelper(this).getCategoryMenuDao().saveCategory(this, category);
                        editMenuAdapter.updateData(DataHelper.getInstance().getMenuByType(1, this));
                        toast("Menu Deleted");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        toast("Error occured. Please try again");
                    }
                }
            }
        } else {
            isDeleting = false;
            try {
                // An update reply is a CreateMenuResponseBean, so this cast throws
                // ClassCastException and sends the reply to the catch block below, which handles
                // updates.
                GetFormattedMenuResponseBean getFormattedMenuResponseBean = (GetFormattedMenuResponseBean) data;
                // Stores the fetched categories and menus first, so the adapter below reads them
                // back from local storage.
                DataHelper.getInstance().saveCategoriesAndMenu(this, getFormattedMenuResponseBean);
                editMenuAdapter = new EditMenuAdapter(this, DataHelper.getInstance().getMenuByType(1, this));
                editMenuAdapter.setMenuEditListener(this);
                itemListView.setAdapter(editMenuAdapter);
                mDialog.dismiss();
            } catch (Exception e) {
                // A failed fetch lands here too, so its dialog is dismissed.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                try {
                    CreateMenuResponseBean createMenuResponseBean = (CreateMenuResponseBean) data;
                    // Only a true status whose message is "Menu Added" or "Menu Updated", ignoring
                    // case, counts as success; anything else gets the error toast.
                    if (createMenuResponseBean != null && createMenuResponseBean.status && (createMenuResponseBean.message.equalsIgnoreCase("Menu Added") || createMenuResponseBean.message.equalsIgnoreCase("Menu Updated"))) {
                        toast(createMenuResponseBean.message);
                        Menu menu = new Menu();
                        menu.cost = editedItem.getCost();
                        menu.categoryId = "1";
                        menu.name = editedItem.getMenuItemName();
                        Category category = DataHelper.getInstance().getCategoryById(this, 1);
                        CustomFilter<Menu> menuCustomFilter = new CustomFilter<Menu>() {
                            @Override
                            public boolean apply(Menu type) {
                                return (type.menuid.equalsIgnoreCase(editedItem.getMenuId()));
                            }
                        };
                        ArrayList<Menu> filteredList = (ArrayList<Menu>) Utility.filter(category.menu, menuCustomFilter);
                        // The stored entry is changed in place, so saving its category keeps the
                        // new cost and name.
                        filteredList.get(0).cost = editedItem.getCost();
                        filteredList.get(0).name = editedItem.getMenuItemName();
                        try {
                            App.getSharedApp().getSqLiteOpenHelper(this).getCategoryMenuDao().saveCategory(this, category);
                            DataHelper.getInstance().getMenuByType(1, this);
                        } catch (SQLException e1) {
                            e1.printStackTrace();
                            toast("Error occured. Please try again");
                            return;
                        }
                        // Reached after any true-status reply with a matching message once the
                        // category is saved.
                        finish();
                    } else {
                        toast("Error occured. Please try again");
                    }
                } catch (Exception e1) {
                    // A reply of any other type fails the cast above and ends here, with only a
                    // stack trace.
                    e1.printStackTrace();
                }
            }
        }
    }

    private void setUpSearchListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is set only once the menu is loaded.
                if (editMenuAdapter != null)
                    editMenuAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set when DailyReportActivity is left through its home button; clearing it
        // here makes the reload happen once per return.
        if (editMenuAdapter != null && DataHelper.getInstance().hasBackPressedFromCart) {
            DataHelper.getInstance().hasBackPressedFromCart = false;
            editMenuAdapter.updateData(DataHelper.getInstance().getMenuByType(1, this));
        }

        // Runs on every resume so the list redraws even without a reload.
        if (editMenuAdapter != null)
            editMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuEdited(Item item) {
        editedItem = item;
        String cost = item.getCost();
        String itemName = item.getMenuItemName();
        // Both fields must pass validation before anything is sent; otherwise only a toast is
        // shown.
        if (Utility.validateFields(cost, itemName)) {
            CreateMenuRequestBean createMenuRequestBean = null;
            try {
                // The name is URL-encoded as UTF-8 before it is placed into the JSON, and the item
                // keeps it in that form, as the server does. The category is always 1.
                item.setMenuItemName(URLEncoder.encode(itemName, "UTF-8"));
                // The cost string is parsed to a double, so a value such as "12.5" is sent as the
                // number 12.5.
                createMenuRequestBean = new CreateMenuRequestBean(item.getMenuItemName(), 1, "image", Double.parseDouble(cost));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            createMenuRequestBean.imei = Utility.getSecureId(this);
            // Sent to CREATE_MENU_URL with the existing id set on it; the reply is handled in the
            // update branch of asyncTaskCompleted.
            createMenuRequestBean.setMenuId(item.menuId);
            List<NameValuePair> params = new ArrayList<>();
            Gson gson = new Gson();
            params.add(new BasicNameValuePair("", gson.toJson(createMenuRequestBean)));
            ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(this, params, CREATE_MENU_URL);
            asyncTask.setAsyncTaskListener(this);
            asyncTask.setProgressTitle("Updating Menu..");
            asyncTask.execute();
        } else {
            toast("All fields are mandatory");
        }
    }

    @Override
    public void onMenuDeleted(Item item) {
        // Must be set before the request starts so the reply is read as a delete result.
        isDeleting = true;
        editedItem = item;
        DeleteMenuRequestBean deleteMenuRequestBean = new DeleteMenuRequestBean();
        deleteMenuRequestBean.imei = Utility.getSecureId(this);
        // Only the device id and the menu id are sent; the item is removed locally only after a
        // reply with a true status.
        deleteMenuRequestBean.menuid = item.getMenuId();
        List<NameValuePair> params = new ArrayList<>();
        Gson gson = new Gson();
        params.add(new BasicNameValuePair("", gson.toJson(deleteMenuRequestBean)));
        ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(this, params, DELETE_MENU_URL);
        asyncTask.setAsyncTaskListener(this);
        asyncTask.setProgressTitle("Deleting Menu");
        asyncTask.execute();
    }
}
