/*
 * Shows the image assets listed in a string resource as a grid of square thumbnails, opens a
 * detail activity for a tapped item, and offers a long-press menu to set an image as wallpaper or
 * share it. Each menu item carries the adapter position as its id. The wallpaper path stores that
 * id in pendingItemId and checks storage permission, optionally through a rationale dialog handled
 * by PermissionRationaleListener. It then resumes in applyWallpaper, either directly or from
 * onRequestPermissionsResult. applyWallpaper copies the asset to a public pictures folder,
 * registers it with MediaStore and offers it to other apps, falling back to WallpaperManager.
 */
package com.mivorio.dev337735.app761870;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery133610 extends MivorioActivity {
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Created in onCreate only when the recycler view is found in the layout.
     */
    PhotoAdapter adapter;

    /**
     * Supplies one thumbnail per entry of the photo index array, resolving each image through the
     * shared bitmap cache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        int photoArrayId = R.array.Gallery133610_photo_index_files;
        Resources resources;
        String photoFiles[];
        private Context context;
        private final LayoutInflater inflater;
        private AdManager bitmapCache = null;

        public PhotoAdapter(Context ctx) {
            super();

            resources = Gallery133610.this.getResources();
            // File names are read once here, so getItemCount stays fixed for the adapter's
            // lifetime.
            photoFiles = resources.getStringArray(photoArrayId);
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            // getBitmap on this instance either returns a ready drawable or takes the
            // BitmapLoadTask built in onBindViewHolder.
            bitmapCache = AdManager.getInstance(ctx);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
            if(viewHolder != null && viewHolder.thumbnail != null) {
                // Uses the same asset folder prefix as getAssetPath, so thumbnails and wallpaper
                // or share actions read from one directory.
                String assetFile = "Gallery133610/gallery_761870_337735_133610/" + photoFiles[position];
                BitmapLoadTask task = new BitmapLoadTask(viewHolder.thumbnail, assetFile);
                // Because holders are recycled, the tag records which asset this view was last
                // bound to. It is cleared only when the cache returns a drawable at once; a miss
                // leaves the path in place.
                viewHolder.thumbnail.setTag(assetFile);
                BitmapDrawable retrievedDrawable = bitmapCache.getBitmap(assetFile, task);

                if (retrievedDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(retrievedDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView adds the inflated view to the parent
            // itself.
            View thumbnailView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(thumbnailView);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View thumbnailView) {
                super(thumbnailView);

                // Tap opens the detail screen; the context menu is registered only when at least
                // one menu action is available, so no empty menu appears.
                thumbnailView.setOnClickListener(this);
                if(Gallery133610.this.canSetWallpaper || Gallery133610.this.canShare) {
                    thumbnailView.setOnCreateContextMenuListener(this);
                }

                thumbnail = thumbnailView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of thumbnailSize pixels; onCreate computes that value
                    // before it creates the adapter, so holders never see the initial zero.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {

                // getAdapterPosition returns -1 when the holder is not bound to a position, and
                // that value is passed through unchanged as the extra.
                int position = this.getAdapterPosition();

                try {
                    // The content activity is looked up by name at run time, so a missing class
                    // just makes the tap do nothing.
                    @SuppressWarnings("rawtypes")
                    Class contentClass = Class.forName("com.mivorio.dev337735.app761870.Gallery133610_Content");
                    Intent intent = new Intent(Gallery133610.this, contentClass);
                    // CLEAR_TOP reuses an existing instance of the content activity in this task
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentLauncher.start(Gallery133610.this, intent);
                } catch (ClassNotFoundException x) {
                    //Unable to find content activity... do nothing
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, which onContextItemSelected reads back as
                // the array index; -1 there means no bound position.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(Gallery133610.this.canSetWallpaper) {
                    // Group ids 1 (wallpaper) and 3 (share) are the cases onContextItemSelected
                    // switches on.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(Gallery133610.this.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    int lastPosition = -1;

    /**
     * Holds the chosen item index across the asynchronous permission request so the wallpaper can
     * be applied once it is granted.
     */
    private int pendingItemId;
    /**
     * Read by PermissionRationaleListener when the user accepts the rationale dialog, so it must
     * be set before that dialog is shown.
     */
    int permissionRequestCode;
    private static final int STORAGE_PERMISSION_REQUEST = 2;

    private static ActivityHelper activityHelper = new ActivityHelper();

    @Override
	protected final boolean showBackButton() {
		return false;
	}

    /**
     * @see com.mivorio.dev337735.app761870.MivorioActivity#getActivityClassNames()
     */
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private int currentIndex = -1;
    /**
     * Evaluated once, when the activity instance is constructed; later changes to the restriction
     * are not seen until a new instance is made.
     */
    private boolean canSetWallpaper = !DeviceUtils.isWallpaperRestricted();
    private boolean canShare = true;
    /**
     * Set just before a direct WallpaperManager call and cleared by the receiver or by a failed
     * call, so only changes started here trigger the success toast.
     */
    private boolean wallpaperPending = false;

    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A wallpaper change while no request is pending shows nothing.
            if (Gallery133610.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery133610.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Both stay zero until onCreate measures the display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

	/**
	 * @see com.mivorio.dev337735.app761870.MivorioActivity#getScreenName()
	 */
	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

    /**
     * @see MivorioActivity#
     *      getScreenTitle()
     */
    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery133610_activity_title);
    }

	/**
	 * @see com.mivorio.dev337735.app761870.MivorioActivity#checkLicense()
	 */
	@Override
	protected final boolean checkLicense() {
		return activityHelper.verifyLicense(this, "none");
	}

	/**
	 * Sets the layout for this screen.
	 */
    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Appends an increasing counter until the name is free: if wallpaper.jpg exists it tries
     * wallpaper1.jpg, then wallpaper2.jpg, and so on.
     */
    private static String uniqueFilePath(String photoDirectory, String photoFileBase, final String photoFileExtension) {
        String photoFilename = photoFileBase + photoFileExtension;
        int photoFileCount = 0;
        File testFile = new File(photoDirectory, photoFilename);
        while (testFile.exists()) {
            photoFileCount += 1;
            photoFilename = photoFileBase + photoFileCount + photoFileExtension;
            testFile = new File(photoDirectory, photoFilename);
        }

        // Returns a file URI string rather than a path; prepareWallpaperFile parses it and calls
        // getPath to get the File back.
        return "file://" + photoDirectory + File.separator + photoFilename;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks, overwriting any existing content.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 at end of stream; each chunk writes only the bytes actually read.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and then rethrown so the caller still sees the failure
            // after the finally block closes the streams.
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a menu item index to an asset path. It reads the photo_files array, not the adapter's
     * photo_index_files array, so the same position must name the same image in both. An empty
     * entry yields an empty path, which callers treat as no asset.
     */
    private String getAssetPath(int itemId) {
        String assetPath = "";

        String[] items = getResources().getStringArray(R.array.Gallery133610_photo_files);
        if(!"".equals(items[itemId])) {
            assetPath = "Gallery133610/gallery_761870_337735_133610/" + items[itemId];
        }

        return assetPath;
    }

    /**
     * Copies the asset for itemId into a uniquely named file under the public pictures folder and
     * returns that file's URI. It returns null when the asset path is empty.
     */
    private Uri prepareWallpaperFile(int itemId, boolean asWallpaper) {
        File wallpaperFile = null;
        Uri photoUri = null;

        String wallpaperAsset = getAssetPath(itemId);
        if(wallpaperAsset != "") {
            if((photoUri = Uri.parse(wallpaperAsset)) != null) {
                String photoFileBase = photoUri.getLastPathSegment();
                // A file name with no '.' gets the default ".jpg" extension.
                String photoFileExtension = photoFileBase != null && photoFileBase.contains(".") ? photoFileBase.substring(photoFileBase.lastIndexOf(".")) : ".jpg";

                // The only caller passes canSetWallpaper, which is true on that path, so the base
                // becomes "wallpaper" with the asset's extension: sunset.png becomes
                // wallpaper.png, or wallpaper1.png if that is taken.
                if(asWallpaper) {
                    if(photoFileBase != null && !"".equals(photoFileBase)) {
                        photoFileExtension = photoFileBase.contains(".") ? photoFileBase.substring(photoFileBase.lastIndexOf(".")) : ".jpg";
                        photoFileBase = "wallpaper";
                    } else {
                        photoFileBase = "wallpaper";
                        photoFileExtension = ".jpg";
                    }
                } else {
                    if(photoFileBase == null || "".equals(photoFileBase)) {
                        photoFileBase = "image";
                        photoFileExtension = ".jpg";
                    }
                }

                File photoStorageDirectory = null;
                // The public Pictures directory API exists from API level 8; older devices build
                // the same location from the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoStorageDirectory = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "MELIODAS WALLPAPER");
                } else {
                    photoStorageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "MELIODAS WALLPAPER");
                }

                if(!photoStorageDirectory.exists()) {
                    // Creates any missing parent folders too, so the copy below has somewhere to
                    // go on first use.
                    photoStorageDirectory.mkdirs();
                }

                String photoDirectory = photoStorageDirectory.getAbsolutePath();
                if(photoDirectory != null) {
                    // photoDirectory now holds the full file URI of the target, not just the
                    // folder.
                    photoDirectory = uniqueFilePath(photoDirectory, photoFileBase, photoFileExtension);
                }

                if(photoDirectory != null) {
                    photoUri = Uri.parse(photoDirectory);
                    if(photoUri != null) {
                        wallpaperFile = new File(photoUri.getPath());
                    }
                } else {
                    photoUri = null;
                }

                if(wallpaperFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor into the new file.
                        copyAssetToFile(getResources().getAssets().openFd(wallpaperAsset), wallpaperFile);
                        // Asks the media scanner to index the new file so it appears in the
                        // device's image collections.
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return photoUri;
    }

    /**
     * Offers the image to other apps through a "set as" chooser, falling back to an alternate
     * picker and then to WallpaperManager. Devices below Gingerbread without a set-as activity go
     * straight to WallpaperManager.
     */
    private void applyWallpaper(int itemId) {
        if(canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || IntentHelper.hasSetAsActivity()) {
                Uri photoUri = null;

                if(canSetWallpaper) {
                    String wallpaperAsset = getAssetPath(itemId);
                    if(wallpaperAsset != "") {
                        photoUri = prepareWallpaperFile(itemId, canSetWallpaper);

                        // MediaStore is searched by the copy's absolute path to find an existing
                        // row for it.
                        String dataPath = new File(photoUri.getPath()).getAbsolutePath();
                        Cursor cursor =
                                getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[] {MediaStore.Images.Media._ID},
                                        MediaStore.Images.Media.DATA + "=? ",
                                        new String[] {dataPath}, null);

                        if(cursor != null && cursor.moveToFirst()) {
                            // An existing row is reused, and its _ID turns into a content URI that
                            // other apps can open.
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if(new File(dataPath).exists()) {
                            // With no row yet, one is inserted for the file, which yields a fresh
                            // content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, dataPath);

                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if(cursor != null) {
                            cursor.close();
                        }

                        if(photoUri != null) {
                            // The content URI gets temporary read and write grants so the
                            // receiving app can open it; the mimeType extra repeats the type for
                            // apps that read it from extras.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(photoUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start outside this activity's task.
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            AnalyticsLogger.logEvent("Photo", "Set picture as", wallpaperAsset);
                            AnalyticsLogger.logEvent("Photo", "Set picture as");

                            try {
                                startActivity(wallpaperIntent);
                            } catch (ActivityNotFoundException x) {
                                // Reached when no app handles the chooser.
                                if(IntentHelper.hasAlternateWallpaperPicker()) {
                                    IntentHelper.startAlternateWallpaperPicker(this);
                                } else {
                                    // No app handles the chooser: set the wallpaper directly
                                    try {
                                        if (wallpaperAsset != "") {
                                            try (InputStream wallpaperStream = getResources().getAssets().open(wallpaperAsset)) {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows shows the success toast.
                                                wallpaperPending = true;
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(wallpaperStream);

                                                AnalyticsLogger.logEvent("Photo", "Set as wallpaper", wallpaperAsset);
                                                AnalyticsLogger.logEvent("Photo", "Set as wallpaper");
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch(NullPointerException eX) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older devices without a set-as activity write the asset stream straight to
                // WallpaperManager.
                if(canSetWallpaper) {
                    String wallpaperAsset = getAssetPath(itemId);
                    if (wallpaperAsset != "") {
                        try (InputStream wallpaperStream = getResources().getAssets().open(wallpaperAsset)) {
                            wallpaperPending = true;
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(wallpaperStream);

                            AnalyticsLogger.logEvent("Photo", "Set as wallpaper", wallpaperAsset);
                            AnalyticsLogger.logEvent("Photo", "Set as wallpaper");
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches the long-press menu by group id, with the item id as the image index.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        int itemId = item.getItemId();

        // An id of -1 comes from a holder without a bound position, so the item is passed to the
        // superclass instead.
        if(itemId != -1) {
            switch (item.getGroupId()) {
                case 1: //Wallpaper
                    if(canSetWallpaper) {
                        permissionRequestCode = STORAGE_PERMISSION_REQUEST;
                        // Both values are stored before permission is requested so either the
                        // dialog listener or onRequestPermissionsResult can finish the action
                        // later.
                        pendingItemId = itemId;

                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // After an earlier denial, an explanation dialog is shown first; its
                            // OK button makes the actual request through
                            // PermissionRationaleListener.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationaleMessage = getString(R.string.file_save_permission_request);
                                PermissionRationaleListener listener = new PermissionRationaleListener(this);
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationaleMessage).setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        STORAGE_PERMISSION_REQUEST);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied at once.
                            applyWallpaper(pendingItemId);
                        }
                    }

                    handled = true;
                    break;
                // Group 2 is consumed with no action; the shown context menu only adds groups 1
                // and 3.
                case 2:
                    handled = true;
                    break;
                case 3: //Share
                    if(canShare) {
                        Intent shareIntent = null;

                        if(canShare) {
                            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // The type is image/jpeg whatever the asset's actual extension.
                            shareIntent.setType("image/jpeg");

                            String shareAsset = getAssetPath(itemId);
                            if(shareAsset != "") {
                                // The stream points at a content provider URI made of the provider
                                // authority followed by the asset path, so the asset itself is
                                // shared without copying it to storage.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app761870.provider.FileAssetProvider/" + shareAsset));

                                //Make the user choose an app
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if(shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered first so it is in place before any wallpaper action can run.
        IntentFilter wallpaperFilter = new IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        setScreenTitle(R.string.Gallery133610_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnail size example: a 1000x1800 display gives 333 and 600, so 333 is used;
            // 1000/333 is 3 columns.
            int rWidth = (display.getWidth() / 3);
            int rHeight = (display.getHeight() / 3);

            thumbnailSize = Math.min(rWidth, rHeight);
            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the division left a remainder. In the example, 3 is
            // less than 3.003, so there are 4 columns.
            if(columnCount < ((double)display.getWidth() / thumbnailSize)) {
                columnCount += 1;
            }

            // Spreads the full width over the columns, so in the example each cell is 1000/4 = 250
            // pixels square.
            thumbnailSize = display.getWidth() / columnCount;

            // Every cell has the same fixed size, so item changes never resize the RecyclerView
            // itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            if(layoutType == 1) {
                // Grid spacing is added only in grid mode, matching the layoutType switch above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        AdBanner.show(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    @Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Grant received: the item stored in pendingItemId before the request is
                    // applied now.
                    applyWallpaper(pendingItemId);
                } else {
                    // On denial or a cancelled request, nothing is applied and no message is
                    // shown.
                    return;
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

    @Override
	protected void onStart() {
		super.onStart();
	}

    @Override
	protected void onStop() {
		super.onStop();
	}
}
