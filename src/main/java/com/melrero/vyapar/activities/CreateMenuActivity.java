/*
 * Creates a menu item from a name and cost, with an optional photo taken by the camera. The create
 * button validates the fields and sends the item as JSON through ConnectionAsyncTask.
 * asyncTaskCompleted stores the item in category 1 of the local database both when the server
 * confirms it and when no response arrives. The photo path runs from the storage permission
 * request, through createImageFile and the camera intent, to onActivityResult and
 * ImageCompression. onImageCompressed then loads the compressed file and shows it. photoFile is
 * shared across these steps and saved in the instance state so it survives a recreated activity.
 */
package com.melrero.vyapar.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Category;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.create_menu.CreateMenuRequestBean;
import com.melrero.vyapar.retrofit.models.create_menu.CreateMenuResponseBean;
import com.melrero.vyapar.utils.ImageCompression;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.CREATE_MENU_URL;

public class CreateMenuActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener,ImageCompression.ImageCompressionListener {

    /**
     * Request code for the camera result checked in onActivityResult. The permission request also
     * uses 100 but is answered through onRequestPermissionsResult, so the two do not collide.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    @BindView(R.id.name)
    EditText nameEditText;
    @BindView(R.id.cost)
    EditText costEditText;
    @BindView(R.id.category)
    EditText categoryEditText;
    @BindView(R.id.menu_img)
    ImageView menuImageView;
    @BindView(R.id.create_menu_btn)
    Button createMenuButton;
    /**
     * Path and name of the latest capture target, set by createImageFile; onImageCompressed
     * replaces the path with the compressed file's path.
     */
    String mCurrentPhotoPath;
    String mCurrentPhotoName;
    File photoFile;
    String cost = "";
    String name = "";
    String category = "";
    double categoryId = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_menu);
        ButterKnife.bind(this);
        // A capture target kept by onSaveInstanceState, for a result that reaches a recreated
        // activity.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
        // An empty VM policy lets file:// URIs be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @OnClick(R.id.create_menu_btn)
    public void createMenuButtonClick(){
        // The values are kept in fields because asyncTaskCompleted later builds the local Menu
        // from them.
        cost = costEditText.getText().toString();
        name = nameEditText.getText().toString();
        category = categoryEditText.getText().toString();
        // Only cost and name must be non-blank to send the request.
        if (Utility.validateFields(cost,name)){
            // cost must parse as a double here; the request is built for category 1 with "image"
            // as its image value.
            CreateMenuRequestBean requestBean = new CreateMenuRequestBean(name, 1, "image", Double.parseDouble(cost));
            requestBean.imei = Utility.getSecureId(CreateMenuActivity.this);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            Gson gson = new Gson();
            // The whole request travels as one pair with an empty name, whose value is the JSON
            // text of the bean.
            nameValuePairs.add(new BasicNameValuePair("",gson.toJson(requestBean)));
            ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(CreateMenuActivity.this,nameValuePairs,CREATE_MENU_URL);
            asyncTask.setAsyncTaskListener(this);
            asyncTask.setProgressTitle("Creating Menu..");
            asyncTask.execute();
        }else{
            toast("All fields are mandatory");
        }
    }

    @Override
    public void asyncTaskCompleted(BaseResponseBean response) {
        // A null response means no usable server reply. The item is still saved locally, and the
        // user is told it was saved.
        if (response == null) {
            Menu newMenu = new Menu();
            newMenu.cost = cost;
            newMenu.categoryId = "1";
            newMenu.name = name;
            Category category = DataHelper.getInstance().getCategoryById(this, 1);
            if (category != null) {
                // The new id is the category's item count before adding, so a category holding 3
                // items gives the new one menuid "3".
                newMenu.menuid = String.valueOf(category.menu.size());
                category.menu.add(newMenu);
            }
            try {
                App.getSharedApp().getSqLiteOpenHelper(CreateMenuActivity.this).getCategoryMenuDao().saveCategory(CreateMenuActivity.this, category);
                DataHelper.getInstance().getMenuByType(1, this);
            } catch (SQLException e) {
                e.printStackTrace();
                toast("Error occured. Please try again");
                // On a database error the screen stays open so the user can try again.
                return;
            }
            toast("Server error occurred. Menu saved!");
            CreateMenuActivity.this.finish();
        }else{
            try {
                // A response of another type throws ClassCastException, which the catch below
                // turns into the generic error toast.
                CreateMenuResponseBean createMenuResponseBean = (CreateMenuResponseBean)response;
                // Success needs status true and a message of "Menu Added" or "Menu Updated",
                // compared ignoring case. Anything else leaves the screen open with an error
                // toast.
                if (createMenuResponseBean != null && createMenuResponseBean.status && (createMenuResponseBean.message.equalsIgnoreCase("Menu Added") || createMenuResponseBean.message.equalsIgnoreCase("Menu Updated"))) {
                    toast(createMenuResponseBean.message);
                    Menu newMenu = new Menu();
                    newMenu.cost = cost;
                    newMenu.categoryId = "1";
                    newMenu.name = name;
                    Category category = DataHelper.getInstance().getCategoryById(this, 1);
                    if (category != null) {
                        newMenu.menuid = String.valueOf(category.menu.size());
                        category.menu.add(newMenu);
                    }
                    try {
                        App.getSharedApp().getSqLiteOpenHelper(CreateMenuActivity.this).getCategoryMenuDao().saveCategory(CreateMenuActivity.this, category);
                        DataHelper.getInstance().getMenuByType(1, this);
                    } catch (SQLException e) {
                        // Here a database error is only logged, and the screen still closes
                        // because the server has accepted the item.
                        e.printStackTrace();
                    }
                    CreateMenuActivity.this.finish();
                }else{
                    toast("Error occured. Please try again");
                }

            } catch (Exception e) {
                e.printStackTrace();
                toast("Error occured. Please try again");
            }
        }
    }

    @OnClick(R.id.menu_img)
    public void dispatchTakePictureIntent() {
        // Only read permission is checked, while read and write are requested together; code 100
        // routes the answer to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    // If createImageFile throws, photoFile keeps whatever it held before; if that
                    // is null, the camera is not started.
                    photoFile = createImageFile();
                } catch (IOException ex) { }
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    private File createImageFile() throws IOException {
        // File names follow clubfm_<yyyyMMdd_HHmmss>_.jpg, so two captures in the same second map
        // to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "clubfm"+"_"+timeStamp + "_" + ".jpg";
        String root = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES).toString();
        // Images go into a tag folder under the public Pictures directory; mkdirs does nothing if
        // the folder already exists.
        String mypath = root + "/tag/";
        File newdir = new File(mypath);
        newdir.mkdirs();
        this.mCurrentPhotoPath = mypath + imageFileName;
        File newFile = new File(mCurrentPhotoPath);
        try {
            // A failed createNewFile is ignored, and the File object is still returned.
            newFile.createNewFile();
        } catch (IOException e) {

        }
        this.mCurrentPhotoName = imageFileName;
        return newFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoFile is saved so onActivityResult can still find the capture target if the activity
        // is recreated while the camera is open.
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored, leaving the current image
        // unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            ImageCompression imageCompression = new ImageCompression(this);
            imageCompression.setImageCompressionListener(this);
            // Compression runs asynchronously and reports the resulting file path to
            // onImageCompressed.
            imageCompression.execute(photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onImageCompressed(final String filepath) {
        mCurrentPhotoPath = filepath;
        new AsyncTask<Void, Void, Bitmap>(){
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap imageBitmap = null;
                try {
                    // Glide's get() blocks until the bitmap is decoded, so it runs inside this
                    // AsyncTask instead of on the main thread. SIZE_ORIGINAL keeps the full
                    // resolution, and a failed load returns null.
                    imageBitmap = Glide.with(CreateMenuActivity.this).load(filepath).asBitmap().into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return imageBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Clearing the resource first removes any drawable set earlier; a null bitmap
                // leaves the view empty.
                menuImageView.setImageResource(0);
                menuImageView.setImageBitmap(bitmap);
            }
        }.execute();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Only the first result, for READ_EXTERNAL_STORAGE, is checked. On grant, the
                // capture flow runs as in dispatchTakePictureIntent; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) { }
                        if (photoFile != null) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
