/*
 * Full-screen viewer that shows the image whose URI string arrives in the PHOTO_URI intent extra,
 * and closes when the photo is tapped.
 */
package com.cylezo.mycenter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lxj.xpopup.photoview.PhotoView;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.mycenter.R;

public class PhotoDetailsActivity extends BaseActivity {
    /**
     * Key under which callers put the image URI string in the launching intent.
     */
    public static String PHOTO_URI="PHOTO_URI";
    private String photoUri="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);
        // The extra must be present, because getStringExtra returns null without it and Uri.parse
        // does not accept null.
        photoUri=getIntent().getStringExtra(PHOTO_URI);
        PhotoView photoView=findViewById(R.id.photoView);
        photoView.setImageURI(Uri.parse(photoUri));

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap on the photo closes the viewer.
                finish();
            }
        });
    }
}
