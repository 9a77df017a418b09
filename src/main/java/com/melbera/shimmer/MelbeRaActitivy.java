/*
 * Shows a photo, lets the user crop it or pick another, and applies a remote effect to it.
 * onCreate displays the image at the "path" extra and at once starts UCrop on it. A crop result or
 * a gallery pick replaces imagepath, the one piece of state the upload reads. Tapping a list item
 * calls requestEffect, whose CreateHandler chains into requestProgress, whose ProgressHandler
 * loads the returned image URL into effectImageView; MyProgressDialog stays open across both
 * requests. The save menu item renders layout_save to a JPEG and passes its path to SaveActivity.
 */
package com.melbera.shimmer;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melbera.shimmer.melbera.MelbeRa;
import com.melbera.shimmer.melbera.MelbeRaEffect;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Receives list taps through StickerAdapter.onItemClick, and each tapped position selects one code
 * from effects to send to the service.
 */
public class MelbeRaActitivy extends AppCompatActivity implements StickerAdapter.onItemClick
{
    private RecyclerView photo_recyclerview;
    private Toolbar photo_lab_toolbar;
    /**
     * Written by the initial Glide load, the crop result and ProgressHandler, so it shows
     * whichever result arrived last.
     */
    ImageView effectImageView;
    /**
     * Absolute path of the file that requestEffect uploads. It is first set from the intent's
     * "path" extra, then replaced by a gallery pick (request 100) or a crop result, so the latest
     * of these wins. When null, the upload carries only the effect field.
     */
    private String imagepath;
    /**
     * Codes sent as the "effect" parameter, indexed directly by the tapped list position; there
     * are 21 entries, so positions 0 to 20 map here, and position 3, for example, sends the fourth
     * string.
     */
    private String[] effects = new String[]{"L-zi41"
            ,"L-p250"
            ,"L-p365"
            ,"ice69"
            ,"L-p349"
            ,"L-pic31"
            ,"L-p126"
            ,"L-p242"
            ,"L-p229"
            ,"nahan28"
            ,"yiji45"
            ,"p134"
            ,"zhan47"
            ,"p123"
            ,"L-p269"
            ,"L-p244"
            ,"L-p284"
            ,"L-p257"
            ,"pa78"
            ,"man07"
            ,"L-p228"
    };


    /**
     * Handles the second request. It parses the response into MelbeRaEffect and loads its image
     * URL. The progress dialog opened in requestEffect closes when the image is ready, or on any
     * failure.
     */
    class ProgressHandler extends AsyncHttpResponseHandler {
        private Gson gson = new Gson();

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.d("TAG", "onFailure: "+throwable);
            MyProgressDialog.DismissDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] responseBody) {
            Log.d("TAG", "onSuccess: "+new String(responseBody));
            try {
                MelbeRaEffect reply = gson.fromJson(new String(responseBody), MelbeRaEffect.class);
                // dontTransform keeps Glide from applying a scaling transformation to the
                // downloaded bitmap. The dialog is dismissed only inside these callbacks, so it
                // stays up until the download finishes or fails.
                Glide.with(MelbeRaActitivy.this).asBitmap().load(reply.getPimageurl()).apply(new RequestOptions().dontTransform()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        effectImageView.setImageBitmap(resource);
                        MyProgressDialog.DismissDialog();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        MyProgressDialog.DismissDialog();
                    }
                });
            }catch(Exception e){
                MyProgressDialog.DismissDialog();
            }

        }
    }
    /**
     * Shows the cropped file written by UCrop and makes it the one that gets uploaded. Any
     * exception here is swallowed.
     */
    private void handleCropResult(@NonNull Intent result)
    {
        try {

            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                String uri = resultUri.toString();
                Log.d("TAG", "handleCropResult: "+resultUri);
                File file = null;
                try {
                    // The crop destination was built with Uri.fromFile, so the output is a file
                    // Uri and java.net.URI turns it straight into a File.
                    file = new File(new URI(uri));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                effectImageView.setImageBitmap(myBitmap);
                // From here on requestEffect uploads the cropped file instead of the original.
                imagepath = file.getAbsolutePath();
            } else {
                Toast.makeText(this, "Cann't retrive crop image.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
    private Uri selectedImageUri;
    /**
     * Writes bmp as a JPEG at quality 90 into a folder named after the app at the root of external
     * storage. The file name is the current time in milliseconds plus ".jpg". SaveActivity is then
     * started with the file's path under the "path" extra; this happens after the try block, so it
     * runs whether or not the write succeeded.
     */
    private void saveBitmap(Bitmap bmp)
    {
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(folderPath + "/" + getString(R.string.app_name));
        appDir.mkdirs();
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // Clears any file already holding the same millisecond name before writing.
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i=new Intent(MelbeRaActitivy.this,SaveActivity.class);
        i.putExtra("path",file.getAbsolutePath());
        startActivity(i);
    }

    /**
     * Captures what layout_save currently draws, the displayed image together with anything else
     * inside that layout, through its drawing cache, then saves that bitmap.
     */
    private void saveImage()
    {
        RelativeLayout layout_save = findViewById(R.id.layout_save);
        layout_save.setDrawingCacheEnabled(true);
        layout_save.buildDrawingCache();
        Bitmap b1 = layout_save.getDrawingCache();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        b1.compress(Bitmap.CompressFormat.JPEG, 100, bs);
        saveBitmap(b1);
    }

    /**
     * First request: uploads the file at imagepath together with the effect code. The reply's id
     * is then polled by requestProgress.
     */
    public void requestEffect(String effect) {
        MyProgressDialog.show(this, null, "Loading...");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // Sixty seconds, matching requestProgress, since the service has to upload and process the
        // image within this request chain.
        client.setTimeout(60000);
        client.addHeader("Referer", "https://www.picas.tech/online.php");
        client.addHeader("Origin", "https://www.picas.tech");
        client.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; Win64; x64; rv:57.0) Gecko/20100101 Firefox/57.0");
        if (imagepath != null) {
            File myFile = new File(imagepath);
            Log.e("filezzxfvzfv", String.valueOf(myFile));
            if (myFile != null) {
                try {
                    params.put("file", myFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The effect code sent is the entry of effects chosen in onItemClick.
        params.put("effect", effect);
        // The reply goes to CreateHandler, which continues the chain with the returned pid.
        client.post(server() + "/ajax.php?act=create&_t=1515142853928", params, new CreateHandler());
    }
    /**
     * Second request: asks the progress action about the given id, with _t set to the current time
     * in whole seconds (1234567 ms gives "1234"). It is sent once per create reply, and
     * ProgressHandler loads whatever image URL that single reply carries.
     */
    public void requestProgress(String id) {

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.addHeader("Referer", "https://www.picas.tech/online.php");
        client.addHeader("Origin", "https://www.picas.tech");
        client.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; Win64; x64; rv:57.0) Gecko/20100101 Firefox/57.0");
        long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        String time=seconds+"";
        Log.d("TAG", "requestProgress: "+time);
        client.post(server() + "/ajax.php?act=progress&id="+id+"&_t="+time, new ProgressHandler());
    }

    /**
     * The effect service's base URL: the default SharedPreferences string "server".
     */
    private String server() {
        // The default URL is used until a "server" value is stored in preferences.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("server", "https://webapi.picas.tech");
    }

    /**
     * Handles the first request. It parses the reply into MelbeRa and chains straight into the
     * progress request with its pid. A parse error closes the progress dialog.
     */
    class CreateHandler extends AsyncHttpResponseHandler {
        private Gson gson = new Gson();

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.d("TAG", "onFailure: "+throwable);
            MyProgressDialog.DismissDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] responseBody) {
            Log.d("TAG", "onSuccess: "+new String(responseBody));
            try {
                MelbeRa reply = gson.fromJson(new String(responseBody), MelbeRa.class);
                // The pid from the create reply becomes the id of the progress request, and the
                // dialog stays open across both calls.
                requestProgress(reply.getPid());
            }catch(Exception e){
                MyProgressDialog.DismissDialog();
            }

        }
    }
    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column from the first
     * row of the query.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Request 100 records the picked image's path for later uploads; a crop result shows the
     * cropped file and records its path in the same way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100) {
            if (data != null) {
                selectedImageUri = data.getData();
                System.out.println("datavccnv"+data.getData());
                // The picked image becomes the upload source, but the displayed image is not
                // changed here.
                imagepath = getPath(selectedImageUri);
                BitmapFactory.decodeFile(imagepath);
                System.out.println("path"+imagepath);
                System.out.println("imageptath"+selectedImageUri.toString());
            }

        }
        else if (requestCode == UCrop.REQUEST_CROP)
            handleCropResult(data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phot_lab);

        // Banner ad loads on every open, independent of the random interstitial choice below.
        AdView mAdView = findViewById(R.id.adView);
         AdRequest adRequest = new AdRequest.Builder().build();
         mAdView.loadAd(adRequest);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Randomly show a preloaded interstitial, load a new one, or do nothing
        Random ra = new Random();
        // nextInt(3) returns 0, 1 or 2 with equal chance: 1 shows an already loaded AdManager ad,
        // 2 loads a new one, and 0 does nothing.
        int i = ra.nextInt(3);
        if (i == 1) {
            try {
                InterstitialAd ads = AdManager.getInstance().getAd();
                if (ads != null && ads.isLoaded()) {
                    ads.show();
                }
            } catch (Exception e) {
            }
        } else if (i == 2) {
            Random rad = new Random();
            // Loading splits evenly between the two AdManager loaders: j == 1 uses the static
            // loader, 0 the instance one.
            int j = rad.nextInt(2);
            if (j == 1) {
                AdManager.loadInterstial(this);
            } else {
                new AdManager().loadAppnextInterstial(this);
            }
        }


        effectImageView= findViewById(R.id.effectid);

        // Both the Glide load and the crop source below read this extra, so the activity expects
        // it to be present.
        imagepath=getIntent().getStringExtra("path");
        photo_lab_toolbar = findViewById(R.id.photo_toolbar);
        setSupportActionBar(photo_lab_toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Finds the toolbar's title TextView by comparing its text with the activity title, then
        // restyles only that view and stops at the first match. This runs before the title is
        // changed to "Art Photo" below, so the comparison uses the original title.
        for (int i1 = 0; i1 < photo_lab_toolbar.getChildCount(); i1++) {
            View view1 = photo_lab_toolbar.getChildAt(i1);
            if (view1 instanceof TextView) {
                TextView textView=(TextView)view1;
                Typeface face=Typeface.createFromAsset(getAssets(),"textfont/"+this.getString(R.string.mon_regular));
                if(textView.getText().equals(getTitle())){
                    textView.setTypeface(face);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                    textView.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Art Photo");

        photo_lab_toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        photo_recyclerview =findViewById(R.id.photo_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);
        photo_recyclerview.setLayoutManager(linearLayoutManager);
        // Passes this activity as the click listener, so taps come back through onItemClick.
        StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(),this,3);
        photo_recyclerview.setAdapter(stickerAdapter);

        Glide.with(this).asBitmap().load(imagepath).apply(new RequestOptions().dontTransform()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                effectImageView.setImageBitmap(resource);
            }
        });

        Uri sourceUri =Uri.fromFile(new File(imagepath));

        // Every crop writes to the same cache file, so each crop overwrites the one before it.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(),"SampleCropImage.png"));
        // The crop screen opens immediately, and its result returns to onActivityResult under
        // UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri).
                start(MelbeRaActitivy.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_save_image, menu);
        return true;
    }


    @Override
    public void onItemClick(int position, int type)
    {
        // The tapped position indexes effects directly, so the list order must match the array's
        // order.
        requestEffect(effects[position]);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            case R.id.pick:
                // Request code 100 is the one onActivityResult treats as a gallery pick.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                handled = true;
                break;
            case R.id.save:
                saveImage();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
