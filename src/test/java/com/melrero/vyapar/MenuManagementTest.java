/*
 * Robolectric tests of menu upkeep: creating an item, taking and shrinking its photo, and
 * searching, editing and deleting items. Each change is checked in three places: the toast, the
 * server's copy of the item, and category one as DataHelper returns it. The create and edit tests
 * then stop the server to check the offline path. MediaScanner answers the media-store call made
 * when the camera result returns. The photo test writes a large random JPEG so the size of the
 * compressed copy can be measured.
 */
package com.melrero.vyapar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.melrero.vyapar.activities.CreateMenuActivity;
import com.melrero.vyapar.activities.EditMenuActivity;
import com.melrero.vyapar.database.model.Category;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.helpers.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuManagementTest extends StandInTest {

    /**
     * Flattens category one to name cost; text, such as Poha 35;, so both order and content can be
     * checked with one string comparison.
     */
    private static String categoryOneNames(Activity activity) {
        StringBuilder names = new StringBuilder();
        for (Menu menu : DataHelper.getInstance().getCategoryById(activity, 1).menu) {
            names.append(menu.name).append(' ').append(menu.cost).append(';');
        }
        return names.toString();
    }

    /**
     * Builds create-menu from drawer entry 2's intent, fills in name and cost, and taps create.
     * Each caller checks the toast that follows.
     */
    private static CreateMenuActivity createMenu(HomeActivity home, String name, String cost) {
        CreateMenuActivity activity = Robolectric.buildActivity(CreateMenuActivity.class, HomeTest.openFromDrawer(home, 2)).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.cost)).setText(cost);
        click(activity.findViewById(R.id.create_menu_btn));
        return activity;
    }

    @Test
    public void createMenuAddsTheItemOnTheServerAndInCategoryOne() throws Exception {
        HomeActivity home = openHome();
        // A cost of a single space counts as empty, so the mandatory-fields toast shows at once
        // with no server call to wait for.
        CreateMenuActivity blank = createMenu(home, "Poha", " ");
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        // Finished so it does not linger behind the next createMenu, which builds a fresh
        // activity.
        blank.finish();

        CreateMenuActivity activity = createMenu(home, "Poha", "35");
        waitForToast("Menu Added");
        assertTrue(activity.isFinishing());
        // The server stores the new item under id 6. No photo was taken, so the image field holds
        // the text image.
        assertEquals("Poha", server.menuItem("6").get("name").getAsString());
        assertEquals("35", server.menuItem("6").get("cost").getAsString());
        assertEquals("image", server.menuItem("6").get("image").getAsString());
        // endsWith checks that the new item is appended after the existing ones.
        assertTrue(categoryOneNames(activity).endsWith("Poha 35;"));

        server.stop();
        // With the server stopped, the item is still saved locally and the activity finishes. It
        // lands after Poha.
        CreateMenuActivity offline = createMenu(home, "Upma", "30");
        waitForToast("Server error occurred. Menu saved!");
        assertTrue(offline.isFinishing());
        assertTrue(categoryOneNames(offline).endsWith("Poha 35;Upma 30;"));
    }

    /** The device's media store, as far as Android's hand-over of a file:// capture target asks it. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any call by wrapping the path given in arg as a file URI under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded. The query and change methods below
            // answer with null or zero.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsTakenShrunkAndShown() throws Exception {
        Application application = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // The storage permissions are granted so the tap is not stopped by a permission check.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // A capture activity is registered so the camera intent resolves to a handler.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // MediaScanner is registered under the media store's authority.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

        ActivityController<CreateMenuActivity> controller = Robolectric.buildActivity(CreateMenuActivity.class, HomeTest.openFromDrawer(openHome(), 2)).setup();
        CreateMenuActivity activity = controller.get();
        click(activity.findViewById(R.id.menu_img));
        // The capture intent is recorded, not run. The test acts as the camera by writing to the
        // file named in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 2400×1800 image of random pixels. Random content compresses poorly, so the source file
        // is large and the shrunken copy must come out smaller. The fixed seed makes every run
        // produce the same file.
        BufferedImage picture = new BufferedImage(2400, 1800, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(picture, "jpg", photo);
        // The activity is recreated before the result arrives. The result carries no data intent,
        // so the photo path must survive recreation for the result to be found.
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        ImageView image = activity.findViewById(R.id.menu_img);
        // Waits until the asynchronous compression has set the image.
        waitFor(() -> image.getDrawable() != null);
        // Only one .jpg is in the cache directory, and it must be smaller than the source.
        File[] compressed = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, compressed.length);
        assertTrue(compressed[0].length() < photo.length());
        BufferedImage shrunk = ImageIO.read(compressed[0]);
        // Sample size 2 decodes 1200×900, then a scale of 816/1200 = 0.68 gives 816×612.
        assertEquals(816, shrunk.getWidth());
        assertEquals(612, shrunk.getHeight());
    }

    /**
     * Builds edit-menu from drawer entry 3's intent and waits until the adapter is set and all
     * three rows are laid out.
     */
    private static ListView openEditMenu(HomeActivity home) throws Exception {
        EditMenuActivity activity = Robolectric.buildActivity(EditMenuActivity.class, HomeTest.openFromDrawer(home, 3)).setup().get();
        ListView items = activity.findViewById(R.id.items_list);
        waitFor(() -> items.getAdapter() != null && items.getChildCount() == 3);
        return items;
    }

    @Test
    public void editMenuSearchesUpdatesAndDeletes() throws Exception {
        HomeActivity home = openHome();
        EditMenuActivity activity = Robolectric.buildActivity(EditMenuActivity.class, HomeTest.openFromDrawer(home, 3)).setup().get();
        ((EditText) activity.findViewById(R.id.search_edt)).setText("v");
        ListView items = activity.findViewById(R.id.items_list);
        waitFor(() -> items.getAdapter() != null && items.getChildCount() == 3);
        ((EditText) activity.findViewById(R.id.search_edt)).setText("vada");
        waitFor(() -> items.getChildCount() == 1);
        assertEquals("Vada", text(items.getChildAt(0), R.id.item_name_tv));
        ((EditText) activity.findViewById(R.id.search_edt)).setText("");
        waitFor(() -> items.getChildCount() == 3);

        // The edit icon opens a dialog. OK renames the row at once, before the update toast
        // arrives and the activity finishes.
        items.getChildAt(0).findViewById(R.id.edit_menu_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edt)).setText("Idli + Sambar");
        ((EditText) dialog.findViewById(R.id.price_edt)).setText("45");
        click(dialog.findViewById(R.id.ok_btn));
        assertEquals("Idli + Sambar", text(items.getChildAt(0), R.id.item_name_tv));
        waitForToast("Menu Updated");
        assertTrue(activity.isFinishing());
        // The server holds the name URL-encoded, so it is decoded before comparison. Category one
        // holds that same encoded text, followed by the new cost.
        String name = server.menuItem("1").get("name").getAsString();
        assertEquals("Idli + Sambar", URLDecoder.decode(name, "UTF-8"));
        assertEquals("45", server.menuItem("1").get("cost").getAsString());
        assertTrue(categoryOneNames(activity).startsWith(name + " 45;"));

        ListView again = openEditMenu(home);
        // The third row is deleted once the confirmation's positive button is pressed. Server item
        // 3 disappears and two rows and two local items remain.
        again.getChildAt(2).findViewById(R.id.delete_menu_img).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to delete this menu?", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Menu Deleted");
        waitFor(() -> again.getChildCount() == 2);
        assertEquals("Masala Dosa", text(again.getChildAt(1), R.id.item_name_tv));
        assertNull(server.menuItem("3"));
        Category category = DataHelper.getInstance().getCategoryById(activity, 1);
        assertEquals(2, category.menu.size());

        server.stop();
        // The server is stopped and there is no active network. A new edit screen toasts and still
        // lists the two remaining items from local data.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        EditMenuActivity offline = Robolectric.buildActivity(EditMenuActivity.class).setup().get();
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) offline.findViewById(R.id.items_list)).getAdapter().getCount());
    }
}
