/*
 * Lets the user photograph a delivery and submit a signing for one order number. The camera writes
 * each shot into a file from createImageFile. onActivityResult decodes that file into the first
 * free of four image slots and appends the bitmap to picBitmaps; each slot's delete icon hides the
 * slot and drops that bitmap again. The presenter fills the abnormal-type spinner through
 * setDataAbnormalView. onClickSigning requires at least one photo, and a note when the type is
 * abnormal, before handing everything to the presenter, which answers through signingSuccess or
 * signingFail.
 */
package com.belmevex.transportation.ui.signing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.Abnormal;
import com.belmevex.transportation.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SigningActivity extends BaseActivity<ISigningPresenter> implements ISigningView {
    /**
     * Absolute path of the file the camera was last told to write into. createImageFile sets it
     * and onActivityResult reads it back, so it is saved across recreation.
     */
    String mCurrentPhotoPath;
    /**
     * dispatchTakePictureIntent sends REQUEST_IMAGE_CAPTURE, but onActivityResult checks
     * REQUEST_TAKE_PHOTO. The two must keep the same value for photos to be picked up.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_IMAGE_CAPTURE = 1;


    @BindView(R.id.pic_1_delete)
    ImageView pic_1_delete;

    @BindView(R.id.pic_2_delete)
    ImageView pic_2_delete;

    @BindView(R.id.pic_3_delete)
    ImageView pic_3_delete;

    @BindView(R.id.pic_4_delete)
    ImageView pic_4_delete;


    @BindView(R.id.mAbnormalSpinner)
    AppCompatSpinner mAbnormalSpinner;

    @BindView(R.id.contentAbnormalEdittext)
    EditText contentAbnormalEdittext;

    @BindView(R.id.abnormalContentTitleTextView)
    TextView abnormalContentTitleTextView;


    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.btnSigningImageButton)
    ImageButton btnSigningImageButton;

    @BindView(R.id.signingButtonText)
    TextView signingButtonText;

    /**
     * The three arrays are parallel: index i is photo slot i, its delete icon and its delete
     * label. picBitmaps holds bitmaps in capture order instead, so a bitmap's list position need
     * not match its slot. The slot ImageView's tag is what links the two.
     */
    private ImageView[] picImageViews = new ImageView[4];
    private List<Bitmap> picBitmaps = new ArrayList<>();
    private ImageView[] picImageDelete = new ImageView[4];
    private TextView[] picImageDeleteText = new TextView[4];
    private String soNo;
    protected UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty string, so the toolbar title and the submitted order
        // number are never null.
        soNo = this.getIntent().getStringExtra("SO_No");
        if(soNo == null) {
            soNo = "";
        }
        // The camera may outlive this screen, so the photo's path comes back with the new one.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_signing);

        try {
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.toString();
        }
        presenter.init();
        // These views are looked up after setContentView. Every handler below indexes these
        // arrays, so onCreate must finish before any click or camera result is handled.
        picImageViews[0] = findViewById(R.id.pic_1_imageview);
        picImageViews[1] = findViewById(R.id.pic_2_imageview);
        picImageViews[2] = findViewById(R.id.pic_3_imageview);
        picImageViews[3] = findViewById(R.id.pic_4_imageview);

        toolbarTitleTextView.setText(soNo);

        // picImageDelete holds the same views as the bound pic_N_delete fields. The listeners
        // below are set on the fields, while visibility changes go through the array entries.
        picImageDelete[0] = findViewById(R.id.pic_1_delete);
        picImageDelete[1] = findViewById(R.id.pic_2_delete);
        picImageDelete[2] = findViewById(R.id.pic_3_delete);
        picImageDelete[3] = findViewById(R.id.pic_4_delete);
        picImageDeleteText[0] = findViewById(R.id.text_pic_1_delete);
        picImageDeleteText[1] = findViewById(R.id.text_pic_2_delete);
        picImageDeleteText[2] = findViewById(R.id.text_pic_3_delete);
        picImageDeleteText[3] = findViewById(R.id.text_pic_4_delete);
        userData = UserData.getInstance();


        // Each delete listener empties one slot: it hides the image, icon and label, clears the
        // image, then removes the slot's tagged bitmap from picBitmaps. getTag returns Object, so
        // List.remove(Object) runs, removing by equality rather than by index. A Bitmap compares
        // by identity, so the bitmap shown in that slot is the one that goes. Hiding the ImageView
        // is what lets checkPicImageViews hand this slot out again.
        pic_1_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@pic_1_delete");
                picImageViews[0].setVisibility(View.INVISIBLE);
                picImageDelete[0].setVisibility(View.INVISIBLE);
                picImageDeleteText[0].setVisibility(View.INVISIBLE);
                picImageViews[0].setImageBitmap(null);
                picBitmaps.remove(picImageViews[0].getTag());
            }
        });

        pic_2_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@pic_2_delete");
                picImageViews[1].setVisibility(View.INVISIBLE);
                picImageDelete[1].setVisibility(View.INVISIBLE);
                picImageDeleteText[1].setVisibility(View.INVISIBLE);
                picImageViews[1].setImageBitmap(null);
                picBitmaps.remove(picImageViews[1].getTag());
            }
        });

        pic_3_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@pic_3_delete");
                picImageViews[2].setVisibility(View.INVISIBLE);
                picImageDelete[2].setVisibility(View.INVISIBLE);
                picImageDeleteText[2].setVisibility(View.INVISIBLE);
                picImageViews[2].setImageBitmap(null);
                picBitmaps.remove(picImageViews[2].getTag());
            }
        });

        pic_4_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@pic_4_delete");
                picImageViews[3].setVisibility(View.INVISIBLE);
                picImageDelete[3].setVisibility(View.INVISIBLE);
                picImageDeleteText[3].setVisibility(View.INVISIBLE);
                picImageViews[3].setImageBitmap(null);
                picBitmaps.remove(picImageViews[3].getTag());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only camera results with RESULT_OK are handled. A cancelled shot adds nothing and leaves
        // the created file unused.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            File imgFile = new  File(mCurrentPhotoPath);
            // If the camera wrote no file, no slot changes.
            if(!imgFile.exists()) {
                return;
            }
            // Decodes the full-size photo as saved by the camera; this happens before the capacity
            // check below.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            // With four bitmaps already held the new photo is dropped. This matches the limit
            // onClickAddPic checks before it opens the camera.
            if(picBitmaps.size() >= picImageViews.length) {
                return;
            }

            // Example: with slots 0 and 2 filled and slot 1 deleted, checkPicImageViews returns 1,
            // so the emptied slot is refilled first.
            int index = checkPicImageViews();
            picImageViews[index].setVisibility(View.VISIBLE);
            picImageViews[index].setImageBitmap(myBitmap);
            // The bitmap is stored as the slot's tag so that the delete listener can remove this
            // exact object from picBitmaps.
            picImageViews[index].setTag(myBitmap);

            picImageDelete[index].setVisibility(View.VISIBLE);
            picImageDeleteText[index].setVisibility(View.VISIBLE);
            picBitmaps.add(myBitmap);
            // The submit button and its label appear once a photo has been added.
            btnSigningImageButton.setVisibility(View.VISIBLE);
            signingButtonText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Returns the first slot whose ImageView is not VISIBLE, whether INVISIBLE or GONE. If all
     * four are visible it falls back to the number of held bitmaps. onActivityResult calls it only
     * while fewer than four bitmaps are held.
     */
    public int checkPicImageViews(){
        for (int i=0; i< 4; i++) {
            if(picImageViews[i].getVisibility() != View.VISIBLE) {
                return i;
            }
        }
        return picBitmaps.size();
    }

    @OnClick(R.id.btnAddImageButton)
    public void onClickAddPic(View view) {
        // Photos are limited to four, the length of picImageViews, and this is checked before the
        // camera opens.
        if(picBitmaps.size() >= picImageViews.length){
            showToast(getResources().getString(R.string.signing_number_picture_more_than_4));
            return;
        }
        // Without camera permission, this requests camera and fine location together and does not
        // open the camera on this path. With the permission granted, the camera opens at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                    345);
        } else {
            dispatchTakePictureIntent();
        }
    }
    @OnClick(R.id.btnSigningImageButton)
    public void onClickSigning(View view) {
        // Submitting needs at least one photo.
        if(picBitmaps.size() == 0) {
            showToast(getResources().getString(R.string.signing_you_need_capture_less_a_picture));
            return;
        }

        Abnormal abnormalForm = (Abnormal) mAbnormalSpinner.getSelectedItem();
        // An abnormal type is any id above -1, and choosing one makes the note mandatory. Example:
        // id 2 with an empty note shows a toast and sends nothing, while id -1 sends even with an
        // empty note.
        if(abnormalForm.getId() > -1 && contentAbnormalEdittext.getText().length() == 0) {
            showToast(getResources().getString(R.string.signing_you_have_to_input_content_abnormal));
            return;
        }

        // The presenter receives this same list object, in capture order.
        presenter.sendSigningComplete(soNo, abnormalForm.getId(), contentAbnormalEdittext.getText().toString(), picBitmaps);
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the system or the toolbar button, ends the screen with its own result
        // code and a BackPressed extra. signingSuccess, by contrast, finishes without setting any
        // result, so a caller can tell the two apart.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("BackPressed","");
        setResult(696969,returnIntent);
        finish();
    }

    @OnClick(R.id.backButton)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    protected ISigningPresenter getPresenterImpl() {
        return new SigningPresenterImpl(this);
    }

    @Override
    public void setDataAbnormalView(final List<Abnormal> abnormals) {
        // The adapter labels each Abnormal by its toString. The selection listener shows the note
        // title and field for any id except -1 and hides them for -1, so the visible fields follow
        // the spinner.
        runMainUiThread(() -> {
            ArrayAdapter adapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, abnormals);
            mAbnormalSpinner.setAdapter(adapter);
            mAbnormalSpinner.setSelection(0);
            mAbnormalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    Abnormal a = abnormals.get(i);
                    if(a.getId() == -1) { //-1 is normal
                        abnormalContentTitleTextView.setVisibility(View.GONE);
                        contentAbnormalEdittext.setVisibility(View.GONE);
                    } else {
                        abnormalContentTitleTextView.setVisibility(View.VISIBLE);
                        contentAbnormalEdittext.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        });
    }

    @Override
    public void signingSuccess() {
        // On success a toast is shown and the screen finishes without setting a result.
        runMainUiThread(() -> {
            showToast(getResources().getString(R.string.signing_success));
            finish();
        });
    }

    @Override
    public void signingFail() {
        showToast("簽收失敗");
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider content URI is handed to the camera as EXTRA_OUTPUT. The full
                // image therefore lands in photoFile, and onActivityResult reads it through
                // mCurrentPhotoPath rather than from the returned intent. The authority must match
                // a provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "yfy_fileprovider_2021_011",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Compresses bmp to JPEG at quality 100 in memory, then writes it to one fixed file name at
     * the external storage root and returns that file. Each call replaces that file's contents.
     */
    public static File savebitmap(Bitmap bmp) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + "testimage.jpg");
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();
        return f;
    }


    /**
     * Creates an empty .jpg in the app's external pictures directory. The name is JPEG_, then a
     * yyyyMMdd_HHmmss stamp, then createTempFile's own unique part, so two shots in the same
     * second still get separate files. The path is stored in mCurrentPhotoPath before returning;
     * onActivityResult and onSaveInstanceState rely on it.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
