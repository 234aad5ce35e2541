/*
 * Preference screen for the wallpaper's background and signature. Clicking one of three picture
 * preferences starts a picker and records which flow is pending. onActivityResult then reads that
 * flag, decodes the chosen image into BackgroundControl.currentBitmap and sets
 * BackgroundControl.sourceMode: 1 for a cropped pick, 2 for gallery, 3 for folder. Changes to the
 * signature keys are pushed into SignWidget's static state. Restoring defaults writes default
 * values and sets sourceMode 4, which onCreate checks when deciding whether to tick the
 * default-signature box.
 */
package com.fentalix.livewallpaper.screensaver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fentalix.ad.AdManager;
import com.fentalix.livewallpaper.effects.BackgroundControl;
import com.fentalix.livewallpaper.effects.SignWidget;
import com.fentalix.livewallpaper.util.ImageFiles;
import com.fentalix.util.TimeFormatter;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LiveWallpaperSettings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener{
    private String tag ="LiveWallpaperSettings";
    private SharedPreferences prefs = null;

    /**
     * Records which picker flow the next result belongs to: 0x01 for pick then crop, 0x02 for
     * gallery, 0x03 for folder. It stays 0 until a picture preference is clicked.
     */
    private int pendingRequest = 0x00;
    private final int reserved = 0;
    private Preference pickPref,galleryPref,folderPref;
    private CheckBoxPreference defaultSignaturePref;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap ;

        // A cancelled result or one without data is ignored entirely, and in that case
        // super.onActivityResult is not called either.
        if((resultCode!=RESULT_CANCELED) && (data!=null)){
            if(pendingRequest==0x01){
                // First step of the pick flow: the picked image goes to a crop activity whose
                // output size is the screen size. Its result comes back here with request code 3
                // while pendingRequest is still 0x01.
                if(requestCode == 2){     
                    //启动裁剪窗口
                    Uri uri = data.getData();                 
                    Intent it = new Intent("com.android.camera.action.CROP");
                    it.setDataAndType(uri, "image/*");
                    it.putExtra("crop", "true"); 
                    it.putExtra("outputX", TimeFormatter.getScreenWidth(this.getApplicationContext()));
                    it.putExtra("outputY", TimeFormatter.getScreenHeight(this.getApplicationContext()));
                    // return-data asks the crop activity to return the bitmap itself in the "data"
                    // extra rather than a uri, and the requestCode 3 branch reads that extra.
                    it.putExtra("return-data", true);
                    startActivityForResult(it, 3);
                }
                if(requestCode ==3){
                    //接收裁剪过的图片
                    Bundle extras = data.getExtras();
                    if (extras != null) {                    
                        // Mode 1 marks the background as a single cropped picture.
                        BackgroundControl.currentBitmap= (Bitmap) extras.getParcelable("data");                    
                        ByteArrayOutputStream  baos = new ByteArrayOutputStream();
                        BackgroundControl.currentBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos); 
                        BackgroundControl.sourceMode = 1;
                    }                
                }
            }           
            if(pendingRequest==0x02){
                if(requestCode == 0){         
                    try {
                        // Decodes the returned content uri through the content resolver. A null
                        // result is turned into an IOException, so the current bitmap and mode
                        // stay as they were.
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        if (bitmap == null) throw new IOException("cannot decode " + data.getData());
                        //Mode 2 from Gallery
                        BackgroundControl.currentBitmap = bitmap;                     
                        BackgroundControl.sourceMode = 2;
                    } catch (FileNotFoundException e) {              
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }                    
                }   
            }
            // The folder flow does not check requestCode, so it handles whatever result arrives
            // while 0x03 is pending.
            if(pendingRequest==0x03){
                try {               
                    //选中图片得到的Uri
                    Uri originalUri = data.getData();
                    //得到图片的真实路径
                    Cursor cursor = managedQuery(originalUri,new String[]{MediaStore.Images.Media.DATA},null,null,null);        
                    // The query asks only for the DATA column, and the first row's value is the
                    // file path behind the picked content uri.
                    int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
                    cursor.moveToFirst();        
                    String imagePath = cursor.getString(pathColumn);
                    //根据图片路径得到Bitmap图片
                    FileInputStream in = new FileInputStream(new File(imagePath));
                    // A file that does not decode as an image gives null, which is thrown as an
                    // IOException below, leaving the previous bitmap and mode in place.
                    Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    if (b == null) throw new IOException("cannot decode " + imagePath);
                    BackgroundControl.currentBitmap = b;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    BackgroundControl.currentBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);         
                    //Trim the path to the folder. 
                    String path = imagePath.substring(0, imagePath.lastIndexOf('/'));
                    // The folder is the path up to the last '/'; for example,
                    // "/sdcard/Pictures/a.jpg" gives "/sdcard/Pictures". It is stored before the
                    // folder is listed.
                    BackgroundControl.folderPath= path;
                    // Only the length of the listed images is used here, for the toast.
                    String[] images = ImageFiles.listImages(path);
                    // The toast shows the number of pictures that the wallpaper cycles through.
                    Toast.makeText(getApplicationContext(),
                            "选择了" + images.length+"张图片作为壁纸", Toast.LENGTH_SHORT).show();
                    // Mode 3 is set last, so an exception earlier keeps the previous source mode.
                    // By then, though, currentBitmap and folderPath may already have changed.
                    BackgroundControl.sourceMode = 3;
                } catch (FileNotFoundException e) {               
                    e.printStackTrace();
                } catch (IOException e) {               
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // a uri with no file path behind it: no cursor, no path column or row, or a null path
                    e.printStackTrace();
                }
            } 
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must be inflated before the findPreference calls below can find them.
        addPreferencesFromResource(R.xml.settings);    
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This activity is told of every change to the default shared preferences, and
        // onSharedPreferenceChanged maps those changes onto SignWidget.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // 设置如何选择单张图选择
        pickPref = findPreference(getString(R.string.key_picked_picture));
        // All three picture preferences share onPreferenceClick, which tells them apart by key.
        pickPref.setOnPreferenceClickListener(this); 
        // 设置图片选择

        galleryPref = findPreference(getString(R.string.key_gallery_picture));
        galleryPref.setOnPreferenceClickListener(this);
        
        folderPref = findPreference(getString(R.string.key_folder_pictures));
        folderPref.setOnPreferenceClickListener(this);
        
        defaultSignaturePref = (CheckBoxPreference)findPreference(getString(R.string.key_default_signature));
        defaultSignaturePref.setOnPreferenceChangeListener(this);
        // The box is ticked only when all three conditions hold. The stored signature must equal
        // the default quote text, with SignWidget.quotes used when unset. The stored font limit
        // must parse to 9, with "9" used when unset. The background source mode must be 4, which
        // within this class only the restore-defaults branch sets. A stored font limit that is not
        // a number makes parseInt throw here.
        if(("九幽阴灵 诸天神魔以我血躯 奉为牺牲三生七世 永坠阎罗只为情故 虽死不悔 ".equals(prefs.getString(getResources().getString(R.string.key_signature),SignWidget.quotes)))
                &&(Integer.parseInt(prefs.getString(getResources().getString((R.string.key_fontLimit)),"9"))==9)
                        &&(BackgroundControl.sourceMode==4)){
          // setDefaultValue only matters for a preference with no stored value; setChecked sets
          // the shown state now.
          defaultSignaturePref.setDefaultValue(true);
          defaultSignaturePref.setChecked(true);
        }else{
            defaultSignaturePref.setDefaultValue(false);
            defaultSignaturePref.setChecked(false);
        }        
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerOnSharedPreferenceChangeListener call in onCreate.
        this.getPreferenceManager().getSharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        AdManager.update(this);
        // MobclickAgent expects this onPause call to be matched by the onResume call below for its
        // session tracking.
        MobclickAgent.onPause(this);
    }
    public boolean onPreferenceChange(Preference preference, Object newValue) { 
        // Returning true accepts every change, so the checkbox always keeps the toggled value.
        return true;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Each branch starts a picker, resets BackgroundControl.offsetX to 0 and records its flow
        // in pendingRequest for onActivityResult.
        if(preference.getKey().equals(this.getString(R.string.key_picked_picture))){
            //从相册选择
            Intent i = new Intent();
            i.setAction(Intent.ACTION_PICK);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");                    
            // Request code 2 routes the result to the crop step in onActivityResult.
            startActivityForResult(i, 2); //result will be captured by onActivityResult
            BackgroundControl.offsetX =0;
            // The result is delivered later on the main thread, so setting the flag after
            // startActivityForResult still puts it in place before onActivityResult reads it.
            pendingRequest = 0x01;
        }
        if(preference.getKey().equals(this.getString(R.string.key_gallery_picture))){
            Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            imageIntent.setType("image/*");
            // The gallery and folder flows both use request code 0; only pendingRequest tells them
            // apart.
            startActivityForResult(imageIntent, 0);
            BackgroundControl.offsetX =0;
            pendingRequest = 0x02;
        }
        if(preference.getKey().equals(this.getString(R.string.key_folder_pictures))){
            Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            imageIntent.setType("image/*");
            startActivityForResult(imageIntent, 0);
            BackgroundControl.offsetX =0;
            pendingRequest = 0x03;
        }
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.update(this);
        MobclickAgent.onResume(this);
    }
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Keys are compared as literal strings, and a null key is skipped.
        if (key != null) {
            if(key.equals("个性签名")){
                // Each signature or font-limit change resets the character index and offsets and
                // clears drawnChars, so SignWidget starts the text over from its first character.
                SignWidget.quotes = prefs.getString(this.getResources().getString(R.string.key_signature), SignWidget.quotes);
                // Three spaces are appended to the text each time it is read here; for example,
                // "abc" becomes "abc   ".
                SignWidget.quotes = SignWidget.quotes +"   ";
                SignWidget.charIndex=0;
                SignWidget.offsetX = 0;  
                SignWidget.offsetY = 0;                   
                SignWidget.drawnChars.clear();
            }          
            if(key.equals("字数")){
                // The limit is stored as a string and parsed here, with "9" as the default.
                SignWidget.frameLimit=Integer.parseInt(prefs.getString(this.getResources().getString(R.string.key_fontLimit),"9"));
                SignWidget.charIndex=0;
                SignWidget.offsetX = 0;  
                SignWidget.offsetY = 0;                   
                SignWidget.drawnChars.clear();
            }
            if(key.equals("恢复默认设置")){
                // Restoring defaults sets the quote and limit in SignWidget, writes both back to
                // the preferences as strings, and sets source mode 4. That combination is what
                // onCreate checks to tick the default-signature box.
                SignWidget.quotes = "九幽阴灵 " +
                        "诸天神魔以我血躯 " +
                        "奉为牺牲三生七世 " +
                        "永坠阎罗只为情故 " +
                        "虽死不悔 ";
                SignWidget.frameLimit=9;
                // Each commit that changes a stored value calls this method again with that key,
                // which runs the matching branch above.
                prefs.edit().putString("个性签名", SignWidget.quotes).commit();
                prefs.edit().putString("字数",""+SignWidget.frameLimit).commit();
                SignWidget.charIndex=0;
                SignWidget.offsetX = 0;  
                SignWidget.offsetY = 0; 
                BackgroundControl.sourceMode = 4;
                BackgroundControl.offsetX = 0;
                SignWidget.drawnChars.clear();                
            }
        }
    }
}
