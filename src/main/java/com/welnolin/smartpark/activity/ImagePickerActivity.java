/*
 * Opens the gallery or the camera for the web layer and hands the chosen image's path back to it.
 * The caller passes an int extra "type": 10 starts a gallery pick, 11 starts a camera capture into
 * a new file, and any other value closes the screen at once. When the result comes back,
 * onActivityResult turns the URI into a path with ImageTool. If JsHelper holds a webview, it then
 * calls the stored callback with a JSON-encoded JsEvent. onResume closes the activity on its
 * second run, so the screen goes away once the picker has returned.
 */
package com.welnolin.smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.welnolin.smartpark.R;
import com.welnolin.smartpark.bean.JsEvent;
import com.welnolin.smartpark.common.Constants;
import com.welnolin.smartpark.helper.JsHelper;
import com.welnolin.smartpark.util.ImageTool;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.util.UUID;

import org.json.JSONArray;

public class ImagePickerActivity extends Activity {
    /**
     * Set only for a camera request. The camera writes to this URI, so in that case the image
     * comes from here, not from the result intent.
     */
    private Uri imageUri;
    /**
     * Marks that the first onResume has passed, so the next one means the picker has returned.
     */
    private boolean isFirst = false;
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        int type = getIntent().getExtras().getInt("type");
        switch (type) {
            case 10:
                Intent pickIntent = new Intent();
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, Constants.SELECT_PICTURE);
                break;

            case 11:
                // A random UUID name gives each capture its own file in the external storage root,
                // for example <root>/<uuid>.jpg.
                this.picPath = Environment.getExternalStorageDirectory().getPath() + "/" + UUID.randomUUID() + ".jpg";
                L.e("TAG", "ImagePickerActivity:picPath:" + this.picPath);
                this.imageUri = Uri.fromFile(new File(this.picPath));
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
                startActivityForResult(cameraIntent, Constants.SELECT_CAMERA);
                break;

            default:
                finish();
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult just before this resume, so the callback to the web layer
        // is sent before finish.
        if (this.isFirst) {
            finish();
        }
        this.isFirst = true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick sends no callback.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case Constants.SELECT_PICTURE:
                    if (!(data == null || data.getData() == null)) {
                        uri = data.getData();
                    }
                    break;
                case Constants.SELECT_CAMERA:
                    uri = this.imageUri;
                    break;
            }
            // uri is still null when the gallery returned no data.
            String path = ImageTool.getImageAbsolutePath(this, uri);
            L.e("TAG", "ImagePickerActivity:onActivityResult():图片路径:" + path);
            IWebview imagePickerWebview = JsHelper.getImagePickerWebview();
            String imagePickerCallBackID = JsHelper.getImagePickerCallBackID();
            // With no stored webview, the path is only logged and nothing is sent back.
            if (imagePickerWebview != null) {
                JSONArray newArray = new JSONArray();
                JsEvent event = new JsEvent();
                // Maps the request code back to the original type: picture becomes 10, camera 11.
                event.setType(requestCode == Constants.SELECT_PICTURE ? 10 : 11);
                event.setData(path);
                String params = JsonUtils.toJson(event);
                newArray.put(params);
                JSUtil.execCallback(imagePickerWebview, imagePickerCallBackID, newArray, JSUtil.OK, false);
            }
        }
    }
}
